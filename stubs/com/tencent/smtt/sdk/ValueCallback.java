// Stand-in for the X5 (TBS) renderer's ValueCallback (not served by any registry): the system
// callback, so the X5 WebView stand-in hands it to its inner system WebView.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
