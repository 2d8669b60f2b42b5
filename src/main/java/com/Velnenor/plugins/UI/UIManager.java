package com.Velnenor.plugins.UI;

import com.Velnenor.plugins.display.DisplayObjectContainer;

/**
 * UI层管理: the four layers the game adds to the stage, bottom to top: background (scene and
 * full-screen pages), top (level-flow windows), tip (pop-ups and overlays) and cap (gift windows and
 * reward effects).
 */
public class UIManager {
	/** Layer size in world units; the game copies it from the viewport. */
	public static int UILayWidth = 540;
	/**
	 * UISprite centres windows against these two values, so they must be set before any
	 * CenterMiddle window shows.
	 */
	public static int UILayHeight = 960;

	private static UIManager _mInstance;
	/**
	 * Each layer is made once, and its getter returns the same container every time.
	 */
	private final DisplayObjectContainer _mBgLay = new DisplayObjectContainer();
	private final DisplayObjectContainer _mTopLay = new DisplayObjectContainer();
	private final DisplayObjectContainer _mTipLay = new DisplayObjectContainer();
	private final DisplayObjectContainer _mCapLay = new DisplayObjectContainer();

	public static UIManager getInstance() {
		if (_mInstance == null) {
			_mInstance = new UIManager();
		}
		return _mInstance;
	}

	private UIManager() {
	}

	public DisplayObjectContainer getBgLay() {
		return _mBgLay;
	}

	public DisplayObjectContainer getTopLay() {
		return _mTopLay;
	}

	public DisplayObjectContainer getTipLay() {
		return _mTipLay;
	}

	public DisplayObjectContainer getCapLay() {
		return _mCapLay;
	}
}
