package com.Velnenor.phoneGame.UI.pay.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.cmgame.billing.api.GameInterface;

import com.Velnenor.phoneGame.ReturningPlayer;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.activityPacks.ActBtn;
import com.Velnenor.phoneGame.UI.activityPacks.ActivityMenu;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;
import com.velnenor.ppl.server.StatsServer;

/**
 * A gift pack bought from the map's gift menu with a China Mobile SIM: the server gives the order id,
 * the carrier's billing answers, and only a paid answer grants the pack, with what the pack holds.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPackTest {

	/**
	 * Only set by the test method, so the helpers must run after it.
	 */
	private MainActivity app;
	private Player player;

	/**
	 * x and y are relative to the control's own origin and are turned into screen coordinates
	 * before the phone is touched.
	 */
	private void tap(Actor control, float x, float y) {
		Vector2 screen = Player.onScreen(control, x, y);
		Phone.tap(app, screen.x, screen.y);
	}

	/** Taps the pack's buy button and lets the order and the billing answer come back. */
	private void buy() {
		// The point is 8 left and 18 up of the finger actor, so the tap follows that actor
		// wherever the window places it.
		tap(LiBaoWnd.getInstance().finger, -8, 18);
		// 40 frames leave time for the order request and the billing answer to come back.
		player.waitFrames(40);
	}

	/** Opens the gift menu at the top right of the map and taps the pack's icon there. */
	private void offer(int payId) {
		// Child 1 of the menu is taken as the menu's button, so this depends on the order of the
		// menu's children.
		Actor menuButton = ActivityMenu.getInstance().getChildren().get(1);
		tap(menuButton, menuButton.getWidth() / 2, menuButton.getHeight() / 2);
		ActBtn pack = null;
		// The last button with the id wins if two show the same pack.
		for (Actor shown : ActivityMenu.getInstance().getChildren()) {
			if (shown instanceof ActBtn && ((ActBtn) shown).mId == payId) {
				pack = (ActBtn) shown;
			}
		}
		assertNotNull("the pack is on offer", pack);
		tap(pack, -30, 30);
		assertTrue(player.sees(LiBaoWnd.class));
	}

	@Test
	public void theGoldPackIsGrantedOnlyWhenTheBillingAnswersPaid() throws Exception {
		app = ReturningPlayer.launch(Phone.CHINA_MOBILE);
		player = ReturningPlayer.toMap(app);
		StatsServer server = Phone.server;
		int gold = GoodsEnum.getGoodsId(GoodsEnum.JINBI);

		offer(2024);
		player.tap("closeBnt");// declined: counted as a pay point shown and refused
		player.waitFrames(20);
		assertFalse(player.sees(LiBaoWnd.class));
		// Awaits at least one request on the path, for up to 20000 ms.
		StatsServer.Request declined = server.await("/data/d/", 1, 20000).get(0);
		assertEquals("2024", declined.fields.get("feecode"));
		assertEquals("1", declined.fields.get("status"));

		offer(2024);
		server.stop();// no order id without the server, so even a carrier that would answer paid is not asked
		// The flag is static and read on every buy, so it is set back below before the next,
		// unpaid attempt.
		GameInterface.answerPaid = true;
		buy();
		assertEquals("订单号获取失败，请检查网络重试。", ShadowToast.getTextOfLatestToast());
		assertEquals(gold, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		GameInterface.answerPaid = false;
		// Later awaits go to the restarted server, not the stopped one.
		server = StatsServer.start();

		buy();
		List<StatsServer.Request> orders = server.await(StatsServer.ORDER_PATH, 1, 20000);
		assertEquals("2024", orders.get(0).fields.get("feecode"));
		List<StatsServer.Request> results = server.await("/data/e/", 1, 20000);
		assertEquals("2", results.get(0).fields.get("status"));
		assertEquals("the server's order id", 16, results.get(0).fields.get("orderid").length());
		assertEquals("购买道具：[豪华金币礼包] 失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(gold, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		assertTrue("the offer stays", player.sees(LiBaoWnd.class));
		assertEquals("2", server.await("/data/d/", 1, 20000).get(0).fields.get("status"));// the purchase asked for

		GameInterface.answerPaid = true;
		buy();
		// The list holds every result posted so far, so the paid answer is the second.
		results = server.await("/data/e/", 2, 20000);
		assertEquals("1", results.get(1).fields.get("status"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("购买道具：[豪华金币礼包] 成功！"));
		// The goods arrive after the toast, hence the wait before counting gold.
		player.waitFrames(40);
		// Pack 2024 grants 1000000 gold.
		assertEquals(gold + 1000000, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		assertFalse("the offer closes", player.sees(LiBaoWnd.class));

		// The first-charge pack grants what its toast tells the buyer, partner 康康 (role 9) included.
		int diamonds = GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI);
		// Re-read because the gold pack has just added to it.
		gold = GoodsEnum.getGoodsId(GoodsEnum.JINBI);
		int aimLines = GoodsEnum.getGoodsId(GoodsEnum.LINESIGHT);
		int stamina = GoodsEnum.getGoodsId(GoodsEnum.TILI);
		PayMrg.getInstance().clearLV = 2;// a channel whose config says def:2
		offer(1013);
		boolean placed = false;
		for (Actor shown : LiBaoWnd.getInstance().getChildren()) {
			// An exact float match, so a layout moved by any fraction fails it.
			placed |= shown.getX() == 77 && shown.getY() == 385;
		}
		assertTrue("the price sits where the first-charge pack puts it", placed);
		// Put back before buying, so the purchase itself runs with clearLV 1.
		PayMrg.getInstance().clearLV = 1;
		buy();
		assertEquals("购买道具：[首充礼包] 成功！获得 钻石*128、金币*28888、瞄准线*2、伙伴康康、体力*10",
				ShadowToast.getTextOfLatestToast());
		player.waitFrames(60);
		assertEquals(diamonds + 128, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));
		assertEquals(gold + 28888, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		assertEquals(aimLines + 2, GoodsEnum.getGoodsId(GoodsEnum.LINESIGHT));
		assertEquals(stamina + 10, GoodsEnum.getGoodsId(GoodsEnum.TILI));
		// Role 9 stands at level 1 once the pack is granted.
		assertEquals(1, (int) RoleDataMgr.getInstance().getroleLVMap(9));
	}
}
