/*
 * Checks China Mobile MM payments. The class setup picks the CMCC SIM before any test runs. The
 * first test expects an unpaid answer, then a paid one with its MM order code and the day's stored
 * total. The second test supplies its own ck_pay.xml.
 */
package com.xbl.staract;

import com.ck.sdk.utils.TimeUtils;
import com.ck.sdk.utils.files.SPUtil;

import mm.purchasesdk.Purchase;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MMPayTest extends Harness {

	@BeforeClass
	public static void chinaMobileSim() {
		// Phone.insertSim reads this property and falls back to CTCC, so it must be set before the
		// game starts.
		System.setProperty("sim", "CMCC");
	}

	@Test
	public void mmOrdersAppIdPrefixedCodeAndCountsPaidPrice() {
		launch();
		pay("1001", 1);
		// Purchase stays unpaid until setPaid(true), so handle 1 gets result 11 and the listener
		// logs why.
		assertEquals("{\"result\":\"11\",\"payType\":\"1001\",\"randNum\":\"7\",\"operator\":\"1\"}", lua(1));
		assertTrue(logged("SmsIAPListener", "onResult 11 Pay failed.reason:not paid"));
		Purchase.setPaid(true);
		pay("1001", 2);
		assertTrue(lua(2).contains("\"result\":\"10\""));
		// The expected order code ends in 001 here, and in 005 for the good with waresid 005 in
		// the next test.
		assertTrue(logged("Purchase", "MM order 300008888888001 x1"));
		// The spent total is kept as "<amount>_<zero time>"; one paid product 1001 gives 200.
		assertEquals("200_" + TimeUtils.getZeroTime(), SPUtil.getString(game, "totalMoney", ""));
	}

	@Test
	public void mmLoadsEveryGoodWrittenWithEndTags() throws Exception {
		// Both goods use explicit end tags rather than self-closing ones. Paying for the second
		// good shows that loading goes on past the first.
		asset("ck_pay.xml", "<ckpay><CMCC_MM><good productId=\"1004\" waresid=\"004\" openPrice=\"false\"></good>"
				+ "<good productId=\"1005\" waresid=\"005\" openPrice=\"false\"></good></CMCC_MM></ckpay>");
		launch();
		Purchase.setPaid(true);
		pay("1005", 3);
		assertTrue(logged("Purchase", "MM order 300008888888005 x1"));
	}
}
