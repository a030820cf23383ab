package com.ck.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Alipay online pay plug-in. Nothing is charged: each payment is logged and
 * answers unpaid (result 11) unless a test calls setPaid(true).
 */
public class AlipayPay implements IPay {
	private static boolean paid;

	public AlipayPay(Activity context) {
	}

	public static void setPaid(boolean paid) {
		AlipayPay.paid = paid;
	}

	@Override
	public void pay(PayParams data) {
		answer("AlipayPay", paid, Constants.PAYTYPE_ALIPAY, data);
	}

	/** Logs the payment asked for, then reports it paid with that pay type, or unpaid. */
	static void answer(String tag, boolean paid, int payType, PayParams data) {
		Log.i(tag, "pay " + data.getProductId() + " " + data.getProductName() + " " + data.getPrice());
		if (!paid) {
			CKSDK.getInstance().onResult(11, tag + ": not paid");
			return;
		}
		PayResult result = new PayResult();
		result.setProductID(data.getProductId());
		result.setProductName(data.getProductName());
		result.setPrice(data.getPrice());
		result.setPaySdkType(payType);
		CKSDK.getInstance().onPayResult(result);
	}
}
