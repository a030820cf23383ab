/*
 * Application-level hook whose create callback initializes the pay library through WoSDK. Its
 * other two callbacks do nothing.
 */
package com.ck.sdk;

import android.content.Context;
import android.content.res.Configuration;

public class WoProxyApplication  implements IApplicationListener {

	@Override
	public void onProxyCreate() {
			// 在这初始化SDK
			WoSDK.getInstance().initSDKInApplication();
	}

	@Override
	public void onProxyAttachBaseContext(Context base) {
	
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		
		
	}

}
