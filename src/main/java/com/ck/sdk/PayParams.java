/*
 * Mutable description of one purchase request, filled through setters before it is handed to an
 * IPay. productDesc and buyNum can be set but have no getter here.
 */
package com.ck.sdk;

public class PayParams {

	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * Plain int with no unit given; a price that is never set stays 0.
	 */
	private int price;
	private int buyNum;
	/**
	 * Name of the pay SDK for this purchase; it is null until setPaySdk is called.
	 */
	private String paySdk;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public String getPaySdk() {
		return paySdk;
	}

	public void setPaySdk(String paySdk) {
		this.paySdk = paySdk;
	}
}
