package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for China Mobile MM's billing SDK. Nothing is charged: init succeeds only with app
 * info set, and every order answers unpaid (1030001) unless a test calls setPaid(true).
 */
public class Purchase {
	private static Purchase instance;
	private static boolean paid;

	private String appId;
	private String appKey;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public static void setPaid(boolean paid) {
		Purchase.paid = paid;
	}

	public void setAppInfo(String appId, String appKey, int flag) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		boolean ready = appId != null && appId.length() > 0 && appKey != null && appKey.length() > 0;
		listener.onInitFinish(ready ? "1010000" : "1010001");
	}

	public void order(Context context, String payCode, int count, String userData,
			boolean isNextCycle, OnPurchaseListener listener) {
		Log.i("Purchase", "MM order " + payCode + " x" + count);
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("Paycode", payCode);
		listener.onBillingFinish(paid ? "1030000" : "1030001", info);
	}

	public static String getReason(String code) {
		if ("1030001".equals(code)) {
			return "not paid";
		} else if ("1010001".equals(code)) {
			return "app info missing";
		}
		return "code " + code;
	}
}
