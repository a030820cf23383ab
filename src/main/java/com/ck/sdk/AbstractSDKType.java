/*
 * Supplies an SDK type string for each carrier; CarriersUtil.getCarriersType calls the one that
 * matches the SIM carrier.
 */
package com.ck.sdk;

import android.content.Context;

/**
 * 按运营商给出SDK类型，例如 CMCC_MM、CTCC_EGAME、CUCC_WO
 */
public abstract class AbstractSDKType {

	public abstract String getCMCCSDKType(Context context);

	public abstract String getCTCCSDKType(Context context);

	public abstract String getCUCCSDKType(Context context);
}
