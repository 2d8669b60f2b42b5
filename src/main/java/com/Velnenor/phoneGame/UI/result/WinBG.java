package com.Velnenor.phoneGame.UI.result;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;

/**
 * 胜利背景: the full-screen backdrop of the victory screen. Showing it opens ResWinWnd above it; the
 * two shake together and ResWinWnd hides it again.
 */
public class WinBG extends UIWnd {
	private static WinBG _mInstance;

	public static WinBG getInstance() {
		if (_mInstance == null) {
			_mInstance = new WinBG();
		}
		return _mInstance;
	}

	private WinBG() {
		super(UIManager.getInstance().getTopLay(), "WinBG", UIShowType.NONE, UILayFixType.Custom, false);
	}

	@Override
	public void show() {
		// Returned to the origin on every show, so it covers the screen from the corner whatever
		// offset it was left at.
		setPosition(0, 0);
		super.show();
		ResWinWnd.getInstance().show();
	}
}
