package com.Velnenor.phoneGame.UI.dialogCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.Velnenor.phoneGame.ReturningPlayer;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;
import com.velnenor.ppl.server.StatsServer;

/**
 * The exchange window from the map's exchange icon: a code copied elsewhere is pasted, sent to the
 * exchange server and its reward handed out; an unknown code gives nothing, and a redeemed code is
 * not sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemCodeTest {

	private static void copy(MainActivity app, String text) {
		((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", text));
	}

	@Test
	public void aPastedCodeIsRedeemedOnce() throws Exception {
		// A returning player with the default save; no counts are added.
		MainActivity app = ReturningPlayer.launch(null);
		StatsServer server = Phone.server;
		// Reward "7,50;12,500": 50 of goods 7 (diamonds) and 500 of goods 12 (gold), as checked
		// below.
		server.addCode("SPRING-2024", "7,50;12,500");
		Player player = ReturningPlayer.toMap(app);
		player.tapAt(45, 790);// the exchange icon on the left of the map
		player.waitFrames(20);
		assertTrue(player.sees(ActCenterWnd.class));

		copy(app, "SPRING-2023");// a code the server does not know
		player.tap("btnPaste");
		player.tap("btnOk");
		// The unknown code still reaches the server; only the answer decides the reward.
		assertEquals("SPRING-2023", server.await(StatsServer.CODE_PATH, 1, 20000).get(0).fields.get("code"));
		for (int i = 0; i < 300 && player.find("msg") == null; i++) {
			player.waitFrames(1);// the answer comes back over the network
		}
		assertTrue(player.find("msg").isVisible());
		// An unknown code leaves the diamonds at 15.
		assertEquals(15, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));

		// Copied with spaces around it; the server must receive it trimmed.
		copy(app, " SPRING-2024 ");
		player.tap("btnPaste");
		player.tap("btnOk");
		List<StatsServer.Request> sent = server.await(StatsServer.CODE_PATH, 2, 20000);
		assertEquals("SPRING-2024", sent.get(1).fields.get("code"));
		// The reward arrives over the network; up to 300 frames until both counts are in.
		for (int i = 0; i < 300 && (GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI) != 15 + 50 || GoodsEnum.getGoodsId(GoodsEnum.JINBI) != 500); i++) {
			player.waitFrames(1);
		}
		assertEquals(15 + 50, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));
		assertEquals(500, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		assertTrue(player.find("msg").isVisible());
		// Redeemed codes are saved under "actCodes", each followed by ';'.
		assertEquals("SPRING-2024;", app.getSharedPreferences("1231232896", Context.MODE_PRIVATE).getString("actCodes", ""));

		// The clipboard still holds the redeemed code; pasting it again must send no third
		// request.
		player.tap("btnPaste");
		player.tap("btnOk");
		player.waitFrames(40);
		assertEquals(2, server.requests(StatsServer.CODE_PATH).size());
		assertEquals(15 + 50, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));
	}
}
