/*
 * Asks the player to confirm leaving the game, in one shared window on the cap layer. Both buttons
 * play a click and close the window, and only btnOk then goes on to call phoneGame's exit.
 */
package com.Velnenor.phoneGame.UI;

import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;

/**
 * @Description: 退出游戏确认
 */
public class ExitWnd extends UIWnd {
	private static ExitWnd _mInstance;

	public static ExitWnd getInstance() {
		if (_mInstance == null) {
			_mInstance = new ExitWnd();
		}
		return _mInstance;
	}

	private ExitWnd() {
		super(UIManager.getInstance().getCapLay(), "ExitWnd", UIShowType.SCALE, UILayFixType.CenterMiddle, true);
		// Both buttons share one handler, which tells them apart by the listener target's name.
		getChildByName("btnOk").addEventListener("TouchDown", onTouch);
		getChildByName("btnCancel").addEventListener("TouchDown", onTouch);
	}

	private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			// The window is hidden before exit is called, whichever button was pressed.
			hide();
			// Confirming hands the exit to the platform (operator exit dialog or closing the activity).
			if ("btnOk".equals(e.getListenerTargetName())) {
				phoneGame.getInstance().exit();
			}
		}
	};

	@Override
	public void show() {
		super.show();
		AudioPlayer.getInstance().playSound("audio/dialog.mp3");
	}
}
