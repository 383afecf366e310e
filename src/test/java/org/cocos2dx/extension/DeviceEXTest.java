package org.cocos2dx.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.cocos2dx.TestSupport;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceEXTest {
    private AppActivity app;

    private List<String> calls() {
        List<String> calls = TestSupport.nativeCalls();
        ShadowLog.clear();
        return calls;
    }

    private void net(int type, int subtype, String subtypeName) {
        NetworkInfo info = null;
        if (type >= 0) {
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                    NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        }
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(info);
    }

    @Test
    public void clipboardKeepsTheLastNonBlankText() {
        app = TestSupport.start();
        deviceEX.setClipBoard("invite 42");
        assertEquals("invite 42", deviceEX.getClipBoard());
        deviceEX.setClipBoard(" \t");
        assertEquals("invite 42", deviceEX.getClipBoard());
    }

    @Test
    public void batteryBroadcastsReachTheGameUntilClosedOrDestroyed() {
        ActivityController<AppActivity> controller = TestSupport.launch(null);
        app = controller.get();
        calls();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50);
        deviceEX.startBatteryState();
        app.sendBroadcast(battery);
        assertEquals(Arrays.asList("javaToEvent(-4996, 74)"), calls());
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        assertEquals(Arrays.asList("javaToEvent(-4996, 100)"), calls());
        deviceEX.closeGetBattery();
        app.sendBroadcast(battery);
        assertEquals(Collections.emptyList(), calls());
        deviceEX.startBatteryState();
        controller.pause().stop().destroy();
        calls();
        app.sendBroadcast(battery);
        assertFalse(calls().contains("javaToEvent(-4996, 74)"));
        assertFalse(deviceEX.isRegister);
    }

    @Test
    public void networkTypeNamesTheConnection() {
        app = TestSupport.start();
        net(ConnectivityManager.TYPE_WIFI, 0, "");
        assertEquals("WIFI", deviceEX.GetNetworkType());
        net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");
        assertEquals("2G", deviceEX.GetNetworkType());
        net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, "HSPAP");
        assertEquals("3G", deviceEX.GetNetworkType());
        net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        assertEquals("4G", deviceEX.GetNetworkType());
        net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UNKNOWN, "WCDMA");
        assertEquals("3G", deviceEX.GetNetworkType());
        net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "NR");
        assertEquals("NR", deviceEX.GetNetworkType());
        net(-1, 0, null);
        assertEquals("", deviceEX.GetNetworkType());
    }

    private void awaitWifiLevel(String level) throws InterruptedException {
        String line = "javaToEvent(-4995, " + level + ")";
        for (int i = 0; i < 200 && !TestSupport.nativeCalls().contains(line); i++) {
            Thread.sleep(100);
        }
        assertTrue(line, calls().contains(line));
    }

    private boolean polledWithin(long millis) throws InterruptedException {
        ShadowLog.clear();
        Thread.sleep(millis);
        return !ShadowLog.getLogsForTag("sdk").isEmpty();
    }

    @Test
    public void wifiPollingSendsRssiBandsUntilClosedOrWifiIsGone() throws Exception {
        app = TestSupport.start();
        net(ConnectivityManager.TYPE_WIFI, 0, "");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf(wifi).setRssi(-70);
        deviceEX.startGetNetState(1);
        awaitWifiLevel("4");
        int[][] bands = {{-80, 3}, {-90, 2}, {-100, 1}, {-101, 0}};
        for (int[] band : bands) {
            shadowOf(wifi).setRssi(band[0]);
            awaitWifiLevel(Integer.toString(band[1]));
        }
        deviceEX.closeGetNetState();
        assertFalse(polledWithin(1500));
        deviceEX.startGetNetState(1);
        awaitWifiLevel("0");
        net(-1, 0, null);
        Thread.sleep(1500);
        assertFalse(polledWithin(1500));
        net(ConnectivityManager.TYPE_WIFI, 0, "");
        deviceEX.startGetWifiState(0);
        assertFalse(polledWithin(1500));
        deviceEX.closeGetWiFiState();
    }

    private static SignalStrength lte(int rsrp) {
        return new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(),
                new CellSignalStrengthLte(-70, rsrp, -10, 10, 5, 1), new CellSignalStrengthNr());
    }

    @Test
    public void mobileSignalSendsDbmBandsUntilClosed() {
        app = TestSupport.start();
        net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        deviceEX.startGetNetState(1);
        TestSupport.idle();
        calls();
        for (int dbm : new int[] {-97, -105, -110, -120, -121}) {
            shadowOf(tm).setSignalStrength(lte(dbm));
            TestSupport.idle();
        }
        assertEquals(Arrays.asList("javaToEvent(-4994, 4)", "javaToEvent(-4994, 3)", "javaToEvent(-4994, 2)",
                "javaToEvent(-4994, 1)", "javaToEvent(-4994, 0)"), calls());
        deviceEX.closeGetNetState();
        TestSupport.idle();
        shadowOf(tm).setSignalStrength(lte(-100));
        assertEquals(Collections.emptyList(), calls());
    }
}
