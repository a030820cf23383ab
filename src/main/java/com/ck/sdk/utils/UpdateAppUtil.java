/*
 * Handles version updates in two steps. checkUpdateApp posts the installed version name to the
 * server on a worker thread and saves the returned result object under "updateApkData". analysData
 * compares such an object's versionCode with the installed one and, when it is newer, offers its
 * url.
 */
package com.ck.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ck.sdk.CKSDK;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.HttpPostUtil;
import com.ck.sdk.utils.net.RequestParamUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 版本更新：向CK服务器询问最新版本，保存在 "updateApkData"
 */
public class UpdateAppUtil {

	private static final String UPDATE_SUFFIX = "/ck/app/update";

	public static void checkUpdateApp(final Activity activity) {
		final String url = CKSDK.getInstance().getSdkSwichUrl() + UPDATE_SUFFIX;
		new Thread() {
			public void run() {
				HashMap<String, String> params = RequestParamUtil.getPayWayRequest();
				params.put("versionName", DeviceUtil.getVersionName(activity));
				JSONObject answer = HttpPostUtil.doHttpPostReturnJsonObject(activity, url, params);
				JSONObject data = answer == null ? null : answer.optJSONObject("result");
				// Saves only when there is an answer, its resultCode is zero or more, and its
				// result is an object; otherwise the previously saved data stays.
				if (answer != null && answer.optInt("resultCode", -1) >= 0 && data != null) {
					SPUtil.setString(activity, "updateApkData", data.toString());
				}
			}
		}.start();
	}

	/**
	 * 服务器给出的 versionCode 高于已安装版本时提示更新并返回 true
	 */
	public static boolean analysData(JSONObject data, final Activity activity) {
		// If the installed version cannot be read it stays 0, so any positive versionCode counts
		// as newer.
		int installed = 0;
		try {
			installed = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For example, with 12 installed, a server value of 12 returns false and 13 shows the
		// prompt.
		if (data.optInt("versionCode", 0) <= installed) {
			return false;
		}
		final String apkUrl = data.optString("url");
		new AlertDialog.Builder(activity)
				.setMessage("发现新版本 " + data.optString("versionName") + "，请更新后再支付")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
					}
				})
				.setNegativeButton("取消", null)
				.create().show();
		return true;
	}
}
