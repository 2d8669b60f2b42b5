package com.Velnenor.phoneGame.UI.fight;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * 主角: the lead beside the cannon; afraid while the bubbles are near the danger line.
 */
public class MainPlayer extends DisplayObjectContainer {
	private static MainPlayer _mInstance;
	private final MovieClip _mIdleMc;
	private final MovieClip _mFearMc;
	private boolean _mIsFear = false;

	public static MainPlayer getInstance() {
		if (_mInstance == null) {
			_mInstance = new MainPlayer();
		}
		return _mInstance;
	}

	private MainPlayer() {
		_mIdleMc = getMc("mainPlayer_idle_1");
		_mFearMc = getMc("mainPlayer_fear_1");
		addActor(_mIdleMc);
		setPosition(140, 40);
		setTouchable(Touchable.disabled);
	}

	/**
	 * Both clips are built once here, then swapped in and out by setFear.
	 */
	private MovieClip getMc(String name) {
		MovieClip mc = MovieClipManager.getInstance().getMovieClip(name, true);
		mc.setIsAutoClean(false);
		// The clips hold a bubble named "pp"; the lead holds none here.
		mc.swapMcByName("pp", Sprite_m.getSprite_m());
		return mc;
	}

	public void setFear(boolean isFear) {
		// A call with the state already set changes nothing, so the clip on show is not removed
		// and added again.
		if (_mIsFear == isFear) {
			return;
		}
		_mIsFear = isFear;
		(isFear ? _mIdleMc : _mFearMc).remove();
		addActor(isFear ? _mFearMc : _mIdleMc);
	}
}
