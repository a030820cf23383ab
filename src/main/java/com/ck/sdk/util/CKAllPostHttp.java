/*
 * Fetches the current pay-way rules on a background thread and compares them with the copy cached
 * under "jsonSdkResult". It first builds the request URL from the SDK switch URL and posts the
 * request parameters. When the response has a non-negative resultCode, its "result" string goes to
 * checkCurrSdkType, which also overwrites the cache. If the comparison finds a change, a dialog
 * that cannot be dismissed is shown on the main thread.
 */
package com.ck.sdk.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.ck.sdk.CKSDK;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.HttpPostUtil;
import com.ck.sdk.utils.net.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CKAllPostHttp {

	private static final String TAG = "CKAllPostHttp";
	private static final String SDKTYPEURL = "ck/app/payrules/getPayway";

	public static void refreshCache(final Context mContext,final String currContent) {

		new Thread(){
			public void run() {

				String url = "";
				// A switch URL that already contains the path is used unchanged; otherwise the
				// path is appended after a slash, so "base" becomes
				// "base/ck/app/payrules/getPayway".
				if(CKSDK.getInstance().getSdkSwichUrl().contains(SDKTYPEURL)) {
					url = CKSDK.getInstance().getSdkSwichUrl();
				} else {
					url = CKSDK.getInstance().getSdkSwichUrl() + "/" + SDKTYPEURL;
				}

				HashMap<String, String> params = RequestParamUtil.getPayWayRequest();
				JSONObject dataResultObject = HttpPostUtil.doHttpPostReturnJsonObject(
						mContext, url,
						params);

				// A null response ends the thread without any cache update or dialog.
				if (dataResultObject != null) {
					try {
						int resultCode = dataResultObject.getInt("resultCode");
						if (resultCode < 0) {
							dataResultObject.getString("errMsg");

						} else {
							String contentStr = dataResultObject.getString("result");
							
							// The cache has to be read here, because checkCurrSdkType replaces it
							// with contentStr before returning.
							final String currPayWay = SPUtil.getString(mContext, "jsonSdkResult", "");
							//比较并保存最新的缓存
							boolean isExit = !checkCurrSdkType(contentStr, mContext, currPayWay);

							//显示对话框
							if(isExit) {
								showExitDialog();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * The caller runs on a worker thread, so creating and showing the dialog is posted to the main
	 * thread. The style and layout are looked up by name in the SDK context's package, and
	 * setCancelable(false) keeps the back key from closing the dialog.
	 */
	private static void showExitDialog() {
		CKSDK.getInstance().runOnMainThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				Dialog dialog = new Dialog(CKSDK.getInstance().getContext(),
						CKSDK.getInstance().getContext().getResources()
						.getIdentifier("ck_ckall_dialogstyle", "style", CKSDK.getInstance().getContext().getPackageName()));
				dialog.setContentView(CKSDK.getInstance().getContext().getResources()
						.getIdentifier("ck_ckall_dialog", "layout", CKSDK.getInstance().getContext().getPackageName()));
				dialog.setCancelable(false);
				dialog.show();
			}
		});
	}

	/**
	 * Returns false when the type has changed. For JSON cached content, that means a different
	 * sdktype, or an onlinePayType that is empty in the cache but set in the new content.
	 * Otherwise the cached string is compared directly with the new sdktype. For example, an empty
	 * cache is not JSON, so a new sdktype of "2" differs from it and the result is false. The new
	 * content is saved in every case.
	 */
	private static boolean checkCurrSdkType(String content, Context mContext,String currContent) {
		boolean isSdkTypeSame = true;
		Map<String, Object> conMap =CKAllUtil.getDefultSDK(mContext,content);

		boolean isJson = true;
		try {
			new JSONObject(currContent);
		} catch (JSONException e) {
			isJson = false;
		}
		if (isJson) {
			Map<String, Object> currMap = CKAllUtil.getDefultSDK(mContext,currContent);
			if (conMap.size() == currMap.size()) {
				for (String key : conMap.keySet()) {
					if (currMap.containsKey(key)) {
						if (!currMap.get(key).equals(conMap.get(key))) {

						}
					}
				}
			}


			// getDefultSDK returns an empty map when parsing fails, so missing keys fall back to
			// "" here rather than throwing.
			String sdkType = conMap.get("sdktype") == null ? ""
					: conMap.get("sdktype").toString();
			String currSdkType = currMap.get("sdktype") == null ? ""
					: currMap.get("sdktype").toString();
			String onlinePayType = conMap.get("onlinePayType") == null ? ""
					: conMap.get("onlinePayType").toString();
			String currOnlinePayType = currMap.get("onlinePayType") == null ? ""
					: currMap.get("onlinePayType").toString();
			LogUtil.iT(TAG,String.format("sdkType[%s],currSdkType[%s],onlinePayType[%s],currOnlinePayType[%s]",
					sdkType,currSdkType,onlinePayType,currOnlinePayType));

			if ((sdkType != null && !sdkType.equals(currSdkType))
					|| (TextUtils.isEmpty(currOnlinePayType) && !TextUtils.isEmpty(onlinePayType))){
				isSdkTypeSame = false;
			}

		} else {
			String sdkType = conMap.get("sdktype") == null ? ""
					: conMap.get("sdktype").toString();
			// An empty new sdktype leaves the result as true, however the cache looks.
			if (sdkType != null && !"".equals(sdkType)) {
				if (!sdkType.equals(currContent))
					isSdkTypeSame = false;
			}
		}
		SPUtil.setString(mContext, "jsonSdkResult", content);
		return isSdkTypeSame;
	}
}
