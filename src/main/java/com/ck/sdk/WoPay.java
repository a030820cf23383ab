/*
 * IPay that ignores its Activity and passes each PayParams to WoSDK.pay.
 */
package com.ck.sdk;

import android.app.Activity;

public class WoPay implements IPay {

	public WoPay(Activity context) {
	}

	@Override
	public void pay(PayParams data) {
		WoSDK.getInstance().pay(data);
	}
}
