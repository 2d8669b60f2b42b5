/*
 * Pauses the fight while it is open, as a single shared window on the tip layer. show() suspends
 * GameWorldScene and plays the dialog sound. btnResume hides the window and lifts the suspension.
 * btnBack only starts PagLadingWnd's page 10 toward the map, and the suspend flag is not cleared
 * here.
 */
package com.Velnenor.phoneGame.UI;

import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;

/**
 * @Description: 暂停: the fight stands still while this window is open; it goes on, or back to the map
 *               through page 10 of PagLadingWnd (which also hides this window).
 */
public class ZanTingWnd extends UIWnd {
	private static ZanTingWnd _mInstance;

	public static ZanTingWnd getInstance() {
		if (_mInstance == null) {
			_mInstance = new ZanTingWnd();
		}
		return _mInstance;
	}

	private ZanTingWnd() {
		super(UIManager.getInstance().getTipLay(), "ZanTingWnd", UIShowType.SCALE, UILayFixType.CenterMiddle, true);
		getChildByName("btnResume").addEventListener("TouchDown", onTouch);
		// Both buttons share one handler, which tells them apart by the listener target's name.
		getChildByName("btnBack").addEventListener("TouchDown", onTouch);
	}

	private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			if ("btnResume".equals(e.getListenerTargetName())) {
				hide();
				// The scene starts running again only through this button.
				GameWorldScene.getInstance().setSuspend(false);
			} else if ("btnBack".equals(e.getListenerTargetName())) {
				PagLadingWnd.getInstance().showWnd(10, 1);
			}
		}
	};

	@Override
	public void show() {
		super.show();
		// The scene is suspended each time the window opens, after the base show has run.
		GameWorldScene.getInstance().setSuspend(true);
		AudioPlayer.getInstance().playSound("audio/dialog.mp3");
	}
}
