package com.xbl.staract;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ck.sdk.CKSDK;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** China Telecom eGame (the harness's SIM), the unknown product and the SDK's test mode. */
public class CarrierPayTest extends Harness {

	@Test
	public void eGamePaysKnownProductOnlyWhenCharged() {
		launch();
		pay("1001", 1);
		assertEquals("{\"result\":\"11\",\"payType\":\"1001\",\"randNum\":\"7\",\"operator\":\"3\"}", lua(1));
		EgamePay.setPaid(true);
		pay("1001", 2);
		assertTrue(lua(2).contains("\"result\":\"10\""));
	}

	@Test
	public void eGameLoadsEveryGoodWrittenWithEndTags() throws Exception {
		asset("ck_pay.xml", "<ckpay><CTCC_EGAME><good productId=\"1004\" payCode=\"TOOL4\"></good>"
				+ "<good productId=\"1005\" payCode=\"TOOL5\"></good></CTCC_EGAME></ckpay>");
		launch();
		EgamePay.setPaid(true);
		pay("1005", 6);
		assertTrue(lua(6).contains("\"result\":\"10\""));
	}

	@Test
	public void unknownProductFailsAtOnce() {
		launch();
		EgamePay.setPaid(true);
		pay("9999", 3);
		assertTrue(lua(3).contains("\"result\":\"11\""));
	}

	@Test
	public void testModeDialogGivesEitherResult() throws Exception {
		plugin(2, null);
		launch();
		pay("1001", 4);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(lua(4).contains("\"result\":\"10\""));
		pay("1001", 5);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(lua(5).contains("\"result\":\"11\""));
		assertEquals("CTCC_EGAME", CKSDK.getInstance().getCarriersSubfix());
	}
}
