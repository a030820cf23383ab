package com.chinaMobile;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for China Mobile's analytics: each call is written to the log (tag MobileAgent).
 */
public class MobileAgent {

	public static void onResume(Context context) {
		Log.i("MobileAgent", "onResume");
	}

	public static void onPause(Context context) {
		Log.i("MobileAgent", "onPause");
	}
}
