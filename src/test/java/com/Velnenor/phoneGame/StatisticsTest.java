package com.Velnenor.phoneGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.Velnenor.phoneGame.UI.fight.FightManager;
import com.Velnenor.phoneGame.UI.fight.TargetWnd;
import com.Velnenor.phoneGame.UI.result.ResLostWnd;
import com.Velnenor.phoneGame.UI.result.ResWinWnd;
import com.Velnenor.phoneGame.UI.result.ReviveWnd;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.badlogic.gdx.math.MathUtils;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;
import com.velnenor.ppl.server.StatsServer;

/**
 * The statistics of a first game as the stats server receives them: the start with the app, its
 * channel and the SIM, level 1 entered, the first tutorial step, and the end of the level, won with
 * its stars or lost.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@Test
	public void levelAndGuideReportsReachTheServer() throws Exception {
		MainActivity app = Phone.launch(Phone.CHINA_MOBILE);
		StatsServer server = Phone.server;
		// The first start report; waits up to 20000 for it.
		Map<String, String> start = server.await("/data/a/", 1, 20000).get(0).fields;
		assertEquals("ppl_dangle", start.get("appId"));
		assertEquals("1001", start.get("channelId"));
		assertEquals(Phone.CHINA_MOBILE, start.get("imsi"));
		assertEquals("1.0,1", start.get("gameVersion"));
		// Seeded before the start tap, so the level draws from the fixed seed from its first
		// bubble.
		MathUtils.random.setSeed(9);// the bubbles the cannon loads
		Player player = new Player(app);
		player.waitFrames(30);
		player.tap("btnStart");
		ReturningPlayer.arrive(player, GameWorldScene.class);
		// The first /data/c/ report is the entry into level 1; the second, awaited below, is its
		// end.
		List<StatsServer.Request> level = server.await("/data/c/", 1, 20000);
		assertEquals("1", level.get(0).fields.get("passid"));

		// Up to 300 frames, until the first bubble is loaded and the goals window is up, so the
		// tap below lands on the goals.
		for (int i = 0; i < 300 && (FightManager.getInstance().getFirstPP() == null || !TargetWnd.getInstance().hasParent()); i++) {
			player.waitFrames(1);
		}
		player.tapAt(270, 400);// the goals go, the tutorial starts
		player.waitFrames(30);
		assertEquals("1", server.await("/data/g/", 1, 20000).get(0).fields.get("guidestatus"));

		// straight up, whatever the colours, until the level is won or the bubbles reach the line
		for (int shot = 0; shot < 60 && !player.sees(ResWinWnd.class) && !player.sees(ReviveWnd.class); shot++) {
			player.tapAt(270, 400);
			player.waitFrames(60);
		}
		boolean won = player.sees(ResWinWnd.class);
		// A lost level reports only after the revive offer is given up and the lost window shows.
		if (!won) {
			assertTrue(player.tap("btnGiveUp"));
			assertTrue(player.sees(), player.waitFor(ResLostWnd.class, 100));
		}
		StatsServer.Request end = server.await("/data/c/", 2, 20000).get(1);
		assertEquals("1", end.fields.get("passid"));
		// Expected passstatus: "1" for a win, "2" for a loss; stars are 0 for a loss.
		assertEquals(won ? "1" : "2", end.fields.get("passstatus"));
		assertEquals(String.valueOf(won ? GuanDataMgr.getSceneStar(1) : 0), end.fields.get("stars"));
		// The end report repeats the entry report's starttime, so the server can pair the two.
		assertEquals(level.get(0).fields.get("starttime"), end.fields.get("starttime"));
	}
}
