/*
 * Lazily created singleton that maps integer plugin types to class names from an asset properties
 * file and builds plugins by reflection on request. loadPluginInfo must run before initPlugin,
 * because initPlugin only consults the map that loadPluginInfo fills. Both asset files go through
 * readProperties, which trims values and returns an empty map when the asset cannot be read.
 */
package com.ck.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ck.sdk.utils.LogUtil;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取插件列表（assets/ck_plugin_config.properties，类型=类名）与开发者参数
 * （assets/ck_developer_config.properties），并按类型创建插件
 */
public class PluginFactory {

	private static final String TAG = "PluginFactory";
	private static final String PLUGIN_CONFIG = "ck_plugin_config.properties";
	private static final String DEVELOPER_CONFIG = "ck_developer_config.properties";

	private static PluginFactory instance;

	private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

	private PluginFactory() {
	}

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	public void loadPluginInfo(Context context) {
		// Clearing first means a reload drops any type removed from the file instead of keeping a
		// stale entry.
		supportedPlugins.clear();
		for (Map.Entry<String, String> e : readProperties(context, PLUGIN_CONFIG).entrySet()) {
			// Keys must be integers such as "3"; a non-numeric key throws NumberFormatException
			// out of this method.
			supportedPlugins.put(Integer.valueOf(e.getKey()), e.getValue());
		}
	}

	public SDKParams getSDKParams(Context context) {
		return new SDKParams(readProperties(context, DEVELOPER_CONFIG));
	}

	public Bundle getMetaData(Context context) {
		return SDKTools.getMetaData(context);
	}

	/**
	 * 以 CKSDK 的 Activity 调用插件的 public (Activity) 构造方法；未配置或创建失败时返回 null
	 */
	public Object initPlugin(int type) {
		String className = supportedPlugins.get(type);
		if (SDKTools.isNullOrEmpty(className)) {
			LogUtil.i(TAG, "no plugin of type " + type);
			return null;
		}
		try {
			// Requires a public constructor that takes exactly an Activity; a class with only a
			// no-argument constructor fails here and ends in the null return.
			return Class.forName(className.trim()).getConstructor(Activity.class)
					.newInstance(CKSDK.getInstance().getContext());
		} catch (Exception e) {
			LogUtil.e(TAG, "initPlugin " + className + " failed: " + e);
			return null;
		}
	}

	private static Map<String, String> readProperties(Context context, String assetName) {
		Map<String, String> result = new HashMap<String, String>();
		String content = SDKTools.getAssetConfigs(context, assetName);
		if (content == null) {
			LogUtil.e(TAG, assetName + " not found");
			return result;
		}
		Properties properties = new Properties();
		try {
			// A load error is only logged, and the copy below still runs on whatever the
			// Properties object holds.
			properties.load(new StringReader(content));
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (String key : properties.stringPropertyNames()) {
			result.put(key, properties.getProperty(key).trim());
		}
		return result;
	}
}
