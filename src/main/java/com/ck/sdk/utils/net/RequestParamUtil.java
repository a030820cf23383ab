package com.ck.sdk.utils.net;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.bean.RequestBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * CK服务器请求所需的参数
 */
public class RequestParamUtil {

	/**
	 * 应用与渠道的公共参数：appId、channelId、carriers
	 */
	public static HashMap<String, String> getPayWayRequest() {
		CKSDK sdk = CKSDK.getInstance();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appId", String.valueOf(sdk.getCKAppID()));
		params.put("channelId", String.valueOf(sdk.getCurrChannel()));
		params.put("carriers", String.valueOf(sdk.getCarriersSubfix()));
		return params;
	}

	public static RequestBean getLoginRequesBeanV1(JSONObject verifyInfo) {
		return getLoginRequestBean("1", verifyInfo);
	}

	/**
	 * 登录请求：公共参数、协议版本与登录数据（JSON 文本）
	 */
	public static RequestBean getLoginRequestBean(String version, JSONObject data) {
		RequestBean bean = new RequestBean(CKSDK.getInstance().getSdkSwichUrl()
				+ Constants.getloginAuthSuffix());
		for (Map.Entry<String, String> e : getPayWayRequest().entrySet()) {
			bean.addParam(e.getKey(), e.getValue());
		}
		bean.addParam("version", version);
		bean.addParam("data", data == null ? "{}" : data.toString());
		return bean;
	}
}
