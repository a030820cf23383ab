/*
 * Read-only view over developer-config key/value strings, with typed getters; a null map is
 * replaced by an empty one, so lookups do not fail on the map itself.
 */
package com.ck.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 开发者配置参数（assets/ck_developer_config.properties）
 */
public class SDKParams {

	private Map<String, String> configs;

	public SDKParams(Map<String, String> configs) {
		this.configs = configs == null ? new HashMap<String, String>() : configs;
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	public String getString(String key) {
		return configs.get(key);
	}

	/**
	 * The key must exist: a missing key throws NullPointerException and a non-numeric value throws
	 * NumberFormatException; " 7 " gives 7.
	 */
	public int getInt(String key) {
		return Integer.parseInt(configs.get(key).trim());
	}

	public long getLong(String key) {
		return Long.parseLong(configs.get(key).trim());
	}

	/**
	 * Returns null for a missing key; otherwise "true" in any letter case gives TRUE and any other
	 * text gives FALSE.
	 */
	public Boolean getBoolean(String key) {
		String value = configs.get(key);
		return value == null ? null : Boolean.valueOf(value.trim());
	}

	@Override
	public String toString() {
		return configs.toString();
	}
}
