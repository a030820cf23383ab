package mm.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for China Mobile MM's billing callback (only the calls the stand-in makes).
 */
public interface OnPurchaseListener {

	void onInitFinish(String code);

	void onBillingFinish(String code, HashMap<String, Object> info);
}
