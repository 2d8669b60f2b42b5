package com.Velnenor.phoneGame;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;

import com.Velnenor.phoneGame.UI.PagLadingWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.device.Phone;
import com.velnenor.ppl.device.Player;

/**
 * The phone of someone who has played before, launched as Phone.launch launches the game: the save
 * already holds a first game long ago, a last game that ended just now, levels 1 and 2 cleared and
 * the given counts ("goods<id>", "Role<id>", ...), so the start button leads to the map.
 */
public final class ReturningPlayer {
	/**
	 * Only static helpers; never instantiated.
	 */
	private ReturningPlayer() {
	}

	/** saved: key, value, key, value, ... (ints). */
	public static MainActivity launch(String imsi, Object... saved) {
		Phone.switchOn(imsi);
		SharedPreferences.Editor save = RuntimeEnvironment.getApplication()
				.getSharedPreferences("1231232896", Context.MODE_PRIVATE).edit();
		// The saved pairs are put after these, so a pair with the same key (say "maxScene")
		// overrides the value set here.
		save.putLong("mFirstTime", 1L).putLong("mLastGameTime", System.currentTimeMillis())
				.putBoolean("mIsTheFirstGame", false).putInt("maxScene", 3).putInt("scene1", 3).putInt("scene2", 3);
		// Pairs are read two at a time: an odd count throws ArrayIndexOutOfBoundsException on the
		// last key, and a value that is not an Integer throws ClassCastException.
		for (int i = 0; i < saved.length; i += 2) {
			save.putInt((String) saved[i], (Integer) saved[i + 1]);
		}
		// commit, not apply, so the save is written before Phone.open starts the game.
		save.commit();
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
		// Both must hold at once: the page may already be shown while the loading window still
		// covers it. Gives up after 300 frames.
		for (int i = 0; i < 300 && !(player.sees(page) && !player.sees(PagLadingWnd.class)); i++) {
			player.waitFrames(1);
		}
		// Rechecked after the loop, since the loop also ends by running out of frames.
		if (!player.sees(page) || player.sees(PagLadingWnd.class)) {
			throw new AssertionError("no " + page.getSimpleName() + ": " + player.sees());
		}
		player.waitFrames(10);
	}
}
