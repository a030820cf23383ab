/*
 * Billing point that pairs a productId with a waresid and an open-price flag; only the waresid can
 * be read.
 */
package com.ck.sdk.cm;

/**
 * MM 计费点
 */
public class GoodInfo {

	private String productId;
	private String waresid;
	private boolean openPrice;

	public GoodInfo(String productId, String waresid, boolean openPrice) {
		this.productId = productId;
		this.waresid = waresid;
		this.openPrice = openPrice;
	}

	public String getWaresid() {
		return waresid;
	}
}
