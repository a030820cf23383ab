/*
 * User plugin whose constructor initializes CMSDK with the Activity and CKSDK's developer
 * parameters.
 */
package com.ck.sdk;

import android.app.Activity;

public class CMUser extends CKUserAdapter {

	public CMUser(Activity context) {
		CMSDK.getInstance().initSDK(context, CKSDK.getInstance().getSDKParams());
	}
}
