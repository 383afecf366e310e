// Stand-in for the X5 (TBS) renderer's WebViewClient (not served by any registry): a system client,
// so links open inside the inner system WebView of the X5 WebView stand-in.
package com.tencent.smtt.sdk;

public class WebViewClient extends android.webkit.WebViewClient {
}
