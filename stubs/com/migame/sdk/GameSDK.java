// Stand-in for the game's login, pay and share SDK (com.migame.sdk, not served by any registry):
// sign-in and billing are not rebuilt. Each call is logged with its arguments under the tag
// "GameSDK"; a payment answers unpaid and nothing is charged.
package com.migame.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class GameSDK {
    public static final String TAG = "GameSDK";

    private static void log(String call) {
        Log.i(TAG, call);
    }

    public static void init(Activity activity) {
        log("init(" + activity.getClass().getSimpleName() + ")");
    }

    public static void SDKInit() {
        log("SDKInit()");
    }

    public static void SDKLogin(String data) {
        log("SDKLogin(" + data + ")");
    }

    public static void SDKLogout() {
        log("SDKLogout()");
    }

    public static void SDKPay() {
        log("SDKPay(): unpaid");
    }

    public static void SDKExit() {
        log("SDKExit()");
    }

    public static void SDKOnResume() {
        log("SDKOnResume()");
    }

    public static void SDKOnPause() {
        log("SDKOnPause()");
    }

    public static void SDKOnStop() {
        log("SDKOnStop()");
    }

    public static void SDKOnRestart() {
        log("SDKOnRestart()");
    }

    public static void SDKOnDestroy() {
        log("SDKOnDestroy()");
    }

    public static void SDKOnNewIntent(Intent intent) {
        log("SDKOnNewIntent(" + intent + ")");
    }

    public static void SDKOnActivityResult(int requestCode, int resultCode, Intent data) {
        log("SDKOnActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
    }

    public static void LoginSuccessReport(String value) {
        log("LoginSuccessReport(" + value + ")");
    }

    public static void priceLimit(String value) {
        log("priceLimit(" + value + ")");
    }

    public static void goodPrice(String value) {
        log("goodPrice(" + value + ")");
    }

    public static void SDKAtuoLogin(int type) {
        log("SDKAtuoLogin(" + type + ")");
    }

    public static void SDKLoginSuccess(String token, String uid, String openId, String nickName, String headUrl) {
        log("SDKLoginSuccess(" + token + ", " + uid + ", " + openId + ", " + nickName + ", " + headUrl + ")");
    }
}
