/*
 * IPay that ignores its Activity and passes each PayParams to EGameSDK.pay.
 */
package com.ck.sdk;

import android.app.Activity;

public class EGamePay implements IPay {

	public EGamePay(Activity context) {
	}

	@Override
	public void pay(PayParams data) {
		EGameSDK.getInstance().pay(data);
	}
}
