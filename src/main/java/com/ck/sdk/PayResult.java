/*
 * Mutable description of a finished purchase, filled through setters. productName and extension
 * can only be written here, while productID, paySdkType and price can be read back.
 */
package com.ck.sdk;

public class PayResult {

	private String productID;
	private String productName;
	/**
	 * Records the pay SDK as an int code, whereas PayParams names it with a String.
	 */
	private int paySdkType;
	private int price;
	private String extension;

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getPaySdkType() {
		return paySdkType;
	}

	public void setPaySdkType(int paySdkType) {
		this.paySdkType = paySdkType;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
