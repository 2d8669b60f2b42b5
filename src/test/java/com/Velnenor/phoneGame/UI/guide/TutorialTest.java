package com.Velnenor.phoneGame.UI.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.Velnenor.phoneGame.UI.bgSelectRole.BeginWnd;
import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.UI.fight.FightManager;
import com.Velnenor.phoneGame.UI.fight.TargetWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.badlogic.gdx.math.MathUtils;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;

/**
 * The tutorial of the first run: level 1 opens with the aiming guide, which the player follows
 * touch by touch (the ring, two shots through the gaps of its cover, a drag to aim) until it lets
 * the fight go on; back on the map before level 1 is won, the guide leads into it again.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	private Player player;

	private void waitShot() {
		// Three frames first, so the shot has begun before mIsShooting is polled.
		player.waitFrames(3);
		// Up to 150 frames for the shot to land, then 20 for the board to settle.
		for (int i = 0; i < 150 && FightManager.getInstance().mIsShooting(); i++) {
			player.waitFrames(1);
		}
		player.waitFrames(20);
	}

	@Test
	public void theFirstLevelIsPlayedAlongTheAimingGuide() {
		// The bubbles loaded are the phone's random draw; a fixed one keeps level 1 from ending
		// within the shots of this test.
		MathUtils.random.setSeed(6);
		MainActivity game = Phone.launch(Phone.CHINA_MOBILE);
		player = new Player(game);
		player.waitFrames(30);
		assertTrue(player.tap("btnStart"));
		assertTrue(player.waitFor(GameWorldScene.class, 300));
		for (int i = 0; i < 300 && FightManager.getInstance().getFirstPP() == null; i++) {
			player.waitFrames(1);
		}
		// The goals are tapped away; the guide puts a ring on the board and its narrator speaks.
		player.tapAt(270, 400);
		assertTrue(player.waitFor(GuideWnd.class, 100));
		assertFalse(player.sees(TargetWnd.class));
		assertNotNull(player.find("GuideMC1"));
		// The narrator's tip can take up to 200 frames to appear.
		for (int i = 0; i < 200 && player.find("leadTipMc") == null; i++) {
			player.waitFrames(1);
		}
		assertNotNull(player.find("leadMc"));
		assertNotNull(player.find("leadTipMc"));

		// Once the line is read, touching the ring covers the screen but for the aim area.
		for (int i = 0; i < 10 && player.find("zz1") == null; i++) {
			player.waitFrames(15);
			player.tapAt(270, 730);
		}
		assertNotNull(player.find("zz1"));
		assertNull(player.find("GuideMC1"));
		assertNotNull(player.find("MCGuide"));

		// Two shots through the gaps, right then left; the second brings the aiming arrow.
		int steps = FightDataCfg.mLeftStep;
		player.tapAt(430, 520);
		waitShot();
		// Each shot costs one step.
		assertEquals(steps - 1, FightDataCfg.mLeftStep);
		player.tapAt(135, 520);
		waitShot();
		assertEquals(steps - 2, FightDataCfg.mLeftStep);
		assertNotNull(player.find("MCGuideArrow"));

		// Dragging to aim ends the guide; the fight goes on under the player's touches.
		Phone.drag(game, 270, 660, 200, 660, 8);
		waitShot();
		assertFalse(player.sees(GuideWnd.class));
		// The seed keeps the level running after the guided shots.
		assertFalse(GameWorldScene.getInstance().isEnd());
		player.tapAt(300, 500);
		waitShot();
		// Three guided shots and one free shot: four steps.
		assertEquals(steps - 4, FightDataCfg.mLeftStep);

		// Left through the pause window, the level is not won: on the map the guide points the
		// way back into level 1 with the go button.
		Phone.back(game);
		assertTrue(player.tap("btnBack"));
		assertTrue(player.waitFor(SceneChangeWnd.class, 300));
		assertTrue(player.waitFor(GuideWnd.class, 300));
		// The guide on the map is the main-map kind, pointing at the go button.
		assertEquals(GuideWnd.MainMap_guide, GuideWnd.getInstance().guide);
		for (int i = 0; i < 10 && player.find("GuideMC4") == null; i++) {
			player.waitFrames(15);
			player.tapAt(270, 480);
		}
		assertNotNull(player.find("GuideMC4"));
		assertNotNull(player.find("MCGuide"));
		assertTrue(player.tap("btnGo"));
		assertTrue(player.waitFor(BeginWnd.class, 30));
		assertFalse(player.sees(GuideWnd.class));
		// Level 1 is not won, so the go button leads back into it.
		assertEquals(1, GuanDataMgr.getInstance().mCurrGuanId);
	}
}
