package org.cocos2dx.pay.wechat;

import android.app.Activity;

public class WeixinRecharge {
    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }
}
