package com.Velnenor.phoneGame.UI.xuanGuan;

import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.activityPacks.PacksComposing;
import com.Velnenor.phoneGame.UI.pay.PayMrg;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.eventHandle.GestureEventFling;
import com.Velnenor.plugins.eventHandle.GestureEventPan;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import java.util.HashMap;

/**
 * 选关: the level map. One page of 20 levels (a SceneChangeContent with layout "SceneMap<page>")
 * is shown at a time and scrolled up and down by dragging; the foot bar and the gift icons sit on
 * top of it.
 */
public class SceneChangeWnd extends UIWnd {
	private static SceneChangeWnd _mInstance;
	private static boolean _mPassedFirstPage = false;
	private final HashMap<Integer, SceneChangeContent> _mContents = new HashMap<Integer, SceneChangeContent>();
	private SceneChangeContent _mShown;
	private SceneFootInfo _mFoot;
	private int _mPage = 0;
	private int _mLastDir = 0;
	private float _mMinY;
	private float _mMaxY;
	private float _mSpeedY = 0;

	public static SceneChangeWnd getInstance() {
		if (_mInstance == null) {
			_mInstance = new SceneChangeWnd();
		}
		return _mInstance;
	}

	private SceneChangeWnd() {
		super(UIManager.getInstance().getBgLay(), "", UIShowType.NONE, UILayFixType.Custom, false);
	}

	@Override
	public void show() {
		// Shown again while showing: the page is rebuilt, so its clips are freed first.
		if (_mShown != null) {
			_mShown.hide();
			_mShown = null;
		}
		super.show();
		SceneChangeContent content = getContent();
		// The page is set to y 0 before its rectangle is read, so the scroll bounds are measured
		// from a fixed origin.
		content.setBGPosition(0, 600);
		content.setPosition(0, 0);
		Rectangle r = content.getRectangle();
		// Both bounds include 0, so a page shorter than the screen does not scroll. Example: if
		// the page top is at 2000 on a 960-high layer, _mMinY is -1040.
		_mMinY = Math.min(0, UIManager.UILayHeight - (r.y + r.height));
		// The page can move up only as far as its lowest point (r.y) reaching the screen bottom.
		_mMaxY = Math.max(0, -r.y);
		content.setY(startY(content));
		_mSpeedY = 0;
		_mShown = content;
		content.show();
		// The page lies under the foot bar, the gift icons and the effects.
		content.setZIndex(0);
		getFoot().show();
		getFoot().setY(0);
		getFoot().flushGoUpNum();
		addActor(PacksComposing.getInstance());
		PacksComposing.getInstance().show();
		addGestureEventLister();
	}

	/**
	 * The current level in the middle of the screen when it is on this page; the top of the page
	 * when coming back from a later page; else its bottom.
	 */
	private float startY(SceneChangeContent content) {
		float y = 0;
		if (GuanDataMgr.getInstance().getPage(GameValue.maxScene) == _mPage) {
			SceneGuanItem item = content.getItem(GameValue.maxScene - 1);
			// Puts the level's y at half the layer height. Example: a level at 1300 on a 960-high
			// layer gives 480 - 1300 = -820.
			y = UIManager.UILayHeight * 0.5f - item.getY();
		} else if (_mLastDir == 1) {
			y = _mMinY;
		}
		// The clamp keeps the page edges from being pulled into view.
		return MathUtils.clamp(y, _mMinY, _mMaxY);
	}

	@Override
	public void hide() {
		super.hide();
		removeGestureEventLister();
		if (_mShown != null) {
			_mShown.hide();
			_mShown = null;
		}
		PacksComposing.getInstance().hide();
	}

	public SceneChangeContent getContent() {
		// The map opens on the page of the furthest level.
		if (_mPage == 0) {
			_mPage = GuanDataMgr.getInstance().getPage(GameValue.maxScene);
		}
		SceneChangeContent content = _mContents.get(_mPage);
		if (content == null) {
			content = new SceneChangeContent("SceneMap" + _mPage, _mPage);
			// Each page is built once and kept for the life of the window; going back to a page
			// reuses it.
			_mContents.put(_mPage, content);
		}
		return content;
	}

	public SceneFootInfo getFoot() {
		if (_mFoot == null) {
			_mFoot = new SceneFootInfo();
		}
		return _mFoot;
	}

	/** The page's current scroll offset; effects over the page are placed by it. */
	public float getMoveMax() {
		return getContent().getY();
	}

	/**
	 * The page to show after the next reload: 1 the previous page, 2 the next one.
	 */
	public void changePage(int dir) {
		_mLastDir = dir;
		// Page 1 is the floor: dir 1 on page 1 only records the direction. dir 2 has no upper
		// limit here.
		if (dir == 1 && _mPage > 1) {
			_mPage--;
		} else if (dir == 2) {
			_mPage++;
			if (_mPage == 2 && !_mPassedFirstPage) {
				// The first time past page 1 has its own gift pop (code 2).
				_mPassedFirstPage = true;
				PayMrg.getInstance().firstChange = true;
			}
		}
	}

	public void addGestureEventLister() {
		addEventListener("GestureEventPan", onPan);
		addEventListener("GestureEventFling", onFling);
	}

	public void removeGestureEventLister() {
		removeEventListener("GestureEventPan", onPan);
		removeEventListener("GestureEventFling", onFling);
		// Also stops a glide that is still running, so the page does not keep moving while
		// gestures are off.
		_mSpeedY = 0;
	}

	/** Screen pixels to stage units (gestures come in screen pixels, y down). */
	private float toStage(float screen) {
		// The max(1) stops a division by zero while the window has no height. Example: with a 1920
		// px screen and a 960 layer, 100 px becomes 50 units.
		return screen * UIManager.UILayHeight / Math.max(1, Gdx.graphics.getHeight());
	}

	private void moveTo(float y) {
		if (_mShown == null) {
			return;
		}
		_mShown.setY(MathUtils.clamp(y, _mMinY, _mMaxY));
		_mShown.updateItemBtnByY();
	}

	private IEventCallBack<GestureEventPan> onPan = new IEventCallBack<GestureEventPan>() {
		@Override
		public void onEventCallBack(GestureEventPan e) {
			// Gestures are ignored while the window is off the stage.
			if (getParent() != null && _mShown != null) {
				_mSpeedY = 0;
				// Minus, because screen y grows downward and stage y grows upward; the page
				// follows the finger. A drag also cancels any glide.
				moveTo(_mShown.getY() - toStage(e.getDeltaY()));
			}
		}
	};

	private IEventCallBack<GestureEventFling> onFling = new IEventCallBack<GestureEventFling>() {
		@Override
		public void onEventCallBack(GestureEventFling e) {
			if (getParent() != null) {
				// px per second to stage units per frame at 60 frames a second.
				_mSpeedY = -toStage(e.getVelocityY()) / 60f;
			}
		}
	};

	@Override
	public void act(float delta) {
		super.act(delta);
		// A fling glides on and slows down.
		if (_mSpeedY != 0 && _mShown != null) {
			moveTo(_mShown.getY() + _mSpeedY);
			// The speed drops by 7% each frame, whatever the frame time. From 10 units it falls
			// below 1 after about 32 frames.
			_mSpeedY *= 0.93f;
			// The glide also stops as soon as the page reaches either bound.
			if (Math.abs(_mSpeedY) < 1 || _mShown.getY() <= _mMinY || _mShown.getY() >= _mMaxY) {
				_mSpeedY = 0;
			}
		}
	}
}
