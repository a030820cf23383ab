/*
 * Payment plugin that keeps the Activity it was built with and passes it, along with each
 * PayParams, to CKAllSDK.pay.
 */
package com.ck.sdk;

import android.app.Activity;

/**
 * 支付插件：交给 CKAllSDK 按规则选择运营商、渠道或在线支付
 */
public class CKAllPay implements IPay {

	private Activity context;

	public CKAllPay(Activity context) {
		this.context = context;
	}

	@Override
	public void pay(PayParams data) {
		CKAllSDK.getInstance().pay(context, data);
	}
}
