package com.ck.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.ck.sdk.utils.CarriersUtil;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CKAllUtil {
	
	
	/**
	 * Every value is read before anything is put, so one missing or malformed key gives an empty
	 * map, never a partial one. getString also accepts numbers as text, but discount must be
	 * numeric.
	 */
	public static Map<String, Object> getDefultSDK(Context context,String cache) {

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(cache);
			String money = json.getString("money");
			String sdkType = json.getString("sdktype");
			String internatType = json.getString("onlinePayType");
			String totalMoney = json.getString("totalMoney");
			double discount = json.getDouble("discount");

			result.put("money", money);
			result.put("sdktype", sdkType);
			result.put("totalMoney", totalMoney);
			result.put("onlinePayType", internatType);
			result.put("discount", discount);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns a fixed slice of the SIM serial, chosen by carrier prefix. The serial must be at
	 * least 10, 11 or 13 characters for the matching branch. Other carriers get the serial
	 * unchanged. getSIM gives "unknown" rather than empty when there is no serial, and that value
	 * is returned as it is.
	 */
	public static String getProvideId(Context context) {
		
		String _province = DeviceUtil.getSIM(context);
		LogUtil.iT("iccid",_province);

		if (!TextUtils.isEmpty(_province) && !"unknown".equals(_province)){
			String carries = CarriersUtil.getCarriersType(context,null);
			if (carries.startsWith("CMCC")){
				_province = _province.substring(8, 10);
			}else if (carries.startsWith("CUCC")){
				_province = _province.substring(9, 11);
			}else if (carries.startsWith("CTCC")){
				_province = _province.substring(10, 13);
			}
		}

		
		return _province;
	}
	

	/**
	 * 获得省份
	 * @param _province
	 *            省份或地区码
	 * @param context
	 * @param carriecs
	 * @return
	 */
	public static String getProvice(String _province, Context context,String carriecs) {
		// Each non-blank line of provinces.txt needs at least three "&&"-separated parts. A match
		// on the first or second part returns the third. No match or an IOException returns the
		// input unchanged.
		String info;
		try {
			InputStream in = context.getResources().getAssets()
					.open("provinces.txt");
			if (in == null) {
				LogUtil.e("DeviceUtil", "provinces.txt....文件不存在");
				return null;
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			// For CMCC the id is returned as is, without scanning the file.
			if ("CMCC".equals(carriecs)) {
				br.close();
				return _province;
			}
			while ((info = br.readLine()) != null) {
				if ("".equals(info.trim()))
					continue;
				String[] array = info.split("&&");
				if (_province.equals(array[0]) || _province.equals(array[1])) {
					br.close();
					return array[2];
				}
			}
			br.close();
		} catch (IOException e1) {
			e1.printStackTrace();
			return _province;
		}
		return _province;
	}

	public static String getProvice(Context context,String carriecs) {

		String _province = getProvideId(context);
		LogUtil.iT("_province",_province);
		return getProvice(_province,context,carriecs);
	}

}
