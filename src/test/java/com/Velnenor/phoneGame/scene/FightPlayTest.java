package com.Velnenor.phoneGame.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.MotionEvent;

import com.Velnenor.phoneGame.ReturningPlayer;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.bgSelectRole.BeginWnd;
import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.UI.fight.FightManager;
import com.Velnenor.phoneGame.UI.fight.TargetWnd;
import com.Velnenor.phoneGame.UI.fight.bottom.OverStepUI;
import com.Velnenor.phoneGame.UI.sightLine.CaleLineMgr;
import com.Velnenor.phoneGame.character.Boss;
import com.Velnenor.phoneGame.character.CharacterMgr;
import com.Velnenor.phoneGame.character.Hero;
import com.Velnenor.phoneGame.pp.PP;
import com.Velnenor.phoneGame.pp.PPMgr;
import com.Velnenor.phoneGame.pp.PPType;
import com.badlogic.gdx.math.Vector2;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;

/**
 * A fight played from the start as a person plays it: the map, the first boss level, the goals
 * tapped away, the bubbles swapped, shots aimed and fired by touch, the battery item and the
 * hero's skill.
 */
@RunWith(RobolectricTestRunner.class)
public class FightPlayTest {
	private MainActivity app;
	private Player player;

	/** A finger down at the stage point, the aim line shown, the finger lifted, the bubble flown. */
	private void shoot(Vector2 at) {
		// Stage y grows upward and screen y downward, so y is flipped against the screen height.
		Phone.touch(app, MotionEvent.ACTION_DOWN, at.x, Phone.HEIGHT - at.y);
		player.waitFrames(2);
		// The aim line shows only while the finger is down.
		assertTrue(CaleLineMgr.getInstance().getShowNum() > 0);
		Phone.touch(app, MotionEvent.ACTION_UP, at.x, Phone.HEIGHT - at.y);
		player.waitFrames(2);
		assertEquals(0, CaleLineMgr.getInstance().getShowNum());
		// Up to 100 frames for the bubble's flight, then 5 for the field to settle.
		for (int i = 0; i < 100 && FightManager.getInstance().mIsShooting(); i++) {
			player.waitFrames(1);
		}
		player.waitFrames(5);
	}

	@Test
	public void theFirstBossLevelIsFoughtByTouch() throws Exception {
		// Someone who has come to level 10, the first boss, holding one battery.
		app = ReturningPlayer.launch(Phone.CHINA_MOBILE, "maxScene", 10, "goods" + GoodsEnum.DIANCHI, 1);
		player = ReturningPlayer.toMap(app);
		assertTrue(player.tap("name_10"));
		assertTrue(player.waitFor(BeginWnd.class, 100));
		player.waitFrames(30);// the window opens
		player.tapAt(230, 175);// the start button
		for (int i = 0; i < 400 && (FightManager.getInstance().getFirstPP() == null || !TargetWnd.getInstance().hasParent()); i++) {
			player.waitFrames(1);
		}
		assertTrue(GameWorldScene.getInstance().mIsBoos);
		Boss boss = CharacterMgr.getInstance().getBoss();
		assertNotNull(boss);
		assertTrue(boss.isVisible());
		// Level 10 starts with 40 steps.
		assertEquals(40, OverStepUI.getInstance().getShowNum());
		player.tapAt(270, 560);// the goals go
		player.waitFrames(20);
		assertFalse(TargetWnd.getInstance().hasParent());
		PP loaded = FightManager.getInstance().getFirstPP();
		PP next = FightManager.getInstance().getNextPP();
		player.tapAt(295, 80);// a touch on the cannon swaps the loaded and the next bubble
		player.waitFrames(10);
		assertSame(next, FightManager.getInstance().getFirstPP());
		assertSame(loaded, FightManager.getInstance().getNextPP());

		int shots = 0;
		// At most 20 shots, until the first score.
		for (; shots < 20 && FightDataCfg.mScoreTotal == 0; shots++) {
			shoot(Player.aim(null));
		}
		assertTrue(FightDataCfg.mScoreTotal > 0);
		// Each shot uses one step: 40 minus the shots fired.
		assertEquals(40 - shots, OverStepUI.getInstance().getShowNum());
		assertTrue(boss.getHp() < 1500);

		Hero hero = CharacterMgr.getInstance().getHeroByColor(3);
		assertFalse(hero.isReady());
		player.tapAt(114, 268);// the battery charges every hero
		// The one battery is used up.
		assertEquals(0, GoodsEnum.getGoodsId(GoodsEnum.DIANCHI));
		assertTrue(hero.isReady());
		player.tapAt(hero.getX(), hero.getY() + 20);// the green hero's skill loads a fire ball
		assertFalse(hero.isReady());
		assertEquals(PPType.fireBall, FightManager.getInstance().getFirstPP().getType());
		int score = FightDataCfg.mScoreTotal;
		int hp = boss.getHp();
		int bubbles = PPMgr.getInstance().getPPArr().size;
		shoot(new Vector2(270, 600));
		// The fire ball clears more than 3 bubbles in one shot.
		assertTrue(PPMgr.getInstance().getPPArr().size < bubbles - 3);
		assertTrue(FightDataCfg.mScoreTotal > score);
		assertTrue(boss.getHp() < hp);
		// The fire ball shot uses a step too: 40 - shots - 1.
		assertEquals(40 - shots - 1, OverStepUI.getInstance().getShowNum());
	}
}
