package org.cocos2dx.extension;

import android.app.Activity;

public class WeChatExtension {
    private static Activity sActivity;
    private static int sShareIconId;

    public static void initAndSetShareID(Activity activity, int shareIconId) {
        sActivity = activity;
        sShareIconId = shareIconId;
    }
}
