/*
 * Static helpers that read app packaging data: asset text files, the manifest's application
 * meta-data, and the suffix of a marker entry inside the installed APK. Read failures come back as
 * null or an empty string rather than as exceptions.
 */
package com.ck.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SDKTools {

	/**
	 * 读取 assets 下的文本文件，不存在时返回 null
	 */
	public static String getAssetConfigs(Context context, String assetName) {
		// Any failure, including a missing asset, is caught and yields null.
		try {
			InputStream in = context.getAssets().open(assetName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * AndroidManifest.xml 中 application 的 meta-data，不存在时返回 null
	 */
	public static String getMetaData(Context context, String key) {
		Bundle metaData = getMetaData(context);
		// Manifest meta-data can be a number or a boolean in the Bundle, so toString turns, for
		// example, the integer 100 into "100".
		Object value = metaData == null ? null : metaData.get(key);
		return value == null ? null : value.toString();
	}

	static Bundle getMetaData(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isNullOrEmpty(String str) {
		// Whitespace-only text counts as empty, so "  " gives true.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * APK 中 META-INF/&lt;prefix&gt;N 条目的后缀 N，没有时返回空串
	 */
	public static String getLogicChannel(Context context, String prefix) {
		// For example, prefix "ch_" and an entry named META-INF/ch_1001 give "1001"; the first
		// matching entry in zip order wins.
		String start = "META-INF/" + prefix;
		try {
			ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
			try {
				Enumeration<? extends ZipEntry> entries = apk.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					if (name.startsWith(start)) {
						return name.substring(start.length());
					}
				}
			} finally {
				apk.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
