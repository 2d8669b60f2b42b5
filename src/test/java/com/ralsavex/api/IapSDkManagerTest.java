package com.ralsavex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ralsavex.interfaces.OnIapInitListener;
import com.ralsavex.interfaces.OnIapPurchaseListener;
import com.velnenor.ppl.PayCodeOperator;

/** An order through the payment manager, set up as MyApplication and MainActivity set it up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IapSDkManagerTest {

	private static final String ORDER_ID = "1234567890123456";

	private final List<String> answers = new ArrayList<String>();
	private Activity activity;

	@Test
	public void orderWithoutSimAnswersNotReady() {
		IapSDkManager manager = start(null);
		order(manager, "1013");
		assertEquals("[109 null]", answers.toString());
	}

	@Test
	public void orderGoesToThePickedGameBaseBillingAndComesBackUnpaid() {
		IapSDkManager manager = start("460001234567890");
		assertEquals("[init 1 MIGU result 5]", answers.toString());
		answers.clear();

		order(manager, "1013");
		assertEquals(1, answers.size());
		assertTrue(answers.get(0), answers.get(0).startsWith("2 "));
		// 004 is the game-base billing index of pay id 1013; the order id goes along as cpParam.
		assertTrue(answers.get(0), answers.get(0).endsWith(" 004 " + ORDER_ID));
	}

	private IapSDkManager start(String imsi) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		IapSDkManager manager = new IapSDkManager();
		LSDKApplication.install(app, app);
		manager.setNeedLac(true);
		LSDKApplication.onCreate(app);
		manager.initFromAppliction(app);

		activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager.initFromActivity(activity, "ppl_dangle", "", new OnIapInitListener() {
			public void setOnListener(int result, String message) {
				answers.add("init " + result + " " + message);
			}
		});
		manager.setPayCodes(PayCodeOperator.EGHashMap, PayCodeOperator.WoHashMap, PayCodeOperator.JDHashMap,
				PayCodeOperator.MMHashMap, PayCodeOperator.priceHashMap, PayCodeOperator.SubjectPayCodes,
				PayCodeOperator.BodyPayCodes);
		shadowOf(Looper.getMainLooper()).idle();
		return manager;
	}

	private void order(IapSDkManager manager, String payId) {
		manager.order(activity, payId, ORDER_ID, new OnIapPurchaseListener() {
			public void setOnListener(int result, String message) {
				answers.add(result + " " + message);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}
}
