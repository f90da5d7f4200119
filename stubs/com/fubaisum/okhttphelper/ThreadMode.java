// Replacement for the okhttphelper library (com.fubaisum.okhttphelper), which is not served:
// a small request helper over OkHttp with Gson parsing.
package com.fubaisum.okhttphelper;

/** Where a request's callback runs: on the main thread, or on the thread that read the reply. */
public enum ThreadMode {
  MAIN,
  BACKGROUND
}
