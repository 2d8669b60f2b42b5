package com.Velnenor.phoneGame.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.view.MotionEvent;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.UI.fight.FightManager;
import com.Velnenor.phoneGame.UI.result.ResLostWnd;
import com.Velnenor.phoneGame.UI.result.ReviveWnd;
import com.Velnenor.phoneGame.UI.sightLine.CaleLineMgr;
import com.Velnenor.phoneGame.character.Boss;
import com.Velnenor.phoneGame.character.CharacterMgr;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.MuBiaoMgr;
import com.Velnenor.phoneGame.pp.PP;
import com.Velnenor.phoneGame.pp.PPMgr;
import com.Velnenor.plugins.UI.UIManager;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;

/**
 * The bubble fight as the game runs it: a level entered the way the loading window enters it, its
 * intro played and dismissed with a tap, then shots fired by touching the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FightTest {
	/** One launch for the class: the phone's game runs on, as the game's singletons do. */
	private static MainActivity app;

	@Before
	public void start() {
		// app is static, so only the first test launches the game (and its stats server) and runs
		// 5 frames; later tests reuse that activity and whatever game state the last test left.
		if (app == null) {
			app = Phone.launch(null);
			Phone.frames(app, 5);
		} else {
			// Each test gets a fresh media shadow, which must be told the tracks' length again.
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		// Both flags are static and one test turns on mIsTakeLine, so they are reset before every
		// test.
		GameValue.isGuide = false;
		GameValue.mIsTakeLine = false;
	}

	/** The game's singletons outlive the activity: leave the fight as the game does and close what it left open. */
	@After
	public void leave() {
		// The scene is hidden before the layers are cleared: revive and loss windows left on the
		// top, tip and cap layers would otherwise stay over the next test's stage.
		GameWorldScene.getInstance().hide();
		UIManager.getInstance().getTopLay().clearChildren();
		UIManager.getInstance().getTipLay().clearChildren();
		UIManager.getInstance().getCapLay().clearChildren();
	}

	/** Frames, 30 ms of real and looper time each, as the game's timers and actions measure it. */
	private void frames(int count) {
		Phone.frames(app, count);
	}

	/**
	 * Enters a level as the loading window does, waits up to 300 frames (9 s) for the first
	 * bubble, then taps the goals away and lets 25 frames (750 ms) pass.
	 */
	private void enter(int id) {
		GuanDataMgr.getInstance().mCurrGuanId = id;
		GameWorldScene.getInstance().changeScene(id, false);
		for (int i = 0; i < 300 && FightManager.getInstance().getFirstPP() == null; i++) {
			frames(1);
		}
		assertNotNull(FightManager.getInstance().getFirstPP());
		Phone.tap(app, 270, 960 - 400);// the first tap hides the goals and starts the fight
		frames(25);
	}

	/** Replaces the board: one string per row from row 0, one digit (PPType index, 0 none) per cell. */
	private void board(String... rows) {
		SceneData data = new SceneData();
		data.mType = GameWorldScene.getInstance().mIsBoos ? SceneData.SceneType.BOSS : SceneData.SceneType.PP;
		data.mRows = new int[rows.length][];
		for (int r = 0; r < rows.length; r++) {
			data.mRows[r] = new int[rows[r].length()];
			for (int c = 0; c < rows[r].length(); c++) {
				// Only digits map to cell values; any other character gives a value outside 0 to
				// 9.
				data.mRows[r][c] = rows[r].charAt(c) - '0';
			}
		}
		// The old bubbles go before sceneInit places the new rows.
		PPMgr.getInstance().reset();
		PPScene.getInstance().sceneInit(data);
		PPScene.getInstance().setPosition(6, 660);
	}

	/** Loads a bubble of that colour, touches (x, y) of the stage (y up), releases and waits for it to land. */
	private void shoot(int color, float x, float y) {
		FightManager.getInstance().getFirstPP().setConfigID(color);
		// Stage y is up and screen y down, so a stage y of 500 is touched at screen y 460.
		Phone.touch(app, MotionEvent.ACTION_DOWN, x, 960 - y);
		frames(2);
		Phone.touch(app, MotionEvent.ACTION_UP, x, 960 - y);
		frames(2);
		// Waits up to 100 frames (3 s) for the bubble to land; one still flying after that fails
		// the test.
		for (int i = 0; i < 100 && FightManager.getInstance().mIsShooting(); i++) {
			frames(1);
		}
		assertFalse(FightManager.getInstance().mIsShooting());
	}

	@Test
	public void threeOfAColourPopAndWhatHungFromThemDrops() {
		enter(1);
		board("", "3333333333", "00000220000", "0000001000");
		int steps = FightDataCfg.mLeftStep;
		shoot(2, 270, 500);// straight up into the red pair

		PPMgr mgr = PPMgr.getInstance();
		assertNull(mgr.getPP(5, 2));
		assertNull(mgr.getPP(6, 2));
		assertNull(mgr.getPP(6, 3));// the yellow below the reds fell
		// The roof row keeps all 10: the pop never reaches it.
		assertEquals(10, mgr.getRowPP(1).size());
		// 50 points: three reds at 10 each plus 20. The goal counts 3, the popped reds only, not
		// the fallen yellow.
		assertEquals(3 * 10 + 20, FightDataCfg.mScoreTotal);
		assertEquals(3, MuBiaoMgr.getInstance().getMuBiaoList().get(0)[3]);// level 1: pop 15 of any colour
		assertEquals(steps - 1, FightDataCfg.mLeftStep);
	}

	@Test
	public void aShotBanksOffTheSideWallAndSticksUnderTheRoof() {
		enter(1);
		board("", "3333333333");
		FightManager.getInstance().getFirstPP().setConfigID(2);
		Phone.touch(app, MotionEvent.ACTION_DOWN, 20, 960 - 375);
		frames(2);
		// Without the aim-line item the line stops short of the wall.
		assertTrue(CaleLineMgr.getInstance().getPath().get(0).x > 31);
		Phone.touch(app, MotionEvent.ACTION_UP, 20, 960 - 375);
		frames(2);
		// Turned on only after the first release, so only the second aim draws the full line; the
		// board is rebuilt because the first shot changed it.
		GameValue.mIsTakeLine = true;
		for (int i = 0; i < 100 && FightManager.getInstance().mIsShooting(); i++) {
			frames(1);
		}
		board("", "3333333333");
		FightManager.getInstance().getFirstPP().setConfigID(2);
		Phone.touch(app, MotionEvent.ACTION_DOWN, 20, 960 - 375);
		frames(2);
		// With it, the line runs to the left wall (the bubble's edge on it) first.
		assertEquals(30, CaleLineMgr.getInstance().getPath().get(0).x, 0.5f);
		assertTrue(CaleLineMgr.getInstance().getShowNum() > 0);
		Phone.touch(app, MotionEvent.ACTION_UP, 20, 960 - 375);
		frames(2);
		for (int i = 0; i < 100 && FightManager.getInstance().mIsShooting(); i++) {
			frames(1);
		}
		// Row 2 was empty after the rebuild, so the last bubble listed in it is the shot.
		PP landed = null;
		for (PP pp : PPMgr.getInstance().getRowPP(2)) {
			landed = pp;
		}
		assertNotNull(landed);
		assertEquals(2, landed.getPPColor());
		// Banked back toward the middle: left of the cannon, but well away from the left wall.
		assertTrue(landed.getCol() >= 3 && landed.getCol() <= 5);
		// Once the bubble has landed, the aim line is no longer shown.
		assertEquals(0, CaleLineMgr.getInstance().getShowNum());
	}

	@Test
	public void theLastStepEndsTheFight() {
		enter(1);
		board("", "3333333333");
		// With one step left this shot spends the last one. End types seen in these tests: 1 won,
		// 2 out of steps, 3 out of time, 4 board past the danger line, 5 board emptied.
		FightDataCfg.mLeftStep = 1;
		shoot(2, 270, 500);
		assertTrue(GameWorldScene.getInstance().isEnd());
		assertEquals(2, GameWorldScene.getInstance().getEndType());
	}

	@Test
	public void runningOutOfTimeEndsTheFight() {
		enter(5);// 90 s
		assertTrue(GameWorldScene.getInstance().isLimitTime());
		FightDataCfg.mLeftTime = 100;
		// 40 frames (1.2 s) run the clock down from 100; it stops at 0, never below.
		frames(40);
		assertEquals(0, FightDataCfg.mLeftTime);
		assertTrue(GameWorldScene.getInstance().isEnd());
		assertEquals(3, GameWorldScene.getInstance().getEndType());
	}

	@Test
	public void theBossFightIsWonWhenTheBossFalls() {
		enter(10);
		assertTrue(GameWorldScene.getInstance().mIsBoos);
		Boss boss = CharacterMgr.getInstance().getBoss();
		assertNotNull(boss);
		board("", "3333333333", "00000220000");

		shoot(1, 270, 500);// a yellow makes no group: on the boss board it does not stay
		assertEquals(13, PPMgr.getInstance().getPPArr().size);// the roof row, the reds and the boss's hold
		// The yellow made no group, so the boss is still unhurt.
		assertEquals(1500, boss.getHp());

		// Leaves 20 hit points, which three reds at 10 each (30) more than cover.
		boss.hurt(boss.getHp() - 20);
		shoot(2, 270, 500);// three reds hit the boss for 10 each
		assertTrue(boss.isDead());
		assertTrue(MuBiaoMgr.getInstance().mFinishAll);
		assertTrue(GameWorldScene.getInstance().isEnd());
		assertEquals(1, GameWorldScene.getInstance().getEndType());
	}

	/** The defeat is shown: a revive item, when held, takes the fight up again where it stopped. */
	private void revive(int type) {
		Player player = new Player(app);
		// The revive window must appear within 100 frames (3 s).
		assertTrue(player.waitFor(ReviveWnd.class, 100));
		assertEquals(type, GameWorldScene.getInstance().getEndType());
		int items = GoodsEnum.getGoodsId(GoodsEnum.REVIVE);
		assertTrue(player.tap("btnRevive"));
		assertFalse(player.sees(ReviveWnd.class));
		assertEquals(items - 1, GoodsEnum.getGoodsId(GoodsEnum.REVIVE));
		frames(20);
		assertFalse(GameWorldScene.getInstance().isEnd());
	}

	@Test
	public void eachLossIsRevivedByItsKindAndAnEmptiedBoardLosesOutright() {
		// Three revives follow, each spending one item; the count is brought to 3 from whatever
		// earlier tests left.
		GoodsEnum.getInstance().setGoodsId(GoodsEnum.REVIVE, 3 - GoodsEnum.getGoodsId(GoodsEnum.REVIVE));
		enter(1);
		board("", "3333333333");
		FightDataCfg.mLeftStep = 1;
		shoot(2, 270, 500);
		revive(2);
		// A revive after running out of steps gives 10 steps back.
		assertEquals(10, FightDataCfg.mLeftStep);
		shoot(2, 270, 500);
		assertEquals(9, FightDataCfg.mLeftStep);

		enter(5);
		FightDataCfg.mLeftTime = 100;
		revive(3);
		assertTrue(FightDataCfg.mLeftTime > 9000);

		enter(4);
		board("", "3333333333", "1111111111", "22222222222", "1111111111", "33333333333", "1111111111",
				"22222222222", "1111111111", "33333333333");
		// Rows are 40 apart, so the ninth row sits at 600 - 9 * 40 = 240, under 388.
		PPScene.getInstance().setY(600);// the lowest row has come down past the danger line
		revive(4);
		assertTrue(PPScene.getInstance().getY() - 9 * 40 >= 388);// the board is lifted clear of it

		// Clearing every bubble ends the fight with type 5, which goes straight to the loss window
		// (within 150 frames, 4.5 s) with no revive offered.
		enter(1);
		board("", "0000022000");
		shoot(2, 270, 500);
		assertEquals(5, GameWorldScene.getInstance().getEndType());
		Player player = new Player(app);
		assertTrue(player.waitFor(ResLostWnd.class, 150));
		assertFalse(player.sees(ReviveWnd.class));
	}
}
