/*
 * Lazy singleton that holds the push plugin from PluginFactory; init must follow
 * PluginFactory.loadPluginInfo, or no class is known and the plugin stays null.
 */
package com.ck.sdk.plugin;

import com.ck.sdk.Constants;
import com.ck.sdk.PluginFactory;

/**
 * 推送插件（类型 3），未配置时为 null
 */
public class CKPush {
	private static CKPush instance = null;
	private Object pushPlugin = null;

	private CKPush() {

	}

	public static CKPush getInstance() {
		if (instance == null) {
			instance = new CKPush();
		}
		return instance;
	}

	public void init() {
		pushPlugin = PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PUSH);
	}
}
