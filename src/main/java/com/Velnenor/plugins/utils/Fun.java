package com.Velnenor.plugins.utils;

/**
 * 常用函数: debug messages and error reports. Neither throws, so loaders carry on after an error.
 */
public class Fun {

	public static void echoMsg(String msg) {
		// Goes to standard output.
		System.out.println(msg);
	}

	public static void handleError(Throwable e) {
		// null is ignored, so callers may pass a caught value unchecked.
		if (e != null) {
			e.printStackTrace();
		}
	}
}
