/*
 * Singleton that routes purchases through the dcLoader Utils pay library. At application start,
 * initSDKInApplication sets up the library with the application context. Later, initSDK loads the
 * CUCC_WO goods table through XMLParserUtil and reports init to CKSDK. pay looks up a product's
 * waresid, records a pay-start event and starts the payment on the main thread, then maps the
 * library's result flag to CKSDK.onPayResult or onResult.
 */
package com.ck.sdk;

import android.app.ActivityManager;
import android.content.Context;

import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.files.XMLParserUtil;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;

/**
 * 联通 支付
 * 
 */
public class WoSDK {

	private static WoSDK instance;
	private static String TAG = "WoSDK";
	/**
	 * Maps each product ID to its attribute map, and pay reads the "waresid" entry from it.
	 * loadCKPayGoods replaces the whole map.
	 */
	private HashMap<String, HashMap<String, String>> goodsHashMap = new HashMap<String, HashMap<String, String>>();

	private WoSDK() {

	}

	/**
	 * The method is synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized WoSDK getInstance() {

		if (instance == null) {
			instance = new WoSDK();
		}
		return instance;
	}

	/**
	 * Scans the running app processes for this process's pid and returns that process's name. It
	 * returns null when no entry matches.
	 */
	String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();

		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {

				return appProcess.processName;
			}
		}
		return null;
	}

	public void initSDKInApplication() {
		LogUtil.i(TAG, "WoProxyApplication init");
		LogUtil.i(TAG, "applicationcontext=="
				+ CKSDK.getInstance().getApplication()
						.getApplicationContext());
		// The listener given here has an empty body. Each payment's outcome is handled by the
		// listener passed in paySingle.
		Utils.getInstances().initSDK(CKSDK.getInstance().getApplication()
				.getApplicationContext(),
				new Utils.UnipayPayResultListener() {
					@Override
					public void PayResult(String code,
							int flag, int flag1,
							String error) {
					}
				});
	}

	public void initSDK(SDKParams params) {
		LogUtil.i(TAG, "WOSDK init");
		loadCKPayGoods();
		initSDK();
	}

	public void initSDK() {
		try {
			// Reports an InitResult built with false, whereas EGameSDK passes true. An exception
			// during reporting is sent as code 2.
			CKSDK.getInstance().onInitResult(new InitResult(false));
		} catch (Exception e) {
			CKSDK.getInstance().onResult(2,
					e.getMessage());
			e.printStackTrace();
		}
	}

	public void pay(PayParams params) {
		paySingle(params);
	}

	private void paySingle(final PayParams params) {
		try {
			LogUtil.e("test", "params.getProductId()" + params.getProductId());
			HashMap<String, String> good = getGoodInfo(params.getProductId());
			// 如果获取支付配置数据为null,返回错误
			if (good == null) {
				CKSDK.getInstance()
						.onResult(11,
								"该商品没有计费点配置数据");
			} else {
				final String waresid = good.get("waresid");
				// The product ID must parse as a long. For example, "abc" throws
				// NumberFormatException, which the catch below reports as code 11 before any
				// payment starts.
				CkEventTool.setPayStart(Integer.toString(Constants.PAYTYPE_UNIPAY), Long.parseLong(params
						.getProductId()), 1);// 统计付费点击
				CKSDK.getInstance().runOnMainThread(new Runnable() {

					@Override
					public void run() {
						Utils.getInstances().pay(CKSDK.getInstance()
										.getContext(), waresid,
								new Utils.UnipayPayResultListener() {

									@Override
									public void PayResult(String payCode,
											int flag, int flag2,
											String err) {
										// Flag 1 records pay success and delivers a PayResult with
										// an empty extension. Flags 2 and 3, and any other value,
										// all report code 11 and differ only in their message.
										switch (flag) {
										case 1:// success
											// This runs later inside the callback, outside
											// paySingle's try block. The same ID was already
											// parsed when the payment started.
											CkEventTool.setPaySuccess(Integer.toString(Constants.PAYTYPE_UNIPAY),
													Long.parseLong(params
															.getProductId()),
													1);// 统计付费成功
											PayResult payResult = new PayResult();
											payResult.setProductID(params
													.getProductId());
											payResult.setProductName(params
													.getProductName());
											payResult.setExtension("");
											CKSDK.getInstance().onPayResult(
													payResult);
											break;
										case 2:// fail
											CKSDK.getInstance()
													.onResult(
															11,
															"pay failed,error msg: "
																	+ err
																	+ "flag 2: "
																	+ flag2);
											break;
										case 3:
											CKSDK.getInstance()
													.onResult(
															11,
															"pay canceled."
																	+ err);
											break;
										default:
											CKSDK.getInstance()
													.onResult(
															11,
															"pay failed."
																	+ err);
											break;
										}
									}
								});
					}
				});

			}

		} catch (Exception e) {
			// This catch covers the lookup, the pay-start event and posting the Runnable, but not
			// the result callback.
			CKSDK.getInstance().onResult(11,
					e.getMessage());
			e.printStackTrace();
		}
	}

	private HashMap<String, String> getGoodInfo(String productID) {
		if (goodsHashMap.containsKey(productID)) {
			return goodsHashMap.get(productID);
		} else {
			return null;
		}
	}

	private void loadCKPayGoods() {
		// Replaces the map with whatever XMLParserUtil returns for the CUCC_WO block.
		goodsHashMap = XMLParserUtil.loadCKPayGoods("CUCC_WO");
	}

}
