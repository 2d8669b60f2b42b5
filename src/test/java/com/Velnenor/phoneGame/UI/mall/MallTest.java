package com.Velnenor.phoneGame.UI.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;

import com.Velnenor.phoneGame.ReturningPlayer;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;

/**
 * The mall from the map's mall button: it opens on the diamond tab, and on the stamina, gold and
 * item tabs the first row is bought with diamonds (two of the item, through its "+" button); a row
 * dearer than the diamonds held turns the mall to its diamond tab, and the top bar's stamina panel
 * turns the open mall to its stamina tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	// the tab buttons along the top of the mall, stage coordinates (y up)
	private static final float TABS_Y = 700, STAMINA_X = 103, GOLD_X = 316, ITEMS_X = 422;

	@Test
	public void eachTabSellsForDiamonds() throws Exception {
		// "goods7" holds the diamonds: 100 to spend.
		MainActivity app = ReturningPlayer.launch(null, "goods7", 100);
		Player player = ReturningPlayer.toMap(app);
		player.tap("btnMall");
		player.waitFrames(30);
		assertTrue(player.sees(MallWnd.class));
		// Page 1 is the diamond tab, where the mall opens.
		assertEquals(1, MallWnd.getInstance().getPage());

		player.tapAt(STAMINA_X, TABS_Y);
		player.waitFrames(20);
		player.tap("btnTl1");// 10 stamina for 20 diamonds
		assertEquals(25, GoodsEnum.getGoodsId(GoodsEnum.TILI));
		// 20 diamonds for stamina: 100 → 80.
		assertEquals(80, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));

		player.tapAt(GOLD_X, TABS_Y);
		player.waitFrames(20);
		player.tap("btnJb1");// 1000 gold for 10 diamonds
		assertEquals(1000, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		// 10 diamonds for gold: 80 → 70.
		assertEquals(70, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));

		player.tapAt(ITEMS_X, TABS_Y);
		player.waitFrames(20);
		// Child index 8 of the row; reordering the row's children breaks this tap.
		Actor plus = ((MallUi) player.find("btnDj1").getParent()).getChildren().get(8);// the row's "+"
		Vector2 screen = Player.onScreen(plus, plus.getWidth() / 2, plus.getHeight() / 2);
		Phone.tap(app, screen.x, screen.y);
		player.tap("btnDj1");// two of goods 1 for 5 diamonds each
		assertEquals(2, GoodsEnum.getGoodsId(GoodsEnum.GUTOU));
		// Two at 5 diamonds each: 70 → 60.
		assertEquals(60, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));
		// The purchase reaches the save at once: "goods7" is 60.
		assertEquals(60, app.getSharedPreferences("1231232896", Context.MODE_PRIVATE).getInt("goods7", 0));

		// 12000 gold cost 100 diamonds: short of them, the mall turns to its diamond tab
		player.tapAt(GOLD_X, TABS_Y);
		player.waitFrames(20);
		player.tap("btnJb3");
		// 100 diamonds needed, 60 held: nothing is bought and the mall goes to page 1.
		assertEquals(1, MallWnd.getInstance().getPage());
		assertEquals(1000, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		assertEquals(60, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));

		assertTrue(player.tap("panelTL"));
		player.waitFrames(20);
		// The stamina panel turns the open mall to page 2, its stamina tab.
		assertEquals(2, MallWnd.getInstance().getPage());
		assertTrue(player.tap("btnTl1"));
		assertEquals(35, GoodsEnum.getGoodsId(GoodsEnum.TILI));
		// 10 more stamina (25 → 35) for 20 diamonds (60 → 40).
		assertEquals(40, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));

		// the item row in the place of the stamina cap row shows its count again
		player.tapAt(ITEMS_X, TABS_Y);
		player.waitFrames(20);
		// Child index 10 of the row is its count.
		assertTrue(((MallUi) player.find("btnDj3").getParent()).getChildren().get(10).isVisible());
	}
}
