/*
 * Looks up a string resource id by name in CKSDK's package; getIdentifier returns 0 when no such
 * resource exists.
 */
package com.ck.sdk.utils;

import android.content.Context;

import com.ck.sdk.CKSDK;

/**
 * 按名称查找应用包中的资源
 */
public class UniR {

	public static int getStringId(String name) {
		Context context = CKSDK.getInstance().getContext();
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
