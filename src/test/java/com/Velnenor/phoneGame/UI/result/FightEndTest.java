package com.Velnenor.phoneGame.UI.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.ReturningPlayer;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.bgSelectRole.BeginWnd;
import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.UI.fight.FightManager;
import com.Velnenor.phoneGame.UI.fight.TargetWnd;
import com.Velnenor.phoneGame.UI.pay.wnd.StarAwardLiBao;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.gameState.SceneChangeState;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.plugins.display.Button_m;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;

/**
 * The end of a fight as a person meets it, on level 5 (90 seconds, pop 25 bubbles): the clock runs
 * out, the revive is offered and declined, the defeat window leads back to the map and, the second
 * time, into a replay, which the player wins: stars, gold, the save and the next level.
 */
@RunWith(RobolectricTestRunner.class)
public class FightEndTest {
	private MainActivity app;
	private Player player;

	/** Into the fight from the level's window, with the goals tapped away. */
	private void startFight() {
		assertTrue(player.waitFor(BeginWnd.class, 100));
		player.waitFrames(30);
		player.tapAt(230, 175);// the start button
		awaitFight();
	}

	private void awaitFight() {
		// Up to 400 frames for the first bubble and the goals window; the goals are then tapped
		// away at 270, 560.
		for (int i = 0; i < 400 && (FightManager.getInstance().getFirstPP() == null || !TargetWnd.getInstance().hasParent()); i++) {
			player.waitFrames(1);
		}
		player.tapAt(270, 560);
		player.waitFrames(20);
		assertFalse(TargetWnd.getInstance().hasParent());
	}

	/** The clock is let down to its last second (a player who waits), then the revive is declined. */
	private void loseOnTime() {
		// 1000 ms left, the same unit as the 90000 checked after the replay.
		FightDataCfg.mLeftTime = 1000;
		assertTrue(player.waitFor(ReviveWnd.class, 200));
		// End type 3 here; a won fight ends with type 1.
		assertEquals(3, GameWorldScene.getInstance().getEndType());
		assertNull(player.find("btnRevive"));// no revive item: the paid revive is offered
		assertTrue(player.tap("btnGiveUp"));
		assertTrue(player.waitFor(ResLostWnd.class, 50));
		assertFalse(player.sees(ReviveWnd.class));
	}

	@Test
	public void aLostFightOffersAReviveThenTheDefeatWindowAndAWonOneOpensTheNextLevel() throws Exception {
		// Someone who has come to level 5 and lost a level before (no first-defeat lesson).
		app = ReturningPlayer.launch(Phone.CHINA_MOBILE, "maxScene", 5, "guide_2", 1, "guide_3", 1);
		player = ReturningPlayer.toMap(app);
		assertTrue(player.tap("name_5"));
		startFight();
		// 10 after the first start; after the second start and the replay it reads 0.
		assertEquals(10, GoodsEnum.getGoodsId(GoodsEnum.TILI));

		loseOnTime();
		assertTrue(player.tap("btnExit"));
		player.waitFrames(30);
		assertTrue(phoneGame.getInstance().getGameState() == SceneChangeState.getInstance());
		assertTrue(player.sees(SceneChangeWnd.class));
		assertFalse(player.sees(ResLostWnd.class));
		// The exit counts one defeat; the win below brings the saved count back to 0.
		assertEquals(1, GameValue.getSceneLostTimes(5));

		assertTrue(player.tap("name_5"));
		startFight();
		loseOnTime();
		assertTrue(player.tap("btnRePlay"));
		awaitFight();
		assertEquals(0, GoodsEnum.getGoodsId(GoodsEnum.TILI));
		assertTrue(FightDataCfg.mLeftTime > 90000);// two defeats give the level 5 more seconds

		// At most 60 shots; the loop stops once the scene reports its end.
		for (int shots = 0; shots < 60 && !GameWorldScene.getInstance().isEnd(); shots++) {
			player.shoot(Player.aim(null));
		}
		assertEquals(1, GameWorldScene.getInstance().getEndType());
		assertTrue(player.waitFor(ResWinWnd.class, 300));
		int stars = GuanDataMgr.getSceneStar(5);
		assertTrue(stars >= 1);
		assertEquals(6, GameValue.maxScene);
		assertTrue(GoodsEnum.getGoodsId(GoodsEnum.JINBI) >= 70);// the level's gold: half of 140 to 280 or more
		// The -1 default tells a missing key apart from a stored 0.
		SharedPreferences save = RuntimeEnvironment.getApplication().getSharedPreferences("1231232896",
				Context.MODE_PRIVATE);
		assertEquals(6, save.getInt("maxScene", 0));
		assertEquals(stars, save.getInt("scene5", 0));
		assertEquals(0, save.getInt("sceneLostTimes5", -1));

		// The star gift pack is offered over the result, a star at a time; closing each brings up
		// the continue button.
		assertTrue(player.waitFor(StarAwardLiBao.class, 300));
		// At most 8 closes, each after 20 frames for the next star's pack to open.
		for (int i = 0; i < 8 && player.sees(StarAwardLiBao.class); i++) {
			player.waitFrames(20);
			assertTrue(player.tap("btnColse"));
		}
		assertFalse(player.sees(StarAwardLiBao.class));
		Actor next = null;
		// The last button child is taken as the continue button, so this depends on the window's
		// child order.
		for (Actor a : ResWinWnd.getInstance().getChildren()) {
			if (a instanceof Button_m) {
				next = a;
			}
		}
		player.waitFrames(20);
		// Alpha 1: the button has fully faded in before it is tapped.
		assertEquals(1, next.getColor().a, 0.01f);
		Vector2 at = Player.onScreen(next, next.getWidth() / 2, next.getHeight() / 2);
		Phone.tap(app, at.x, at.y);
		assertTrue(player.waitFor(SceneChangeWnd.class, 200));
		assertFalse(player.sees(ResWinWnd.class));
		player.waitFrames(60);// the stars fly to the box, the marker moves on
		assertTrue(player.tap("name_6"));// the next level is open
		assertTrue(player.waitFor(BeginWnd.class, 60));
		assertEquals(6, GuanDataMgr.getInstance().mCurrGuanId);
	}
}
