/*
 * Sends a game's payment request to the channel pay plugin or, when no plugin was loaded, to a
 * two-button test dialog that fakes a success or failure callback. One lazily created instance
 * holds the plugin, and init must run first, since pay takes the test path whenever the plugin
 * field is still null. Before a real payment a stored update record is checked, and the payment is
 * dropped without any callback when that check asks for a delay.
 */
package com.ck.sdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.IPay;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;
import com.ck.sdk.PluginFactory;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.UpdateAppUtil;
import com.ck.sdk.utils.files.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CKPay {
	private static CKPay instance = null;
	private IPay payPlugin = null;

	private CKPay() {

	}

	public static CKPay getInstance() {
		if (instance == null) {
			instance = new CKPay();
		}
		return instance;
	}

	public void init() {
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PAY);
	}

	public void pay(final PayParams data) {
		LogUtil.iT("CKPay", "支付接口被游戏调用" + data.getProductId());
		try {
			// The try only covers posting the runnable, so exceptions thrown later inside run are
			// not caught here.
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (payPlugin == null) {
						checkPayResultTest(data);
					} else {
						boolean update = checkHaveUpdate();
						if (!update) { // 没有延迟的更新，允许支付。
							payPlugin.pay(data);
						}
					}
				}

			});
		} catch (Exception e) {
			Log.e("CKSDK", "支付异常", e);
		}
	}

	/**
	 * Returns true only when a non-empty "updateApkData" string is stored, parses as JSON and
	 * UpdateAppUtil.analysData returns true; an empty value or bad JSON yields false, so payment
	 * goes ahead.
	 */
	private boolean checkHaveUpdate() {
		boolean wantDelay = false;
		String updateData = SPUtil.getString(
				CKSDK.getInstance().getContext(), "updateApkData", "");

		if (!TextUtils.isEmpty(updateData)) {
			JSONObject extra = null;
			try {
				extra = new JSONObject(updateData);
				boolean want = UpdateAppUtil.analysData(extra, CKSDK.getInstance()
						.getContext());
				if (want) {
					wantDelay = true;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}

		return wantDelay;
	}

	/**
	 * The "成功测试" button copies the product id and name into a PayResult for onPayResult and shows
	 * a toast; the other button reports code 11 through onResult and builds no PayResult.
	 */
	private void checkPayResultTest(final PayParams data) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(CKSDK
				.getInstance().getContext())
				.setMessage(
						"点击\"成功测试\"，会收到成功支付回调;点击\"失败测试\"，会收到支付失败回调")
				.setNegativeButton("成功测试",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								PayResult result = new PayResult();
								result.setProductID(data.getProductId()); // 商品的Id。游戏填加在支付参数里面的商品Id，原样返回
								result.setProductName(data.getProductName()); // 你支付时使用的命名
								CKSDK.getInstance().onPayResult(result);
								showTip(data.getProductId());
							}
						})
				.setPositiveButton("失败测试",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								CKSDK.getInstance().onResult(11,
										"pay failed. error:测试支付失败");
							}
						});
		dialog.create().show();
	}

	private void showTip(String payId) {
		Toast.makeText(CKSDK.getInstance().getContext(),
				"模拟功能实现,支付成功payId=" + payId, Toast.LENGTH_SHORT).show();
	}
}
