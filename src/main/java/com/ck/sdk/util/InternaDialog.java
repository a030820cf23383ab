/*
 * Dialog that lists one button per given SdkType in a vertical layout; a tap calls that type's
 * IPay with the PayParams given at construction. The dialog itself stays open after a tap.
 */
package com.ck.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ck.sdk.PayParams;

import java.util.List;

/**
 * 在线支付选择框：每种支付一个按钮，选中后由它的 IPay 支付
 */
public class InternaDialog extends Dialog {

	public InternaDialog(Context context, List<SdkType> onlinePaies, final PayParams params) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (final SdkType sdkType : onlinePaies) {
			Button button = new Button(context);
			// setText with an int treats the value as a string resource id, so intNameId must name
			// a resource that exists.
			button.setText(sdkType.getIntNameId());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sdkType.getIpay().pay(params);
				}
			});
			layout.addView(button);
		}
		setContentView(layout);
	}
}
