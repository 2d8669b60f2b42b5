/*
 * One singleton window covers all three losing cases. showWnd records the case, picks the tip
 * image, and switches between a free revive button with the item count and a paid offer with a
 * price image and an animated finger button. Both revive paths end in revive(), which closes the
 * window and hands the stored case to the scene. A paid revive goes out through buyItem and comes
 * back through onServerReviveBack.
 */
package com.Velnenor.phoneGame.UI.result;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.UI.GoodsEnum;
import com.Velnenor.phoneGame.UI.pay.MCFingerBtn;
import com.Velnenor.phoneGame.UI.pay.PayConstant;
import com.Velnenor.phoneGame.UI.pay.PayPrice;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.DisplayObject;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;

/**
 * 复活: offered when a fight is lost by steps (type 1), time (type 2) or the danger line (type 3).
 * A revive item (GoodsEnum.REVIVE) is used when there is one, else the paid revive pack is offered;
 * giving up leads to the defeat window.
 */
public class ReviveWnd extends UIWnd {
	private static ReviveWnd _mInstance;
	/**
	 * Read only by revive, so it holds the case from the latest showWnd call.
	 */
	private int _mType = 1;
	/**
	 * Decides which revive controls are visible, and whether giving up also calls buyHandle for
	 * the revive pack.
	 */
	private boolean _mIsPay;
	private DisplayObject _mBtnRevive;
	private Sprite_m _mPrice;
	private SeriesSprite _mNum;
	private MCFingerBtn _mFinger;

	public static ReviveWnd getInstance() {
		if (_mInstance == null) {
			_mInstance = new ReviveWnd();
		}
		return _mInstance;
	}

	private ReviveWnd() {
		super(UIManager.getInstance().getTopLay(), "ReviveWnd", UIShowType.SCALE, UILayFixType.CenterMiddle, true);
		_mBtnRevive = getChildByName("btnRevive");
		_mBtnRevive.addEventListener("TouchDown", onTouch);
		getChildByName("btnGiveUp").addEventListener("TouchDown", onTouch);
		DisplayObject place = getChildByName("price");
		_mPrice = Sprite_m.getSprite_m();
		_mPrice.setPosition(place.getX(), place.getY());
		addActor(_mPrice);
		_mNum = SeriesSprite.getObj();
		addActor(_mNum);
		_mFinger = new MCFingerBtn();
		// The finger sits at the horizontal centre of the revive button, on its lower edge, and
		// shares the button's handler.
		_mFinger.setPosition(_mBtnRevive.getX() + _mBtnRevive.getWidth() * 0.5f, _mBtnRevive.getY());
		_mFinger.addEventListener("TouchDown", onTouch);
		addActor(_mFinger);
	}

	/**
	 * type 1 steps, 2 time, 3 danger line: the same codes as GameWorldScene.Revive.
	 */
	public void showWnd(int type) {
		_mType = type;
		show();
		AudioPlayer.getInstance().playSound("audio/dialog.mp3");
		((Sprite_m) getChildByName("tip")).setTexture("wnd/fh_tip" + type + ".png");
		int items = GoodsEnum.getGoodsId(GoodsEnum.REVIVE);
		// A count of zero or below counts as none and switches the window to the paid offer.
		_mIsPay = items <= 0;
		_mBtnRevive.setVisible(!_mIsPay);
		_mNum.setVisible(!_mIsPay);
		_mPrice.setVisible(_mIsPay);
		_mFinger.setVisible(_mIsPay);
		if (_mIsPay) {
			String url = PayPrice.getInstance().getURL(PayConstant.PAY_BUY_Revive);
			if (url != null) {
				_mPrice.setTexture(url);
			}
			_mFinger.play();
		} else {
			_mNum.setDisplay(GameUtils.getAssetUrl(43, items), 0);
			// The count is placed with its right edge on the button's right edge, just above the
			// button's top.
			_mNum.setPosition(_mBtnRevive.getX() + _mBtnRevive.getWidth() - _mNum.getWidth(),
					_mBtnRevive.getY() + _mBtnRevive.getHeight());
		}
	}

	private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			// The button and the finger are matched by identity; give up is matched by name.
			if (e.getListenerTarget() == _mBtnRevive) {
				// One item is spent before reviving; this button is visible only when the count
				// was above zero at showWnd.
				GoodsEnum.getInstance().setGoodsId(GoodsEnum.REVIVE, -1);
				revive();
			} else if (e.getListenerTarget() == _mFinger) {
				_mFinger.onTouch();
				// The revive itself waits for the payment result, which arrives through
				// onServerReviveBack.
				phoneGame.getInstance().buyItem(PayConstant.PAY_BUY_Revive);
			} else if ("btnGiveUp".equals(e.getListenerTargetName())) {
				if (_mIsPay) {
					phoneGame.getInstance().buyHandle(PayConstant.PAY_BUY_Revive, 1);
				}
				hide();
				ResLostWnd.getInstance().show();
			}
		}
	};

	/**
	 * The paid revive (pack 2026) went through.
	 */
	public void onServerReviveBack() {
		// Revives only while the window is still attached; once it has no parent, the result is
		// ignored.
		if (getParent() != null) {
			revive();
		}
	}

	private void revive() {
		// The window is hidden before the scene revives, using the case saved by showWnd.
		hide();
		GameWorldScene.getInstance().Revive(_mType);
	}

	@Override
	protected void onHide() {
		super.onHide();
		// Stops the finger animation whenever the window closes, whichever button closed it.
		_mFinger.stop();
	}
}
