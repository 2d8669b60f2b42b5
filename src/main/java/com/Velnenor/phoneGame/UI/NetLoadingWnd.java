/*
 * Shows a spinning sign as one shared window, with no entrance animation. showLoading moves the
 * window so the sign is centred on a given point, then starts an endless rotation, and hide stops
 * it. Clearing the sign's actions on both paths means only one spin is ever running.
 */
package com.Velnenor.phoneGame.UI;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.DisplayObject;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * @Description: 联网中: a turning sign while the game connects; NetMsgWnd hides it when the connection
 *               fails.
 */
public class NetLoadingWnd extends UIWnd {
	private static NetLoadingWnd _mInstance;
	private DisplayObject _mIcon;

	public static NetLoadingWnd getInstance() {
		if (_mInstance == null) {
			_mInstance = new NetLoadingWnd();
		}
		return _mInstance;
	}

	private NetLoadingWnd() {
		super(UIManager.getInstance().getTipLay(), "NetLoadingWnd", UIShowType.NONE, UILayFixType.Custom, false);
		_mIcon = getChildByName("loading");
		// A centred origin makes the rotation turn about the sign's middle.
		_mIcon.setOrigin(_mIcon.getWidth() * 0.5f, _mIcon.getHeight() * 0.5f);
	}

	/** In the middle of the screen. */
	public void showLoading() {
		showLoading(UIManager.UILayWidth * 0.5f, UIManager.UILayHeight * 0.5f);
	}

	/** Centred on (x, y). */
	public void showLoading(float x, float y) {
		// Subtracts the sign's own offset inside the window; a 40×40 sign at (10, 10) with x = 100
		// puts the window at 70, so the sign's centre lands on 100.
		setPosition(x - _mIcon.getWidth() * 0.5f - _mIcon.getX(), y - _mIcon.getHeight() * 0.5f - _mIcon.getY());
		show();
		// Without this, showing the window again would add a second rotation and the sign would
		// spin twice as fast.
		_mIcon.clearActions();
		// One full turn per second, clockwise, until hide clears it.
		_mIcon.addAction(Actions.forever(Actions.rotateBy(-360, 1f)));
	}

	@Override
	public void hide() {
		super.hide();
		_mIcon.clearActions();
	}
}
