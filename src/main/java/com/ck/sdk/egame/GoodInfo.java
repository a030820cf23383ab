/*
 * Billing point that pairs a productId with a payCode; only the payCode can be read.
 */
package com.ck.sdk.egame;

/**
 * 电信爱游戏计费点
 */
public class GoodInfo {

	private String productId;
	private String payCode;

	public GoodInfo(String productId, String payCode) {
		this.productId = productId;
		this.payCode = payCode;
	}

	public String getPayCode() {
		return payCode;
	}
}
