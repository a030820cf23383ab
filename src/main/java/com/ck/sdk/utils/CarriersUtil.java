/*
 * Works out the SIM's carrier and a carrier-qualified SDK type. getCarrier maps the SIM operator
 * code to "CMCC", "CUCC" or "CTCC", and getCarriersType asks an AbstractSDKType for that carrier's
 * type, falling back to a fixed default for each carrier.
 */
package com.ck.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ck.sdk.AbstractSDKType;

public class CarriersUtil {

	/**
	 * 运营商_SDK类型，例如 CTCC_EGAME。SDK类型由 sdkType 给出，没有时取该运营商的默认类型
	 */
	public static String getCarriersType(Context context, AbstractSDKType sdkType) {
		String carrier = getCarrier(context);
		// An unrecognized or absent operator is treated as "CMCC".
		if (carrier.length() == 0) {
			carrier = "CMCC";
		}
		String type = null;
		if (sdkType != null) {
			if ("CTCC".equals(carrier)) {
				type = sdkType.getCTCCSDKType(context);
			} else if ("CUCC".equals(carrier)) {
				type = sdkType.getCUCCSDKType(context);
			} else {
				type = sdkType.getCMCCSDKType(context);
			}
		}
		if (TextUtils.isEmpty(type)) {
			// The defaults are "CTCC" to "EGAME", "CUCC" to "WO", and anything else to "MM".
			type = "CTCC".equals(carrier) ? "EGAME" : "CUCC".equals(carrier) ? "WO" : "MM";
		}
		// A type that already contains an underscore is kept as it is; "EGAME" on "CTCC" becomes
		// "CTCC_EGAME".
		return type.contains("_") ? type : carrier + "_" + type;
	}

	/**
	 * SIM 卡运营商：CMCC、CUCC 或 CTCC；读不出时为空串（SDK 按移动处理）
	 */
	public static String getCarrier(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperator();
		// Null becomes an empty string so that the equals checks below cannot throw.
		if (operator == null) {
			operator = "";
		}
		if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
			return "CUCC";
		}
		if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return "CTCC";
		}
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
				|| operator.equals("46007") || operator.equals("46008")) {
			return "CMCC";
		}
		return "";
	}

	/**
	 * SIM 卡序列号，没有卡时为空串
	 */
	public static String getSIMNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String number = tm.getSimSerialNumber();
		return number == null ? "" : number;
	}
}
