/*
 * Writes info and error log lines prefixed with the calling class and method, but only while the
 * DEBUG flag is true.
 */
package com.ralsavex.util;

import android.util.Log;

public final class LogUtil
{
  private static boolean DEBUG = false;

  public static void logInfo(String tag, String content) {
    if (DEBUG)
      Log.i(tag, buildCallerMessage(content));
  }

  public static void logError(String tag, String content)
  {
    if (DEBUG)
      Log.e(tag, buildCallerMessage(content));
  }

  private static String buildCallerMessage(String content)
  {
    StackTraceElement[] stack = new Throwable().fillInStackTrace().getStackTrace();
    // frame 2 is whoever called logInfo/logError
    StackTraceElement callState = stack[2];
    // For a call from com.x.Foo.bar this yields "com.x.Foo.bar(): " followed by the content.
    return callState.getClassName() + "." + callState.getMethodName() + "(): " + content;
  }
}
