package com.ck.sdk;

import android.app.Activity;

import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.util.CKAllPostHttp;

public class CKAllUser extends CKUserAdapter {
	@Override
	public void login() {
		CKAllSDK.getInstance().login();
	}

	@Override
	public void switchLogin() {
		CKAllSDK.getInstance().switchLogin();
	}

	@Override
	public boolean showAccountCenter() {
		CKAllSDK.getInstance().showAccountCenter();
		return true;
	}

	@Override
	public void logout() {
		CKAllSDK.getInstance().logout();
	}

	/**
	 * Each construction re-initialises the shared CKAllSDK. The cache is refreshed first, outside
	 * audit mode, so initSDK reads current rules.
	 */
	public CKAllUser(Activity context) {
		String currCarriersSubfix = CKSDK.getInstance().getCarriersSubfix();
		if (!CKAllSDKType.isMMAudit(context) && currCarriersSubfix != null) {
			CKAllPostHttp.refreshCache(context,
					CKSDK.getInstance().getCarriersSubfix());
		}
		CKAllSDK.getInstance().initSDK(context, CKSDK.getInstance().getSDKParams());
	}

	@Override
	public void exit(ExitIAPListener exitIAPListener) {
		CKAllSDK.getInstance().exit(exitIAPListener);
	}
}
