package com.xbl.staract;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.ck.sdk.CKAllSDKType;
import com.ck.sdk.CKSDK;
import com.ck.sdk.SDKParams;
import com.ck.sdk.util.CKAllUtil;
import com.ck.sdk.utils.CarriersUtil;
import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.files.SPUtil;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Channel facts after the start, and the utilities callers use (China Telecom SIM). */
public class FactsTest extends Harness {

	@Test
	public void channelFactsFromConfigAndApk() throws Exception {
		launch();
		CKSDK sdk = CKSDK.getInstance();
		assertEquals(1002, sdk.getCurrChannel());
		assertEquals("ckgame", sdk.getCKChannelName());
		assertEquals(10086, sdk.getCKAppID());
		assertEquals(300008888888L, sdk.getMmAppID());
		assertEquals("ck_app_key", sdk.getCKAppKey());
		assertEquals(10, sdk.getEventUploadInterval());
		assertEquals("http://127.0.0.1:18080", sdk.getSdkSwichUrl());
		assertEquals("10000000", sdk.getChannelNo());
		assertEquals("CTCC_EGAME", sdk.getCarriersSubfix());
		assertEquals(0, sdk.getLogicChannel());
		sdk.getApplication().getApplicationInfo().sourceDir = apk("META-INF/ckchannel_1005", "").getPath();
		assertEquals(1005, sdk.getLogicChannel());
		Field params = CKSDK.class.getDeclaredField("developInfo");
		params.setAccessible(true);
		HashMap<String, String> only = new HashMap<String, String>();
		only.put("CK_CHANNELID", "7");
		params.set(sdk, new SDKParams(only));
		assertEquals("7", sdk.getCKChannelName());
		assertEquals("", sdk.getCKAppKey());
		assertEquals(10, sdk.getEventUploadInterval());
	}

	@Test
	public void deviceUtilAnswersFromDevice() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(DeviceUtil.getLocalIpAddress().matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
		assertEquals("Android35", DeviceUtil.getMobileOS());
		assertEquals("860000000000001", DeviceUtil.getIMEI(context));
		assertEquals("460031234567890", DeviceUtil.getIMSI(context));
		assertEquals("89860312340201234567", DeviceUtil.getSIM(context));
		Phone.insertSim(context, "none");
		assertEquals("unknown", DeviceUtil.getIMSI(context));
		assertEquals("unknown", DeviceUtil.getSIM(context));
		assertEquals("1.0", DeviceUtil.getVersionName(context));
		assertEquals("enUS", DeviceUtil.getlanCountry(context));
		assertTrue(DeviceUtil.isNetWorkAvailable(context));
		assertEquals("WIFI", DeviceUtil.getNetType(context));
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("unknown", DeviceUtil.getNetType(context));
		assertFalse(DeviceUtil.isNetWorkAvailable(context));
		assertFalse(DeviceUtil.getTotalMemory(context).startsWith("0"));
		assertEquals("50m", DeviceUtil.getCurrAppUsageMemory(context));
		assertFalse(DeviceUtil.getCpuInfo().matches("\\d+ "));
		assertTrue(DeviceUtil.getResolution(context).matches("\\d+\\*\\d+"));
		assertFalse(DeviceUtil.getMobileModel().isEmpty());
		assertTrue(DeviceUtil.getOtherApps(context).startsWith("{"));
		assertTrue(DeviceUtil.getRunningApps(context).startsWith("{"));
	}

	@Test
	public void provinceFromSimSerial() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("广东", CKAllUtil.getProvice(context, "CTCC"));
		Phone.insertSim(context, "CUCC");
		assertEquals("广东", CKAllUtil.getProvice(context, "CUCC"));
		assertEquals("99", CKAllUtil.getProvice("99", context, "CUCC"));
		Phone.insertSim(context, "CMCC");
		assertEquals("01", CKAllUtil.getProvice(context, "CMCC"));
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber(null);
		assertEquals("unknown", CKAllUtil.getProvice(context, "CMCC"));
	}

	@Test
	public void defaultRulesWithoutTheCarrierGiveItsDefaultSdk() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SPUtil.setString(context, "jsonSdkResult", "");
		asset("default.json", "{\"CMCC\":{\"sdktype\":\"CMCC_MM\"}}");
		assertEquals("CTCC_EGAME", CarriersUtil.getCarriersType(context, new CKAllSDKType()));
	}

	@Test
	public void commonAndPayRuleUtilities() throws Exception {
		launch();
		RuntimeEnvironment.setQualifiers("+land");
		assertTrue(CommonUtil.isLandscape(game));
		RuntimeEnvironment.setQualifiers("+port");
		assertFalse(CommonUtil.isLandscape(game));
		HashMap<String, String> map = CommonUtil.parseJSON2Map(new JSONObject("{\"a\":1,\"b\":\"x\"}"),
				new HashMap<String, String>());
		assertEquals("{a=1, b=x}", map.toString());
		assertTrue(CKAllUtil.getDefultSDK(game, "{\"money\":1}").isEmpty());
		assertEquals("3600", CKAllUtil.getDefultSDK(game, SPUtil.getString(game, "jsonSdkResult", "")).get("money"));
		CKAllSDKType type = new CKAllSDKType();
		assertEquals("CTCC_EGAME", type.getDefultSDK(game));
		SPUtil.setString(game, "jsonSdkResult", "{\"sdktype\":\"CTCC_CTE\"}");
		assertEquals("CTCC_CTE", type.getDefultSDK(game));
		assertEquals("CTCC_EGAME", type.getDefultSDKContent(game).getString("sdktype"));
		assertFalse(CKAllSDKType.isMMAudit(game));
	}
}
