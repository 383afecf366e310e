/*
 * Creates and controls one web view laid over the game, using an XWalk view, an X5 view or a
 * system WebView made through Cocos2dxWebViewHelper. init stores the activity, the container
 * layout and the page URL. loadAndShowWebView then settles the strategy on the UI thread and calls
 * initWebView, in the X5 case only after X5 initialization reports back. After that, the show,
 * hide, video-close and script calls go to the view that the current strategy names, and do
 * nothing if that view was never created. All state is static, so the class holds at most one
 * page.
 */
package org.cocos2dx.web;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxWebViewHelper;
import org.cocos2dx.lib.ResizeLayout;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.view.DebugInfoView;
import org.cocos2dx.web.crosswalk.JsInterfaceXWalk;
import org.cocos2dx.web.strategy.WebViewStrategy;
import org.cocos2dx.web.strategy.WebViewStrategyEnum;
import org.cocos2dx.web.sys.JsInterfaceSys;
import org.cocos2dx.web.x5.IX5InitialFinish;
import org.cocos2dx.web.x5.JsInterfaceX5;
import org.cocos2dx.web.x5.X5Manager;
import org.cocos2dx.web.x5.X5WebView;
import org.cocos2dx.web.x5.X5WebViewHelper;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkView;

public class WebViewHelper {

    /**
     * Set on the first initWebView call and never cleared, so later calls return without creating
     * another view.
     */
    private static boolean inited;

    private static AppActivity context;
    private static XWalkView xWalkWebView;
    private static X5WebView x5WebView;
    private static WebView sysWebView;
    private static String url;
    /**
     * Stays -1 until Cocos2dxWebViewHelper.createWebView returns an id for the system view;
     * loadUrl uses that id.
     */
    private static int sysWebViewId = -1;

    private static ResizeLayout layout;

    public static void init(AppActivity context, ResizeLayout layout, String url) {
        WebViewHelper.context = context;
        WebViewHelper.layout = layout;
        WebViewHelper.url = url;
    }

    public static void loadAndShowWebView() {
        initStrategy();
    }

