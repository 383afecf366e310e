/*
 * Gives the game static device helpers: clipboard read and write, Wi-Fi and cellular signal bars,
 * battery percentage, connection type and a QR-code PNG. Call init first, because the clipboard,
 * battery, network and listener methods all go through the stored activity. Three sources feed
 * events. A Timer polls Wi-Fi RSSI, a registered broadcast receiver tracks the battery, and a
 * PhoneStateListener tracks cellular strength. Each turns its reading into a number and queues a
 * Runnable on the GL surface view, so AppActivity.javaToEvent gets it on the GL thread with a
 * fixed event id. startGetNetState and closeGetNetState use GetNetworkType to choose between the
 * Wi-Fi path and the cellular path, and the Wi-Fi and cellular callbacks stop themselves once the
 * connection type no longer matches.
 */
package org.cocos2dx.extension;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.AppActivity;

//设备API
public class deviceEX {
    /**
     * Set only by init, and never cleared. Calling the clipboard, battery or network methods
     * before init throws NullPointerException when they dereference it.
     */
    private static  Cocos2dxActivity s_instance;  //cocos2d-x的activity
    public static void init(Cocos2dxActivity activity) {
        s_instance = activity;
    }

    /**************************************分享********************************************************************/
    public static void setClipBoard(final String strName) {
        // Text that is empty after trimming returns early, so the clipboard keeps its previous
        // contents. A null argument throws here, before anything is posted.
        if (strName.trim().equals("")) {
            return;
        }
        // The write is posted to the UI thread, so it happens after this method returns.
        s_instance.runOnUiThread(new Runnable() {
            public void run() {
                // At or below HONEYCOMB the runnable does nothing, so the copy is silently
                // skipped.
                if (Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB){
                    ClipboardManager cm = (ClipboardManager)s_instance.getSystemService(s_instance.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("label", strName);
                    cm.setPrimaryClip(mClipData);

                }
            }
        });
    }

    /**
     * Caches the last text read. When the current clip has no usable text, getClipBoard returns
     * this previous value again.
     */
    public static String tempStr = "";
    /**
     * Reads on the calling thread, unlike setClipBoard, which posts its write to the UI thread.
     */
    public static String getClipBoard() {
        ClipboardManager clipboardManager =
                (ClipboardManager) s_instance.getSystemService(Context.CLIPBOARD_SERVICE);
        //获取的剪贴板的剪贴数据集
        if (clipboardManager==null){
            // With no clipboard service, the cache is reset so that no earlier text leaks out.
            Log.i("cp","clipboardManager==null");
            tempStr = "";
            return tempStr;
        }

        ClipData clipData = clipboardManager.getPrimaryClip();
        // Only item 0 is read, and any further items of a multi-item clip are ignored.
        if(clipData != null && clipData.getItemAt(0) != null) {
            CharSequence text  = clipData.getItemAt(0).getText();
            // A non-text item yields null text and leaves tempStr unchanged.
            if (text != null) {
                tempStr = text.toString();
            }
        }
        return tempStr;
    }

    /**************************************wifi, net********************************************************************/
    private static final int BLACK = 0xff000000;
    /**
     * Opaque ARGB colors for set and unset modules in createQRCode.
     */
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * Passed as the first argument of AppActivity.javaToEvent to mark which reading the string
     * argument carries.
     */
    private static final int batteryEventID = -4996;
    private static final int wifiStateEventID = -4995;
    private static final int netStateEventID = -4994;
    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering with this filter delivers the
     * current state at once. The receiver therefore fires right after startBatteryState registers
     * it.
     */
    private static IntentFilter batteryLevelFilter=new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    /**
     * Created lazily by startBatteryState and set back to null by closeGetBattery.
     */
    public static  BroadcastReceiver batteryLevelRcvr=null;


    private static Intent intent=null;
    /**
     * Battery percentage from the last broadcast. It is 100 before the first broadcast and
     * whenever a broadcast lacks a valid level or scale.
     */
    private static int batteryLevel=100;    //电池电量

    private static WifiManager wifiManager=null;
    private static WifiInfo wifiInfo=null;
    /**
     * Last Wi-Fi bar count, 0 to 4. The queued runnable reads it when it runs on the GL thread.
     */
    private static int wifiLevel = 4;       //wifi信号强度

    /**
     * Timer and task are built lazily and reused. A TimerTask can be scheduled only once, so
     * isStartTime stops a second schedule call on the same task.
     */
    private static TimerTask task = null;
    private static Timer timer = null;
    private static boolean isStartTime = false;
    /**
     * Connection type read at the start of startGetNetState and closeGetNetState.
     */
    private static String netType = null;
    public static int Powerlevel;
    public static int Powerscale;

    /**
     * Within one callback, this first holds the raw dBm reading and is then overwritten with the 0
     * to 4 bar count that gets sent.
     */
    private static int signalLevel = 0;       //net信号强度

    /**
     * Both are created on the first getCurrentNetDBM call and kept afterwards.
     * closeNetStateListener only stops listening and does not release them.
     */
    private static TelephonyManager tm = null;
    private static PhoneStateListener mylistener = null;
    /**
     * True while batteryLevelRcvr is registered. It prevents a double registration and an
     * unregister of a receiver that is not registered, which throws IllegalArgumentException.
     */
    public  static boolean isRegister =false;

    /**
     * A cancelled Timer cannot schedule again. Both objects are therefore set to null, so the next
     * startGetWifiState builds fresh ones.
     */
    public static void closeGetWiFiState() {
        if (deviceEX.isStartTime) {
            if (null != deviceEX.timer) {
                deviceEX.timer.cancel();
                deviceEX.timer = null;
            }
            if (null != deviceEX.task) {
                deviceEX.task.cancel();
                deviceEX.task = null;
            }
            deviceEX.isStartTime = false;
        }
    }

    /**
     * Polls the Wi-Fi RSSI every times seconds, starting immediately, and reports the bar count
     * through wifiStateEventID.
     */
    public static void startGetWifiState(int times) {
        if(null==wifiManager) {
            wifiManager = (WifiManager) s_instance.getSystemService(s_instance.WIFI_SERVICE);
        }

        if(null==timer) {
            timer = new Timer();
        }

        if(null == task) {
            task = new TimerTask() {
                public void run() {
                    if (wifiManager != null) {
                        wifiInfo = wifiManager.getConnectionInfo();
                        int level = wifiInfo.getRssi();
                        Log.e("sdk", "LEVEL: " + level);
                        // RSSI in dBm maps to bars as follows: 0 to -70 gives 4, down to -80 gives
                        // 3, down to -90 gives 2 and down to -100 gives 1. Anything above 0 or
                        // below -100 gives 0. For example, -75 gives 3.
                        if (level <= 0 && level >= -70) {
                            wifiLevel = 4;
                        } else if (level < -70 && level >= -80) {
                            wifiLevel = 3;
                        } else if (level < -80 && level >= -90) {
                            wifiLevel = 2;
                        } else if (level < -90 && level >= -100) {
                            wifiLevel = 1;
                        } else {
                            wifiLevel = 0;
                        }
                        // Once the active connection is no longer Wi-Fi, the task cancels polling
                        // and does not send the level it just computed.
                        if(GetNetworkType() != "WIFI")
                        {
                            deviceEX.closeGetWiFiState();
                            return;
                        }
                        // queueEvent runs javaToEvent on the GL thread rather than the Timer
                        // thread.
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                AppActivity.javaToEvent(wifiStateEventID,Integer.toString(wifiLevel));
                            }
                        });
                    }
                }
            };
        }


        // With times 0 nothing is scheduled, yet isStartTime still becomes true. Later calls then
        // do nothing until closeGetWiFiState resets the flag.
        if (!deviceEX.isStartTime) {
            if (null !=deviceEX.timer && null != task && times !=0) {
                // The period is times converted to milliseconds, so 5 gives 5000. Values above
                // 2147483 overflow int.
                deviceEX.timer.schedule(deviceEX.task, 0, times*1000);
            }
            deviceEX.isStartTime = true;
        }
    }

    /**
     * Unregisters only when the receiver exists and is marked registered. It then drops the
     * receiver, so startBatteryState creates a new one.
     */
    public static void closeGetBattery() {
        if ((null != deviceEX.batteryLevelRcvr) && deviceEX.isRegister) {
            s_instance.unregisterReceiver(deviceEX.batteryLevelRcvr);
            deviceEX.batteryLevelRcvr = null;
            deviceEX.isRegister = false;
        }
    }

    /**
     * Registers for battery broadcasts. A second call while already registered changes nothing.
     */
    public static void startBatteryState() {

            if(null==batteryLevelRcvr) {
                batteryLevelRcvr = new BroadcastReceiver() {
                    public void onReceive(Context context, Intent batteryIntent) {
                        int rawlevel = batteryIntent.getIntExtra("level", -1);
                        int scale = batteryIntent.getIntExtra("scale", -1);
                        // The percentage uses integer division. For example, level 45 with scale
                        // 50 gives 4500/50 = 90. A missing extra (-1) or a non-positive scale
                        // falls back to 100.
                        if (rawlevel >= 0 && scale > 0) {
                            deviceEX.batteryLevel = (rawlevel * 100) / scale;
                        }else{
                            deviceEX.batteryLevel = 100;
                        }
                        // Every broadcast is forwarded, even when the percentage has not changed.
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                AppActivity.javaToEvent(batteryEventID,Integer.toString(batteryLevel));
                            }
                        });
                    }
                };
            }

            if(!isRegister) {
                s_instance.registerReceiver(batteryLevelRcvr, batteryLevelFilter);
                isRegister = true;
            }

    }



    /**
     * Registers a signal-strength listener. startGetNetState calls this on the UI thread.
     */
    public static  void getCurrentNetDBM(Context context)
    {
        if(tm == null) {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (mylistener == null) {
            mylistener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    String signalInfo = signalStrength.toString();
                    String[] params = signalInfo.split(" ");
                    // The reading source depends on the current radio type. LTE uses getDbm, the
                    // listed 3G-family types use a getter chosen by SIM operator code, and all
                    // others convert the GSM ASU value.
                    if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                        //4G网络 最佳范围   >-90dBm 越大越好
                        try {
                            // getDbm is called through reflection because it is not public API on
                            // every Android level. If the call fails, the value becomes 0, which
                            // is no dBm reading and maps to level 0 below.
                            deviceEX.signalLevel = (Integer) signalStrength.getClass().getMethod("getDbm").invoke(signalStrength);
                        } catch (Exception e) {
                            signalLevel = 0;
                        }
                    } else if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA
                            || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA
                            || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA
                            || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS
                            ||tm.getNetworkType()==TelephonyManager.NETWORK_TYPE_HSPAP
                            ||tm.getNetworkType()==TelephonyManager.NETWORK_TYPE_EVDO_B
                            ||tm.getNetworkType()==TelephonyManager.NETWORK_TYPE_EHRPD
                            ||tm.getNetworkType()==TelephonyManager.NETWORK_TYPE_EVDO_A
                            ||tm.getNetworkType()==TelephonyManager.NETWORK_TYPE_EVDO_0) {


                        // An operator code not listed here, or a null operator, leaves signalLevel
                        // as it was before this callback.
                        String simOperator = tm.getSimOperator();
                        if(simOperator != null) {
                            // China Mobile's reading comes from the GSM ASU, as in the branch
                            // below. A failed getCdmaDbm call keeps the previous value.
                            if (simOperator.equals("46000") || simOperator.equals("46002")) {
                                //中国移动
                                deviceEX.signalLevel = signalStrength.getGsmSignalStrength() * 2 - 113;
                            } else if (simOperator.equals("46001") || simOperator.equals("46006") || simOperator.equals("46009")) {
                                //中国联通
                                try {
                                    deviceEX.signalLevel = signalStrength.getCdmaDbm();
                                }catch (Exception e)
                                    {

                                    }
                            } else if (simOperator.equals("46003") || simOperator.equals("46005") || simOperator.equals("46011")) {
                                //中国电信
                                deviceEX.signalLevel = signalStrength.getEvdoDbm();
                            }
                        }
                    } else {
                        // This converts the GSM ASU reading to dBm with dBm = 2*ASU - 113. For
                        // example, ASU 10 gives -93. ASU 99 means unknown and gives 85, which maps
                        // to level 0.
                        deviceEX.signalLevel = signalStrength.getGsmSignalStrength() * 2 - 113;
                    }

                    // dBm 换算成 0~4 档信号强度; 0 and above is no dBm reading (unknown or failed)
                    if(deviceEX.signalLevel>=-97 && deviceEX.signalLevel<0){
                        // Bars: -1 to -97 dBm gives 4, -98 to -105 gives 3, -106 to -110 gives 2,
                        // and -111 to -120 gives 1. For example, -93 (ASU 10) gives 4 and -107
                        // gives 2.
                        deviceEX.signalLevel = 4;
                    }else if(deviceEX.signalLevel<-97&&deviceEX.signalLevel>=-105){
                        deviceEX.signalLevel = 3;
                    }else if(deviceEX.signalLevel<-105&&deviceEX.signalLevel>=-110){
                        deviceEX.signalLevel = 2;
                    }else if(deviceEX.signalLevel<-110&&deviceEX.signalLevel>=-120){
                        deviceEX.signalLevel = 1;
                    }else {
                        deviceEX.signalLevel = 0;
                    }
                    // When the connection has switched to Wi-Fi or is gone, listening stops and
                    // the computed bars are not sent.
                    if(GetNetworkType() == "WIFI" || GetNetworkType()=="")
                    {
                        closeNetStateListener();
                        return;
                    }
                    // Queued to the GL thread, like the Wi-Fi and battery events.
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            AppActivity.javaToEvent(netStateEventID,Integer.toString(signalLevel));
                        }
                    });
                }

                @Override
                public void onServiceStateChanged(ServiceState serviceState) {
                    super.onServiceStateChanged(serviceState);
                    serviceState.getState();
                }
            };
        }
        // Registration happens on every call, so a call after closeNetStateListener resumes the
        // same listener object.
        if ((null != tm) && (null != mylistener)) {
            tm.listen(mylistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    /**
     * LISTEN_NONE is posted to the UI thread, so the unregister takes effect after this method
     * returns. This also applies when the listener itself calls it.
     */
    public static void closeNetStateListener()
    {
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((null != mylistener) && (null != tm)) {
                    tm.listen(mylistener, PhoneStateListener.LISTEN_NONE);
                }
            }
        });

    }


    /**
     * Returns "WIFI", "2G", "3G", "4G", or the raw subtype name for other mobile subtypes. It
     * returns "" when no network is connected or the network is neither Wi-Fi nor mobile.
     */
    public static String GetNetworkType() {
        String strNetworkType = "";
        ConnectivityManager connMgr = (ConnectivityManager) s_instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String net = "3G";
                String _strSubTypeName = networkInfo.getSubtypeName();

                int networkType = networkInfo.getSubtype();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:  //电信2G/移动2G
                    case TelephonyManager.NETWORK_TYPE_EDGE: //电信2G/移动2G
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        net = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        net = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:  //电信4G/移动4G
                        net = "4G";
                        break;
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                || _strSubTypeName.equalsIgnoreCase("WCDMA")
                                || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            net = "3G";
                        } else {
                            net = _strSubTypeName;
                        }
                        break;
                }

                strNetworkType = net;
            }
        }




        return strNetworkType;
    }


     public static int getOpeninstall(){
        return 1;
    }


    /**
     * Picks the poller from the current connection. Wi-Fi uses the timer with period times, any
     * mobile type starts the signal listener, and no connection starts nothing. times is not used
     * on the mobile path.
     */
    public static void startGetNetState (int times){
        netType = GetNetworkType();

        if( netType == "WIFI" ){
            startGetWifiState(times);
        }else if(netType != ""){
            s_instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    deviceEX.getCurrentNetDBM(deviceEX.s_instance);
                }
            });

        }
    };


    /**
     * Decides what to stop from the connection type at this moment, not from what startGetNetState
     * chose. The pollers also stop themselves when the type changes.
     */
    public static void closeGetNetState() {
        netType = GetNetworkType();
        if(netType == "WIFI")
        {
            closeGetWiFiState();
        }else if( netType != "")
        {
           closeNetStateListener();
        }
    };

    /**************************************二维码API********************************************************************/
    public static boolean createQRCode(String str,int widthAndHeight,String dirStr)
            throws WriterException {
        // Asks ZXing to encode the text as UTF-8, so non-ASCII characters are encoded correctly.
        Hashtable<EncodeHintType,String> hst = new Hashtable<EncodeHintType,String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = null;
        // A WriterException from encode propagates to the caller. The loop below uses the matrix's
        // own width and height rather than the requested size.
        matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major buffer with index y*width+x. For example, x 3 and y 2 in a 200-wide matrix is
        // index 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = BLACK;
                }
                else {
                    pixels[y * width + x] = WHITE;
                }
            }
        }
        // setPixels copies the buffer row by row with stride width into the ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // False when the file could not be written.
        return saveBitmap(bitmap, dirStr);
    }

    /**
     * Always writes qrCode.png inside dirStr and replaces any earlier file. If the file cannot be
     * opened or written, it prints the stack trace and returns false.
     */
    public static boolean saveBitmap(Bitmap bitmap,String dirStr){
        File file = new File(dirStr,"qrCode.png");
        if (file.exists()) file.delete();
        // Try-with-resources closes the stream on both the success path and the failure path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
