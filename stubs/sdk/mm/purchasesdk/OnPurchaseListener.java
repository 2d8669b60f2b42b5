package mm.purchasesdk;

import java.util.HashMap;

/** Stand-in for the MM purchase SDK's callback (see Purchase). */
public interface OnPurchaseListener {
	void onBillingFinish(String code, HashMap info);

	void onInitFinish(String code);

	void onQueryFinish(String code, HashMap info);

	void onUnsubscribeFinish(String code);

	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();
}
