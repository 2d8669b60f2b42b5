package com.hs.dt.tj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.hs.dt.tj.util.IsyBean;
import com.velnenor.ppl.server.StatsServer;
import com.velnenor.ppl.server.StatsServer.Request;

/** The statistics and order-id client against the stats server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IapCountManagerTest {

	private static final String IMSI = "460001234567890";
	private static final String IMEI = "860000000000001";

	private StatsServer server;
	private Context context;

	@Before
	public void setUp() throws IOException {
		server = StatsServer.start();
		Application app = RuntimeEnvironment.getApplication();
		context = app;
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setSubscriberId(IMSI);
		phone.setDeviceId(IMEI);
		phone.setSimSerialNumber("89860000000000000001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void orderIdComesFromTheServer() {
		String id = IapCountManager.getInstance().CreateOrderID(context, "MIGU result 5", "1013", "gold%3A800");
		assertEquals(16, id.length());

		Map<String, String> sent = server.requests(StatsServer.ORDER_PATH).get(0).fields;
		assertEquals("1013", sent.get(IsyBean.PAYCODE));
		assertEquals("gold%3A800", sent.get(IsyBean.TRADEID));
		assertEquals("MIGU result 5", sent.get(IsyBean.SDKID));
		assertEquals(IMEI, sent.get(IsyBean.MOBILEIMEI));
	}

	@Test
	public void orderIdIsBlankWhenTheServerDoesNotAnswer() {
		server.stop();
		assertEquals("", IapCountManager.getInstance().CreateOrderID(context, "", "1013", ""));
	}

	@Test
	public void statisticsReachTheServerWithTheirFields() throws InterruptedException {
		IapCountManager stats = IapCountManager.getInstance();
		String orderId = stats.CreateOrderID(context, "MIGU result 5", "2026", "");
		stats.init(context, "MIGU result 5");
		stats.payLog(context, "MIGU result 5", "2026", 2);
		stats.PackageLog(context, "MIGU result 5", "2018", 1);
		stats.guideLog(context, "2");
		stats.joinpass(context, "7", "7", "");
		stats.endpass(context, "7", "7", "3", "1");

		Map<String, String> init = one("/data/a/");
		assertEquals("ppl_dangle", init.get(IsyBean.APPID));
		assertEquals("1001", init.get(IsyBean.APPCHANNELID));
		assertEquals(IMSI, init.get(IsyBean.MOBILEIMSI));
		assertEquals(IMEI, init.get(IsyBean.MOBILEIMEI));
		assertEquals("89860000000000000001", init.get(IsyBean.ICCID));
		assertEquals("MIGU result 5", init.get(IsyBean.SDKID));
		assertEquals(context.getPackageName(), init.get(IsyBean.PACKAGE_NAME));
		assertEquals("1.0,1", init.get(IsyBean.GAMEVERSIIN));

		Map<String, String> pay = one("/data/e/");
		assertEquals("2026", pay.get(IsyBean.PAYCODE));
		assertEquals("2", pay.get(IsyBean.PAYSTATUS));
		assertEquals(orderId, pay.get(IsyBean.ORDERID));

		Map<String, String> pack = one("/data/d/");
		assertEquals("2018", pack.get(IsyBean.PAYCODE));
		assertEquals("1", pack.get(IsyBean.PAYSTATUS));

		assertEquals("2", one("/data/g/").get(IsyBean.GUIDEDTATUS));

		List<Request> pass = server.await("/data/c/", 2, 5000);
		assertEquals(2, pass.size());
		Map<String, String> first = pass.get(0).fields;
		Map<String, String> second = pass.get(1).fields;
		Map<String, String> end = first.containsKey(IsyBean.ENDGAMETIME) ? first : second;
		Map<String, String> join = end == first ? second : first;
		assertEquals("7", join.get(IsyBean.GAMEPASS));
		assertEquals("7", end.get(IsyBean.GAMEPASSNAME));
		assertEquals("1", end.get(IsyBean.GAMEPASSSTATUS));
		assertEquals("3", end.get(IapCountManager.STARS));
		assertEquals(join.get(IsyBean.STARTGAMETIME), end.get(IsyBean.STARTGAMETIME));
	}

	private Map<String, String> one(String path) throws InterruptedException {
		List<Request> got = server.await(path, 1, 5000);
		assertEquals(path + " " + server.requests(), 1, got.size());
		return got.get(0).fields;
	}
}
