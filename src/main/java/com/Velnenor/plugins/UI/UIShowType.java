package com.Velnenor.plugins.UI;

/**
 * 窗口出现的动画: DROP slides down from above onto the window's place, SCALE grows from small,
 * SHAKE appears and shakes, NONE appears at once. onShow runs when the animation ends.
 */
public enum UIShowType {
	/**
	 * NONE is the UISprite default, and it runs onShow inside the call to show.
	 */
	DROP, NONE, SCALE, SHAKE
}
