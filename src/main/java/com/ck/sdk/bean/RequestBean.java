/*
 * Pairs a URL with a mutable parameter map; getParams returns the live map, so later addParam
 * calls change what a sender sees.
 */
package com.ck.sdk.bean;

import java.util.HashMap;

/**
 * 发往CK服务器的一次请求：地址与参数
 */
public class RequestBean {

	private String url;
	private HashMap<String, String> params = new HashMap<String, String>();

	public RequestBean(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}
}
