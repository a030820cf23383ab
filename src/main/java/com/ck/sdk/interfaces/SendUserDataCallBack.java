/*
 * Reports whether sending user data succeeded, with a message when it failed.
 */
package com.ck.sdk.interfaces;

public interface SendUserDataCallBack {

	void sendUserDataSuccess();

	void sendUserDataFail(String msg);
}
