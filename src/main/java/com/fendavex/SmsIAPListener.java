package com.fendavex;

import android.app.Activity;
import android.util.Log;

import com.ck.sdk.ICKSDKListener;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;
import com.ck.sdk.plugin.CKPay;

/**
 * Receives the SDK's results and hands pay results to CKPayImp: 10 for a payment made, 11 for a
 * failed one (the SDK's failure code).
 */
public class SmsIAPListener implements ICKSDKListener {
	public static final int PAY_SUCCESS = 10;
	public static final int PAY_FAILED = 11;
	private static final String TAG = "SmsIAPListener";

	private Activity context;
	private CKPayImp payImp;

	public SmsIAPListener(Activity context, CKPayImp payImp) {
		this.context = context;
		this.payImp = payImp;
	}

	public void StartIap(Activity context, PayParams params) {
		CKPay.getInstance().pay(params);
	}

	@Override
	public void onResult(int code, String msg) {
		Log.d(TAG, "onResult " + code + " " + msg);
		if (code == PAY_FAILED) {
			payImp.payCallback(PAY_FAILED);
		}
	}

	@Override
	public void onInitResult(InitResult result) {
		Log.d(TAG, "onInitResult " + result.isSupportSwitchAccount());
	}

	@Override
	public void onLoginResult(LoginResult result) {
		Log.d(TAG, "onLoginResult " + result.getUid());
	}

	@Override
	public void onSwitchAccount() {
		Log.d(TAG, "onSwitchAccount");
	}

	@Override
	public void onLogout() {
		Log.d(TAG, "onLogout");
	}

	@Override
	public void onPayResult(PayResult result) {
		Log.d(TAG, "onPayResult " + result.getProductID());
		payImp.payCallback(PAY_SUCCESS);
	}
}
