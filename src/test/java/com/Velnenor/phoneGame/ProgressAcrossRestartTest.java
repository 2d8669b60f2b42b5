package com.Velnenor.phoneGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.Velnenor.phoneGame.UI.Chestwnd;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.bgSelectRole.BeginWnd;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;

/**
 * What a player has done is still there after the game is closed and started again: levels and
 * stars, a claimed box row, goods gained and spent, the team.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressAcrossRestartTest {
	private MainActivity game;
	private Player player;

	/** Opens box 1 of the map: drags the map until the box is mid-screen, taps its picture. */
	private void openBox1() {
		// Up to six upward drags of 300 pixels, until the box is found above y 700.
		for (int i = 0; i < 6 && !(player.find("treasureBox_1") != null
				&& Player.onScreen(player.find("treasureBox_1"), 0, 0).y < 700); i++) {
			Phone.drag(game, 525, 700, 525, 400, 10);
			player.waitFrames(5);
		}
		Actor picture = ((Group) player.find("treasureBox_1")).getChildren().first();
		Vector2 middle = Player.onScreen(picture, picture.getWidth() / 2, picture.getHeight() / 2);
		Phone.tap(game, middle.x, middle.y);
		assertTrue(player.waitFor(Chestwnd.class, 60));
	}

	@Test
	public void levelsGoodsBoxRowsAndTheTeamAreKept() throws Exception {
		game = Phone.launch(Phone.CHINA_MOBILE);
		// Earlier play: level 6 reached, three stars on each of levels 1-5.
		GameValue.maxScene = 6;
		for (int guan = 1; guan <= 5; guan++) {
			GuanDataMgr.setSceneStar(guan, 3);
		}
		// This first session ends with 350 gold, 10 diamonds and 10 stamina, checked below.
		player = ReturningPlayer.toMap(game);
		openBox1();
		assertTrue(player.tap("btnGet0"));
		player.waitFrames(10);
		assertTrue(player.tap("btnClose"));
		player.waitFrames(20);
		assertTrue(player.tap("btnGo"));
		assertTrue(player.waitFor(BeginWnd.class, 30));
		player.waitFrames(20);
		assertTrue(player.tap("bntMZX"));
		Actor start = ((Group) player.find("BeginBntMc")).getChildren().first();
		Vector2 middle = Player.onScreen(start, start.getWidth() / 2, start.getHeight() / 2);
		Phone.tap(game, middle.x, middle.y);
		assertTrue(player.waitFor(GameWorldScene.class, 400));
		assertEquals(350, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		assertEquals(10, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));
		assertEquals(10, GoodsEnum.getGoodsId(GoodsEnum.TILI));

		// The game is closed in the fight and started again 17 minutes later: the welcome screen
		// leads to the map, and two stamina points (one each 8 minutes) have come back.
		RuntimeEnvironment.getApplication().getSharedPreferences("1231232896", Context.MODE_PRIVATE).edit()
				.putLong("mLastGameTime", System.currentTimeMillis() - 17 * 60 * 1000).commit();
		game = Restart.game();
		player = ReturningPlayer.toMap(game);
		assertEquals(6, GameValue.maxScene);
		for (int guan = 1; guan <= 5; guan++) {
			assertEquals(3, GuanDataMgr.getSceneStar(guan));
		}
		assertEquals(350, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		assertEquals(10, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI));
		assertEquals(12, GoodsEnum.getGoodsId(GoodsEnum.TILI));
		// The team's level is kept as well.
		assertEquals(Integer.valueOf(3), RoleDataMgr.getInstance().getRoleSave().get("lv"));
		// The claimed row gives nothing again; the next row still gives its gold.
		openBox1();
		assertTrue(player.tap("btnGet0"));
		player.waitFrames(10);
		assertEquals(350, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
		assertTrue(player.tap("btnGet1"));
		player.waitFrames(10);
		assertEquals(950, GoodsEnum.getGoodsId(GoodsEnum.JINBI));
	}
}
