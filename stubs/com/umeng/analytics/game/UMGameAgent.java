// Stand-in for the Umeng game analytics SDK (not served by any registry; its service can't be
// reached from here): each payment, profile sign-in/sign-off and session start/end is recorded as
// one log line with its values under the tag "umeng".
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent extends MobclickAgent {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume(" + context.getClass().getSimpleName() + ")");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause(" + context.getClass().getSimpleName() + ")");
    }

    public static void pay(double money, String item, int number, double price, int source) {
        Log.i(TAG, "pay(" + money + ", " + item + ", " + number + ", " + price + ", " + source + ")");
    }

    public static void onProfileSignIn(String userId) {
        Log.i(TAG, "onProfileSignIn(" + userId + ")");
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "onProfileSignOff()");
    }
}
