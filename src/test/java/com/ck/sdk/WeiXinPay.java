package com.ck.sdk;

import android.app.Activity;

public class WeiXinPay extends AlipayPay {

	public WeiXinPay(Activity context) {
		super(context);
	}
}
