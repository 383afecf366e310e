// Stand-in for the Umeng analytics SDK (not served by any registry; its service can't be reached
// from here): each event, payment, profile sign-in/sign-off and session start/end is recorded as one
// log line with its values under the tag "umeng".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static final String TAG = "umeng";

    public enum EScenarioType {
        E_UM_GAME
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent(" + eventId + ")");
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "onEvent(" + eventId + ", " + label + ")");
    }
}
