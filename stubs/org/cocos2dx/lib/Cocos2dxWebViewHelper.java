// Stand-in for the cocos2d-x engine's web view helper: it adds system WebViews to the
// activity's layout under ids and loads URLs into them.
package org.cocos2dx.lib;

import android.util.SparseArray;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class Cocos2dxWebViewHelper {
    private static FrameLayout sLayout;
    private static final SparseArray<WebView> webViews = new SparseArray<>();
    private static int viewTag = 0;

    public Cocos2dxWebViewHelper(FrameLayout layout) {
        sLayout = layout;
    }

    public static int createWebView() {
        WebView webView = new WebView(sLayout.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        sLayout.addView(webView);
        webViews.put(viewTag, webView);
        return viewTag++;
    }

    public static WebView getWebView(int index) {
        return webViews.get(index);
    }

    public static void loadUrl(int index, String url) {
        WebView webView = webViews.get(index);
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
