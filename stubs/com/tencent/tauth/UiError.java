// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served: the error a share reports.
package com.tencent.tauth;

/**
 * No fields here; the SDK's has errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
