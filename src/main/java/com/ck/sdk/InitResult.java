/*
 * Init outcome that carries whether account switching is supported; the no-argument constructor
 * leaves it false.
 */
package com.ck.sdk;

public class InitResult {

	private boolean supportSwitchAccount;

	public InitResult() {
	}

	public InitResult(boolean supportSwitchAccount) {
		this.supportSwitchAccount = supportSwitchAccount;
	}

	public boolean isSupportSwitchAccount() {
		return supportSwitchAccount;
	}
}
