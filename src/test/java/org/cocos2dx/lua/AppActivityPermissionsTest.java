package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.cocos2dx.TestSupport;
import org.cocos2dx.utils.PSNative;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppActivityPermissionsTest {
    private static final String[] PHONE = {"android.permission.READ_PHONE_STATE"};
    private static final String[] CAMERA = {"android.permission.CAMERA"};
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        TestSupport.idle();
    }

    @Test
    public void grantedTellsGameAndInstallsParkedApkOnce() {
        AppActivity a = TestSupport.start();
        ShadowActivity sa = shadowOf(a);
        while (sa.getNextStartedActivity() != null) ;
        AppActivity.SDKLogin("");
        TestSupport.idle();
        assertArrayEquals(PHONE, sa.getLastRequestedPermission().requestedPermissions);
        assertEquals(AppActivity.REQUEST_READ_PHONE_STATE, sa.getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(1, PHONE, GRANTED);
        assertFalse(PSNative.checkCameraPermission());
        assertArrayEquals(CAMERA, sa.getLastRequestedPermission().requestedPermissions);
        assertEquals(AppActivity.CAMERA_REQUEST_CODE, sa.getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(2, CAMERA, GRANTED);
        String apk = new File(a.getFilesDir(), "u.apk").getPath();
        AppActivity.InstallUpdateFile(apk);
        TestSupport.idle();
        assertArrayEquals(STORAGE, sa.getLastRequestedPermission().requestedPermissions);
        assertEquals(AppActivity.REQUEST_WRITE_EXTERNAL_STORAGE, sa.getLastRequestedPermission().requestCode);
        for (Intent i; (i = sa.getNextStartedActivity()) != null; ) assertNotEquals(Intent.ACTION_VIEW, i.getAction());
        a.onRequestPermissionsResult(3, STORAGE, GRANTED);
        Intent install = sa.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        a.onRequestPermissionsResult(3, STORAGE, GRANTED);
        assertNull(sa.getNextStartedActivity());
        a.onRequestPermissionsResult(3, STORAGE, new int[0]);
        assertEquals(Arrays.asList("javaToEvent(-4992, 1)", "javaToEvent(-4992, 2)", "javaToEvent(-4992, 3)",
                "javaToEvent(-4992, 3)"), TestSupport.nativeCalls("javaToEvent"));
        shadowOf(a.getApplication()).grantPermissions(STORAGE[0], CAMERA[0]);
        assertTrue(PSNative.checkCameraPermission());
        AppActivity.InstallUpdateFile(apk);
        TestSupport.idle();
        assertEquals(install.getData(), sa.getNextStartedActivity().getData());
    }

    @Test
    public void deniedWithRationaleTellsGameFail() {
        AppActivity a = TestSupport.start();
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        for (String p : new String[]{PHONE[0], CAMERA[0], STORAGE[0]}) pm.setShouldShowRequestPermissionRationale(p, true);
        int toasts = ShadowToast.shownToastCount();
        a.onRequestPermissionsResult(1, PHONE, DENIED);
        TestSupport.idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        a.onRequestPermissionsResult(2, CAMERA, DENIED);
        TestSupport.idle();
        assertEquals("如需使用拍照功能,请同意开启此权限！", ShadowToast.getTextOfLatestToast());
        a.onRequestPermissionsResult(3, STORAGE, DENIED);
        TestSupport.idle();
        assertEquals("如需访问设备上的相片、媒体内容和文件等功能,请同意开启此权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("javaToEvent(-4993, 1)", "javaToEvent(-4993, 2)", "javaToEvent(-4993, 3)"), TestSupport.nativeCalls("javaToEvent"));
    }

    @Test
    public void deniedForGoodOffersSettings() {
        AppActivity a = TestSupport.start();
        ShadowActivity sa = shadowOf(a);
        while (sa.getNextStartedActivity() != null) ;
        a.onRequestPermissionsResult(1, PHONE, DENIED);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("获取设备信息权限失败"));
        click(AlertDialog.BUTTON_POSITIVE);
        Intent settings = sa.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dl.hellomicro", settings.getDataString());
        a.onRequestPermissionsResult(1, PHONE, DENIED);
        click(AlertDialog.BUTTON_NEGATIVE);
        a.onRequestPermissionsResult(2, CAMERA, DENIED);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("获取拍摄照片"));
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, sa.getNextStartedActivity().getAction());
        a.onRequestPermissionsResult(3, STORAGE, DENIED);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("获取存储权限失败"));
        click(AlertDialog.BUTTON_NEGATIVE);
        assertNull(sa.getNextStartedActivity());
        assertEquals(Arrays.asList("javaToEvent(-4991, 1)", "javaToEvent(-4993, 0)"), TestSupport.nativeCalls("javaToEvent"));
    }
}
