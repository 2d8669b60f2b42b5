/*
 * Keeps the top resource bar as a single instance on the UI top layer. Every value is a
 * SeriesSprite laid over a layout placeholder by number(), and updateText, changeGT and changeNY
 * redraw them from GoodsEnum amounts, both when the bar is built and on every show. One touch
 * callback serves the three resource panels and the return button, telling them apart by the
 * listener target's name.
 */
package com.Velnenor.phoneGame.UI.xuanGuan;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.PagLadingWnd;
import com.Velnenor.phoneGame.UI.guide.GuideWnd;
import com.Velnenor.phoneGame.UI.mall.MallWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.DisplayObject;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 顶部资源栏: stamina, diamonds and gold (tapping one opens its mall page), the 古头/年夜 counts and
 * the return button of the role page. Its rest position is y 856, the top 104 units of the screen.
 */
public class SceneTopInfo extends UIWnd {
	private static SceneTopInfo _mInstance;
	private SeriesSprite _mTL;
	private SeriesSprite _mTLMax;
	private Sprite_m _mTLLine;
	private SeriesSprite _mZS;
	private SeriesSprite _mJB;
	private SeriesSprite _mGT;
	private SeriesSprite _mNY;
	private DisplayObject _mBtnReturn;
	/**
	 * Set by OnClickReturnBtn and cleared whenever the button is hidden, so after showing it again
	 * taps need a fresh OnClickReturnBtn(true).
	 */
	private boolean _mReturnOn = false;

	public static SceneTopInfo getInstance() {
		if (_mInstance == null) {
			_mInstance = new SceneTopInfo();
		}
		return _mInstance;
	}

	private SceneTopInfo() {
		super(UIManager.getInstance().getTopLay(), "SceneTopInfo", UIShowType.NONE, UILayFixType.Custom, false);
		setPosition(0, 856);
		// Stamina is drawn as current, slash, maximum; both numbers start at the numTL placeholder
		// and updateText moves the slash and the maximum to the right of the current value.
		_mTL = number("numTL");
		_mTLLine = Sprite_m.getSprite_m("ss_xiegan.png");
		_mTLLine.setTouchable(Touchable.disabled);
		addActor(_mTLLine);
		_mTLMax = number("numTL");
		_mZS = number("numZS");
		_mJB = number("numJB");
		_mGT = number("numGT");
		_mNY = number("numNY");
		getChildByName("panelTL").addEventListener("TouchDown", onTouch);
		getChildByName("panelZS").addEventListener("TouchDown", onTouch);
		getChildByName("panelJB").addEventListener("TouchDown", onTouch);
		_mBtnReturn = getChildByName("btnReturn");
		_mBtnReturn.addEventListener("TouchDown", onTouch);
		_mBtnReturn.setVisible(false);
		// Centred origins make the bounce scale each icon around its middle; the icons take no
		// touch themselves.
		for (String name : new String[] { "iconTL", "iconZS", "iconJB" }) {
			DisplayObject icon = getChildByName(name);
			icon.setTouchable(Touchable.disabled);
			icon.setOrigin(icon.getWidth() * 0.5f, icon.getHeight() * 0.5f);
		}
		// Drawn here as well as in show, so the numbers are filled before the bar is first shown.
		updateText();
		changeGT();
		changeNY();
	}

	/** A number drawn at the place of a layout placeholder. */
	private SeriesSprite number(String place) {
		SeriesSprite num = SeriesSprite.getObj();
		// Only the placeholder's position is copied; the placeholder itself stays in the layout.
		num.setPosition(getChildByName(place).getX(), getChildByName(place).getY());
		num.setTouchable(Touchable.disabled);
		addActor(num);
		return num;
	}

	@Override
	public void show() {
		super.show();
		updateText();
		changeGT();
		changeNY();
	}

