/*
 * Checks that a launch on the default China Telecom SIM resolves the eGame pay SDK and the channel
 * number, hands the activity to NativeInterFace, and logs init and the eGame analytics resume.
 */
package com.xbl.staract;

import com.ck.sdk.CKSDK;
import com.fendavex.NativeInterFace;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends Harness {

	@Test
	public void startLoadsConfigResolvesCarrierAndReportsInit() {
		launch();
		assertEquals("CTCC_EGAME", CKSDK.getInstance().getCarriersSubfix());
		assertEquals("10000000", CKSDK.getInstance().getChannelNo());
		assertSame(game, NativeInterFace.s_instance);
		assertTrue(logged("SmsIAPListener", "onInitResult true"));
		assertTrue(logged("EgameAgent", "onResume"));
	}
}
