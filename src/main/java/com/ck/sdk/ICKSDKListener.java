/*
 * Receives SDK outcomes: a code with a message, plus init, login, account switch, logout and
 * payment results.
 */
package com.ck.sdk;

public interface ICKSDKListener {

	void onResult(int code, String msg);

	void onInitResult(InitResult result);

	void onLoginResult(LoginResult result);

	void onSwitchAccount();

	void onLogout();

	void onPayResult(PayResult result);
}
