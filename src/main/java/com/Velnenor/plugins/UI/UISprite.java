package com.Velnenor.plugins.UI;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * UI面板: a panel that shows itself on its layer with an animation and hides by leaving it, so that
 * getParent() == null means "not showing". onShow runs when the show animation ends, onHide after
 * the panel has left its layer.
 */
public class UISprite extends DisplayObjectContainer {
	private static final float SHOW_TIME = 0.25f;
	private static final float DROP_HEIGHT = 150;

	private Group _mLay;
	private UILayFixType _mFixType = UILayFixType.Custom;
	private UIShowType _mShowType = UIShowType.NONE;
	private Action _mShowAction;// 出现动画, null when none runs
	private float _mShowX;
	private float _mShowY;

	private final Runnable onShowEnd = new Runnable() {
		@Override
		public void run() {
			_mShowAction = null;
			onShow();
		}
	};

	/** A panel without a layer: whoever owns it adds it. */
	public UISprite() {
	}

	public UISprite(Group pLay, UILayFixType fixType, UIShowType showType) {
		_mLay = pLay;
		_mFixType = fixType;
		_mShowType = showType;
	}

	/**
	 * Puts the panel on top of its layer, places it by its fix type and starts its show animation.
	 */
	public void show() {
		// Without a layer, show only places and animates the panel where it already is.
		if (_mLay != null) {
			_mLay.addActor(this);
			toFront();
		}
		// Ends any earlier animation before the place is read, so that _mShowX never records a
		// point midway through that animation.
		endShowAnimation();
		if (_mFixType == UILayFixType.CenterMiddle) {
			Rectangle r = getRectangle();
			// Centres the bounds, not the origin. For a 400-wide bounds starting 20 right of the
			// origin: (540 - 400) / 2 - 20 = 50.
			setPosition((UIManager.UILayWidth - r.width) * 0.5f - (r.x - getX()),
					(UIManager.UILayHeight - r.height) * 0.5f - (r.y - getY()));
		}
		_mShowX = getX();
		_mShowY = getY();
		switch (_mShowType) {
		case DROP:
			// Starts 150 units above its place and drops onto it in 0.25 s.
			setY(_mShowY + DROP_HEIGHT);
			_mShowAction = Actions.moveTo(_mShowX, _mShowY, SHOW_TIME, Interpolation.pow2Out);
			break;
		case SCALE:
			setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
			// The origin at the centre makes the panel grow from 0.3 to 1 around its middle, with
			// an overshoot.
			setScale(0.3f);
			_mShowAction = Actions.scaleTo(1, 1, SHOW_TIME, Interpolation.swingOut);
			break;
		case SHAKE:
			// Moves 10 left, 20 right and 20 left, then back to its exact place, over 0.3 s.
			_mShowAction = Actions.sequence(Actions.moveBy(-10, 0, 0.05f), Actions.moveBy(20, 0, 0.1f),
					Actions.moveBy(-20, 0, 0.1f), Actions.moveTo(_mShowX, _mShowY, 0.05f));
			break;
		default:
			// With no animation, onShow runs before show returns.
			onShowEnd.run();
			return;
		}
		// The stored sequence lets endShowAnimation cancel it, and onShowEnd clears the reference.
		_mShowAction = Actions.sequence(_mShowAction, Actions.run(onShowEnd));
		addAction(_mShowAction);
	}

	/**
	 * Takes the panel off its layer and calls onHide.
	 */
	public void hide() {
		// If the panel is hidden before its animation ends, onShow never runs and only onHide
		// does.
		endShowAnimation();
		remove();
		onHide();
	}

	/** A show animation cut short leaves the panel at its place and size. */
	private void endShowAnimation() {
		if (_mShowAction != null) {
			removeAction(_mShowAction);
			_mShowAction = null;
			setScale(1);
			setPosition(_mShowX, _mShowY);
		}
	}

	protected void onShow() {
	}

	protected void onHide() {
	}
}
