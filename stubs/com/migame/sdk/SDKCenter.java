// Stand-in for the SDK centre of com.migame.sdk (not served by any registry): it only hands on to
// the share manager, whose WeChat helper is the project's own org.cocos2dx.extension.WXHelper.
package com.migame.sdk;

public class SDKCenter {
    private static final SDKCenter instance = new SDKCenter();
    private final ShareManager shareManager = new ShareManager();

    public static SDKCenter getInstance() {
        return instance;
    }

    public ShareManager getShareManager() {
        return shareManager;
    }
}
