package com.Velnenor.phoneGame.UI.xuanGuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.ReturningPlayer;
import com.Velnenor.phoneGame.UI.Chestwnd;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.PagLadingWnd;
import com.Velnenor.phoneGame.UI.bgSelectRole.BeginWnd;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;

/**
 * The level map as a player with some progress uses it: the doors between its pages, a level that
 * opens the start window, and a full star box whose rows are claimed.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	private MainActivity game;
	private Player player;

	/** Drags the map along its right edge (clear of levels and doors) until the control is mid-screen. */
	private Actor scrollTo(String name, boolean down) {
		// At most 12 drags; null is returned after that, and callers call getName() on the result
		// directly.
		for (int i = 0; i < 12; i++) {
			Actor shown = player.find(name);
			if (shown != null) {
				float y = Player.onScreen(shown, 0, 0).y;
				// Screen y between 300 and 700 counts as mid-screen.
				if (y > 300 && y < 700) {
					return shown;
				}
			}
			// Down the page: the finger pushes the map up.
			Phone.drag(game, 525, down ? 700 : 300, 525, down ? 400 : 600, 10);
			player.waitFrames(5);
		}
		return null;
	}

	private void waitTransition() {
		player.waitFrames(10);
		// Up to 200 frames for the loading window to leave, with 10 frames before and after.
		for (int i = 0; i < 200 && PagLadingWnd.getInstance().getParent() != null; i++) {
			player.waitFrames(1);
		}
		player.waitFrames(10);
	}

	@Test
	public void doorsTurnPagesLevelsOpenTheStartWindowAndAFullBoxGivesItsRows() {
		game = Phone.launch(Phone.CHINA_MOBILE);
		player = new Player(game);
		player.waitFrames(30);
		// The save of earlier play: level 21 (page 2) reached, three stars on each of levels 1-5.
		GameValue.maxScene = 21;
		for (int guan = 1; guan <= 20; guan++) {
			// 3 stars on each of levels 1 to 5 make the 15 that box 1 needs; levels 6 to 20 get 1.
			GuanDataMgr.setSceneStar(guan, guan <= 5 ? 3 : 1);
		}
		assertTrue(player.tap("btnStart"));
		ReturningPlayer.arrive(player, SceneChangeWnd.class);

		// The map opens on the page of the furthest level; its door down leads to page 1.
		assertNotNull(player.find("name_21"));
		assertNull(player.find("name_20"));
		assertTrue(player.tap(scrollTo("Map_DoorMc", true).getName()));
		waitTransition();
		assertNull(player.find("name_21"));
		assertNotNull(player.find("name_20"));

		// A level of the page opens the start window for that level.
		assertTrue(player.tap(scrollTo("name_5", true).getName()));
		assertTrue(player.waitFor(BeginWnd.class, 30));
		assertEquals(5, GuanDataMgr.getInstance().mCurrGuanId);
		assertTrue(player.tap("btnClose"));
		player.waitFrames(20);
		assertFalse(player.sees(BeginWnd.class));

		// Box 1 holds levels 1-5: 15 stars open all three rows; each row is claimed once.
		int gold = GoodsEnum.getGoodsId(GoodsEnum.JINBI);
		int diamonds = GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI);
		// Goods id 2 is read by its raw number.
		int items = GoodsEnum.getGoodsId(2);
		assertTrue(player.tap(scrollTo("treasureBox_1", true).getName()));
		assertTrue(player.waitFor(Chestwnd.class, 60));
		assertEquals(1, Chestwnd.getInstance().mBoxId);
		assertTrue(player.tap("btnGet0"));
		player.waitFrames(10);
		assertEquals(gold + 350, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		// State 1 marks row 0 as claimed.
		assertEquals(1, GuanDataMgr.getBoxState(1, 0));
		assertTrue(player.tap("btnGet0"));
		player.waitFrames(10);
		// A second tap on the claimed row grants nothing: gold stays at +350.
		assertEquals(gold + 350, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		assertTrue(player.tap("btnGet2"));
		player.waitFrames(40);
		assertEquals(diamonds + 12, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));
		assertEquals(items + 3, GoodsEnum.getGoodsId(2));
		assertEquals(1, GuanDataMgr.getBoxState(1, 2));
		assertTrue(player.tap("btnClose"));
		player.waitFrames(20);
		assertFalse(player.sees(Chestwnd.class));

		// The door up, at the top of page 1, leads back to page 2.
		assertTrue(player.tap(scrollTo("Map_DoorMc", false).getName()));
		waitTransition();
		assertNotNull(player.find("name_21"));
	}
}
