package com.xbl.staract;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ck.server.CKServer;
import com.fendavex.FendaVex;
import com.fendavex.NativeInterFace;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The static entry points Lua calls (China Telecom SIM). */
public class LuaTest extends Harness {

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void nativeAndAppInfo() {
		launch();
		NativeInterFace.getNativeInfo(1);
		assertTrue(lua(1).contains("\"CK_APPLICATION_PROXY_NAME_CUCC_WO\":\".WoProxyApplication\""));
		assertTrue(lua(1).contains("\"packageName\":\"com.xbl.staract\""));
		assertFalse(lua(1).matches(".*\"cpu\":\"\\d+ .*"));
		NativeInterFace.getAppInfo(2);
		assertTrue(lua(2).contains("\"updateUrl\":\"http://127.0.0.1:18080/update\""));
		assertTrue(lua(2).contains("\"channelId\":\"10000000\""));
		assertTrue(lua(2).contains("\"currChannel\":\"1002\""));
	}

	@Test
	public void imsiFallsBackToCachedOne() {
		launch();
		NativeInterFace.getImsi(1);
		assertEquals("{\"imei\":\"860000000000001\",\"imsi\":\"460031234567890\",\"operator\":\"3\"}", lua(1));
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(null);
		assertEquals("", FendaVex.getImsi());
		NativeInterFace.getImsi(2);
		assertTrue(lua(2).contains("\"imsi\":\"460031234567890\""));
	}

	@Test
	public void clipboardGivesLastItemOrEmpty() {
		launch();
		NativeInterFace.copyFromClipboard(1);
		assertEquals("", lua(1));
		ClipData clip = ClipData.newPlainText("code", "first");
		clip.addItem(new ClipData.Item("last"));
		((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
		NativeInterFace.copyFromClipboard(2);
		assertEquals("last", lua(2));
	}

	@Test
	public void httpPostAnswersOrReportsError() throws Exception {
		launch();
		NativeInterFace.doHttpPost("http://127.0.0.1:18080/echo", "a,1;b;c,2,3", 1);
		await(() -> lua(1) != null);
		assertEquals("{\"resultCode\":0,\"result\":{\"a\":\"1\"}}", lua(1));
		NativeInterFace.doHttpPost("http://127.0.0.1:18089/echo", "", 2);
		await(() -> lua(2) != null);
		assertTrue(lua(2).startsWith("{\"result\":\"1\",\"error\":"));
	}

	@Test
	public void callAfterOneSecondAndOpenLink() {
		launch();
		NativeInterFace.makeCall("10086");
		assertNull(nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent call = nextStarted();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:10086", call.getDataString());
		NativeInterFace.openLink("http://127.0.0.1:18080/");
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
	}

	@Test
	public void updateInstallsOnlyApkSignedLikeApp() throws Exception {
		launch();
		File apk = File.createTempFile("staract", ".apk");
		Files.write(apk.toPath(), new byte[] { 1 });
		NativeInterFace.updateAppVersion(apk.getPath() + ".missing");
		PackageInfo archive = new PackageInfo();
		archive.signatures = new Signature[] { new Signature("0a0b") };
		shadowOf(game.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
		NativeInterFace.updateAppVersion(apk.getPath());
		assertNull(nextStarted());
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
				new Signature[] { new Signature("0a0b") };
		NativeInterFace.updateAppVersion(apk.getPath());
		assertEquals("application/vnd.android.package-archive", nextStarted().getType());
	}

	@Test
	public void storageChecks() {
		launch();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 20);
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 100, 30, 30);
		assertEquals(20 * 4096L, NativeInterFace.readSDCard());
		assertEquals(30 * 4096L, NativeInterFace.readSystem());
		assertEquals(1, NativeInterFace.checkAvailableBlock(81920));
		assertEquals(1, NativeInterFace.checkAvailableBlock(122880));
		assertEquals(0, NativeInterFace.checkAvailableBlock(122881));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(0, NativeInterFace.readSDCard());
		assertEquals(1, NativeInterFace.checkAvailableBlock(81920));
	}

	@Test
	public void connectivityChangeReachesLua() {
		launch();
		NativeInterFace.onConnectionChange(9);
		game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals("1", lua(9));
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals("0", lua(9));
	}

	@Test
	public void logSenderSendsLogAndGivesUp() throws Exception {
		launch();
		CKServer logServer = new CKServer(18090);
		logServer.start();
		try {
			NativeInterFace.startLogSender("http://127.0.0.1:18090/log", 5, 4000, 1, 1);
			await(() -> !logServer.getLogs().isEmpty());
			assertTrue(logServer.getLogs().size() <= 5);
		} finally {
			logServer.stop();
		}
		await(() -> ShadowLog.getLogsForTag("LogSender").stream().anyMatch(l -> l.msg.startsWith("stopped after 1")));
	}
}
