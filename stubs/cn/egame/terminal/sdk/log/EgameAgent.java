package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for China Telecom eGame's analytics: each call is written to the log (tag EgameAgent).
 */
public class EgameAgent {

	public static void onResume(Context context) {
		Log.i("EgameAgent", "onResume");
	}

	public static void onPause(Context context) {
		Log.i("EgameAgent", "onPause");
	}

	public static void onEvent(Context context, String event) {
		Log.i("EgameAgent", "onEvent " + event);
	}

	public static void onEvent(Context context, String event, Map<String, String> values) {
		Log.i("EgameAgent", "onEvent " + event + " " + values);
	}
}
