// Stand-in for the QQ open SDK (com.tencent.open.utils.ThreadManager), which is not served.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadManager {
  private static Handler mainHandler;

  public static synchronized Handler getMainHandler() {
    if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
    return mainHandler;
  }
}
