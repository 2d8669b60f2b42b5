package com.Velnenor.phoneGame.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RobolectricTestRunner;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.ReturningPlayer;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.phoneGame.UI.bgSelectRole.BeginWnd;
import com.Velnenor.phoneGame.UI.fight.FightDataCfg;
import com.Velnenor.phoneGame.UI.fight.FightManager;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.gameState.GameingState;
import com.Velnenor.phoneGame.gameState.SceneChangeState;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;

/**
 * The BACK key: it pauses a fight and resumes it, on the map it asks whether to quit, and the quit
 * goes through the carrier's exit dialog to the end of the process.
 */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

	/** The process may not end while the test runs: System.exit is refused. */
	private static final class NoExit extends SecurityManager {
		/**
		 * Counts attempts, so the test can tell exactly one exit was tried.
		 */
		int exits;

		@Override
		public void checkExit(int status) {
			exits++;
			// Throwing keeps System.exit from ending the test's own process; the exception reaches
			// the click below.
			throw new SecurityException("exit " + status);
		}

		/**
		 * Every other permission is allowed, so only exits are refused.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}
	}

	private MainActivity game;
	private Player player;

	/**
	 * SecurityManager and setSecurityManager are deprecated for removal, hence the suppressed
	 * warning.
	 */
	@Test
	@SuppressWarnings("removal")
	public void backPausesTheFightAndOnTheMapAsksBeforeTheGameQuits() {
		game = Phone.launch(Phone.CHINA_MOBILE);
		player = new Player(game);
		player.waitFrames(30);
		// Set after launch and before the start tap, so the map offers level 5.
		GameValue.maxScene = 5;
		assertTrue(player.tap("btnStart"));
		ReturningPlayer.arrive(player, SceneChangeWnd.class);

		// On the map BACK asks; cancelling keeps the game on the map.
		Phone.back(game);
		assertTrue(player.waitFor(ExitWnd.class, 20));
		assertTrue(player.tap("btnCancel"));
		player.waitFrames(20);
		assertFalse(player.sees(ExitWnd.class));
		assertEquals(SceneChangeState.getInstance(), phoneGame.getInstance().getGameState());

		// Into level 5; the goals are tapped away and the fight runs.
		assertTrue(player.tap("btnGo"));
		assertTrue(player.waitFor(BeginWnd.class, 30));
		player.waitFrames(20);
		// The start clip is a group; it is tapped at the middle of its first child, its picture.
		Actor start = ((Group) player.find("BeginBntMc")).getChildren().first();
		Vector2 middle = Player.onScreen(start, start.getWidth() / 2, start.getHeight() / 2);
		Phone.tap(game, middle.x, middle.y);
		assertTrue(player.waitFor(GameWorldScene.class, 400));
		for (int i = 0; i < 300 && FightManager.getInstance().getFirstPP() == null; i++) {
			player.waitFrames(1);
		}
		player.tapAt(270, 400);
		// Up to 100 frames, until the scene takes touches again after the goals are tapped away.
		for (int i = 0; i < 100 && GameWorldScene.getInstance().getTouchable() != Touchable.enabled; i++) {
			player.waitFrames(1);
		}
		player.waitFrames(20);

		// Level 5 has 90 seconds. BACK pauses: the clock stands; BACK again and it runs on.
		Phone.back(game);
		assertTrue(player.sees(ZanTingWnd.class));
		// Read once paused; 30 paused frames must leave it unchanged.
		int time = FightDataCfg.mLeftTime;
		player.waitFrames(30);
		assertEquals(time, FightDataCfg.mLeftTime);
		Phone.back(game);
		assertFalse(player.sees(ZanTingWnd.class));
		player.waitFrames(30);
		// After resuming, 30 frames must take more than 500 off the clock.
		assertTrue(FightDataCfg.mLeftTime < time - 500);

		// Paused again, its back button leaves the fight for the map.
		Phone.back(game);
		assertTrue(player.tap("btnBack"));
		ReturningPlayer.arrive(player, SceneChangeWnd.class);
		assertFalse(player.sees(GameWorldScene.class));
		assertFalse(player.sees(ZanTingWnd.class));
		assertEquals(SceneChangeState.getInstance(), phoneGame.getInstance().getGameState());

		// Quitting: the game's confirmation, then the carrier's exit dialog, then the end.
		Phone.back(game);
		assertTrue(player.tap("btnOk"));
		player.waitFrames(5);
		assertFalse(player.sees(ExitWnd.class));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		NoExit noExit = new NoExit();
		// Kept so it can be put back; the finally restores it even when an assertion fails.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(noExit);
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The exit may come on the next frame rather than inside the click, so one frame is
			// run inside the try.
			player.waitFrames(1);
			fail("the process should have ended");
		} catch (SecurityException e) {
			// Exactly one exit attempt: the click must not quit twice.
			assertEquals(1, noExit.exits);
		} finally {
			System.setSecurityManager(before);
		}
		// Besides the exit attempt, the activity itself must be finishing.
		assertTrue(game.isFinishing());
	}
}
