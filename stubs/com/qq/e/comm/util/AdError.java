// Stand-in for the GDT (Tencent) ad SDK, which is not served: it never fills an ad and answers
// every load with onNoAD on the main thread.
package com.qq.e.comm.util;

public class AdError {
  private final int errorCode;
  private final String errorMsg;

  public AdError(int errorCode, String errorMsg) {
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  /** Posts the "no ad" answer to the main thread, as the SDK delivers its callbacks there. */
  public static void postNoAd(Runnable answer) {
    new android.os.Handler(android.os.Looper.getMainLooper()).post(answer);
  }

  public static AdError noAd() {
    return new AdError(5004, "no ad");
  }
}
