package com.Velnenor.phoneGame.UI;

import com.Velnenor.phoneGame.audio.AudioPlayer;
import com.Velnenor.phoneGame.gameState.ProloadState;
import com.Velnenor.phoneGame.phoneGame;
import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;

/**
 * @Description: 新手离线提示: after a beginner declines the network prompt, tells that the first levels
 *               can be played without a connection; OK goes on as NetMsgWnd's cancel does for others.
 */
public class NetMsgWnd2 extends UIWnd {
	private static NetMsgWnd2 _mInstance;

	public static NetMsgWnd2 getInstance() {
		if (_mInstance == null) {
			_mInstance = new NetMsgWnd2();
		}
		return _mInstance;
	}

	private NetMsgWnd2() {
		super(UIManager.getInstance().getTipLay(), "NetMsgWnd2", UIShowType.SCALE, UILayFixType.CenterMiddle, true);
		getChildByName("btnOk").addEventListener("TouchDown", onTouch);
	}

	/**
	 * Unlike the other dialogs, this one plays its dialog sound here rather than in show().
	 */
	public void showNewHandMsg() {
		show();
		AudioPlayer.getInstance().playSound("audio/dialog.mp3");
	}

	private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			AudioPlayer.getInstance().playSound("audio/click.mp3");
			hide();
			// The beginner path only goes on from the preload state. Shown anywhere else, OK just
			// closes the window.
			if (phoneGame.getInstance().getGameState() == ProloadState.getInstance()) {
				WelcomeWnd.getInstance().enterGameOrMain(2);
			}
		}
	};
}
