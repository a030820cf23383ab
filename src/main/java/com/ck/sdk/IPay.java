/*
 * Contract that payment plugins implement to start a purchase described by PayParams.
 */
package com.ck.sdk;

public interface IPay {

	void pay(PayParams data);
}
