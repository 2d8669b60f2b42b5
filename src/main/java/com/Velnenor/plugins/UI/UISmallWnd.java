package com.Velnenor.plugins.UI;

/**
 * 小窗口: the folder of the small windows' images.
 */
public class UISmallWnd {
	/**
	 * Empty by default. Any code can change it.
	 */
	public static String mUIImageBasePath = "";
}
