/*
 * Bridges a Crosswalk page and the native game in both directions. Java calls invokeJs to run
 * script in the view, and can get the result back as a map. The page calls the annotated methods
 * on the object registered as "Android", and these forward to LuaBridge, PlayerData, shared
 * preferences, the ad extension or the debug overlay. The target view lives in one static field
 * set by the constructor, so a bridge must be constructed before invokeJs is used, and the most
 * recently constructed bridge decides which view is targeted.
 */
package org.cocos2dx.web.crosswalk;

import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;
import android.webkit.ValueCallback;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.data.PlayerData;
import org.cocos2dx.extension.OpenAdSdkExtension;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.utils.SharedPreferencesUtil;
import org.cocos2dx.utils.Util;
import org.cocos2dx.utils.Zprint;
import org.cocos2dx.view.DebugInfoView;
import org.cocos2dx.web.InvokeJsCallback;
import org.cocos2dx.web.LuaBridge;
import org.cocos2dx.web.strategy.WebViewStrategy;
import org.cocos2dx.web.x5.X5Manager;
import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

public class JsInterfaceXWalk {
    private static final String TAG = "JsInterfaceXWalk";
    private static XWalkView xWalkView;

    public JsInterfaceXWalk(XWalkView xWalkViewIn) {
        xWalkView = xWalkViewIn;
    }

    /**
     * Fire-and-forget form: the result goes to a callback that ignores it.
     */
    public static void invokeJs(String script) {
        invokeJs(script, new InvokeJsCallback() {
                    @Override
                    public void notice(Map<String, Object> data) {

                    }
                }
        );
    }

