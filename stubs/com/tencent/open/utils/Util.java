// Stand-in for the QQ open SDK (com.tencent.open.utils.Util), which is not served. The stand-in
// Tencent takes every share itself, so sharing to QQ is always supported here.
package com.tencent.open.utils;

import android.content.Context;

public final class Util {
  public static boolean isSupportShareToQQ(Context context) {
    // Always true here; the SDK checks the installed QQ.
    return true;
  }
}
