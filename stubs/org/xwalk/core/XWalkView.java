// Stand-in for the Crosswalk runtime's XWalkView (renderer not served by any registry): a FrameLayout
// that hands on to a system WebView inside it; the lifecycle calls reach the inner view where it has
// them and are logged under tag "XWalkView".
package org.xwalk.core;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.Map;

public class XWalkView extends FrameLayout {
    private static final String TAG = "XWalkView";
    private final WebView webView;
    private final XWalkSettings settings;

    public XWalkView(Context context) {
        this(context, null);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new XWalkSettings(webView.getSettings());
    }

    public XWalkSettings getSettings() {
        return settings;
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    @Override
    public void setBackgroundColor(int color) {
        webView.setBackgroundColor(color);
    }

    public void resumeTimers() {
        Log.d(TAG, "resumeTimers()");
        webView.resumeTimers();
    }

    public void pauseTimers() {
        Log.d(TAG, "pauseTimers()");
        webView.pauseTimers();
    }

    public void onShow() {
        Log.d(TAG, "onShow()");
        webView.onResume();
    }

    public void onHide() {
        Log.d(TAG, "onHide()");
        webView.onPause();
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        webView.destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ")");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent(" + intent + ")");
    }
}
