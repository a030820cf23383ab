package com.ck.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * An online pay plug-in as a build that ships one would have it: records each payment and
 * reports it paid.
 */
public class AlipayPay implements IPay {
	public static final List<String> paid = new ArrayList<String>();

	public AlipayPay(Activity context) {
	}

	@Override
	public void pay(PayParams data) {
		paid.add(getClass().getSimpleName() + " " + data.getProductName() + " " + data.getPrice());
		CKSDK.getInstance().onPayResult(new PayResult());
	}
}
