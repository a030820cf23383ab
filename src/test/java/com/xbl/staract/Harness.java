package com.xbl.staract;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.ck.sdk.PluginFactory;
import com.ck.server.CKServer;
import com.fendavex.FendaVex;

import java.lang.reflect.Field;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the CK server stand-in (the config's 127.0.0.1:18080) and the game as the README's start
 * does; Lua's side is read from what the bridge stand-in prints.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
	protected static CKServer server;
	private static final List<String> printed = new ArrayList<String>();
	protected ActivityController<Staract> controller;
	protected Staract game;

	@BeforeClass
	public static void captureLua() {
		System.setProperty("sim", "CTCC");
		System.setOut(new PrintStream(System.out, true) {
			@Override
			public void println(String line) {
				synchronized (printed) {
					printed.add(line);
				}
				super.println(line);
			}
		});
	}

	@Before
	public void startServer() throws Exception {
		server = new CKServer(18080);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected Staract launch() {
		synchronized (printed) {
			printed.clear();
		}
		controller = Robolectric.buildActivity(Staract.class).setup();
		game = controller.get();
		idle();
		return game;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (5 s at most). */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	/** Lua's pay call for a product, its price and name left to ck_pay.xml. */
	protected static void pay(String productId, int handle) {
		FendaVex.pay(productId, 1, 0, "", "", 7, handle);
		idle();
	}

	/** An apk file holding one entry with this content. */
	protected static File apk(String entry, String content) throws Exception {
		File apk = File.createTempFile("staract", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry(entry));
			zip.write(content.getBytes("UTF-8"));
		}
		return apk;
	}

	/** Gives the app an asset with this content in place of the shipped one, as a game's own would. */
	@SuppressWarnings("deprecation")
	protected static void asset(String name, String content) throws Exception {
		RuntimeEnvironment.getApplication().getAssets().addAssetPath(apk("assets/" + name, content).getPath());
	}

	/** Configures the plug-in of that type (null: none), as the plug-in list would. */
	@SuppressWarnings("unchecked")
	protected static void plugin(int type, String className) throws Exception {
		Field f = PluginFactory.class.getDeclaredField("supportedPlugins");
		f.setAccessible(true);
		((Map<Integer, String>) f.get(PluginFactory.getInstance())).put(type, className);
	}

	/** The types of the events stored and not yet uploaded. */
	protected List<String> storedEvents() {
		List<String> types = new ArrayList<String>();
		SQLiteDatabase db = game.openOrCreateDatabase("ck_event.db", 0, null);
		Cursor c = db.rawQuery("SELECT type FROM events", null);
		while (c.moveToNext()) {
			types.add(c.getString(0));
		}
		c.close();
		db.close();
		return types;
	}

	protected static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
	}

	/** The last value Lua's function with this handle received, or null. */
	protected static String lua(int handle) {
		String value = null;
		synchronized (printed) {
			for (String line : printed) {
				if (line.startsWith("lua[" + handle + "] <- ")) {
					value = line.substring(line.indexOf("<- ") + 3);
				}
			}
			return value;
		}
	}
}
