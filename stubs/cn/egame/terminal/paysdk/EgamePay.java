package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.Map;

/**
 * Stand-in for China Telecom eGame's pay SDK. Nothing is charged: a pay before init or without
 * a toolsAlias fails, and every other pay answers unpaid (payFailed, -2) unless a test calls
 * setPaid(true). exit shows the carrier's exit prompt; moreGame shows a notice.
 */
public class EgamePay {
	private static boolean initialized;
	private static boolean paid;

	public static void setPaid(boolean paid) {
		EgamePay.paid = paid;
	}

	public static void init(Activity activity) {
		initialized = true;
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		String alias = params.get("toolsAlias");
		if (!initialized || alias == null || alias.length() == 0) {
			listener.payFailed(params, -1);
		} else if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, -2);
		}
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity).setMessage("eGame: exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.exit();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				}).create().show();
	}

	public static void moreGame(Activity activity) {
		Toast.makeText(activity, "eGame: more games", Toast.LENGTH_SHORT).show();
	}
}
