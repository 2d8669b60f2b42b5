package com.Velnenor.phoneGame.UI.xuanGuan;

import com.Velnenor.phoneGame.GameUtils;
import com.Velnenor.phoneGame.GameValue;
import com.Velnenor.phoneGame.UI.bgSelectRole.BeginWnd;
import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.data.GuanDataMgr;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.StarSprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * 关卡节点: one level on the map with its number and stars; an open level opens BeginWnd when tapped.
 */
public class SceneGuanItem extends DisplayObjectContainer {
	private final int _mGuan;
	private Sprite_m _mBg;
	private SeriesSprite _mNum;
	private StarSprite _mStar;

	public SceneGuanItem(int guan) {
		_mGuan = guan;
		_mBg = Sprite_m.getSprite_m("wnd/gq_d2.png");
		addActor(_mBg);
		_mNum = SeriesSprite.getObj();
		_mNum.setTouchable(Touchable.disabled);
		addActor(_mNum);
		_mStar = new StarSprite();
		_mStar.setTouchable(Touchable.disabled);
		_mStar.setScale(0.5f);
		addActor(_mStar);
		// touchUp, so that dragging the map across a level does not open it.
		addEventListener("touchUp", onTouch);
		updateItem();
	}

	public int getGuan() {
		return _mGuan;
	}

	/** Open or locked, and the stars won so far. */
	public void updateItem() {
		// A level is open exactly when its number is at most GameValue.maxScene.
		boolean open = _mGuan <= GameValue.maxScene;
		_mBg.setTexture(open ? "wnd/gq_d1.png" : "wnd/gq_d2.png");
		_mNum.setDisplay(GameUtils.getAssetUrl(24, _mGuan), -4);
		_mNum.setPosition((_mBg.getWidth() - _mNum.getWidth()) * 0.5f, _mBg.getHeight() * 0.45f);
		_mStar.setVisible(open);
		_mStar.setStar(GuanDataMgr.getSceneStar(_mGuan));
		// Three stars 45 apart, drawn at half size under the number.
		_mStar.setPosition((_mBg.getWidth() - 57) * 0.5f, 2);
	}

	private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			// A locked level ignores taps without sound or bounce.
			if (_mGuan > GameValue.maxScene) {
				return;
			}
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			// The origin is set at tap time so the press shrink stays centred on the background.
			setOrigin(_mBg.getWidth() * 0.5f, _mBg.getHeight() * 0.5f);
			addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.05f), Actions.scaleTo(1, 1, 0.05f)));
			// The chosen level is stored before BeginWnd opens, because BeginWnd reads it from
			// mCurrGuanId.
			GuanDataMgr.getInstance().mCurrGuanId = _mGuan;
			BeginWnd.getInstance().show();
		}
	};
}
