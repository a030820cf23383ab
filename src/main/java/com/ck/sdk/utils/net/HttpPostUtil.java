/*
 * Blocking form POST that returns the response body parsed as a JSONObject, or null when the
 * request fails. It encodes the parameters, sends them with fixed timeouts, treats any status
 * other than 200 as failure, and disconnects any opened connection in the finally block.
 */
package com.ck.sdk.utils.net;

import android.content.Context;

import com.ck.sdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class HttpPostUtil {

	/**
	 * Milliseconds, applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * 以表单方式 POST，应答按 JSON 解析。阻塞调用，不要在主线程执行；失败时返回 null
	 */
	public static JSONObject doHttpPostReturnJsonObject(Context context, String url,
			Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					// For example, {"a":"x y","b":null} gives a=x+y&b=, with the pairs in the
					// map's iteration order.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// A status other than 200 returns null before the body is read, so an error body is
			// never parsed.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.e("HttpPostUtil", url + " answered " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				answer.write(buffer, 0, len);
			}
			in.close();
			// A body that is not a JSON object throws JSONException here and ends in the null
			// return.
			return new JSONObject(answer.toString("UTF-8"));
		} catch (Exception e) {
			LogUtil.e("HttpPostUtil", url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