	/** Stamina (current/maximum), diamonds and gold. */
	public void updateText() {
		_mTL.setDisplay(GameUtils.getAssetUrl(44, GoodsEnum.getGoodsId(GoodsEnum.TILI)), 0);
		// Digit sprites change width with the value, so the slash is placed anew after each
		// redraw: with the current value at x 40 and 30 wide, the slash goes at 72.
		_mTLLine.setPosition(_mTL.getX() + _mTL.getWidth() + 2, _mTL.getY());
		_mTLMax.setDisplay(GameUtils.getAssetUrl(44, GoodsEnum.getGoodsId(GoodsEnum.TILISX)), 0);
		// Only x moves; the maximum keeps the y of the numTL placeholder.
		_mTLMax.setX(_mTLLine.getX() + _mTLLine.getWidth() + 2);
		_mZS.setDisplay(GameUtils.getAssetUrl(44, GoodsEnum.getGoodsId(GoodsEnum.ZUANSHI)), 0);
		_mJB.setDisplay(GameUtils.getAssetUrl(44, GoodsEnum.getGoodsId(GoodsEnum.JINBI)), 0);
	}

	public void changeGT() {
		_mGT.setDisplay(GameUtils.getAssetUrl(44, GoodsEnum.getGoodsId(GoodsEnum.GUTOU)), 0);
	}

	public void changeNY() {
		_mNY.setDisplay(GameUtils.getAssetUrl(44, GoodsEnum.getGoodsId(GoodsEnum.NIANYE)), 0);
	}

	// 抖动: the icon of a value that just changed bounces.
	public void doudongTL() {
		bounce("iconTL");
	}

	public void doudongZS() {
		bounce("iconZS");
	}

	public void doudongJb() {
		bounce("iconJB");
	}

	private void bounce(String name) {
		DisplayObject icon = getChildByName(name);
		// Clearing and resetting the scale first restarts a bounce cut short by a new change from
		// size 1, so quick repeated changes never leave the icon enlarged.
		icon.clearActions();
		icon.setScale(1);
		icon.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.08f), Actions.scaleTo(1, 1, 0.12f)));
	}

	/** The 古头/年夜 panel under the bar. */
	public void isGTAndNYShow(boolean show) {
		getChildByName("panelGTNY").setVisible(show);
		_mGT.setVisible(show);
		_mNY.setVisible(show);
	}

	public void isShowReturnBtn(boolean show) {
		_mBtnReturn.setVisible(show);
		// Hiding the button also switches it off.
		if (!show) {
			_mReturnOn = false;
		}
	}

	/** Whether the return button answers taps. */
	public void OnClickReturnBtn(boolean on) {
		_mReturnOn = on;
	}

	private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			String name = e.getListenerTargetName();
			if ("btnReturn".equals(name)) {
				// Taps on a hidden or switched-off return button are swallowed without a sound,
				// and the early return keeps them out of the panel checks below.
				if (_mReturnOn && _mBtnReturn.isVisible()) {
					AudioPlayer.getInstance().playSound("audio/click.mp3");
					// The guide step runs before the page switch; showWnd(2, 1) is the foot bar's
					// role-page call with its arguments swapped.
					guide();
					PagLadingWnd.getInstance().showWnd(2, 1);
				}
				return;
			}
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			// Mall pages: stamina 2, diamonds 1, gold 3.
			if ("panelTL".equals(name)) {
				MallWnd.getInstance().setPage(2, true);
			} else if ("panelZS".equals(name)) {
				MallWnd.getInstance().setPage(1, true);
			} else if ("panelJB".equals(name)) {
				MallWnd.getInstance().setPage(3, true);
			}
		}
	};

	/**
	 * Leaving the role page is the last step of the role-upgrade guide and of the first-defeat
	 * role guide.
	 */
	private void guide() {
		GuideWnd guide = GuideWnd.getInstance();
		// Nothing happens outside the guide or while the guide window is off the stage; other
		// guide kinds are left untouched.
		if (!GameValue.isGuide || guide.getParent() == null) {
			return;
		}
		if (guide.guide == GuideWnd.Role_guide) {
			guide.role();
		} else if (guide.guide == GuideWnd.LostRole_guid) {
			guide.lostRole();
		}
	}
}
