package org.cocos2dx.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import org.cocos2dx.TestSupport;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.utils.SharedPreferencesUtil;
import org.cocos2dx.view.DebugInfoView;
import org.cocos2dx.web.strategy.WebViewStrategyEnum;
import org.cocos2dx.web.x5.JsInterfaceX5;
import org.cocos2dx.web.x5.X5Manager;
import org.cocos2dx.web.x5.X5WebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class X5PageTest {
    @Before
    public void installX5Core() {
        X5Manager.init(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void withTheX5CoreLuaLoadsThePageInTheX5View() throws Exception {
        AppActivity activity = Page.load();
        X5WebView x5 = Page.find(X5WebView.class);
        WebView view = Page.inner(x5);
        assertEquals(AppActivity.URL, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        Object android = shadowOf(view).getJavascriptInterface("Android");
        assertTrue(android instanceof JsInterfaceX5);
        assertEquals(true, Page.call(android, "isUsingX5"));
        assertFalse(LuaBridge.shouldRestartToApplyX5());
        assertEquals(WebViewStrategyEnum.X5.ordinal(),
                SharedPreferencesUtil.getItem(activity, "webview_strategy", "strategy", 0));
        assertEquals("X5 Core fps:0", Page.drawn(DebugInfoView.instance));
        LuaBridge.hideWebView();
        assertEquals(View.INVISIBLE, x5.getVisibility());
        LuaBridge.showWebView();
        assertEquals(View.VISIBLE, x5.getVisibility());
    }

    @Test
    public void pageAndLuaReachEachOtherThroughX5() throws Exception {
        Page.load();
        WebView view = Page.inner(Page.find(X5WebView.class));
        Page.assertPageToLua(shadowOf(view).getJavascriptInterface("Android"));
        LuaBridge.nextLevel(4);
        TestSupport.idle();
        assertEquals("android_onNextLevel(4);", shadowOf(view).getLastEvaluatedJavascript());
    }

    @Test
    public void pageShowsTheRewardVideoAndHearsItClose() throws Exception {
        Page.load();
        WebView view = Page.inner(Page.find(X5WebView.class));
        Page.call(shadowOf(view).getJavascriptInterface("Android"), "showVideo", "");
        for (int i = 0; i < 3000 && !"showVideoCallback(true);".equals(shadowOf(view).getLastEvaluatedJavascript()); i++) {
            TestSupport.idle();
            Thread.sleep(10);
        }
        assertEquals("showVideoCallback(true);", shadowOf(view).getLastEvaluatedJavascript());
    }

    @Test
    public void pageRestartFromItsBridgeThreadGoesToTheMainThread() throws Exception {
        Page.load();
        Object android = shadowOf(Page.inner(Page.find(X5WebView.class))).getJavascriptInterface("Android");
        FutureTask<Object> bridge = new FutureTask<>(() -> Page.call(android, "restartAppToApplyX5"));
        new Thread(bridge).start();
        bridge.get(5, TimeUnit.SECONDS);
        // The restart ends the process, so it is found on the main queue and dropped unrun.
        Message restart = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        while (restart != null && (restart.getCallback() == null
                || restart.getCallback().getClass().getEnclosingClass() != X5Manager.class)) {
            restart = ReflectionHelpers.getField(restart, "next");
        }
        assertNotNull(restart);
        restart.getTarget().removeCallbacks(restart.getCallback());
    }
}
