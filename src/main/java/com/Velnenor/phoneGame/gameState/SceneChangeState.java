/*
 * On entry, shows the level map with its top info bar and the map music. While the state runs, it
 * updates the role page only when that page is on stage, and BACK leaves the role page or quits.
 * Leaving hides only the map window and stops the music.
 */
package com.Velnenor.phoneGame.gameState;

import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.phoneGame.UI.PagLadingWnd;
import com.Velnenor.phoneGame.UI.newRoleInformation.NewRoleInfWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneChangeWnd;
import com.Velnenor.phoneGame.UI.xuanGuan.SceneTopInfo;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.plugins.gameState.IGameState;

/**
 * The level map and the pages opened from it (role page).
 */
public class SceneChangeState implements IGameState {
	private static SceneChangeState _mInstance;

	public static SceneChangeState getInstance() {
		if (_mInstance == null) {
			_mInstance = new SceneChangeState();
		}
		return _mInstance;
	}

	@Override
	public void gameStateEnter() {
		SceneTopInfo.getInstance().show();
		SceneTopInfo.getInstance().setVisible(true);
		SceneTopInfo.getInstance().isGTAndNYShow(false);
		SceneChangeWnd.getInstance().show();
		AudioPlayer.getInstance().playBgMusic();
	}

	@Override
	public void gameStateUpdate(int delta) {
		// A parent means the role page is on stage; once detached, it gets no updates.
		if (NewRoleInfWnd.getInstance().getParent() != null) {
			NewRoleInfWnd.getInstance().update(delta);
		}
	}

	/**
	 * BACK leaves the role page for the map; on the map it asks to quit.
	 */
	@Override
	public void gameStateEsc() {
		// BACK is ignored while the page-loading window is up, so repeated presses cannot start a
		// second transition.
		if (PagLadingWnd.getInstance().getParent() != null) {
			return;
		}
		if (NewRoleInfWnd.getInstance().getParent() != null) {
			PagLadingWnd.getInstance().showWnd(2, 1);
		} else {
			phoneGame.getInstance().exitGame();
		}
	}

	@Override
	public void gameStateExit() {
		SceneChangeWnd.getInstance().hide();
		AudioPlayer.getInstance().stopBgMusic();
	}
}
