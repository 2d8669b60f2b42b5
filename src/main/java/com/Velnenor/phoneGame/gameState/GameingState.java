package com.Velnenor.phoneGame.gameState;

import com.Velnenor.phoneGame.UI.ZanTingWnd;
import com.Velnenor.phoneGame.UI.result.ResWinWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.plugins.gameState.IGameState;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * In a fight. GameWorldScene.changeScene enters this state and shows the scene itself.
 */
public class GameingState implements IGameState {
	private static GameingState _mInstance;

	public static GameingState getInstance() {
		if (_mInstance == null) {
			_mInstance = new GameingState();
		}
		return _mInstance;
	}

	@Override
	public void gameStateEnter() {
	}

	@Override
	public void gameStateUpdate(int delta) {
		GameWorldScene.getInstance().update(delta);
		ResWinWnd.getInstance().updataActiveShake(delta);
	}

	/**
	 * BACK pauses a running fight, or resumes it from the pause window.
	 */
	@Override
	public void gameStateEsc() {
		// The pause window is open when it has a parent. Closing it must also lift the scene's
		// suspend, or the fight stays frozen.
		if (ZanTingWnd.getInstance().getParent() != null) {
			ZanTingWnd.getInstance().hide();
			GameWorldScene.getInstance().setSuspend(false);
		} else if (GameWorldScene.getInstance().getTouchable() == Touchable.enabled) {
			// The scene is touchable only after its intro and before the fight has ended.
			ZanTingWnd.getInstance().show();
		}
	}

	@Override
	public void gameStateExit() {
		// Leaving the fight hides the scene and stops both fight tracks.
		GameWorldScene.getInstance().hide();
		AudioPlayer.getInstance().stopFightBgMusic();
		AudioPlayer.getInstance().stopFightBlueLineMusic();
	}
}
