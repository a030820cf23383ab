/*
 * Runnable posted on a Handler that uploads stored events periodically. Each run starts a worker
 * thread that sends all stored events in one POST, deletes them only when resultCode is zero or
 * more, and then reposts itself whether or not the send worked.
 */
package com.ck.sdk.database;

import android.app.Activity;
import android.os.Handler;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.net.HttpPostUtil;
import com.ck.sdk.utils.net.RequestParamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在后台线程把存下的事件发往CK服务器，删除服务器接受的事件，
 * 再在 getEventUploadInterval() 分钟后重新执行
 */
public class UploadEventRunable implements Runnable {

	private Handler handler;
	private Activity context;

	public UploadEventRunable(Handler handler, Activity context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		new Thread() {
			public void run() {
				upload();
				// The repost follows upload in the same thread, even when nothing was stored; for
				// example, an interval of 5 gives 5 × 60 × 1000 = 300000 ms.
				handler.postDelayed(UploadEventRunable.this,
						CKSDK.getInstance().getEventUploadInterval() * 60 * 1000L);
			}
		}.start();
	}

	private void upload() {
		JSONArray events = CkEventTool.loadEvents(context);
		if (events.length() == 0) {
			return;
		}
		HashMap<String, String> params = RequestParamUtil.getPayWayRequest();
		params.put("events", events.toString());
		JSONObject answer = HttpPostUtil.doHttpPostReturnJsonObject(context,
				CKSDK.getInstance().getSdkSwichUrl() + Constants.getEventUlrSuffix(), params);
		if (answer == null || answer.optInt("resultCode", -1) < 0) {
			LogUtil.e("UploadEventRunable", "events kept: " + answer);
			return;
		}
		// The ids come from the array just sent, so events saved during the request survive until
		// the next round.
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < events.length(); i++) {
			ids.add(events.optJSONObject(i).optLong("id"));
		}
		CkEventTool.deleteEvents(context, ids);
	}
}
