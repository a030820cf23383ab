package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for China Unicom Wo's billing SDK. Nothing is charged: a pay before initSDK answers
 * failure, and every other pay answers unpaid (flag 2) unless a test calls setPaid(true).
 */
public class Utils {
	private static Utils instance;
	private static boolean paid;
	private boolean initialized;

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, int flag2, String error);
	}

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public static void setPaid(boolean paid) {
		Utils.paid = paid;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		initialized = true;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		if (!initialized) {
			listener.PayResult(payCode, 2, 0, "not initialized");
		} else if (paid) {
			listener.PayResult(payCode, 1, 0, "");
		} else {
			listener.PayResult(payCode, 2, 0, "not paid");
		}
	}
}
