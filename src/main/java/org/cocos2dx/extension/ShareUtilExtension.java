package org.cocos2dx.extension;

import android.app.Activity;

public class ShareUtilExtension {
    private static Activity sActivity;
    private static int sIconId;

    public static void init(Activity activity, int iconId) {
        sActivity = activity;
        sIconId = iconId;
    }
}