    private static void initStrategy() {
        // Strategy setup and view creation touch views, so they run on the UI thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewStrategy.instance.init(context);
                if (WebViewStrategy.instance.isUseXWalk()) {
                    initWebView(url);
                } else {
                    // With no strategy or SYS, the system view is created right away; X5
                    // initialization is still started, and its result is ignored.
                    if (WebViewStrategy.instance.isUseNone() || WebViewStrategy.instance.isUseSys()) {

                        WebViewStrategy.instance.setStrategy(WebViewStrategyEnum.SYS);
                        initWebView(url);
                        X5Manager.init(context, new IX5InitialFinish() {
                            @Override
                            public void onFinish(boolean result) {
                            }
                        });
                    } else {
                        // Otherwise X5 is wanted: the strategy becomes X5 if initialization
                        // succeeds and SYS if it fails, and the view is created inside the
                        // callback.
                        X5Manager.init(context, new IX5InitialFinish() {
                            @Override
                            public void onFinish(boolean result) {
                                if (result) {
                                    WebViewStrategy.instance.setStrategy(WebViewStrategyEnum.X5);
                                } else {
                                    WebViewStrategy.instance.setStrategy(WebViewStrategyEnum.SYS);
                                }
                                initWebView(url);
                            }
                        });
                    }
                }
            }
        });
    }

    public static void initWebView(String url) {
        if (inited) {
            return;
        }
        inited = true;
        String curCoreInfo = "";
        if (WebViewStrategy.instance.isUseXWalk()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The XWalk view is stored on the activity as well as in the static field that the
            // show, hide and script methods use.
            context.xWalkWebView = new XWalkView(context);
            context.xWalkWebView.setLayoutParams(layoutParams);
            layout.addView(context.xWalkWebView);

            context.xWalkWebView.getSettings().setJavaScriptEnabled(true);
            context.xWalkWebView.addJavascriptInterface(new JsInterfaceXWalk(context.xWalkWebView), "Android");
            // Remote debugging of the XWalk page is on only when the app is debuggable.
            XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, DebugInfoView.isApkInDebug(context));
            xWalkWebView = context.xWalkWebView;
            {
                xWalkWebView.loadUrl(url, null);
                // Transparent, so the game shows behind the page.
                xWalkWebView.setBackgroundColor(Color.TRANSPARENT);
            }
            curCoreInfo = "XWalk Core";
        } else if (WebViewStrategy.instance.isUseX5()) {
            // x5
            {
                // The application context and the container are handed to the helper, which builds
                // the X5 view.
                x5WebView = X5WebViewHelper.createWebView(context.getApplicationContext(), layout);
                x5WebView.loadUrl(url, null);
                x5WebView.setBackgroundColor(Color.TRANSPARENT);
            }
            curCoreInfo = "X5 Core";

        } else {
            // default
            sysWebViewId = Cocos2dxWebViewHelper.createWebView();
            sysWebView = Cocos2dxWebViewHelper.getWebView(sysWebViewId);
            if (sysWebView != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                sysWebView.setLayoutParams(layoutParams);
            }
            // Pages loaded from file URLs may read other file URLs but get no access to other
            // origins.
            sysWebView.getSettings().setAllowFileAccessFromFileURLs(true);
            sysWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            // All three cores expose their bridge object under the name Android, so page scripts
            // use one name for any core.
            sysWebView.addJavascriptInterface(new JsInterfaceSys(sysWebView), "Android");
            Cocos2dxWebViewHelper.loadUrl(sysWebViewId, url);
            sysWebView.setBackgroundColor(Color.TRANSPARENT);
            curCoreInfo = "Sys Core";
        }

        // The label is added to the layout last, so within that layout it draws over the children
        // added earlier.
        DebugInfoView debugView = new DebugInfoView(context, null);
        FrameLayout.LayoutParams layoutParamsText = new FrameLayout.LayoutParams(414, 306);
        layout.addView(debugView);
        debugView.setCore(curCoreInfo);
    }

    public static void showWebView() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the view that matches the current strategy changes; if that view does not
                // exist yet, nothing happens.
                if (WebViewStrategy.instance.isUseXWalk() && xWalkWebView != null) {
                    xWalkWebView.setVisibility(View.VISIBLE);
                } else if (WebViewStrategy.instance.isUseX5() && x5WebView != null) {
                    x5WebView.setVisibility(View.VISIBLE);
                } else if (WebViewStrategy.instance.isUseSys() && sysWebView != null) {
                    sysWebView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static void hideWebView() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (WebViewStrategy.instance.isUseXWalk() && xWalkWebView != null) {
                    // INVISIBLE rather than GONE keeps the view's size in the layout while hiding
                    // it.
                    xWalkWebView.setVisibility(View.INVISIBLE);
                } else if (WebViewStrategy.instance.isUseX5() && x5WebView != null) {
                    x5WebView.setVisibility(View.INVISIBLE);
                } else if (WebViewStrategy.instance.isUseSys() && sysWebView != null) {
                    sysWebView.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    public static void onVideoClose(boolean needReward) {
        // Runs on the caller's thread and passes the flag to the static handler of whichever core
        // is active.
        if (WebViewStrategy.instance.isUseXWalk() && xWalkWebView != null) {
            JsInterfaceXWalk.onVideoClose(needReward);
        } else if (WebViewStrategy.instance.isUseX5() && x5WebView != null) {
            JsInterfaceX5.onVideoClose(needReward);
        } else if (WebViewStrategy.instance.isUseSys() && sysWebView != null) {
            JsInterfaceSys.onVideoClose(needReward);
        }
    }

    public static void invokeJs(String scriptValue) {
        // Runs on the caller's thread; LuaBridge posts to the UI thread before calling this. A
        // script is dropped when no view matches the strategy.
        if (WebViewStrategy.instance.isUseXWalk() && xWalkWebView != null) {
            JsInterfaceXWalk.invokeJs(scriptValue);
        } else if (WebViewStrategy.instance.isUseX5() && x5WebView != null) {
            JsInterfaceX5.invokeJs(scriptValue);
        } else if (WebViewStrategy.instance.isUseSys() && sysWebView != null) {
            JsInterfaceSys.invokeJs(scriptValue);
        }
    }
}
