/*
 * Contract for receiving an Activity's lifecycle and result events; ActivityCallbackAdapter
 * provides empty defaults, so implementers override only what they need.
 */
package com.ck.sdk;

import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityCallback {

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onCreate();

	void onStart();

	void onPause();

	void onResume();

	void onNewIntent(Intent newIntent);

	void onStop();

	void onDestroy();

	void onRestart();

	void onConfigurationChanged(Configuration newConfig);
}
