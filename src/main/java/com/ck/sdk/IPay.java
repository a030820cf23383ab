package com.ck.sdk;

public interface IPay {
	/**
	 * 支付插件对应的类型
	 */
	public static final int PLUGIN_TYPE = 2;

	void pay(PayParams data);
}
