/*
 * Application that forwards three lifecycle events to the CKSDK singleton, each after the
 * superclass call: base-context attach, create and configuration change.
 */
package com.ck.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏的 Application：把生命周期交给 CKSDK，由它加载配置并启动代理 Application
 */
public class CKApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		// Runs before CKSDK so that this Application's own context is already attached when CKSDK
		// receives it.
		super.attachBaseContext(base);
		CKSDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		CKSDK.getInstance().onAppCreate(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		CKSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}
}
