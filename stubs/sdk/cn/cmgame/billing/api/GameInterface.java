package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the China Mobile game-base billing SDK (GameInterface). A billing service is not
 * rebuilt here: no carrier can be reached, so every billing answers FAILED on the main thread,
 * as the SDK's callbacks do. Only a test may set answerPaid to have it answer SUCCESS.
 */
public class GameInterface {

	public static final int SUCCESS = 1;
	public static final int FAILED = 2;

	/** Set only by tests. */
	public static boolean answerPaid;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated, final String billingIndex,
			final String cpParam, final IPayCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (answerPaid) {
					callback.onResult(SUCCESS, billingIndex, "paid " + billingIndex + " " + cpParam);
				} else {
					callback.onResult(FAILED, billingIndex, "no carrier network: " + billingIndex + " " + cpParam);
				}
			}
		});
	}

	/** The carrier's exit confirmation: a plain two-button dialog. */
	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}
}
