package com.Velnenor.plugins.UI;

/**
 * 小窗口: a panel whose images come from its own base path.
 */
public class UISmallWnd extends UISprite {
	public static String mUIImageBasePath = "";
}
