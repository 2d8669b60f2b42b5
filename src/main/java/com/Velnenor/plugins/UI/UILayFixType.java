package com.Velnenor.plugins.UI;

/**
 * 窗口的位置: CenterMiddle centres the window's bounds in the layer; Custom keeps the position the
 * window sets itself.
 */
public enum UILayFixType {
	/**
	 * Custom is the default of UISprite.
	 */
	CenterMiddle, Custom
}
