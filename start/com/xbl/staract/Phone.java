package com.xbl.staract;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.ck.sdk.AlipayPay;
import com.ck.sdk.CKAllSDK;
import com.ck.sdk.CKApplication;
import com.ck.sdk.CKSDK;
import com.ck.sdk.CMSDK;
import com.ck.sdk.EGameSDK;
import com.ck.sdk.PluginFactory;
import com.ck.sdk.WeiXinPay;
import com.ck.sdk.WoSDK;
import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.plugin.CKPush;
import com.ck.sdk.plugin.CKShare;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.CKCache;
import com.fendavex.FendaVex;
import com.fendavex.NativeInterFace;
import com.unicom.dcLoader.Utils;

import cn.egame.terminal.paysdk.EgamePay;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import mm.purchasesdk.Purchase;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part of the start: before the game's Application runs, the SIM named by the
 * system property "sim" (CMCC, CUCC, CTCC or none) is put in the Robolectric phone, beside its
 * storage and memory (fitStorageAndMemory; the process memory is ShadowProcessMemory's) and its
 * Wi-Fi network (joinWifi).
 * Robolectric keeps one JVM for all runs, so the static state a new app process would not have
 * is cleared.
 */
public class Phone extends CKApplication {
	private static final Class<?>[] PROCESS_STATE = { CKSDK.class, CKAllSDK.class, PluginFactory.class,
			CKPay.class, CKUser.class, CKPush.class, CKShare.class, EGameSDK.class, CMSDK.class,
			WoSDK.class, CKCache.class, CkEventTool.class, NativeInterFace.class, FendaVex.class,
			Purchase.class, EgamePay.class, Utils.class, AlipayPay.class, WeiXinPay.class };

	@Override
	protected void attachBaseContext(Context base) {
		for (Class<?> c : PROCESS_STATE) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && f.getType() != String.class) {
					f.setAccessible(true);
					try {
						if (f.get(null) instanceof AutoCloseable) {
							((AutoCloseable) f.get(null)).close();
						}
						f.set(null, f.getType() == int.class ? (Object) 0
								: f.getType() == boolean.class ? (Object) false : null);
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		insertSim(base, System.getProperty("sim", "CTCC"));
		fitStorageAndMemory(base);
		joinWifi(base);
		super.attachBaseContext(base);
	}

	/**
	 * Blocks of 4096 bytes: data 2,000,000 with 250,000 free (1,024,000,000 bytes), system
	 * 500,000 with 100,000 free (409,600,000 bytes), a mounted SD card 4,000,000 with 300,000 free
	 * (1,228,800,000 bytes). Memory: 2,000,000,000 bytes, 1,000,000,000 of them free.
	 */
	private static void fitStorageAndMemory(Context context) {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 250000, 250000);
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 500000, 100000, 100000);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4000000, 300000, 300000);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 2000000000L;
		memory.availMem = 1000000000L;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
	}

	/**
	 * A connected, available Wi-Fi network, named "WIFI", is the active network. NetworkInfo's own
	 * constructor fails under Robolectric (its static state maps are not set up), so the shadow
	 * makes it and the type name is set in its field.
	 */
	private static void joinWifi(Context context) {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
	}

	public static void insertSim(Context context, String carrier) {
		String operator = "CMCC".equals(carrier) ? "46000" : "CUCC".equals(carrier) ? "46001"
				: "CTCC".equals(carrier) ? "46003" : "";
		String serial = "CMCC".equals(carrier) ? "89860012011234567890"
				: "CUCC".equals(carrier) ? "89860112319987654321"
				: "CTCC".equals(carrier) ? "89860312340201234567" : null;
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setSimOperator(operator);
		phone.setSimSerialNumber(serial);
		phone.setSubscriberId(operator.isEmpty() ? null : operator + "1234567890");
		phone.setDeviceId("860000000000001");
	}
}
