// Stand-in for the GDT (Tencent) ad SDK, which is not served: it never fills an ad and answers
// every load with onNoAD on the main thread.
package com.qq.e.ads.banner;

public enum ADSize {
  BANNER
}
