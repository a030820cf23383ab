/*
 * Tests user features: plugin login, one-key login against the server stub and then a bare server,
 * a channel adapter subclass driving login, orders and pay reports, and exit with and without the
 * eGame user plugin. SendUserDataCallBack results are appended to callbacks as "success" or "fail
 * <msg>" in arrival order. Tests check them by index and wait on the list's size.
 */
package com.xbl.staract;

import android.content.DialogInterface;

import com.ck.sdk.CKAllUser;
import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.PayParams;
import com.ck.sdk.adapter.CKSDKAdapter;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.interfaces.SendUserDataCallBack;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.files.SPUtil;
import com.fendavex.NativeInterFace;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, one-key online login, a channel adapter, exit and extras (China Telecom SIM). */
public class UserTest extends Harness {
	private final List<String> callbacks = new ArrayList<String>();
	private final SendUserDataCallBack callback = new SendUserDataCallBack() {
		public void sendUserDataSuccess() {
			callbacks.add("success");
		}

		public void sendUserDataFail(String msg) {
			callbacks.add("fail " + msg);
		}
	};

	/** A channel's adapter, as a channel build subclasses it. */
	public static class Channel extends CKSDKAdapter {
		/**
		 * Holds the last result map that parseOrderInfo received; it stays null if no order was
		 * parsed.
		 */
		HashMap<String, String> order;

		@Override
		public void parseOrderInfo(RequestBean chargeChannel, HashMap<String, String> result) {
			order = result;
		}

		/**
		 * Each GetOrderHttpAsyncTask is awaited with get(), so the three requests run in order.
		 * They share one bean, so removing and re-adding params changes what later requests send.
		 * Only the third carries both productId and price, which the server stub needs.
		 */
		void run(JSONObject verifyInfo, PayParams paid) throws Exception {
			loginToCKServer(verifyInfo, CKSDK.getInstance().getContext());
			// An empty verify object has no userId, so the stub answers "userId and appId are
			// required".
			loginToCKServer(new JSONObject(), CKSDK.getInstance().getContext(), "2");
			RequestBean bean = new RequestBean(CKSDK.getInstance().getSdkSwichUrl() + Constants.getPayParamSuffix());
			bean.addParam("productId", "1001");
			new GetOrderHttpAsyncTask(CKSDK.getInstance().getContext(), bean).execute(bean).get();
			bean.getParams().remove("productId");
			new GetOrderHttpAsyncTask(CKSDK.getInstance().getContext(), bean).execute(bean).get();
			bean.addParam("productId", "1001");
			bean.addParam("price", "200");
			new GetOrderHttpAsyncTask(CKSDK.getInstance().getContext(), bean).execute(bean).get();
			onPaySuccess(paid);
			onPayFail("channel refused");
		}
	}

	@Test
	public void loginThroughPluginOrTestLogin() throws Exception {
		launch();
		CKUser.getInstance().login();
		// Before the plugin is set up and init runs again, login does not produce the test login.
		assertFalse(logged("SmsIAPListener", "onLoginResult test"));
		assertTrue(new CKAllUser(game).showAccountCenter());
		plugin(1, null);
		CKUser.getInstance().init();
		CKUser.getInstance().login();
		assertTrue(logged("SmsIAPListener", "onLoginResult test"));
	}

	@Test
	public void oneKeyLoginGivesCutUidAndFailsWithoutData() throws Exception {
		launch();
		CKUser.getInstance().sendUserDataToCkServer(game, "user1", "Hero", callback);
		await(() -> !callbacks.isEmpty());
		// The stub's uid is userId&channelId, so the stored USER_ID "user1&1002" shows a channel
		// id of 1002.
		assertEquals("[success]", callbacks.toString());
		assertTrue(logged("SmsIAPListener", "onLoginResult user1"));
		assertEquals("user1&1002", SPUtil.getString(game, "USER_ID", ""));
		CKUser.getInstance().sendUserDataToCkServer(game, "user1", "", callback);
		// Checked with no wait: an empty name fails at once on the calling thread.
		assertEquals("fail 处理失败,传入的数据为空!", callbacks.get(1));
		// With the server gone, the failure reaches both the callback and the SDK listener as
		// result 5.
		server.stop();
		CKUser.getInstance().sendUserDataToCkServer(game, "user1", "Hero", callback);
		await(() -> callbacks.size() == 3);
		assertEquals("fail 网络异常", callbacks.get(2));
		assertTrue(logged("SmsIAPListener", "onResult 5 网络异常"));
		HttpServer ck = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		ck.createContext("/", exchange -> {
			byte[] answer = "{\"resultCode\":0,\"result\":{\"uid\":\"user2\",\"token\":\"t\"}}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		ck.start();
		try {
			CKUser.getInstance().sendUserDataToCkServer(game, "user2", "Hero", callback);
			await(() -> callbacks.size() == 4);
			assertTrue(logged("SmsIAPListener", "onLoginResult user2"));
		} finally {
			ck.stop(0);
		}
	}

	@Test
	public void channelAdapterLogsInFetchesOrdersAndReportsPays() throws Exception {
		launch();
		Channel channel = new Channel();
		PayParams paid = new PayParams();
		paid.setProductId("1001");
		channel.run(new JSONObject().put("userId", "u9"), paid);
		// Both logins run asynchronously. The second, made with no userId, is expected to fail
		// with the stub's message.
		await(() -> logged("SmsIAPListener", "onLoginResult u9&1002")
				&& logged("SmsIAPListener", "onResult 5 userId and appId are required"));
		// The first two order requests lack price or productId, so an order failure is logged. The
		// third sets order price 200.
		assertTrue(logged("SmsIAPListener", "onResult 11 获取订单失败"));
		assertEquals("200", channel.order.get("price"));
		assertEquals("141", paid.getPaySdk());
		assertTrue(storedEvents().contains("paySuccess"));
		assertTrue(logged("SmsIAPListener", "onPayResult 1001"));
		assertTrue(logged("SmsIAPListener", "onResult 11 channel refused"));
	}

	@Test
	public void exitShowsGamePromptWithoutChannelUser() {
		launch();
		NativeInterFace.exitGame(3);
		// Without a channel user plugin, the game's own prompt is shown, and its positive button
		// finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void eGameUserExitCancelKeepsGameAndShowsMoreGames() throws Exception {
		// Registering the eGame user before launch makes the exit prompt and "more games" come
		// from the EgamePay stub.
		plugin(1, "com.ck.sdk.EGameUser");
		launch();
		NativeInterFace.exitGame(3);
		assertEquals("eGame: exit the game?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Cancel calls the listener's cancel, so the game keeps running.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(game.isFinishing());
		CKSDK.getInstance().moreGame();
		idle();
		assertEquals("eGame: more games", ShadowToast.getTextOfLatestToast());
		assertTrue(CKSDK.getInstance().isMusicEnabled());
	}
}
