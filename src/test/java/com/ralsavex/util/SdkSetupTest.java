/*
 * Checks two values the payment side reads at start: the flags AssetXmlReader parses from an
 * asset, and the operator type SimInfo derives from the subscriber id that ShadowSimCard supplies.
 */
package com.ralsavex.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.content.Context;

import com.velnenor.ppl.device.ShadowSimCard;

/** What the payment side reads at start: the platform flags asset and the operator of the SIM. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkSetupTest {

	@Test
	public void readsThePlatformFlagsFromTheFlatAsset() {
		// The asset is read by its name even though that name ends in .png, and each flag value
		// comes back as a string.
		HashMap flags = AssetXmlReader.readAssetXml(RuntimeEnvironment.getApplication(), "loction_Configuration.png");
		assertEquals("1", flags.get("EG"));
		assertEquals("1", flags.get("WO"));
		assertEquals("1", flags.get("MM"));
		assertEquals("1", flags.get("MG"));
		assertEquals("5", flags.get("PFM"));
	}

	@Test
	public void operatorComesFromTheImsiPrefix() {
		// Each prefix maps to its own type: 46000 gives 1, 46001 gives 2, 46011 gives 3 and 31026
		// gives 4, while an id only five digits long gives 0 even with the 46000 prefix.
		assertEquals(1, operatorOf("460002233445566"));
		assertEquals(2, operatorOf("460012233445566"));
		assertEquals(3, operatorOf("460112233445566"));
		assertEquals(4, operatorOf("310262233445566"));
		assertEquals(0, operatorOf("46000"));
	}

	private static int operatorOf(String imsi) {
		Context context = RuntimeEnvironment.getApplication();
		// The permission is granted on every call, and the inserted id is what every
		// TelephonyManager then reports.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
		ShadowSimCard.insert(imsi);
		return new SimInfo(context).getOperatorType();
	}
}
