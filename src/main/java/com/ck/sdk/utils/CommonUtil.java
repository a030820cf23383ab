/*
 * Small helpers used with an Activity: an orientation check, a running total of each day's
 * payments stored in SPUtil, and copying a JSONObject into a string map.
 */
package com.ck.sdk.utils;

import android.app.Activity;
import android.content.res.Configuration;

import com.ck.sdk.utils.files.SPUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class CommonUtil {

	public static boolean isLandscape(Activity context) {
		Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation; //获取屏幕方向
		// Orientation values other than landscape or portrait (such as undefined) are treated as
		// portrait, so they return false.
		if (ori != Configuration.ORIENTATION_LANDSCAPE && ori != Configuration.ORIENTATION_PORTRAIT) {
			ori = Configuration.ORIENTATION_PORTRAIT;
		}
		if(ori == Configuration.ORIENTATION_LANDSCAPE){
			return true;
		}
		return false;
	}

	public static void SetTotalMoney(Activity context, int price){
		//记录今日充值总额
		String totalStr = SPUtil.getString(context, "totalMoney",
				"0_"+TimeUtils.getZeroTime());
		// The stored value has the form "total_dayStart". The total carries over only when
		// dayStart matches today's; otherwise it restarts from 0. For example, "300_T" on day T
		// with price 100 becomes "400_T".
		String[] totalArr = totalStr.split("_");
		int shareTotalMoney = 0;
		long timezero = Long.valueOf(totalArr[1]);
		if(timezero == TimeUtils.getZeroTime()){
			shareTotalMoney = Integer.valueOf(totalArr[0]);
		}
		SPUtil.setString(context, "totalMoney",
				(shareTotalMoney+price)+"_"+TimeUtils.getZeroTime());

	}

	public static HashMap<String, String> parseJSON2Map(JSONObject paramJObj,
														HashMap<String, String> hashMap) {
		@SuppressWarnings("unchecked")
		Iterator<String> keys = paramJObj.keys();

		while (keys.hasNext()) {
			String key = keys.next();
			// Every value is stored as its optString text, and the passed map is changed in place
			// and returned, with existing keys overwritten.
			String value = paramJObj.optString(key);
			hashMap.put(key, value);
		}
		return hashMap;
	}
}
