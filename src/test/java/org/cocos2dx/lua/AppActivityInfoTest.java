package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppActivityInfoTest {

    private static WifiInfo wifi(AppActivity a) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf((WifiManager) a.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        return info;
    }

    @Test
    public void appInfo() throws Exception {
        AppActivity a = TestSupport.start();
        assertEquals("1.0", AppActivity.GetAppVersion());
        assertEquals(1, AppActivity.getVersionCode(a));
        assertEquals("com.dl.hellomicro", AppActivity.getPakName());
        assertEquals("official", AppActivity.GetChannel());
        assertEquals(1, AppActivity.GetOperatorsID());
        assertEquals(0, AppActivity.GetAppInstalled("no.such.app"));
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other";
        pm.installPackage(info);
        ComponentName main = new ComponentName("com.other", "com.other.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        while (shadowOf(a).getNextStartedActivity() != null) ;
        assertEquals(1, AppActivity.GetAppInstalled("com.other"));
        assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
        File apk = new File(a.getCacheDir(), "c.apk");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(apk))) {
            z.putNextEntry(new ZipEntry("res/x"));
        }
        a.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("", AppActivity.getChannel(a));
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(apk))) {
            z.putNextEntry(new ZipEntry("META-INF/channel_abc"));
        }
        assertEquals("abc", AppActivity.getChannel(a));
    }

    private static String cpuinfo(String key, int lines) throws Exception {
        for (String l : Files.readAllLines(Paths.get("/proc/cpuinfo")).subList(0, lines)) {
            if (l.split(":", 2)[0].contains(key)) return l.substring(l.indexOf(':') + 1).trim();
        }
        return null;
    }

    @Test
    public void sysInfo() throws Exception {
        AppActivity a = TestSupport.start();
        shadowOf(wifi(a)).setMacAddress("02:11:22:33:44:55");
        assertEquals("02:11:22:33:44:55", AppActivity.GetSysInfo(0));
        ContentResolver cr = a.getContentResolver();
        Settings.Secure.putString(cr, Settings.Secure.ANDROID_ID, "aid");
        assertEquals("aid", AppActivity.GetSysInfo(1));
        assertEquals("aid", AppActivity.GetSysInfo(3));
        Settings.Secure.putString(cr, Settings.Secure.ANDROID_ID, null);
        String id = AppActivity.GetSysInfo(3);
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, AppActivity.GetSysInfo(3));
        assertEquals(id, a.getSharedPreferences("Cocos2dxPrefsFileChen", 0).getString("app_device_id", null));
        assertEquals(Build.MODEL, AppActivity.GetSysInfo(2));
        ShadowSystemProperties.override("ro.build.display.id", "build.42");
        assertEquals(Build.VERSION.RELEASE + " build.42", AppActivity.GetSysInfo(4));
        assertEquals(Build.MODEL, AppActivity.GetSysInfo(5));
        String uuid = AppActivity.GetSysInfo(6);
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertEquals(uuid, AppActivity.GetSysInfo(6));
        assertEquals("", AppActivity.GetSysInfo(7));

        String ip = AppActivity.getLocalIpAddress();
        assertTrue(ip == null || !InetAddress.getByName(ip).isLoopbackAddress());
        int n = Files.readAllLines(Paths.get("/proc/cpuinfo")).size();
        assertEquals(cpuinfo("Hardware", n), AppActivity.getCpuModel());
        String serial = cpuinfo("Serial", Math.min(n, 99));
        assertEquals(serial == null ? "0000000000000000" : serial, AppActivity.getCPUSerial());
        assertEquals("0", TestSupport.onEngineThread(AppActivity::getLocation));
        assertEquals("Location:  0", ShadowToast.getTextOfLatestToast());
        HttpServer server = TestSupport.serve(ex -> {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ping";
        assertEquals(1, AppActivity.CheckNetWork(url));
        server.stop(0);
        assertEquals(0, AppActivity.CheckNetWork(url));
        AppActivity.savepath("/sd/game");
        assertEquals("/sd/game", a.getSharedPreferences("path", 0).getString("path", null));
    }

    @Test
    public void vibration() {
        AppActivity a = TestSupport.start();
        Vibrator v = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
        ShadowVibrator s = shadowOf(v);
        AppActivity.vibrate(300);
        assertEquals(300, s.getMilliseconds());
        AppActivity.cancelVibrate();
        assertFalse(s.isVibrating());
        AppActivity.StartShake("1");
        assertArrayEquals(new long[]{300, 500}, s.getPattern());
        assertEquals(0, s.getRepeat());
        v.cancel();
        AppActivity.StartShake("1");
        assertFalse(s.isVibrating());
        v.vibrate(10);
        AppActivity.StartShake("0");
        assertFalse(s.isVibrating());
        v.vibrate(10);
        AppActivity.StartShake("0");
        assertTrue(s.isVibrating());
        AppActivity.phoneShakeOnce(40);
        assertEquals(40, s.getMilliseconds());
    }

    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void monitorsStartOnceAndLog() throws Exception {
        AppActivity a = TestSupport.start();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        int receivers = shadowOf(a.getApplication()).getReceiversForIntent(battery).size();
        AppActivity.ToMonitorBattery();
        AppActivity.ToMonitorBattery();
        assertEquals(receivers + 1, shadowOf(a.getApplication()).getReceiversForIntent(battery).size());
        a.sendBroadcast(new Intent(battery).putExtra("level", 45).putExtra("scale", 50));
        a.sendBroadcast(battery);
        TestSupport.idle();
        assertEquals(Arrays.asList("batteryLevel90", "batteryLevel100"), TestSupport.logs("SDK", "batteryLevel"));

        shadowOf(wifi(a)).setRssi(-50);
        long before = timers();
        AppActivity.ToMonitorWifi();
        AppActivity.ToMonitorWifi();
        assertEquals(before + 1, timers());
        for (int i = 0; i < 300 && TestSupport.logs("SDK", "nWSig").isEmpty(); i++) Thread.sleep(100);
        assertEquals("nWSig" + WifiManager.calculateSignalLevel(-50, 100), TestSupport.logs("SDK", "nWSig").get(0));
    }
}
