// Stand-in for the share manager of com.migame.sdk (not served by any registry): the sharing is
// done by the project's own org.cocos2dx.extension.WXHelper, which this hands on to.
package com.migame.sdk;

import org.cocos2dx.extension.WXHelper;

public class ShareManager {
    public WXHelper getWXHelper() {
        return WXHelper.getInstance();
    }
}
