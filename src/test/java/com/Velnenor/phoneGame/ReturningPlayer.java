package com.Velnenor.phoneGame;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;

import com.Velnenor.phoneGame.UI.PagLadingWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;
import com.velnenor.ppl.server.StatsServer;

/**
 * The phone of someone who has played before, launched as Phone.launch launches the game, with the
 * stats server stand-in kept at hand: the save already holds a first game long ago, levels 1 and 2
 * cleared and the given counts ("goods<id>", "Role<id>", ...), so the start button leads to the map.
 * firstRun launches the same phone with nothing saved.
 */
public final class ReturningPlayer {
	public static StatsServer server;

	private ReturningPlayer() {
	}

	/** saved: key, value, key, value, ... (ints). */
	public static MainActivity launch(String imsi, Object... saved) throws IOException {
		return start(imsi, true, saved);
	}

	/** The same phone on the very first run: nothing saved yet. */
	public static MainActivity firstRun(String imsi) throws IOException {
		return start(imsi, false);
	}

	private static MainActivity start(String imsi, boolean played, Object... saved) throws IOException {
		Phone.switchOn(imsi);
		server = Phone.server;
		if (played) {
			SharedPreferences.Editor save = RuntimeEnvironment.getApplication()
					.getSharedPreferences("1231232896", Context.MODE_PRIVATE).edit();
			save.putLong("mFirstTime", 1L).putLong("mLastGameTime", System.currentTimeMillis()).putBoolean("mIsTheFirstGame", false).putInt("maxScene", 3)
					.putInt("scene1", 3).putInt("scene2", 3);
			for (int i = 0; i < saved.length; i += 2) {
				save.putInt((String) saved[i], (Integer) saved[i + 1]);
			}
			save.commit();
		}
		return Phone.open();
	}

	/** From the welcome screen through the start button to the level map. */
	public static Player toMap(MainActivity app) {
		Player player = new Player(app);
		player.waitFrames(30);
		player.tap("btnStart");
		arrive(player, SceneChangeWnd.class);
		return player;
	}

	/** Waits until the page of that window is shown and the loading window has gone. */
	public static void arrive(Player player, Class<?> page) {
		for (int i = 0; i < 300 && !(player.sees(page) && !player.sees(PagLadingWnd.class)); i++) {
			player.waitFrames(1);
		}
		if (!player.sees(page) || player.sees(PagLadingWnd.class)) {
			throw new AssertionError("no " + page.getSimpleName() + ": " + player.sees());
		}
		player.waitFrames(10);
	}
}
