/*
 * Thread that creates its own Looper and then blocks in its message loop until that Looper quits.
 */
package com.ralsavex.util;

import android.os.Looper;

final class LooperThread extends Thread
{

  final SdkInitializer owner;

  LooperThread(SdkInitializer owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    Looper.prepare();
    Looper.loop();
  }
}
