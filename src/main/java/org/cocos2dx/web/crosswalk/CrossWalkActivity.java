/*
 * Shows a web page in a Crosswalk view, taking the page address from the launching intent's "url"
 * extra. Crosswalk calls onXWalkReady when its runtime is available. Only then does init look up
 * the view, configure it, register the JavaScript bridge and load the page. Each lifecycle
 * override checks the view for null, so callbacks that arrive before setup are skipped.
 */
package org.cocos2dx.web.crosswalk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dl.hellomicro.R;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.view.DebugInfoView;
import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkView;

public class CrossWalkActivity extends XWalkActivity {

    /**
     * Null until the delayed setup in init runs, so every use must check it or run after that
     * point.
     */
    private XWalkView xWalkWebView;

    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_walk);
        DebugInfoView debugInfoView = findViewById(R.id.debug_info_view);
        debugInfoView.setCore("XWalk Core");
        // The splash covers the page while Crosswalk starts; the page can also hide it earlier
        // through the bridge's hideSpalashDialog.
        AppActivity.showSplashDialogAndAutoHide(this, 5000);
    }

    private void init() {

        // The Handler binds to the calling thread's looper. After 10 ms the work is passed through
        // runOnUiThread, so the view lookup and loadUrl run on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 获取相关数据
                        getExtraInfo();
                        xWalkWebView = findViewById(R.id.xwalk_webview);
                        initWebView();
                        xWalkWebView.loadUrl(url, null);
                    }
                });
            }
        }, 10);
    }

    private void getExtraInfo() {
        Intent intent = getIntent();
        if (intent == null) return;

        // The field stays empty when there is no intent, and becomes null when the extra is
        // missing.
        url = intent.getStringExtra("url");
    }

    @Override
    protected void onXWalkReady() {
        init();
    }

    private void initWebView() {
        XWalkSettings webSetting = xWalkWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // Constructing the bridge also stores this view in JsInterfaceXWalk's static field, and
        // its invokeJs calls then target this view; pages reach the bridge as window.Android.
        xWalkWebView.addJavascriptInterface(new JsInterfaceXWalk(xWalkWebView), "Android");

        // 开启Remote Debugging (debuggable builds only)
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, DebugInfoView.isApkInDebug(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (xWalkWebView != null) {
            xWalkWebView.resumeTimers();
            xWalkWebView.onShow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (xWalkWebView != null) {
            xWalkWebView.pauseTimers();
            xWalkWebView.onHide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (xWalkWebView != null) {
            xWalkWebView.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (xWalkWebView != null) {
            xWalkWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (xWalkWebView != null) {
            xWalkWebView.onNewIntent(intent);
        }
    }
}
