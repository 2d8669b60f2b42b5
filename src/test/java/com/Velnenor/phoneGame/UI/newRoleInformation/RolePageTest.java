package com.Velnenor.phoneGame.UI.newRoleInformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.SharedPreferences;

import com.Velnenor.phoneGame.ReturningPlayer;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.activityPacks.QuickBuyWnd;
import com.Velnenor.phoneGame.UI.pay.wnd.LiBaoWnd;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Player;

/**
 * The role page from the map's role button: a locked role is chosen and unlocked with gold; the
 * starting role's upgrade lacks a material, which is quick-bought with diamonds, then it levels up;
 * the next level lacks gold, and the gold pack is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class RolePageTest {

	@Test
	public void unlockQuickBuyAndUpgrade() throws Exception {
		// 3000 gold ("goods12") and 100 diamonds ("goods7").
		MainActivity app = ReturningPlayer.launch(null, "goods12", 3000, "goods7", 100);
		Player player = ReturningPlayer.toMap(app);
		player.tap("btnRole");
		ReturningPlayer.arrive(player, NewRoleInfWnd.class);

		// role 1 is chosen first and is locked: the button under the role unlocks it for 2000 gold
		player.tapAt(378, 115);
		assertEquals(1, (int) RoleDataMgr.getInstance().getroleLVMap(1));
		assertEquals(1000, GoodsEnum.getGoodsId(GoodsEnum.JINBI));

		// role 3 (level 1) needs 500 gold and 5 of goods 1 for level 2; none are held
		player.tap("role3");
		player.tapAt(378, 115);
		// No goods 1 held, so the quick-buy window opens and the level stays 1.
		assertTrue(player.sees(QuickBuyWnd.class));
		assertEquals(1, (int) RoleDataMgr.getInstance().getroleLVMap(3));
		player.tap("btn_buy");// 5 for 5 diamonds each
		assertEquals(5, GoodsEnum.getGoodsId(GoodsEnum.GUTOU));
		// 5 bought at 5 diamonds each: 100 → 75.
		assertEquals(75, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));
		player.tap("btn_qx");
		assertFalse(player.sees(QuickBuyWnd.class));

		player.tapAt(378, 115);
		// Level 2 takes 500 gold (1000 → 500) and all 5 of goods 1 (5 → 0).
		assertEquals(2, (int) RoleDataMgr.getInstance().getroleLVMap(3));
		assertEquals(500, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		assertEquals(0, GoodsEnum.getGoodsId(GoodsEnum.GUTOU));
		// level 3 needs 1000 gold: short of it, the gold pack is offered instead
		player.tapAt(378, 115);
		assertTrue(player.sees(LiBaoWnd.class));
		// 1000 gold needed, 500 held: the level stays 2 and the gold is untouched.
		assertEquals(2, (int) RoleDataMgr.getInstance().getroleLVMap(3));
		assertEquals(500, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		// The unlock and upgrade are in the save, not only in memory.
		SharedPreferences save = app.getSharedPreferences("1231232896", Context.MODE_PRIVATE);
		assertEquals(1, save.getInt("Role1", 0));
		assertEquals(2, save.getInt("Role3", 0));
		assertEquals(500, save.getInt("goods12", 0));
	}
}
