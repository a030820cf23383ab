/*
 * Synchronized singleton list of payment dialogs; removeInternatDialog dismisses any that are
 * still showing and then empties the list, so a dialog added once is dismissed by it at most once.
 */
package com.ck.sdk.utils;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存打开的支付选择框，支付有结果时关闭
 */
public class CKCache {

	private static CKCache instance;

	private List<Dialog> dialogs = new ArrayList<Dialog>();

	public static synchronized CKCache getInstance() {
		if (instance == null) {
			instance = new CKCache();
		}
		return instance;
	}

	public synchronized void addDialog(Dialog dialog) {
		dialogs.add(dialog);
	}

	public synchronized void removeInternatDialog() {
		for (Dialog dialog : dialogs) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		dialogs.clear();
	}
}
