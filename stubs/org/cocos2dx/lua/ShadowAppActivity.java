// Stand-in for the game's native side (libcocos2dlua): a Robolectric shadow of AppActivity's
// native methods. Each call is logged with its arguments under the tag "AppActivityNative".
package org.cocos2dx.lua;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
    public static final String TAG = "AppActivityNative";

    private static void log(String call) {
        Log.i(TAG, call);
    }

    @Implementation
    protected static void javaToEvent(int info, String data) {
        log("javaToEvent(" + info + ", " + data + ")");
    }

    @Implementation
    protected static void changeDownloadState(String path) {
        log("changeDownloadState(" + path + ")");
    }

    @Implementation
    protected static void share2weixinBack(int code) {
        log("share2weixinBack(" + code + ")");
    }

    @Implementation
    protected static void IconSelectReturn(String fileName) {
        log("IconSelectReturn(" + fileName + ")");
    }

    @Implementation
    protected static void ScanQRCodeReturn(String result) {
        log("ScanQRCodeReturn(" + result + ")");
    }

    @Implementation
    protected static void ReegionalismReturn(String zipCode, String province, String city, String district) {
        log("ReegionalismReturn(" + zipCode + ", " + province + ", " + city + ", " + district + ")");
    }

    @Implementation
    protected static void gameComesToForeground() {
        log("gameComesToForeground()");
    }

    @Implementation
    protected static void setSDKType(int sdkType) {
        log("setSDKType(" + sdkType + ")");
    }
}
