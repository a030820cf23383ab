package com.xbl.staract;

import android.content.Context;
import android.util.Log;

import com.ck.sdk.utils.net.HttpPostUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the app's log from logcat and posts it to url, one batch of at most maxlines lines and
 * maxsize characters every secondsToSended seconds. A batch that fails to send is kept for the
 * next try; after maxErrTime failures the sender stops.
 */
public class LogSender {
	private static final String TAG = "LogSender";

	private Context context;
	private String url;
	private int maxlines;
	private int maxsize;
	private int maxErrTime;
	private int secondsToSended;
	private final List<String> lines = new ArrayList<String>();
	private volatile Process logcat;

	public LogSender(Context context) {
		this.context = context;
	}

	public void setParams(String url, int maxlines, int maxsize, int maxErrTime, int secondsToSended) {
		this.url = url;
		this.maxlines = maxlines;
		this.maxsize = maxsize;
		this.maxErrTime = maxErrTime;
		this.secondsToSended = secondsToSended;
	}

	public void start() {
		new Thread("LogSender-read") {
			public void run() {
				read();
			}
		}.start();
		new Thread("LogSender-send") {
			public void run() {
				send();
			}
		}.start();
	}

	private void read() {
		try {
			logcat = new ProcessBuilder("logcat", "-v", "time").redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				synchronized (lines) {
					lines.add(line);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "logcat failed", e);
		}
	}

	private void send() {
		int errTime = 0;
		while (errTime < maxErrTime) {
			try {
				Thread.sleep(secondsToSended * 1000L);
			} catch (InterruptedException e) {
				break;
			}
			int count = 0;
			StringBuilder batch = new StringBuilder();
			synchronized (lines) {
				while (count < lines.size() && count < maxlines
						&& batch.length() + lines.get(count).length() + 1 <= maxsize) {
					batch.append(lines.get(count)).append('\n');
					count++;
				}
				if (count == 0 && !lines.isEmpty()) {
					// a line longer than maxsize goes alone, cut to maxsize
					batch.append(lines.get(0), 0, Math.min(maxsize, lines.get(0).length()));
					count = 1;
				}
			}
			if (count == 0) {
				continue;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("log", batch.toString());
			if (HttpPostUtil.doHttpPostReturnJsonObject(context, url, params) == null) {
				errTime++;
			} else {
				synchronized (lines) {
					lines.subList(0, count).clear();
				}
			}
		}
		Log.e(TAG, "stopped after " + errTime + " failed sends");
		if (logcat != null) {
			logcat.destroy();
		}
	}
}
