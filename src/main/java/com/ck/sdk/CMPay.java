/*
 * IPay that forwards each PayParams, with the Activity given at construction, to CMSDK.pay.
 */
package com.ck.sdk;

import android.app.Activity;

public class CMPay implements IPay {

	private Activity context;

	public CMPay(Activity context) {
		this.context = context;
	}

	@Override
	public void pay(PayParams data) {
		CMSDK.getInstance().pay(context, data);
	}
}
