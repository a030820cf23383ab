/*
 * Uses a China Unicom SIM for the class. The Wo SDK stub refuses the first payment and accepts the
 * second after setPaid(true). The stored events are init, one payStart per payment and one
 * paySuccess.
 */
package com.xbl.staract;

import com.unicom.dcLoader.Utils;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WoPayTest extends Harness {

	@BeforeClass
	public static void chinaUnicomSim() {
		System.setProperty("sim", "CUCC");
	}

	@Test
	public void woPaysOnMainThreadAndRecordsEvents() {
		launch();
		pay("1001", 1);
		assertTrue(lua(1).contains("\"result\":\"11\""));
		Utils.setPaid(true);
		pay("1002", 2);
		assertTrue(lua(2).contains("\"result\":\"10\""));
		assertEquals(Arrays.asList("init", "payStart", "payStart", "paySuccess"), storedEvents());
	}
}
