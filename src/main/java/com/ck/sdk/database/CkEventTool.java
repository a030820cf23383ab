/*
 * Stores statistics events in a local SQLite table until they are uploaded. Each set* method
 * builds a JSON payload and passes it to save, which inserts the type, the payload text and the
 * time; loadEvents reads every row in id order, and deleteEvents removes rows by id. All calls
 * share one helper, created lazily under the class lock.
 */
package com.ck.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ck.sdk.CKSDK;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件：初始化、退出、付费点击与付费成功，先存入本地 SQLite 表，再由 UploadEventRunable 上传
 */
public class CkEventTool {

	private static final String TABLE = "events";
	private static SQLiteOpenHelper helper;

	public static void setInit() {
		save("init", new JSONObject());
	}

	public static void setExit(int exitType) {
		JSONObject data = new JSONObject();
		put(data, "exitType", exitType);
		save("exit", data);
	}

	public static void setPayStart(String paySdk, long productId, int count) {
		save("payStart", payData(paySdk, productId, count));
	}

	public static void setPaySuccess(String paySdk, long productId, int count) {
		save("paySuccess", payData(paySdk, productId, count));
	}

	/**
	 * For example, ("MM", 5, 1) gives {"paySdk":"MM","productId":5,"count":1}.
	 */
	private static JSONObject payData(String paySdk, long productId, int count) {
		JSONObject data = new JSONObject();
		put(data, "paySdk", paySdk);
		put(data, "productId", productId);
		put(data, "count", count);
		return data;
	}

	private static void put(JSONObject data, String key, Object value) {
		try {
			// A failure is only logged and the key is left out, so the event is still saved.
			data.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void save(String type, JSONObject data) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("data", data.toString());
		values.put("time", System.currentTimeMillis());
		// On the first call this context creates the shared helper, so CKSDK's context must not be
		// null by then.
		getDatabase(CKSDK.getInstance().getContext()).insert(TABLE, null, values);
	}

	/**
	 * 所有未上传的事件，每个含 id、type、data、time
	 */
	static JSONArray loadEvents(Context context) {
		JSONArray events = new JSONArray();
		Cursor cursor = getDatabase(context).query(TABLE,
				new String[] { "id", "type", "data", "time" }, null, null, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				JSONObject event = new JSONObject();
				event.put("id", cursor.getLong(0));
				event.put("type", cursor.getString(1));
				// The stored payload text is parsed back into an object, so the upload sends
				// nested JSON rather than a quoted string.
				event.put("data", new JSONObject(cursor.getString(2)));
				event.put("time", cursor.getLong(3));
				events.put(event);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return events;
	}

	static void deleteEvents(Context context, List<Long> ids) {
		SQLiteDatabase db = getDatabase(context);
		for (Long id : ids) {
			db.delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
		}
	}

	private static synchronized SQLiteDatabase getDatabase(Context context) {
		if (helper == null) {
			// Using the application context keeps the long-lived helper from holding on to an
			// Activity.
			helper = new SQLiteOpenHelper(context.getApplicationContext(), "ck_event.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE " + TABLE
							+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data TEXT, time INTEGER)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}
}
