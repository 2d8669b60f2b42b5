package com.Velnenor.phoneGame.UI.bgSelectRole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.ReturningPlayer;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;

/**
 * What the aim-line box of the start window takes and gives back: a held aim-line item is taken
 * when the window opens; one ticked in the window, or the diamonds paid for one, come back when
 * the window is closed without playing.
 */
@RunWith(RobolectricTestRunner.class)
public class AimLineTest {
	private Player player;

	/**
	 * Opening the start window itself may take an aim-line item, as the test checks.
	 */
	private void openStartWindow() {
		assertTrue(player.tap("btnGo"));
		assertTrue(player.waitFor(BeginWnd.class, 30));
		player.waitFrames(20);
	}

	/**
	 * Each tap toggles the aim line; 10 frames let the count update.
	 */
	private void tick() {
		assertTrue(player.tap("bntMZX"));
		player.waitFrames(10);
	}

	@Test
	public void closingGivesBackWhatWasTickedInTheWindow() {
		MainActivity game = Phone.launch(Phone.CHINA_MOBILE);
		player = new Player(game);
		player.waitFrames(30);
		// Earlier play: level 5 reached, two aim-line items and 15 diamonds held.
		GameValue.maxScene = 5;
		// Two aim-line items, under the save key "goods" plus the item id.
		GoodsEnum._mGoodsMap.put("goods" + GoodsEnum.LINESIGHT, 2);
		assertTrue(player.tap("btnStart"));
		ReturningPlayer.arrive(player, SceneChangeWnd.class);

		// Opening takes an item; ticked off it stays spent, ticked on again it takes the other.
		openStartWindow();
		assertTrue(GameValue.mIsTakeLine);
		// Opening took one of the two: 2 → 1.
		assertEquals(1, GoodsEnum.getGoodsId(GoodsEnum.LINESIGHT));
		tick();
		assertFalse(GameValue.mIsTakeLine);
		assertEquals(1, GoodsEnum.getGoodsId(GoodsEnum.LINESIGHT));
		tick();
		assertTrue(GameValue.mIsTakeLine);
		// Ticked on again, the second item is taken: 1 → 0.
		assertEquals(0, GoodsEnum.getGoodsId(GoodsEnum.LINESIGHT));
		// Closed without playing, the item ticked in the window comes back.
		assertTrue(player.tap("btnClose"));
		player.waitFrames(20);
		// Only the item ticked in the window comes back (0 → 1); the one taken on opening stays
		// spent.
		assertEquals(1, GoodsEnum.getGoodsId(GoodsEnum.LINESIGHT));

		// Opened again the last item is taken; ticked off and on, the line is paid in diamonds,
		// and closing gives them back.
		openStartWindow();
		// The last item is taken on opening: 1 → 0.
		assertEquals(0, GoodsEnum.getGoodsId(GoodsEnum.LINESIGHT));
		tick();
		tick();
		assertTrue(GameValue.mIsTakeLine);
		// With no item left the tick costs 5 diamonds: 15 → 10.
		assertEquals(10, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));
		assertTrue(player.tap("btnClose"));
		player.waitFrames(20);
		// Closing refunds the 5 diamonds (10 → 15), while the item taken on opening stays spent.
		assertEquals(15, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));
		assertEquals(0, GoodsEnum.getGoodsId(GoodsEnum.LINESIGHT));
	}
}
