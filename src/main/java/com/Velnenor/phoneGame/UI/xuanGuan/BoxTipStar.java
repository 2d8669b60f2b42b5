package com.Velnenor.phoneGame.UI.xuanGuan;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 宝箱星数提示: the bubble over a map box with the stars collected in it (of 15); it bobs gently.
 */
public class BoxTipStar extends DisplayObjectContainer {
	private final DisplayObjectContainer _mCon = new DisplayObjectContainer();
	private Sprite_m _mBg;
	private SeriesSprite _mNum;

	public BoxTipStar() {
		addActor(_mCon);
		_mBg = Sprite_m.getSprite_m("wnd/bx_tip.png");
		_mCon.addActor(_mBg);
		Sprite_m star = Sprite_m.getSprite_m("xx.png");
		star.setScale(0.6f);
		// The star is centred on the bubble's height and raised 4 units, the same lift the number
		// gets in setStarNum.
		star.setPosition(8, (_mBg.getHeight() - star.getHeight()) * 0.5f + 4);
		_mCon.addActor(star);
		_mNum = SeriesSprite.getObj();
		_mCon.addActor(_mNum);
	}

	public void setStarNum(int num) {
		_mNum.setDisplay(GameUtils.getAssetUrl(13, num), 0);
		_mNum.setPosition(_mBg.getWidth() * 0.62f - _mNum.getWidth() * 0.5f,
				(_mBg.getHeight() - _mNum.getHeight()) * 0.5f + 4);
		// setStarNum runs on every refresh; without this check each call would add another endless
		// bob, and the bobs would stack.
		if (!_mCon.hasActions()) {
			_mCon.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 6, 0.6f), Actions.moveBy(0, -6, 0.6f))));
		}
	}

	/** Stops the bobbing (the map frees its clips); setStarNum starts it again. */
	public void stopBobbing() {
		clearActions();
		_mCon.clearActions();
		// Back to rest, so the next bob starts from y 0 and not from wherever it stopped, up to 6
		// units off.
		_mCon.setPosition(0, 0);
	}
}
