package com.ck.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.interfaces.IUser;
import com.ck.sdk.util.CKAllUtil;
import com.ck.sdk.util.InternaDialog;
import com.ck.sdk.util.SdkType;
import com.ck.sdk.utils.CKCache;
import com.ck.sdk.utils.CarriersUtil;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.TimeUtils;
import com.ck.sdk.utils.UniR;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.files.XMLParserUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that routes each payment to a carrier SDK, a channel SDK or the configured online
 * payments, and forwards user calls to the carrier user object.
 */
public class CKAllSDK {
	private static final String TAG = "CKAllSDK";
	private static final String ALIPAY = "ALIPAY";
	private static final String WXPAY = "WXPAY";
	private static CKAllSDK instance = null;

	private IPay carrierPay;//电信|联通|移动
	private IPay channelPay;// 渠道
	private IUser toUser;
	/** 不能保证顺序 **/
	private Map<String, HashMap<String, String>> payinfos = new HashMap<String, HashMap<String, String>>();
	private List<SdkType> onlinePaies = new ArrayList<SdkType>();
	private PayParams mParams;// 透传对象
	private Activity context;
	private int money = 0;
	private int totalMoney = 0;

	private boolean channelIsPay = false;
	private boolean gameOnline = false;
	private String channelPayClassName = null;
	private String channelUserClassName = null;
	private String onlinePay = "";
	private float discount = 1.0f;

	private IUser channelUser = null;

	private CKAllSDK() {
	}

	public static CKAllSDK getInstance() {
		if (instance == null) {
			synchronized (CKAllSDK.class) {
				if (instance == null) {
					instance = new CKAllSDK();
				}
			}
		}
		return instance;
	}

	/**
	 * Order matters: initPayRules must run before initSdkList, which reads onlinePay and
	 * channelIsPay. context must be set first because initUser and initPay pass it to the
	 * reflected constructors.
	 */
	public void initSDK(Activity _activity, SDKParams sdkParams) {
		context = _activity;
		loadCKAllPayPrices();
		initPayRules(_activity);
		initParam(sdkParams);
		initSdkList();
	}

	/**
	 * Reads the JSON that CKAllSDKType.getDefultSDK caches under "jsonSdkResult". Missing keys
	 * fall back to money 0, totalMoney 0, onlinePay "" and discount 1. A non-numeric value throws
	 * NumberFormatException.
	 */
	private void initPayRules(Context _context) {
		String result = SPUtil.getString(_context, "jsonSdkResult", "");
		if (result != null && !"".equals(result)) {
			Map<String, Object> content = CKAllUtil.getDefultSDK(context,
					result);

			money = Integer.valueOf(content.get("money") == null ? "0" : content
					.get("money").toString());
			totalMoney = Integer.valueOf(content.get("totalMoney") == null ? "0"
					: content.get("totalMoney").toString());
			onlinePay = content.get("onlinePayType") == null ? "" : content
					.get("onlinePayType").toString();
			discount = Float.valueOf(content.get("discount") == null ? "1"
					: content.get("discount").toString());
		} else {
			LogUtil.e(TAG, "未读取到网络支付信息");
		}
	}

	private void initParam(SDKParams sdkParams) {
		LogUtil.iT("sdkParams", sdkParams.toString());
		channelIsPay = sdkParams.getBoolean("CK_CHANNELISPAY") == null ? false
				: sdkParams.getBoolean("CK_CHANNELISPAY");
		channelPayClassName = sdkParams.getString("CK_CHANNELPAY");
		channelUserClassName = sdkParams.getString("CK_CHANNELUSER");
	}

