package org.cocos2dx.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.cocos2dx.lua.AppActivity;

/**
 * Permission checks and device details for the activity given to init. A missing permission is
 * requested with AppActivity's request codes, so its answer arrives in
 * AppActivity.onRequestPermissionsResult.
 */
public class PSNative {
    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static void checkSelfPermission() {
        check(Manifest.permission.READ_PHONE_STATE, AppActivity.REQUEST_READ_PHONE_STATE);
    }

    // Storage write permission, needed before the gallery, the photo pick and the APK install.
    public static boolean checkReadPhonePermission() {
        return check(Manifest.permission.WRITE_EXTERNAL_STORAGE, AppActivity.REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkCameraPermission() {
        return check(Manifest.permission.CAMERA, AppActivity.CAMERA_REQUEST_CODE);
    }

    // True when granted; otherwise the permission is requested and false is returned.
    private static boolean check(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(sActivity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(sActivity, new String[]{permission}, requestCode);
        return false;
    }

    // The Wi-Fi MAC address Android reports, "" when there is none.
    public static String getMacAddress() {
        WifiManager wifiManager = (WifiManager) sActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }
}
