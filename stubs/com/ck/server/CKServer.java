package com.ck.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the CK server, on 127.0.0.1: pay rules per carrier, update info, login, orders,
 * event and log collection, and an echo of any other form post. Every answer is
 * {"resultCode": n, "result": ..., "errMsg": ...}; a request lacking what a path needs gets
 * resultCode -1.
 */
public class CKServer {
	private final HttpServer server;
	private final Map<String, JSONObject> rules = new HashMap<String, JSONObject>();
	private JSONObject latestVersion = new JSONObject();
	private final List<JSONObject> events = new ArrayList<JSONObject>();
	private final List<String> logs = new ArrayList<String>();
	private int orders = 0;

	public CKServer(int port) throws Exception {
		rules.put("CMCC", rule("CMCC_MM"));
		rules.put("CTCC", rule("CTCC_EGAME"));
		rules.put("CUCC", rule("CUCC_WO"));
		latestVersion.put("versionCode", 1).put("versionName", "1.0");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) {
				answer(exchange);
			}
		});
	}

	private static JSONObject rule(String sdkType) throws Exception {
		return new JSONObject().put("sdktype", sdkType).put("onlinePayType", "")
				.put("money", 3600).put("totalMoney", 20000).put("discount", 1);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The pay rules the server gives to this carrier (CMCC, CTCC or CUCC). */
	public synchronized void setRules(String carrier, JSONObject payRules) {
		rules.put(carrier, payRules);
	}

	/** The newest version: versionCode, versionName, url. */
	public synchronized void setLatestVersion(JSONObject version) {
		latestVersion = version;
	}

	public synchronized List<JSONObject> getEvents() {
		return new ArrayList<JSONObject>(events);
	}

	public synchronized List<String> getLogs() {
		return new ArrayList<String>(logs);
	}

	private void answer(HttpExchange exchange) {
		try {
			Map<String, String> form = readForm(exchange.getRequestBody());
			JSONObject reply;
			synchronized (this) {
				reply = handle(exchange.getRequestURI().getPath(), form);
			}
			byte[] body = reply.toString().getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private JSONObject handle(String path, Map<String, String> form) throws Exception {
		String carriers = form.get("carriers");
		if (path.endsWith("/ck/app/payrules/getPayway")) {
			String carrier = carriers == null ? "" : carriers.split("_")[0];
			return rules.containsKey(carrier) ? ok(rules.get(carrier).toString())
					: fail("unknown carrier " + carriers);
		}
		if (path.equals("/ck/app/update")) {
			return ok(latestVersion);
		}
		if (path.equals("/ck/online/app/login")) {
			JSONObject data = new JSONObject(form.containsKey("data") ? form.get("data") : "{}");
			String userId = data.optString("userId");
			if (userId.length() == 0 || !form.containsKey("appId")) {
				return fail("userId and appId are required");
			}
			return ok(new JSONObject().put("uid", userId + "&" + form.get("channelId"))
					.put("token", UUID.randomUUID().toString()));
		}
		if (path.equals("/ck/online/app/pay")) {
			if (!form.containsKey("productId") || !form.containsKey("price")) {
				return fail("productId and price are required");
			}
			return ok(new JSONObject().put("orderId", String.valueOf(++orders))
					.put("productId", form.get("productId")).put("price", form.get("price")));
		}
		if (path.equals("/event")) {
			JSONArray received = new JSONArray(form.containsKey("events") ? form.get("events") : "[]");
			if (received.length() == 0) {
				return fail("no events");
			}
			for (int i = 0; i < received.length(); i++) {
				events.add(received.getJSONObject(i));
			}
			return ok(received.length());
		}
		if (path.equals("/log")) {
			if (!form.containsKey("log")) {
				return fail("no log");
			}
			for (String line : form.get("log").split("\n")) {
				logs.add(line);
			}
			return ok(logs.size());
		}
		return ok(new JSONObject(form));
	}

	private static JSONObject ok(Object result) throws Exception {
		return new JSONObject().put("resultCode", 0).put("result", result);
	}

	private static JSONObject fail(String errMsg) throws Exception {
		return new JSONObject().put("resultCode", -1).put("errMsg", errMsg);
	}

	private static Map<String, String> readForm(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