    /**
     * Runs only on KitKat and later; below that nothing is evaluated and the callback never fires.
     * The script's result arrives JSON-encoded, and the callback runs only when that result is a
     * JSON string holding an object. For example, a script ending in JSON.stringify({a:1}) yields
     * the quoted text "{\"a\":1}". nextString unwraps it to {"a":1}, and the callback gets a map
     * with a = 1.
     */
    public static void invokeJs(String script, final InvokeJsCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            xWalkView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    JsonReader reader = new JsonReader(new StringReader(s));

                    // Must set lenient to parse single values
                    reader.setLenient(true);

                    try {
                        // A null, number, boolean or bare object result falls through without
                        // calling the callback at all.
                        if (reader.peek() != JsonToken.NULL) {
                            if (reader.peek() == JsonToken.STRING) {
                                String msg = reader.nextString();
                                if (msg != null) {
                                    JSONObject jsonObject = new JSONObject(msg);
                                    Map<String, Object> objectMap = Util.toMap(jsonObject);
                                    Zprint.log(getClass(), objectMap);
                                    callback.notice(objectMap);
                                }
                            }
                        }
                    } catch (IOException | JSONException e) {
                        // A string that is not a valid JSON object still reaches the callback, as
                        // an empty map.
                        Log.e("TAG", "MainActivity: IOException", e);
                        callback.notice(new HashMap<String, Object>());
                    } finally {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                }
            });
        }
    }

    //--------------------------------//
    // 下面是提供给Js调用的java方法
    //--------------------------------//

    @JavascriptInterface
    public void onEvent(String msg) {
    }

    @JavascriptInterface
    public static void onVideoClose(boolean success) {
        // Calls the page's global showVideoCallback with a JavaScript boolean literal, e.g.
        // showVideoCallback(true);.
        invokeJs(String.format("showVideoCallback(%s);", success ? "true" : "false"));
    }

    @JavascriptInterface
    public void showVideo(String param) {
        // The param argument is not read; each call initializes the ad SDK and loads an ad with
        // the same fixed arguments.
        OpenAdSdkExtension.initSDK("YOUR_APP_ID");
        OpenAdSdkExtension.initAD("YOUR_APP_ID", "YOUR_AD_SLOT_ID");
        OpenAdSdkExtension.loadAD("YOUR_APP_ID", "YOUR_AD_SLOT_ID", "0", "0", 1, 9);
    }

    @JavascriptInterface
    public void startLevel(int level) {
    }

    @JavascriptInterface
    public static void onPassLevel(int level) {
        LuaBridge.onPassLevel(level);
    }

    @JavascriptInterface
    public static void onShowLuckyGift(int coins, int redpack, int diamond) {
        LuaBridge.onShowLuckyGift(coins, redpack, diamond);
    }

    @JavascriptInterface
    public void finishLevel(int level) {
    }

    @JavascriptInterface
    public void failLevel(int level, String msg) {
    }

    @JavascriptInterface
    public void onH5GameLoaded() {
        LuaBridge.onWebViewDidLoadFinished();
    }

    @JavascriptInterface
    public void hideSpalashDialog() {
        AppActivity.hideSplashWindow();
    }

    @JavascriptInterface
    public void playerAddCoin(int value) {
        PlayerData.getInstance().addCoin(value);
    }

    @JavascriptInterface
    public void playerLive(int value) {
        PlayerData.getInstance().addLive(value);
    }

    @JavascriptInterface
    public void playerSetLevel(int value) {
        PlayerData.getInstance().setLevel(value);
    }

    @JavascriptInterface
    public String getGameDataString(){
        // Returns the literal string "empty" when nothing has been saved, so the page must treat
        // that value as no save. AppActivity.s_instance must already exist, since it is the
        // context.
        return SharedPreferencesUtil.getItem(AppActivity.s_instance, "game_data_all", "data", "empty");
    }

    @JavascriptInterface
    public void setGameDataString(String str){
        // Overwrites the single saved blob that getGameDataString reads back.
        SharedPreferencesUtil.setItem(AppActivity.s_instance, "game_data_all", "data", str);
    }

    @JavascriptInterface
    public void restartAppToApplyX5() {
        X5Manager.restartAppToApplyX5(AppActivity.s_instance);
    }

    @JavascriptInterface
    public boolean isUsingX5() {
        return WebViewStrategy.instance.isUseX5();
    }

    @JavascriptInterface
    public void setFps(int fps) {
        // The fps value is set directly, but the redraw is posted to AppActivity's UI thread
        // because invalidate must run there, and this method may be called from another thread.
        if (DebugInfoView.instance != null) {
            DebugInfoView.instance.setFps(fps);
            AppActivity.s_instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DebugInfoView.instance.invalidate();
                }
            });
        }
    }



    @JavascriptInterface
    public static void onBtnSetting()
    {
        LuaBridge.onBtnSetting();
    }

    @JavascriptInterface
    public static void onBtnWithdraw()
    {
        LuaBridge.onBtnWithdraw();
    }

    @JavascriptInterface
    public static void onBtnInvite()
    {
        LuaBridge.onBtnInvite();
    }

    @JavascriptInterface
    public static void onBtnMail()
    {
        LuaBridge.onBtnMail();
    }

    @JavascriptInterface
    public static void onBtnDividend()
    {
        LuaBridge.onBtnDividend();
    }

    @JavascriptInterface
    public static void onBtnDailyWheelVideo()
    {
        LuaBridge.onBtnDailyWheelVideo();
    }

    @JavascriptInterface
    public static void onBtnOnlineGift()
    {
       LuaBridge.onBtnOnlineGift();
    }

    @JavascriptInterface
    public static void onTaskClaimReward(int taskID)
    {
        LuaBridge.onTaskClaimReward(taskID);
    }

    @JavascriptInterface
    public static String onGetUserInfo()
    {
        // Packs four values into one semicolon-separated string. For example, videoCoin 120,
        // redPacket 3 and level 7 give "120;3;7;" followed by the avatar URL, or by "null" if that
        // URL is null. Callers must split the string in this order.
        return String.format("%d;%d;%d;%s",
            LuaBridge.videoCoin,
            LuaBridge.redPacket,
            LuaBridge.level,
            LuaBridge.avatarUrl);
    }

    @JavascriptInterface
    public static void onWatchVideoNromal()
    {
        LuaBridge.onWatchVideoNromal();
    }



}
