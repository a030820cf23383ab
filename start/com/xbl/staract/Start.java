package com.xbl.staract;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.ck.sdk.CKSDK;
import com.ck.server.CKServer;
import com.fendavex.FendaVex;
import com.fendavex.NativeInterFace;

import java.lang.reflect.Method;
import java.net.URI;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as Android would (Robolectric: Phone/CKApplication, then Staract from the
 * manifest) with the CK server stand-in on this machine, then plays Lua's part: each call in the
 * system property "lua" is "entryPoint|arg|arg…" on NativeInterFace or FendaVex, calls separated
 * by spaces. What Lua receives is printed as lua[handle] &lt;- value, then the toasts, dialogs
 * and activities that the game shows or starts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private String lastToast;
	private AlertDialog lastDialog;

	@Test
	public void start() throws Exception {
		CKServer server = new CKServer(URI.create(CKSDK.getInstance().getSdkSwichUrl()).getPort());
		server.start();
		try {
			ActivityController<Staract> game = Robolectric.buildActivity(Staract.class).setup();
			settle(1);
			System.out.println("SIM " + System.getProperty("sim", "CTCC") + ", pay SDK "
					+ CKSDK.getInstance().getCarriersSubfix());
			String calls = System.getProperty("lua", "getImsi|1 getAppInfo|2 pay|1001|1|0|||7|3");
			for (String call : calls.trim().split("\\s+")) {
				System.out.println("Lua calls " + call);
				invoke(call.split("\\|", -1));
				settle(Integer.getInteger("wait", 2));
			}
			game.pause().stop().destroy();
			System.out.println("CK server received " + server.getEvents().size() + " events and "
					+ server.getLogs().size() + " log lines");
		} finally {
			server.stop();
		}
	}

	private void invoke(String[] call) throws Exception {
		for (Class<?> entry : new Class<?>[] { NativeInterFace.class, FendaVex.class }) {
			for (Method m : entry.getMethods()) {
				if (m.getName().equals(call[0]) && m.getParameterCount() == call.length - 1) {
					Object[] args = new Object[call.length - 1];
					for (int i = 0; i < args.length; i++) {
						Class<?> type = m.getParameterTypes()[i];
						args[i] = type == int.class ? (Object) Integer.valueOf(call[i + 1]) : call[i + 1];
					}
					Object answer = m.invoke(null, args);
					if (m.getReturnType() != void.class) {
						System.out.println(call[0] + " returns " + answer);
					}
					return;
				}
			}
		}
		System.out.println("no entry point " + call[0] + " with " + (call.length - 1) + " arguments");
	}

	/** Lets the main thread and the background work run for that many seconds. */
	private void settle(int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("toast: " + toast);
		}
		lastToast = toast;
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getMessage());
		}
		lastDialog = dialog;
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("started: " + started.getAction() + " "
					+ (started.getData() != null ? started.getData() : started.getType()));
		}
	}
}
