// Stand-in for the XG (Tencent) push SDK, which is not served: no push service runs, so no
// message or result ever arrives.
package com.tencent.android.tpush;

/**
 * No fields here, unlike the SDK's class.
 */
public class XGPushRegisterResult {
}
