/*
 * Sets up the payment manager with no SIM inserted, in the order the application and activity set
 * it up, then places an order and checks the single answer. The application side is installed and
 * created before the activity side is initialised and given its pay-code tables. The main looper
 * is idled after setup and again after the order, so posted callbacks get to run.
 */
package com.ralsavex.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ralsavex.interfaces.OnIapInitListener;
import com.ralsavex.interfaces.OnIapPurchaseListener;
import com.velnenor.ppl.PayCodeOperator;
import com.velnenor.ppl.device.ShadowSimCard;

/** An order through the payment manager, set up as MyApplication and MainActivity set it up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IapSDkManagerTest {

	@Test
	public void orderWithoutSimAnswersNotReady() {
		final List<String> answers = new ArrayList<String>();
		Application app = RuntimeEnvironment.getApplication();
		// READ_PHONE_STATE is granted so the SIM can be read, and ShadowSimCard given null reports
		// SIM_STATE_ABSENT.
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
		ShadowSimCard.insert(null);
		IapSDkManager manager = new IapSDkManager();
		LSDKApplication.install(app, app);
		// The flag is set after install and before LSDKApplication.onCreate, matching the
		// application's set-up order.
		manager.setNeedLac(true);
		LSDKApplication.onCreate(app);
		manager.initFromAppliction(app);

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager.initFromActivity(activity, "ppl_dangle", "", new OnIapInitListener() {
			public void setOnListener(int result, String message) {
				answers.add("init " + result + " " + message);
			}
		});
		manager.setPayCodes(PayCodeOperator.EGHashMap, PayCodeOperator.WoHashMap, PayCodeOperator.JDHashMap,
				PayCodeOperator.MMHashMap, PayCodeOperator.priceHashMap, PayCodeOperator.SubjectPayCodes,
				PayCodeOperator.BodyPayCodes);
		// Idling here runs whatever the init calls posted, before the order is placed.
		shadowOf(Looper.getMainLooper()).idle();

		manager.order(activity, "1013", "1234567890123456", new OnIapPurchaseListener() {
			public void setOnListener(int result, String message) {
				answers.add(result + " " + message);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// Only the order listener answered, with 109 and a null message; the init listener added
		// nothing.
		assertEquals("[109 null]", answers.toString());
	}
}
