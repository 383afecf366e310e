/*
 * Shows a page from the intent's "url" extra in a platform WebView that is built in code and added
 * to a layout. onCreate posts init to the main looper. The web view is then created, configured,
 * bridged and loaded on the UI thread just after onCreate finishes, and webView stays null until
 * then.
 */
package org.cocos2dx.web.sys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.dl.hellomicro.R;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.view.DebugInfoView;

public class SysWebViewActivity extends Activity {


    /**
     * Set on each onCreate to the newest activity.
     */
    public static SysWebViewActivity instance;
    WebView webView;

    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        instance = this;


        DebugInfoView debugInfoView = findViewById(R.id.debug_info_view);
        debugInfoView.setCore("Sys Core");

        AppActivity.showSplashDialogAndAutoHide(this, 5000);

        init();

        // These window changes still come before the page load because the posted setup runs 10 ms
        // later on this same thread. They make the window 1000 by 70 pixels, offset by -100 and
        // -50 from its gravity position.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        attributes.x = -100;
        attributes.height = 70;
        attributes.width = 1000;
        attributes.y = -50;

        getWindow().setAttributes(attributes);
    }


    private void init() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // 获取相关数据
                getExtraInfo();
                initWebView();

                // 加载URL
                webView.loadUrl(url, null);
            }
        }, 10);

    }

    private void getExtraInfo() {
        Intent intent = getIntent();
        if (intent == null) return;

        // Null if the extra is absent; stays empty if there is no intent.
        url = intent.getStringExtra("url");
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        LinearLayoutCompat layout = findViewById(R.id.sys_webview_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,// 设置宽度
            LinearLayout.LayoutParams.MATCH_PARENT);// 设置高度


        // Built with the application context rather than the activity.
        webView = new WebView(getApplicationContext(), null);
        webView.setLayoutParams(params);
        layout.addView(webView);

        WebSettings webSettings = webView.getSettings();
        // 如果设定为true，WebView允许一个file scheme的页面去访问其他的file scheme url
        webSettings.setAllowFileAccessFromFileURLs(true);
        // 如果设定为true，file scheme页面中的JavaScript可以访问任何源的内容
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // 开启JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 开启DOM storage
        webSettings.setDomStorageEnabled(true);

        // Registering the bridge also stores this view statically in JsInterfaceSys, so its
        // invokeJs targets the view built here.
        webView.addJavascriptInterface(new JsInterfaceSys(webView), "Android");
    }

}
