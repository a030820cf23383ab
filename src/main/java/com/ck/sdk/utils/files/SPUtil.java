/*
 * Reads and writes values in one private SharedPreferences file named "ck_sdk". The setters use
 * commit, which writes synchronously and blocks the caller until the value is stored.
 */
package com.ck.sdk.utils.files;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences 文件
 */
public class SPUtil {

	private static final String FILE_NAME = "ck_sdk";

	private static SharedPreferences getSP(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getSP(context).getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		// Each setter opens its own editor, so two setter calls make two separate commits.
		getSP(context).edit().putString(key, value).commit();
	}

	public static void setInt(Context context, String key, int value) {
		getSP(context).edit().putInt(key, value).commit();
	}
}
