/*
 * Tests how a payment is routed: by the pay rules, by per-payment and daily money limits, by SIM
 * and network, through a chooser when several online pays are allowed, and held back by a pending
 * update. Before each test the eGame stub is set to charge and the rules are reset to name no
 * online pay. Each test then launches the game, pays and checks what Lua's handle receives.
 */
package com.xbl.staract;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;

import com.ck.sdk.AlipayPay;
import com.ck.sdk.CKSDK;
import com.ck.sdk.WeiXinPay;
import com.ck.sdk.utils.TimeUtils;
import com.ck.sdk.utils.files.SPUtil;

import cn.egame.terminal.paysdk.EgamePay;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CKAllSDK's routing, the pending update and the pay-rules refresh (China Telecom SIM). */
public class RoutingTest extends Harness {

	@Before
	public void chargedCarrier() throws Exception {
		EgamePay.setPaid(true);
		// Resets both the server's CTCC rules and the cached copy, so each test starts with no
		// online pay type unless it calls rules again.
		rules("");
	}

	/** The pay rules the server gives and the game has cached. */
	private static void rules(String onlinePay) throws Exception {
		// These are the same limits CKServer gives by default: money 3600 per payment and
		// totalMoney 20000 per day.
		JSONObject rules = new JSONObject().put("sdktype", "CTCC_EGAME").put("onlinePayType", onlinePay)
				.put("money", 3600).put("totalMoney", 20000).put("discount", 1);
		server.setRules("CTCC", rules);
		// The rules are cached under "jsonSdkResult" as well as served. The game therefore starts
		// from the same rules the server will give, unless a test makes the two differ.
		SPUtil.setString(RuntimeEnvironment.getApplication(), "jsonSdkResult", rules.toString());
	}

	private void removeSim(boolean network) {
		// An empty SIM serial makes the phone look SIM-less. Only with network false is the active
		// network removed too.
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("");
		if (!network) {
			shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
	}

	@Test
	public void moneyLimitsSendPaymentsAwayFromCarrier() {
		launch();
		pay("1001", 1);
		assertTrue(lua(1).contains("\"result\":\"10\""));
		// Product 1003 costs 4000 (see the WeChat log below), which is above money 3600. With no
		// online pay to fall back on, the test expects result 11.
		pay("1003", 2);
		assertTrue(lua(2).contains("\"result\":\"11\""));
		// Records 20000 spent today, which reaches totalMoney 20000. Even product 1001 at 200 is
		// then expected to fail.
		SPUtil.setString(game, "totalMoney", "20000_" + TimeUtils.getZeroTime());
		pay("1001", 3);
		assertTrue(lua(3).contains("\"result\":\"11\""));
	}

	@Test
	public void withoutSimOnlinePayWhenNetworkElseCarrier() throws Exception {
		rules("ALIPAY");
		launch();
		removeSim(true);
		pay("1001", 1);
		// With no SIM but a network, the payment goes to Alipay, the only online pay in the rules.
		assertTrue(logged("AlipayPay", "pay 1001 100金币 200"));
		assertTrue(lua(1).contains("\"result\":\"11\""));
		AlipayPay.setPaid(true);
		pay("1001", 2);
		assertTrue(lua(2).contains("\"result\":\"10\""));
		// Alipay is made unpaid again. The result 10 for handle 3 can then only come from the
		// carrier, which is used once there is no network either.
		AlipayPay.setPaid(false);
		removeSim(false);
		pay("1002", 3);
		assertTrue(lua(3).contains("\"result\":\"10\""));
	}

	@Test
	public void severalOnlinePaysOfferChooserClosedByResult() throws Exception {
		rules("ALIPAY,WXPAY");
		launch();
		// Both rounds pick WeChat, the second button. WeChat is unpaid in round 1 and set paid at
		// the end of it, so handle 1 gets 11 and handle 2 gets 10.
		for (int handle = 1; handle <= 2; handle++) {
			pay("1003", handle);
			Dialog chooser = ShadowDialog.getLatestDialog();
			// The chooser's content view holds a single row whose children are the pay buttons,
			// Alipay first.
			ViewGroup buttons = (ViewGroup) chooser.findViewById(android.R.id.content);
			buttons = (ViewGroup) buttons.getChildAt(0);
			assertEquals("支付宝支付", ((Button) buttons.getChildAt(0)).getText());
			buttons.getChildAt(1).performClick();
			// Runs the main looper so that the click's payment and its result are handled before
			// the checks.
			idle();
			assertTrue(logged("WeiXinPay", "pay 1003 大礼包 4000"));
			assertFalse(chooser.isShowing());
			WeiXinPay.setPaid(true);
		}
		assertTrue(lua(1).contains("\"result\":\"11\""));
		assertTrue(lua(2).contains("\"result\":\"10\""));
	}

	@Test
	public void nothingAvailableFails() {
		// This carrier subfix differs from the rules' CTCC_EGAME, and the rules name no online
		// pay, so the payment has no way through.
		CKSDK.getInstance().setCarriersSubfix("CTCC_CTE");
		launch();
		pay("1001", 1);
		assertTrue(lua(1).contains("\"result\":\"11\""));
	}

	@Test
	public void pendingUpdateHoldsPayment() throws Exception {
		// Version code 2 is newer than the stub's default of 1.
		server.setLatestVersion(new JSONObject().put("versionCode", 2).put("versionName", "1.1")
				.put("url", "http://127.0.0.1:18080/staract.apk"));
		launch();
		// Waits until the update info has been cached, so that the payment meets the pending
		// update.
		await(() -> !SPUtil.getString(game, "updateApkData", "").isEmpty());
		pay("1001", 1);
		// A null answer means Lua's handle was never answered; only the update alert shows.
		assertNull(lua(1));
		assertEquals("发现新版本 1.1，请更新后再支付",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void changedPayRulesShowNotCancelableNotice() throws Exception {
		JSONObject cached = new JSONObject(SPUtil.getString(RuntimeEnvironment.getApplication(), "jsonSdkResult", ""));
		// put changes cached itself. The check at the end therefore expects the newly served
		// ALIPAY rules to have replaced the stored ones.
		server.setRules("CTCC", cached.put("onlinePayType", "ALIPAY"));
		launch();
		await(() -> ShadowDialog.getLatestDialog() != null);
		// The notice about changed rules must not be cancelable.
		assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
		assertEquals(cached.toString(), SPUtil.getString(game, "jsonSdkResult", ""));
	}
}