	/**
	 * An unrecognised carrier suffix leaves toUser and carrierPay null, so login, switchLogin,
	 * showAccountCenter and logout then throw.
	 */
	private void initSdkList() {
		String carriersSubfix = CKSDK.getInstance().getCarriersSubfix();
		LogUtil.iT("carriersSubfix", carriersSubfix);
		try {
			if ("CMCC_MM".equals(carriersSubfix)) {
				toUser = initUser("com.ck.sdk.CMUser");
				carrierPay = initPay("com.ck.sdk.CMPay");
			} else if ("CMCC_ANDGAME".equals(carriersSubfix)) {
				toUser = initUser("com.ck.sdk.AndGameUser");
				carrierPay = initPay("com.ck.sdk.AndGamePay");
			} else if ("CTCC_EGAME".equals(carriersSubfix)) {
				toUser = initUser("com.ck.sdk.EGameUser");
				carrierPay = initPay("com.ck.sdk.EGamePay");
			} else if ("CUCC_WO".equals(carriersSubfix)) {
				toUser = initUser("com.ck.sdk.WoUser");
				carrierPay = initPay("com.ck.sdk.WoPay");
			} else if ("CTCC_CTE".equals(carriersSubfix)) {
				toUser = initUser("com.ck.sdk.CTEUser");
				carrierPay = initPay("com.ck.sdk.CTEPay");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(channelUserClassName)) {
			channelUser = initUser(channelUserClassName);
		}
		// "".split(",") yields one empty element, so the length check below still passes. Nothing
		// matches, and onlinePaies ends up empty.
		String[] intype = onlinePay.split(",");

		if (!channelIsPay) {
			if (intype != null && intype.length > 0) {
				this.onlinePaies.clear();
				for (String intyp : intype) {
					LogUtil.iT("intyp", intyp);
					try {
						// Names match case-insensitively. A repeated name adds a second entry with
						// its own IPay.
						if (intyp.toLowerCase().equals(ALIPAY.toLowerCase())) {
							SdkType sdkType = new SdkType();
							sdkType.setIntNameId(UniR
									.getStringId("ck_ckall_alipay"));
							sdkType.setOnlinePayTypeName(intyp);
							initUser("com.ck.sdk.AlipayUser");
							IPay itPay = initPay("com.ck.sdk.AlipayPay");
							sdkType.setIpay(itPay);
							sdkType.setDiscount(discount);
							sdkType.setOnlinePay(true);
							onlinePaies.add(sdkType);
						} else if (intyp.toLowerCase().equals(
								WXPAY.toLowerCase())) {
							SdkType sdkType = new SdkType();
							sdkType.setIntNameId(UniR
									.getStringId("ck_ckall_wxpay"));
							sdkType.setOnlinePayTypeName(intyp);
							initUser("com.ck.sdk.WeiXinUser");// 填写微信的user类
							IPay itPay = initPay("com.ck.sdk.WeiXinPay");
							sdkType.setIpay(itPay);
							sdkType.setDiscount(discount);
							sdkType.setOnlinePay(true);
							onlinePaies.add(sdkType);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return;
			}

		} else {// 引用渠道支付
			channelPay = initPay(channelPayClassName);
		}
	}

	/**
	 * The class needs a public constructor taking an Activity. A reflective failure is logged and
	 * gives null rather than an exception.
	 */
	private IUser initUser(String userClassName) {
		LogUtil.iT("userclassName", userClassName);
		IUser iuser = null;
		try {
			Class<?> claUser = Class.forName(userClassName);
			Constructor<?> conUser = claUser
					.getConstructor(new Class<?>[] { Activity.class });
			iuser = (IUser) conUser
					.newInstance(new Object[] { context });
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return iuser;
	}

	private IPay initPay(String payClassName) {
		LogUtil.iT("payclassName", payClassName);
		IPay ipay = null;
		try {
			Class<?> claPay = Class.forName(payClassName);
			Constructor<?> conPay = claPay
					.getConstructor(new Class<?>[] { Activity.class });
			ipay = (IPay) conPay
					.newInstance(new Object[] { context });
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return ipay;
	}

	private void loadCKAllPayPrices() {
		payinfos = XMLParserUtil.loadCKPayGoods("PAYINFOS");
	}

	/**
	 * Result code 11 reports that no payment could be made.
	 */
	public void pay(Context context, PayParams _params) {
		LogUtil.iT("CKAllSDK", "pay called price==" + _params.getPrice());
		mParams = _params;
		if (onlinePaies.size() <= 0 && carrierPay == null
				&& channelPay == null) {
			CKSDK.getInstance().onResult(11,
					"无可用支付,所以认定为不予支付");
			LogUtil.i("CKAllSDK", "无可用支付,所以认定为不予支付");
		} else {
			// In MM audit mode the carrier SDK takes every payment and the routing below is
			// skipped.
			if (isMMAudit()) {
				return;
			}
			// The rules are re-read on every payment so a refreshed cache applies without a
			// restart.
			initPayRules(context);

			// Stored as "amount_dayStart". The amount counts only when the stored day start equals
			// today's, so it resets daily. The default uses today, giving 0.
			String totalMoneyData = SPUtil.getString(context, "totalMoney", "0_"
					+ TimeUtils.getZeroTime());
			String[] totalArr = totalMoneyData.split("_");
			int shareTotalMoney = 0;
			if (Long.valueOf(totalArr[1]) == TimeUtils.getZeroTime()) {
				shareTotalMoney = Integer.valueOf(totalArr[0]);
			}
			// Must run before getPrice, since an unset price may be filled from the goods table.
			setPayParam();
			int prices = mParams.getPrice();
			LogUtil.iT(
					"test",
					String.format(
							"money[%s],totalMoney[%s],shareTotalMoney[%s],prices[%s]",
							money, totalMoney, shareTotalMoney, prices + ""));

			if (!TextUtils.isEmpty(CarriersUtil.getSIMNumber(context))) {// 有卡
				// With the built-in defaults of money 3600 and totalMoney 20000, a price of 3000
				// with 5000 spent today goes to the carrier. A price of 4000, or 20000 already
				// spent, goes elsewhere. With money 0 every price goes elsewhere.
				if (prices >= money || shareTotalMoney >= totalMoney) {
					payOthers();
				} else {
					payMobile();
				}
			} else {// 无卡
				if (DeviceUtil.isNetWorkAvailable(context)) {// 有网/WIFI
					payOthers();
					return;
				} else {
					payMobile();
				}
			}
		}

	}

	private void onPayFail(String msg) {
		CKSDK.getInstance().onResult(11, msg);
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		LogUtil.i("CKAllSDK", msg);
	}

	private void payMobile() {
		if (carrierPay != null)
			carrierPay.pay(mParams);
		else
			onPayFail("支付对象异常");
	}

	/**
	 * A channel pay always wins. One online payment is charged directly. Several open a chooser
	 * dialog that is registered with CKCache.
	 */
	private void payOthers() {
		LogUtil.iT("onlinePaies.size", onlinePaies.size());
		if (channelPay != null) {
			channelPay.pay(mParams);
		} else {
			if (onlinePaies.size() == 1) {
				onlinePaies.get(0).getIpay().pay(mParams);
			} else if (onlinePaies.size() > 1) {
				// 展示对话框
				Dialog dialog = new InternaDialog(context, onlinePaies, mParams);
				dialog.show();
				CKCache.getInstance().addDialog(dialog);
			} else {
				onPayFail("无可用支付方式");
			}
		}
	}

	/**
	 * Only a missing product name triggers the lookup. A positive price supplied by the caller is
	 * kept even then.
	 */
	private void setPayParam() {
		if (TextUtils.isEmpty(mParams.getProductName())) {
			mParams.setPrice(getPrices());
			mParams.setProductName(getProductName());
		}
	}

	/**
	 * mm 应用审核状态
	 */
	private boolean isMMAudit() {
		boolean isMM = false;
		String currCarriersSubfix = CKSDK.getInstance().getCarriersSubfix();
		if (CKAllSDKType.isMMAudit(context) && currCarriersSubfix != null) {
			if (carrierPay != null) {
				carrierPay.pay(mParams);
				isMM = true;
			} else {
				LogUtil.iT("isMMAudit", "运营商初始化失败");
			}
		}
		return isMM;
	}

	/**
	 * Returns null when the PAYINFOS table could not be read or the product id is absent.
	 */
	private HashMap<String, String> getPriceInfo(String productID) {
		HashMap<String, String> map = null;
		if (payinfos == null) {
			LogUtil.iT("ck_pay.xml PAYINFOS", "cant read");
		} else {
			if (payinfos.containsKey(productID)) {
				map = payinfos.get(productID);
			}
		}
		return map;
	}

	/**
	 * Falls back to 0 when neither the caller nor the table gives a price.
	 */
	private int getPrices() {
		int prices = mParams.getPrice();
		if (prices <= 0) {
			HashMap<String, String> map = getPriceInfo(mParams.getProductId());
			if (map != null) {
				prices = map.get("amount") == null ? 0 : Integer.valueOf(map
						.get("amount"));
			}
		} else {
			prices = mParams.getPrice();
		}
		return prices;
	}

	private String getProductName() {
		String productName = mParams.getProductName();
		if (TextUtils.isEmpty(productName)) {
			HashMap<String, String> map = getPriceInfo(mParams.getProductId());
			if (map != null) {
				productName = map.get("productName") == null ? "" : map
						.get("productName");
			}
			LogUtil.iT("test", String.format("productName[%s]", productName));
		} else {
			productName = mParams.getProductName();
		}
		return productName;
	}

	public void login() {
		toUser.login();
	}

	/**
	 * customData is not passed on.
	 */
	public void login(String customData) {
		toUser.login();
	}

	public void switchLogin() {
		toUser.switchLogin();
	}

	public boolean showAccountCenter() {
		toUser.showAccountCenter();
		return true;
	}

	public void logout() {
		toUser.logout();
	}

	/**
	 * Without a channel user, the game's own exit prompt is shown.
	 */
	public void exit(ExitIAPListener exitIAPListener) {
		if (channelUser == null) {
			exitIAPListener.showExit();
		} else {
			channelUser.exit(exitIAPListener);
		}
	}

}
