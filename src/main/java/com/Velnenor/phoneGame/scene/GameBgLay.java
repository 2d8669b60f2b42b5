/*
 * Builds the fight background layer: a touchable 540x960 actor so touches anywhere land on it, a
 * background sprite beneath it and a pulsing danger overlay on top. The danger methods keep
 * _mDangerType in step with the overlay; red sets GameWorldScene.mIsDange and fight music 2, and
 * leaving red for blue or none clears the flag and plays music 1.
 */
package com.Velnenor.phoneGame.scene;

import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 背景层: the fight background, the danger overlays, and a full-screen hit area so that every touch
 * on the scene reaches GameWorldScene's listeners.
 */
public class GameBgLay extends Group {
	private final Actor _mHitArea;
	private Sprite_m _mBg;
	private Sprite_m _mDanger;
	/** 0 none, 2 red, 3 blue, as the danger states of GameWorldScene.checkDangerLine. */
	private int _mDangerType = 0;

	public GameBgLay() {
		_mHitArea = new Actor();
		_mHitArea.setBounds(0, 0, 540, 960);
		_mHitArea.setTouchable(Touchable.enabled);
		addActor(_mHitArea);
	}

	public void setBg(int sceneID) {
		String url = GuanDataMgr.getInstance().getBossData(sceneID) != null ? GameWorldScene.getBossBGImg(sceneID)
				: GameWorldScene.getPPBGImg(sceneID);
		if (_mBg == null) {
			// The first call inserts the sprite at index 0 so it draws under the hit area; later
			// calls only swap its texture.
			_mBg = Sprite_m.getSprite_m(url);
			_mBg.setTouchable(Touchable.disabled);
			addActorAt(0, _mBg);
		} else {
			_mBg.setTexture(url);
		}
	}

	public void playDangerRedMC() {
		// Repeating red would otherwise restart the pulse and the music.
		if (_mDangerType == 2) {
			return;
		}
		showDanger("global/zd_danger_red.png", 2);
		GameWorldScene.getInstance().mIsDange = true;
		AudioPlayer.getInstance().playFightBgMusic(2);
	}

	public void playDangerBlueMC() {
		if (_mDangerType == 3) {
			return;
		}
		// Red must be undone first, since showDanger only swaps the texture.
		leaveRed();
		showDanger("global/zd_danger_blue.png", 3);
	}

	public void removeDangerMC() {
		if (_mDangerType == 0) {
			return;
		}
		leaveRed();
		clean();
	}

	private void leaveRed() {
		if (_mDangerType == 2) {
			GameWorldScene.getInstance().mIsDange = false;
			AudioPlayer.getInstance().playFightBgMusic(1);
		}
	}

	private void showDanger(String url, int type) {
		if (_mDanger == null) {
			_mDanger = Sprite_m.getSprite_m(url);
			_mDanger.setTouchable(Touchable.disabled);
		} else {
			_mDanger.setTexture(url);
		}
		_mDanger.clearActions();
		// Full alpha restarts the pulse wherever the old one stopped; each cycle fades to 0.3 in
		// 0.5s and back.
		_mDanger.getColor().a = 1;
		_mDanger.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.3f, 0.5f), Actions.alpha(1, 0.5f))));
		addActor(_mDanger);
		_mDangerType = type;
	}

	public void clean() {
		if (_mDanger != null) {
			_mDanger.clearActions();
			_mDanger.remove();
		}
		_mDangerType = 0;
	}
}
