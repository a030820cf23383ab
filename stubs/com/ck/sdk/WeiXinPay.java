package com.ck.sdk;

import android.app.Activity;

/**
 * Stand-in for the WeChat Pay online pay plug-in. Nothing is charged: each payment is logged and
 * answers unpaid (result 11) unless a test calls setPaid(true).
 */
public class WeiXinPay implements IPay {
	private static boolean paid;

	public WeiXinPay(Activity context) {
	}

	public static void setPaid(boolean paid) {
		WeiXinPay.paid = paid;
	}

	@Override
	public void pay(PayParams data) {
		AlipayPay.answer("WeiXinPay", paid, Constants.PAYTYPE_WX, data);
	}
}
