package org.cocos2dx.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.cocos2dx.TestSupport;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.utils.SharedPreferencesUtil;
import org.cocos2dx.view.DebugInfoView;
import org.cocos2dx.web.crosswalk.JsInterfaceXWalk;
import org.cocos2dx.web.strategy.WebViewStrategyEnum;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xwalk.core.XWalkView;

@RunWith(RobolectricTestRunner.class)
public class XWalkPageTest {
    @Before
    public void saveXWalk() {
        SharedPreferencesUtil.setItem(RuntimeEnvironment.getApplication(), "webview_strategy", "strategy",
                WebViewStrategyEnum.XWALK.ordinal());
    }

    @Test
    public void withXWalkSavedLuaLoadsThePageInTheCrosswalkView() {
        AppActivity activity = Page.load();
        XWalkView xWalk = Page.find(XWalkView.class);
        assertSame(xWalk, activity.xWalkWebView);
        WebView view = Page.inner(xWalk);
        assertEquals(AppActivity.URL, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(view).getJavascriptInterface("Android") instanceof JsInterfaceXWalk);
        assertEquals("XWalk Core fps:0", Page.drawn(DebugInfoView.instance));
    }

    @Test
    public void pageAndLuaReachEachOtherThroughXWalk() throws Exception {
        Page.load();
        WebView view = Page.inner(Page.find(XWalkView.class));
        Page.assertPageToLua(shadowOf(view).getJavascriptInterface("Android"));
        LuaBridge.onModuleSwitchChange(3, 1);
        TestSupport.idle();
        assertEquals("android_onModuleSwitchChange(3, 1);", shadowOf(view).getLastEvaluatedJavascript());
    }
}
