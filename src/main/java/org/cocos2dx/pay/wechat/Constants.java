package org.cocos2dx.pay.wechat;

public class Constants {
    // 微信开放平台APPID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
