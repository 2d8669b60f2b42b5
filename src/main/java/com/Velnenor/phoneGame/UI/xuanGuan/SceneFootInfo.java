package com.Velnenor.phoneGame.UI.xuanGuan;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.PagLadingWnd;
import com.Velnenor.phoneGame.UI.bgSelectRole.BeginWnd;
import com.Velnenor.phoneGame.UI.guide.GuideWnd;
import com.Velnenor.phoneGame.UI.mall.MallWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.phoneGame.data.RoleDataMgr;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.DisplayObject;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 选关底栏: the map's bottom bar with the role page, the mall and the "go" button (the next level).
 * Its rest position is y 0; page transitions lower it and slide it back.
 */
public class SceneFootInfo extends UIWnd {
	private static final String[] BUTTONS = { "btnRole", "btnMall", "btnGo" };
	private SeriesSprite _mGoUpNum;
	private MovieClip _mFinger;

	SceneFootInfo() {
		// The bar lives inside the map window. Only the map builds it, through
		// SceneChangeWnd.getFoot.
		super(SceneChangeWnd.getInstance(), "SceneFootInfo", UIShowType.NONE, UILayFixType.Custom, false);
		for (String name : BUTTONS) {
			DisplayObject btn = getChildByName(name);
			// The centre origin makes the pop-in and press bounces scale from the middle of each
			// button.
			btn.setOrigin(btn.getWidth() * 0.5f, btn.getHeight() * 0.5f);
			btn.addEventListener("TouchDown", onTouch);
		}
		// The badge and its number take no touches, so only the three buttons answer taps.
		getChildByName("goUpTip").setTouchable(Touchable.disabled);
		_mGoUpNum = SeriesSprite.getObj();
		_mGoUpNum.setTouchable(Touchable.disabled);
		addActor(_mGoUpNum);
	}

	@Override
	protected void onHide() {
		super.onHide();
		// The guide finger is not auto-cleaned, so it has to be freed here or it would outlive the
		// bar.
		delMc(_mFinger);
	}

	/**
	 * The role-page guide: the role button is pointed at, and touch (switched off during the page
	 * change) comes back.
	 */
	public void popButtonsForRoleGuide() {
		popButtons();
		// Any earlier finger is freed first, so calling this twice leaves only one finger.
		delMc(_mFinger);
		DisplayObject btn = getChildByName("btnRole");
		_mFinger = MovieClipManager.getInstance().getMovieClip("MCGuide", true);
		_mFinger.setIsAutoClean(false);
		_mFinger.setScale(0.8f);
		_mFinger.setPosition(btn.getX() + btn.getWidth() * 0.5f, btn.getY() + btn.getHeight() * 0.5f);
		addActor(_mFinger);
		phoneGame.getInstance().enTouchable();
	}

	/**
	 * The buttons pop in; on the map before level 1 is cleared the guide points at the go button.
	 */
	public void popButtons() {
		for (String name : BUTTONS) {
			DisplayObject btn = getChildByName(name);
			// Clearing first stops a press bounce that is still running from overriding the pop
			// from scale 0.
			btn.clearActions();
			btn.setScale(0);
			btn.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut));
		}
		flushGoUpNum();
		// The guide shows only on the very first visit: the furthest level is 1 and it has no
		// stars yet.
		if (GameValue.isGuide && GameValue.maxScene == 1 && GuanDataMgr.getSceneStar(1) <= 0) {
			GuideWnd.getInstance().setGuide(GuideWnd.MainMap_guide);
			GuideWnd.getInstance().show();
		}
	}

	/**
	 * The badge on the role button: how many roles can be unlocked or upgraded now.
	 */
	public void flushGoUpNum() {
		int num = RoleDataMgr.getInstance().getRoleOperable();
		DisplayObject tip = getChildByName("goUpTip");
		// A count of 0 or less hides both the badge and its number.
		tip.setVisible(num > 0);
		_mGoUpNum.setVisible(num > 0);
		if (num > 0) {
			_mGoUpNum.setDisplay(GameUtils.getAssetUrl(43, num), 0);
			_mGoUpNum.setPosition(tip.getX() + (tip.getWidth() - _mGoUpNum.getWidth()) * 0.5f,
					tip.getY() + (tip.getHeight() - _mGoUpNum.getHeight()) * 0.5f);
		}
	}

	private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			DisplayObject btn = (DisplayObject) e.getListenerTarget();
			btn.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
			String name = e.getListenerTargetName();
			if ("btnRole".equals(name)) {
				delMc(_mFinger);
				PagLadingWnd.getInstance().showWnd(1, 2);
			} else if ("btnMall".equals(name)) {
				MallWnd.getInstance().setPage(1, true);
			} else if ("btnGo".equals(name)) {
				// The map guide moves on only if the guide window is on screen and showing the map
				// step.
				if (GuideWnd.getInstance().getParent() != null && GuideWnd.getInstance().guide == GuideWnd.MainMap_guide) {
					GuideWnd.getInstance().mainMap();
				}
				// Capped at GameValue.maxGQ, so "go" never names a level past that.
				GuanDataMgr.getInstance().mCurrGuanId = Math.min(GameValue.maxScene, GameValue.maxGQ);
				BeginWnd.getInstance().show();
			}
		}
	};
}
