package org.cocos2dx.lua.luajavabridge;

import android.app.Activity;

public class Luajavabridge {
    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }
}
