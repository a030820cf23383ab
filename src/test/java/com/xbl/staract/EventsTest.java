package com.xbl.staract;

import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events reach the CK server; the lifecycle reaches CKSDK and MM's analytics (China Mobile SIM). */
public class EventsTest extends Harness {

	@BeforeClass
	public static void chinaMobileSim() {
		System.setProperty("sim", "CMCC");
	}

	private static void minutesPass(int minutes) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
	}

	@Test
	public void storedEventsAreUploadedThenRemoved() throws Exception {
		launch();
		assertEquals(Collections.singletonList("init"), storedEvents());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(() -> server.getEvents().size() == 1 && storedEvents().isEmpty());
		assertEquals("init", server.getEvents().get(0).getString("type"));
	}

	@Test
	public void failedUploadKeepsEvents() throws Exception {
		server.stop();
		launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(() -> logged("UploadEventRunable", "events kept: null"));
		assertEquals(Collections.singletonList("init"), storedEvents());
	}

	@Test
	public void lifecycleReachesSdkAndStopCancelsUpload() throws Exception {
		launch();
		assertTrue(logged("MobileAgent", "onResume"));
		controller.pause().stop();
		assertTrue(logged("MobileAgent", "onPause"));
		minutesPass(15);
		Thread.sleep(300);
		assertTrue(server.getEvents().isEmpty());
		controller.restart();
		minutesPass(10);
		await(() -> storedEvents().isEmpty());
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("exit"), storedEvents());
	}
}
