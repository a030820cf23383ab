/*
 * Mutable record of one online payment option: a display-name string resource, a type name, an
 * IPay, a discount and an online flag. Only the name id and the IPay have getters.
 */
package com.ck.sdk.util;

import com.ck.sdk.IPay;

/**
 * 一种在线支付：显示名称的字符串资源、类型名与它的支付对象
 */
public class SdkType {

	private int intNameId;
	private String onlinePayTypeName;
	private IPay ipay;
	/**
	 * Starts as a multiplier of 1.0 until setDiscount changes it.
	 */
	private float discount = 1.0f;
	private boolean onlinePay;

	public int getIntNameId() {
		return intNameId;
	}

	public void setIntNameId(int intNameId) {
		this.intNameId = intNameId;
	}

	public void setOnlinePayTypeName(String onlinePayTypeName) {
		this.onlinePayTypeName = onlinePayTypeName;
	}

	public IPay getIpay() {
		return ipay;
	}

	public void setIpay(IPay ipay) {
		this.ipay = ipay;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public void setOnlinePay(boolean onlinePay) {
		this.onlinePay = onlinePay;
	}
}
