/*
 * User adapter for the Wo channel that initializes WoSDK with CKSDK's params when it is built.
 */
package com.ck.sdk;

import android.app.Activity;

public class WoUser extends CKUserAdapter {

	public WoUser(Activity context) {
		WoSDK.getInstance().initSDK(CKSDK.getInstance().getSDKParams());
	}

}
