/*
 * Static bridge between the Lua game code, the web page and the Android UI. Event methods forward
 * to a Lua global function named AndroidBridge_ plus the event, with one string argument, queued
 * on the GL thread by callLua. Result methods build a JavaScript call string and post it to the UI
 * thread, where WebViewHelper.invokeJs runs it in the active web view. Methods that post to a
 * thread use the stored activity, so init must run before them. User values reported by the game
 * are cached in public static fields.
 */
package org.cocos2dx.web;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.utils.Zprint;
import org.cocos2dx.view.TToast;
import org.cocos2dx.web.x5.X5Manager;

public class LuaBridge {
    private static String TAG = LuaBridge.class.getSimpleName();

    private static AppActivity context;
    /**
     * Values cached by onGetUserInfoResult; videoCoin and redPacket are also updated by
     * onRedPacketChange.
     */
    public static int videoCoin;
    public static int redPacket;
    public static int level;
    public static String avatarUrl = "";

    public static void init(AppActivity context) {
        LuaBridge.context = context;
    }

    public static void toast(final String msg) {
        // Toasts are shown on the UI thread, so the call is posted there from whatever thread
        // called this.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TToast.show(context, msg);
            }
        });
    }

    // 加载webview
    public static void loadAndShowWebView() {
        WebViewHelper.loadAndShowWebView();
    }

    public static void showWebView() {
        WebViewHelper.showWebView();
    }

    public static void hideWebView() {
        WebViewHelper.hideWebView();
    }


    // 判断是否需要重启应用加载x5
    public static boolean shouldRestartToApplyX5() {
        // Runs the check at once on the calling thread, using the stored activity.
        return X5Manager.shouldRestartToApplayX5(context);
    }

    public static void restartAppToApplyX5() {
        // The restart is posted to the UI thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                X5Manager.restartAppToApplyX5(context);
            }
        });
    }

    // 通关第x关
    public static void onPassLevel(int level) {
        // The level is sent as its decimal string, so level 3 arrives in Lua as "3".
        callLua("AndroidBridge_onPassLevel", (level + ""));
    }

    // 幸运礼物
    public static void onShowLuckyGift(int giftType, int probability, int num) {
        // The three ints are joined with semicolons into one string, e.g. giftType 2, probability
        // 50, num 1 gives "2;50;1".
        callLua("AndroidBridge_onShowLuckyGift", (giftType + ";" + probability + ";" + num));
    }

    // 设置
    public static void onBtnSetting() {
        callLua("AndroidBridge_onBtnSetting");
    }

    // 提现
    public static void onBtnWithdraw() {
        callLua("AndroidBridge_onBtnWithdraw");
    }

    // 邀请
    public static void onBtnInvite() {
        callLua("AndroidBridge_onBtnInvite");
    }

    // 邮箱
    public static void onBtnMail() {
        callLua("AndroidBridge_onBtnMail");
    }

    // 分红
    public static void onBtnDividend() {
        callLua("AndroidBridge_onBtnDividend");
    }

    // 每日转盘
    public static void onBtnDailyWheelVideo() {
        callLua("AndroidBridge_onBtnDailyWheelVideo");
    }

    // 在线礼包
    public static void onBtnOnlineGift() {
        callLua("AndroidBridge_onBtnOnlineGift");
    }

    // 普通观看视频
    public static void onWatchVideoNromal() {
        callLua("AndroidBridge_onWatchVideoNromal");
    }

    // 领取任务奖励
    public static void onTaskClaimReward(final int taskId) {
        callLua("AndroidBridge_onTaskClaimReward", ("" + taskId));
    }

    // 领取任务奖励结果
    public static void onTaskClaimRewardResult(final int taskId, final boolean result) {
        // %b prints the boolean as true or false, so taskId 7 with result true gives
        // android_onTaskRewardClaimResult(7, true);.
        final String jsScript = String.format("android_onTaskRewardClaimResult(%d, %b);", taskId, result);
        // Web view scripts are run on the UI thread, so the built string is posted there.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewHelper.invokeJs(jsScript);
            }
        });
    }

    // 获取钱数之类的数据
    public static void onGetUserInfo() {
        callLua("AndroidBridge_onGetUserInfo");
    }

    // 网页加载完成时调用
    public static void onWebViewDidLoadFinished() {
        callLua("AndroidBridge_onWebViewDidLoadFinished");
    }

    // 每日转盘广告结果
    public static void onDailyWheelVideoResult(boolean result) {
        final String jsScript = String.format("android_onBtnDailyWheelVideoResult(%b);", result);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewHelper.invokeJs(jsScript);
            }
        });

    }

    // 在线礼包广告结果
    public static void onOnlineGiftVideoResult(boolean result) {
        final String jsScript = String.format("android_onBtnOnlineGiftVideoResult(%b);", result);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewHelper.invokeJs(jsScript);
            }
        });

    }

    public static void onGetUserInfoResult(int videoCoin, int redPacket, int level, String avatarUrl) {
        // Only logs and caches the values; nothing is sent to the page or to Lua.
        Zprint.log(LuaBridge.class, "onGetUserInfoResult", videoCoin, redPacket, level, avatarUrl);
        LuaBridge.videoCoin = videoCoin;
        LuaBridge.redPacket = redPacket;
        LuaBridge.level = level;
        LuaBridge.avatarUrl = avatarUrl;
    }

    public static void onWatchVideoNromalResult(final boolean result) {
        final String jsScript = String.format("android_onWatchVideoNromalResult(%b);", result);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewHelper.invokeJs(jsScript);
            }
        });

    }

    // 现金红包改变
    public static void onRedPacketChange(final int redPacket, final int videoCoin) {

        // The cache is updated on the calling thread before the page is told, so a read after this
        // call sees the new values.
        LuaBridge.videoCoin = videoCoin;
        LuaBridge.redPacket = redPacket;

        // The order is redPacket first, then videoCoin, e.g. 120 and 5 give
        // android_onRedPacketChange(120,5);.
        final String jsScript = String.format("android_onRedPacketChange(%d,%d);", redPacket, videoCoin);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewHelper.invokeJs(jsScript);
            }
        });

    }

    // 模块开关改变
    public static void onModuleSwitchChange(final int id, final int state) {
        final String jsScript = String.format("android_onModuleSwitchChange(%d, %d);", id, state);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewHelper.invokeJs(jsScript);
            }
        });
    }

    // 跳转到下一关
    public static void nextLevel(final int level) {
        // For level 4 this builds android_onNextLevel(4);.
        final String jsScript = String.format("android_onNextLevel(%d);", level);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewHelper.invokeJs(jsScript);
            }
        });
    }


    private static void callLua(final String funcName) {
        // Lua functions called without data receive an empty string.
        callLua(funcName, "");
    }

    private static void callLua(final String funcName, final String data) {
        // Cocos2d-x runs its Lua state on the GL thread, so the call is queued there rather than
        // run on the caller's thread.
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(funcName, data);
            }
        });
    }

}
