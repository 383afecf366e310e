package org.cocos2dx.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.cocos2dx.TestSupport;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.AppActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Starts the app, lets Lua load the page, and plays the page's side of the bridge. */
public final class Page {
    public static AppActivity load() {
        // WebViewHelper builds its view once per JVM; each test starts a new app.
        ReflectionHelpers.setStaticField(WebViewHelper.class, "inited", false);
        AppActivity activity = TestSupport.start();
        LuaBridge.loadAndShowWebView();
        TestSupport.idle();
        return activity;
    }

    public static ViewGroup layout() {
        return (ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();
    }

    public static <T> T find(Class<T> type) {
        for (int i = 0; i < layout().getChildCount(); i++) {
            if (type.isInstance(layout().getChildAt(i))) {
                return type.cast(layout().getChildAt(i));
            }
        }
        return null;
    }

    /** The system WebView a page view hands on to. */
    public static WebView inner(View view) {
        return view instanceof WebView ? (WebView) view : (WebView) ((ViewGroup) view).getChildAt(0);
    }

    public static String drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    public static Object call(Object android, String name, Object... args) throws Exception {
        for (Method m : android.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                return m.invoke(android, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Every call the page makes towards Lua through the Android object. */
    public static void assertPageToLua(Object android) throws Exception {
        TestSupport.idle();
        ShadowLog.clear();
        List<String> expected = new ArrayList<>();
        call(android, "onPassLevel", 3);
        expected.add("onPassLevel, 3");
        call(android, "onShowLuckyGift", 2, 30, 5);
        expected.add("onShowLuckyGift, 2;30;5");
        for (String name : new String[]{"onBtnSetting", "onBtnWithdraw", "onBtnMail", "onBtnInvite",
                "onBtnDividend", "onBtnDailyWheelVideo", "onBtnOnlineGift", "onWatchVideoNromal"}) {
            call(android, name);
            expected.add(name + ", ");
        }
        call(android, "onTaskClaimReward", 9);
        expected.add("onTaskClaimReward, 9");
        call(android, "onH5GameLoaded");
        expected.add("onWebViewDidLoadFinished, ");
        LuaBridge.onGetUserInfo();
        expected.add("onGetUserInfo, ");
        expected.replaceAll(c -> "callLuaGlobalFunctionWithString(AndroidBridge_" + c + ")");
        assertEquals(expected, TestSupport.luaCalls());

        LuaBridge.onGetUserInfoResult(10, 20, 3, "a.png");
        assertEquals("10;20;3;a.png", call(android, "onGetUserInfo"));
    }
}
