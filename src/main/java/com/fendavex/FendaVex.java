package com.fendavex;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ck.sdk.utils.CarriersUtil;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * SIM facts and the Lua pay call. Operator codes: 1 China Mobile, 2 China Unicom, 3 China
 * Telecom, 0 no known carrier.
 */
public class FendaVex {
	private static int payLuaCallback = 0;

	/**
	 * Lua's pay call: the result reaches luaCallback as JSON (result, operator, payType, randNum).
	 */
	public static void pay(final String code, final int buyNum, final int price,
			final String productName, final String productDesc, final int randNum,
			int luaCallback) {
		payLuaCallback = luaCallback;
		NativeInterFace.s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NativeInterFace.s_instance.getPayImp().pay(code, buyNum, price,
						productName, productDesc, randNum);
			}
		});
	}

	public static void callBack(final String json) {
		final int luaCallback = payLuaCallback;
		if (luaCallback == 0) {
			return;
		}
		payLuaCallback = 0;
		NativeInterFace.s_instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, json);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
			}
		});
	}

	public static int getOperator() {
		String carrier = CarriersUtil.getCarrier(NativeInterFace.s_instance);
		if ("CMCC".equals(carrier)) {
			return 1;
		} else if ("CUCC".equals(carrier)) {
			return 2;
		} else if ("CTCC".equals(carrier)) {
			return 3;
		}
		return 0;
	}

	public static String getImsi() {
		String imsi = telephony().getSubscriberId();
		return imsi == null ? "" : imsi;
	}

	public static String getImei() {
		String imei = telephony().getDeviceId();
		return imei == null ? "" : imei;
	}

	public static String hashMapToJson(HashMap<String, Object> map) {
		return NativeInterFace.hashMapToJson(map);
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) NativeInterFace.s_instance
				.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
