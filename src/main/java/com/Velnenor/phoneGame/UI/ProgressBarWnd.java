package com.Velnenor.phoneGame.UI;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWnd;
import com.Velnenor.plugins.display.DisplayObject;

/**
 * @Description: 加载进度条, shown over the transition clouds while PageLoadMgr loads a page.
 */
public class ProgressBarWnd extends UIWnd {
	private static ProgressBarWnd _mInstance;
	private DisplayObject _mBar;

	public static ProgressBarWnd getInstance() {
		if (_mInstance == null) {
			_mInstance = new ProgressBarWnd();
		}
		return _mInstance;
	}

	private ProgressBarWnd() {
		super(UIManager.getInstance().getTipLay(), "ProgressBarWnd", UIShowType.NONE, UILayFixType.Custom, false);
		_mBar = getChildByName("bar");
		// Centred on x 270, 120 up from the layer's origin.
		setPosition(270 - getWidth() * 0.5f, 120);
	}

	@Override
	public void show() {
		super.show();
		// Each show starts with an empty, hidden bar.
		setProgress(0);
	}

	/**
	 * Shows the part p (0..1) of the bar.
	 */
	public void setProgress(float p) {
		// Truncated. For example, p 0.5 of a 201-wide bar gives 100, and any p below 1/width gives
		// 0.
		int w = (int) (_mBar.getWidth() * p);
		// A zero width removes the mask, so an empty bar is hidden instead.
		_mBar.setVisible(w > 0);
		_mBar.setMask(0, 0, w, (int) _mBar.getHeight());
	}
}
