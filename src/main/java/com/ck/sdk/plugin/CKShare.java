/*
 * Lazy singleton that holds the share plugin from PluginFactory; call init after
 * PluginFactory.loadPluginInfo, otherwise no class is known and the plugin stays null.
 */
package com.ck.sdk.plugin;

import com.ck.sdk.Constants;
import com.ck.sdk.PluginFactory;

/**
 * 分享插件（类型 4），未配置时为 null
 */
public class CKShare {
	private static CKShare instance = null;
	private Object sharePlugin = null;

	private CKShare() {

	}

	public static CKShare getInstance() {
		if (instance == null) {
			instance = new CKShare();
		}
		return instance;
	}

	public void init() {
		sharePlugin = PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_SHARE);
	}
}
