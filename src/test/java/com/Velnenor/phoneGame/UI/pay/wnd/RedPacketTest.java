package com.Velnenor.phoneGame.UI.pay.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.cmgame.billing.api.GameInterface;

import com.Velnenor.phoneGame.ReturningPlayer;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.bgSelectRole.BeginWnd;
import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.UI.fight.FightManager;
import com.Velnenor.phoneGame.UI.fight.TargetWnd;
import com.Velnenor.phoneGame.pp.PP;
import com.Velnenor.phoneGame.pp.PPMgr;
import com.Velnenor.plugins.display.Button_m;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;
import com.velnenor.ppl.server.StatsServer;

/**
 * The red packet as a player meets it with the channel's live config, which the app fetches at its
 * start. The map offers pack 2018 at once: the carrier's unpaid answer grants nothing, a paid one the
 * pack. In level 1 the bubble is shot loose, the window opens and pauses the fight, two opens are
 * free, the third asks the billing again; closing goes back to the fight.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
	/** The channel's config as its server answers outside the app store's review: the offers are on. */
	private static final String LIVE = "{shenhe:0,def:1,exchangeLiBao:1,paySepTimes:\"\",paylist:[1013,1014,2015,2016,2017,"
			+ "2018,2019,2020,2021,2022,2023,2024,2025,2026,2028],poplist:[1&2018,10&2024,11&2025,13&2024,14&2028,2&1014,"
			+ "3&1013,4&2017,5&2019,6&2020,7&2021,8&2022,9&2023]}";

	private MainActivity app;
	private Player player;

	private void open() {
		player.waitFrames(40);// the packet rests before it can be opened again
		assertTrue(player.tap("mcHongBaoOpen"));
	}

	/** Taps the cross at the window's right, beside the buy tick. */
	private void close() {
		// The visible button furthest right is taken as the cross; a visible button placed further
		// right would be tapped instead.
		Actor close = null;
		for (Actor a : HongBaoWnd.getInstance().getChildren()) {
			if (a instanceof Button_m && a.isVisible() && (close == null || a.getX() > close.getX())) {
				close = a;
			}
		}
		Vector2 at = Player.onScreen(close, close.getWidth() / 2, close.getHeight() / 2);
		Phone.tap(app, at.x, at.y);
		player.waitFrames(20);
	}

	@Test
	public void theRedPacketOpensTwiceFreeThenItsPackIsAskedOfTheBilling() throws Exception {
		// Set before launch, because the app fetches the config as it starts.
		StatsServer.setChannelConfig(LIVE);
		app = ReturningPlayer.launch(Phone.CHINA_MOBILE);
		player = ReturningPlayer.toMap(app);
		StatsServer server = Phone.server;

		// The map offers pack 2018 at once: an unpaid answer grants nothing, a paid one the pack.
		assertTrue("the map offers the red packet", player.waitFor(HongBaoWnd.class, 60));
		// Balances are read before the map's offer so each grant can be measured against them.
		int gold = GoodsEnum.getGoodsId(GoodsEnum.JINBI);
		int diamonds = GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI);
		int aimLines = GoodsEnum.getGoodsId(GoodsEnum.LINESIGHT);
		open();
		assertEquals("2018", server.await(StatsServer.ORDER_PATH, 1, 20000).get(0).fields.get("feecode"));
		assertEquals("2", server.await("/data/e/", 1, 20000).get(0).fields.get("status"));
		// The toast comes a few frames after the result is posted.
		player.waitFrames(10);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("失败！"));
		assertEquals(gold, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		assertTrue(player.sees(HongBaoWnd.class));
		// Static, and set back to unpaid once the pack is granted, so the fight's billing call
		// below is refused.
		GameInterface.answerPaid = true;
		open();
		assertEquals("1", server.await("/data/e/", 2, 20000).get(1).fields.get("status"));
		// Pack 2018 grants 150 diamonds, 5 aim lines and 15000 gold.
		player.waitFrames(80);
		assertEquals(diamonds + 150, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));
		assertEquals(aimLines + 5, GoodsEnum.getGoodsId(GoodsEnum.LINESIGHT));
		assertEquals(gold + 15000, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		assertFalse("the paid packet closes", player.sees(HongBaoWnd.class));
		GameInterface.answerPaid = false;

		assertTrue(player.tap("name_1"));
		assertTrue(player.waitFor(BeginWnd.class, 100));
		player.waitFrames(30);
		// The bubbles loaded are the phone's random draw; a fixed one keeps level 1 from ending
		// within the shots of this test.
		MathUtils.random.setSeed(2);
		player.tapAt(230, 175);// the start button
		// Up to 400 frames for the first bubble to load and the goals window to show.
		for (int i = 0; i < 400 && (FightManager.getInstance().getFirstPP() == null || !TargetWnd.getInstance().hasParent()); i++) {
			player.waitFrames(1);
		}
		PP packet = Player.redPacket();
		assertNotNull("level 1 always holds a red packet", packet);
		assertTrue(packet.isVisible());
		player.tapAt(270, 560);// the goals go
		player.waitFrames(20);

		gold = GoodsEnum.getGoodsId(GoodsEnum.JINBI);
		// At most 10 shots; the loop stops as soon as the window opens.
		for (int shots = 0; shots < 10 && !player.sees(HongBaoWnd.class); shots++) {
			player.shoot(Player.aim(packet));
		}
		assertTrue(player.sees(HongBaoWnd.class));
		// The packet's bubble is removed from the field, matched by identity.
		assertFalse(PPMgr.getInstance().getPPArr().contains(packet, true));
		// A shot while the window is open must not use a step.
		int steps = FightDataCfg.mLeftStep;
		player.shoot(new Vector2(270, 500));// the fight waits while the packet is open
		assertEquals(steps, FightDataCfg.mLeftStep);

		open();// free, though the map's offer went straight to the pack
		// Each free open gives 300 gold: 300 after the first, 600 after the second.
		assertEquals(gold + 300, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		open();
		assertEquals(gold + 600, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		open();
		// The third order overall, after the map's two, again for pack 2018.
		assertEquals("2018", server.await(StatsServer.ORDER_PATH, 3, 20000).get(2).fields.get("feecode"));
		assertEquals("2", server.await("/data/e/", 3, 20000).get(2).fields.get("status"));
		player.waitFrames(10);
		// Unpaid, so the gold stays at the 600 of the two free opens.
		assertEquals(gold + 600, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		assertTrue(player.sees(HongBaoWnd.class));

		close();
		assertFalse(player.sees(HongBaoWnd.class));
		player.shoot(Player.aim(null));
		// After closing, a shot uses one step again.
		assertEquals(steps - 1, FightDataCfg.mLeftStep);
	}
}
