package org.cocos2dx.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.cocos2dx.TestSupport;
import org.cocos2dx.data.PlayerData;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.utils.SharedPreferencesUtil;
import org.cocos2dx.view.DebugInfoView;
import org.cocos2dx.web.strategy.WebViewStrategy;
import org.cocos2dx.web.strategy.WebViewStrategyEnum;
import org.cocos2dx.web.sys.JsInterfaceSys;
import org.cocos2dx.web.x5.X5Manager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SysPageTest {
    @Test
    public void withNothingSavedLuaLoadsThePageInTheSystemView() {
        AppActivity activity = Page.load();
        ShadowWebView view = shadowOf(Page.find(WebView.class));
        assertEquals(AppActivity.URL, view.getLastLoadedUrl());
        assertTrue(view.getJavascriptInterface("Android") instanceof JsInterfaceSys);
        assertTrue(Page.find(WebView.class).getSettings().getJavaScriptEnabled());
        assertEquals(WebViewStrategyEnum.SYS.ordinal(),
                SharedPreferencesUtil.getItem(activity, "webview_strategy", "strategy", 0));
        assertEquals("Sys Core fps:0", Page.drawn(DebugInfoView.instance));

        LuaBridge.hideWebView();
        assertEquals(View.INVISIBLE, Page.find(WebView.class).getVisibility());
        LuaBridge.showWebView();
        assertEquals(View.VISIBLE, Page.find(WebView.class).getVisibility());
        int children = Page.layout().getChildCount();
        LuaBridge.loadAndShowWebView();
        assertEquals(children, Page.layout().getChildCount());
    }

    @Test
    public void luaCallsReachThePageAndItsAnswersComeBackAsMaps() {
        Page.load();
        ShadowWebView view = shadowOf(Page.find(WebView.class));
        Runnable[] calls = {() -> LuaBridge.onTaskClaimRewardResult(7, true),
                () -> LuaBridge.onDailyWheelVideoResult(false), () -> LuaBridge.onOnlineGiftVideoResult(true),
                () -> LuaBridge.onWatchVideoNromalResult(false), () -> LuaBridge.onRedPacketChange(12, 34),
                () -> LuaBridge.onModuleSwitchChange(3, 1), () -> LuaBridge.nextLevel(4)};
        String[] scripts = {"android_onTaskRewardClaimResult(7, true);", "android_onBtnDailyWheelVideoResult(false);",
                "android_onBtnOnlineGiftVideoResult(true);", "android_onWatchVideoNromalResult(false);",
                "android_onRedPacketChange(12,34);", "android_onModuleSwitchChange(3, 1);", "android_onNextLevel(4);"};
        for (int i = 0; i < calls.length; i++) {
            calls[i].run();
            TestSupport.idle();
            assertEquals(scripts[i], view.getLastEvaluatedJavascript());
        }
        assertEquals(12, LuaBridge.redPacket);
        assertEquals(34, LuaBridge.videoCoin);

        List<Map<String, Object>> answers = new ArrayList<>();
        JsInterfaceSys.invokeJs("ask();", answers::add);
        ValueCallback<String> page = view.getLastEvaluatedJavascriptCallback();
        page.onReceiveValue("\"{\\\"coin\\\":5,\\\"name\\\":\\\"x\\\"}\"");
        page.onReceiveValue("\"not json\"");
        page.onReceiveValue("null");
        assertEquals(List.of(Map.of("coin", 5, "name", "x"), Map.of()), answers);
    }

    @Test
    public void pageCallsReachLua() throws Exception {
        Page.load();
        Page.assertPageToLua(shadowOf(Page.find(WebView.class)).getJavascriptInterface("Android"));
    }

    @Test
    public void pageKeepsPlayerDataAndGameData() throws Exception {
        Page.load();
        Object android = shadowOf(Page.find(WebView.class)).getJavascriptInterface("Android");
        Page.call(android, "playerAddCoin", 4);
        Page.call(android, "playerLive", -600);
        Page.call(android, "playerSetLevel", -2);
        PlayerData data = new PlayerData();
        assertEquals(List.of(670, 0, -2), List.of(data.getCoin(), data.getLive(), data.getLevel()));
        assertEquals("empty", Page.call(android, "getGameDataString"));
        Page.call(android, "setGameDataString", "{\"lv\":2}");
        assertEquals("{\"lv\":2}", Page.call(android, "getGameDataString"));
    }

    @Test
    public void pageHidesTheSplashSetsTheFpsAndAsksForX5() throws Exception {
        AppActivity activity = Page.load();
        Object android = shadowOf(Page.find(WebView.class)).getJavascriptInterface("Android");
        AppActivity.showSplashDialog(activity);
        TestSupport.idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("df"));
        Page.call(android, "hideSpalashDialog");
        TestSupport.idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("df"));

        assertEquals(false, Page.call(android, "isUsingX5"));
        Page.call(android, "setFps", 30);
        assertEquals("Sys Core fps:30", Page.drawn(DebugInfoView.instance));
    }

    @Test
    public void x5ManagerInstallsTheCoreThenRestartIsDueOnlyWithSys() {
        AppActivity activity = TestSupport.start();
        WebViewStrategy.instance.init(activity);
        WebViewStrategy.instance.setStrategy(WebViewStrategyEnum.SYS);
        assertFalse(X5Manager.shouldRestartToApplayX5(activity));
        List<Boolean> results = new ArrayList<>();
        X5Manager.init(activity, results::add);
        assertTrue(X5Manager.shouldRestartToApplayX5(activity));
        X5Manager.init(activity, results::add);
        assertEquals(List.of(false, true), results);
        WebViewStrategy.instance.setStrategy(WebViewStrategyEnum.X5);
        assertFalse(X5Manager.shouldRestartToApplayX5(activity));
    }
}
