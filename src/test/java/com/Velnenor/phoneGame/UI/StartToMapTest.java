package com.Velnenor.phoneGame.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.Velnenor.phoneGame.Restart;
import com.Velnenor.phoneGame.ReturningPlayer;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneTopInfo;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.gameState.GameingState;
import com.Velnenor.phoneGame.gameState.ProloadState;
import com.Velnenor.phoneGame.gameState.SceneChangeState;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;

/**
 * From the launch to the level map: the welcome screen and its start button, which on the very
 * first run leads straight into level 1 and on a later run to the map with its top bar.
 */
@RunWith(RobolectricTestRunner.class)
public class StartToMapTest {

	@Test
	public void theFirstRunStartsLevel1AndALaterRunTheMap() throws Exception {
		MainActivity game = Phone.launch(Phone.CHINA_MOBILE);
		Player player = new Player(game);
		player.waitFrames(30);
		// Before the start tap the game is still in its preload state.
		assertEquals(ProloadState.getInstance(), phoneGame.getInstance().getGameState());
		assertTrue(player.sees(WelcomeWnd.class));
		assertTrue(player.tap("btnStart"));
		// The first run skips the map: the start goes straight into level 1.
		assertTrue(player.waitFor(GameWorldScene.class, 300));
		assertEquals(GameingState.getInstance(), phoneGame.getInstance().getGameState());
		assertEquals(1, GuanDataMgr.getInstance().mCurrGuanId);
		assertFalse(player.sees(WelcomeWnd.class));

		// A second launch after the first run; now the start leads to the map.
		game = Restart.game();
		player = new Player(game);
		player.waitFrames(30);
		assertTrue(player.sees(WelcomeWnd.class));
		assertTrue(player.tap("btnStart"));
		ReturningPlayer.arrive(player, SceneChangeWnd.class);
		assertEquals(SceneChangeState.getInstance(), phoneGame.getInstance().getGameState());
		assertFalse(player.sees(WelcomeWnd.class));
		assertFalse(player.sees(GameWorldScene.class));
		// The map shows the first page with level 1; the top bar stands at its place over it.
		assertNotNull(player.find("name_1"));
		assertTrue(player.sees(SceneTopInfo.class));
		// The top bar's stage y, with a tolerance of 0.5.
		assertEquals(856, SceneTopInfo.getInstance().getY(), 0.5f);
		assertNotNull(player.find("panelTL"));
		assertNotNull(player.find("btnGo"));
	}
}
