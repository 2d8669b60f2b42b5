package com.Velnenor.phoneGame.UI.bgSelectRole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.ReturningPlayer;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.ZanTingWnd;
import com.Velnenor.phoneGame.UI.pay.wnd.LiBaoWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.character.CharacterMgr;
import com.Velnenor.phoneGame.character.Hero;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.Velnenor.phoneGame.gameState.GameingState;
import com.Velnenor.phoneGame.gameState.SceneChangeState;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;

/**
 * The start window of a level: the team (one hero per colour, a column swiped to another hero),
 * the aim-line item, and the start, which spends stamina or, when it is short, offers a stamina pack.
 */
@RunWith(RobolectricTestRunner.class)
public class BeginWndTest {

	@Test
	public void theTeamTheAimLineAndStaminaSpentOnStartOrOffered() {
		MainActivity game = Phone.launch(Phone.CHINA_MOBILE);
		Player player = new Player(game);
		player.waitFrames(30);
		// The save of earlier play: level 5 reached; yellow heroes 1 and 11, red 2 and the
		// starting green 3; the hero-change guide done; 5 stamina, 30 diamonds.
		GameValue.maxScene = 5;
		// A "Role<id>" entry at level 1 makes that hero held.
		RoleDataMgr.roleLVMap.put("Role1", 1);
		RoleDataMgr.roleLVMap.put("Role11", 1);
		RoleDataMgr.roleLVMap.put("Role2", 1);
		// Marks the hero-change guide as done, so it does not take over the start window.
		RoleDataMgr.isChangeRole = true;
		GoodsEnum._mGoodsMap.put("goods" + GoodsEnum.TILI, 5);
		// 30 diamonds: each aim-line tick below moves 5 of them.
		GoodsEnum._mGoodsMap.put("goods" + GoodsEnum.ZUANSHI, 30);
		assertTrue(player.tap("btnStart"));
		ReturningPlayer.arrive(player, SceneChangeWnd.class);
		assertTrue(player.tap("btnGo"));
		assertTrue(player.waitFor(BeginWnd.class, 30));
		player.waitFrames(20);
		assertEquals(5, GuanDataMgr.getInstance().mCurrGuanId);

		// A column for each colour: the colours with a hero show one, the others are locked.
		List<RoleCreate> columns = new ArrayList<RoleCreate>();
		for (Actor child : BeginWnd.getInstance().getChildren()) {
			if (child instanceof RoleCreate) {
				columns.add((RoleCreate) child);
			}
		}
		// Always five columns, one per colour, whether a hero is held or not.
		assertEquals(5, columns.size());
		for (int color = 1; color <= 5; color++) {
			// Only colours 1 to 3 have a held hero, so only their columns are visible.
			assertEquals("colour " + color, color <= 3, columns.get(color - 1).isVisible());
		}
		// The yellow column is swiped up to its second hero.
		Vector2 yellow = Player.onScreen(columns.get(0), 42, 60);
		Phone.drag(game, yellow.x, yellow.y, yellow.x, yellow.y - 80, 8);
		player.waitFrames(20);

		// The aim line costs 5 diamonds; ticked off it gives them back, ticked on it takes them.
		assertTrue(player.tap("bntMZX"));
		player.waitFrames(10);
		assertTrue(GameValue.mIsTakeLine);
		// Ticked on without an aim-line item, the line costs 5 diamonds: 30 → 25.
		assertEquals(25, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));
		assertTrue(player.tap("bntMZX"));
		player.waitFrames(10);
		assertFalse(GameValue.mIsTakeLine);
		// Ticked off, the 5 come back: 25 → 30.
		assertEquals(30, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));
		assertTrue(player.tap("bntMZX"));
		player.waitFrames(10);
		assertEquals(25, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));

		// Level 5 costs 5 stamina: the start spends them and the fight begins with the team and the
		// aim line, whose price stays spent.
		tapClip(game, player.find("BeginBntMc"));
		player.waitFrames(5);
		// 5 stamina held, 5 spent: 5 → 0, before the fight scene is awaited.
		assertEquals(0, GoodsEnum.getGoodsId(GoodsEnum.TILI));
		assertTrue(player.waitFor(GameWorldScene.class, 400));
		assertEquals(GameingState.getInstance(), phoneGame.getInstance().getGameState());
		Map<Integer, Integer> team = new HashMap<Integer, Integer>();
		for (Map.Entry<Integer, Hero> hero : CharacterMgr.getInstance().getFightHeros().entrySet()) {
			team.put(hero.getKey(), hero.getValue().mRoleId);
		}
		Map<Integer, Integer> expected = new HashMap<Integer, Integer>();
		// The swipe put hero 11 in the yellow slot in place of hero 1; red and green keep 2 and 3.
		expected.put(1, 11);
		expected.put(2, 2);
		expected.put(3, 3);
		assertEquals(expected, team);
		assertTrue(GameValue.mIsTakeLine);
		assertEquals(25, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));

		// Back on the map through the pause window, a start without stamina offers the stamina
		// pack and stays in the start window.
		for (int i = 0; i < 300 && !player.sees(ZanTingWnd.class); i += 10) {
			Phone.back(game);
			player.waitFrames(8);
		}
		assertTrue(player.tap("btnBack"));
		ReturningPlayer.arrive(player, SceneChangeWnd.class);
		assertTrue(player.tap("btnGo"));
		assertTrue(player.waitFor(BeginWnd.class, 30));
		player.waitFrames(20);
		tapClip(game, player.find("BeginBntMc"));
		assertTrue(player.waitFor(LiBaoWnd.class, 30));
		// With 0 stamina the start spends nothing and the pack is offered instead.
		assertEquals(0, GoodsEnum.getGoodsId(GoodsEnum.TILI));
		assertTrue(player.sees(BeginWnd.class));
		assertEquals(SceneChangeState.getInstance(), phoneGame.getInstance().getGameState());
	}

	/** Taps the middle of a clip's picture. */
	private static void tapClip(MainActivity game, Actor clip) {
		Actor picture = ((Group) clip).getChildren().first();
		Vector2 middle = Player.onScreen(picture, picture.getWidth() / 2, picture.getHeight() / 2);
		Phone.tap(game, middle.x, middle.y);
	}
}
