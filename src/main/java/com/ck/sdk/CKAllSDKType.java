package com.ck.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.ck.sdk.utils.CarriersUtil;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.files.SPUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CKAllSDKType extends AbstractSDKType {
	static String TAG = "CKAllSDKType";

	@Override
	public String getCMCCSDKType(Context context) {
		return getDefultSDK(context);
	}

	@Override
	public String getCTCCSDKType(Context context) {
		return getDefultSDK(context);
	}

	@Override
	public String getCUCCSDKType(Context context) {
		return getDefultSDK(context);
	}

	/**
	 * The cached JSON always wins. Only the first call resolves the configuration, and it stores
	 * the whole object, which CKAllSDK.initPayRules also reads. A missing "sdktype", or no entry
	 * for the carrier (nothing is cached then), makes this return null.
	 */
	public String getDefultSDK(Context context) {
		String sdkType = null;
		JSONObject jsonObj = null;
		String cacheContent = SPUtil.getString(context, "jsonSdkResult", "");
		try {
			if (TextUtils.isEmpty(cacheContent)) {
				jsonObj = getDefultSDKContent(context);
				LogUtil.iT(TAG, jsonObj);
				if (jsonObj == null) {
					return null;
				}
				SPUtil.setString(context, "jsonSdkResult", jsonObj.toString());
			} else {
				jsonObj = new JSONObject(cacheContent);
			}
			sdkType = jsonObj.getString("sdktype");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sdkType;
	}

	/**
	 * Lookup order: META-INF/default.json on the classpath, then assets/default.json, then
	 * built-in values. Each file is keyed by carrier prefix, and a missing key gives null.
	 */
	public JSONObject getDefultSDKContent(Context context) {
		String carries = getCarriesType(context);
		URL url = CKAllSDKType.class.getClassLoader().getResource(
				"META-INF/default.json");
		JSONObject jsonObj = null;
		String jsonContent = null;

		if (url != null) {
			try {
				LogUtil.iT(TAG, "read META-INF/default.json");
				jsonContent = getJson(context, (InputStream) url.getContent());
				JSONObject obj = new JSONObject(jsonContent);
				jsonObj = obj.getJSONObject(carries);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			jsonContent = SDKTools.getAssetConfigs(context, "default.json");
			if (jsonContent != null) {
				try {
					LogUtil.iT(TAG, "read assets/default.json");
					JSONObject obj = new JSONObject(jsonContent);
					jsonObj = obj.getJSONObject(carries);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				LogUtil.iT(TAG, "read code  default.json");
				jsonObj = getDefaultDataByCode(carries);
			}
		}
		return jsonObj;
	}

	/**
	 * An unknown carrier gives an empty object, so getDefultSDK then returns null.
	 */
	private JSONObject getDefaultDataByCode(String carries) {
		JSONObject jsonObj = new JSONObject();
		try {
			LogUtil.iT("CKAllSDKType", "default.json文件不存在");
			if ("CMCC".equals(carries)) {
				jsonObj.put("sdktype", "CMCC_ANDGAME");
				jsonObj.put("onlinePayType", "");
				jsonObj.put("money", 3600);
				jsonObj.put("totalMoney", 20000);
				jsonObj.put("discount", 1);
			} else if ("CTCC".equals(carries)) {
				jsonObj.put("sdktype", "CTCC_EGAME");
				jsonObj.put("onlinePayType", "");
				jsonObj.put("money", 3600);
				jsonObj.put("totalMoney", 20000);
				jsonObj.put("discount", 1);
			} else if ("CUCC".equals(carries)) {
				jsonObj.put("sdktype", "CUCC_WO");
				jsonObj.put("onlinePayType", "");
				jsonObj.put("money", 3600);
				jsonObj.put("totalMoney", 20000);
				jsonObj.put("discount", 1);
			} else {
				LogUtil.iT("CKAllSDKType: init data error  carriecs", carries);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj;
	}

	private static String getCarriesType(Context context) {
		String cp = CarriersUtil.getCarriersType(context, null);
		// Keeps the text before the first underscore, e.g. "CMCC_MM" gives "CMCC". A value without
		// an underscore throws StringIndexOutOfBoundsException.
		return cp.substring(0, cp.indexOf("_"));
	}

	public static String getJson(Context context, InputStream is) {
		StringBuilder stringBuilder = new StringBuilder();
		try {
			BufferedReader bf = new BufferedReader(new InputStreamReader(is));
			String content = "";
			// readLine drops line breaks, which is harmless for JSON.
			while ((content = bf.readLine()) != null) {
				stringBuilder.append(content);
			}
			bf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return stringBuilder.toString();
	}

	/**
	 * mm 应用审核状态
	 */
	public static boolean isMMAudit(Context context) {
		// Only the presence of the META-INF/MMAudit resource counts. Its content is ignored.
		boolean isMM = false;
		URL url = CKAllSDKType.class.getClassLoader().getResource(
				"META-INF/MMAudit");
		LogUtil.i("cksdk", "Url=" + url);
		if (url != null) {
			isMM = true;
		}

		return isMM;
	}
}
