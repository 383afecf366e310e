/*
 * Hosts a Cocos2d-x Lua game as its Android activity and gives the game's native and Lua side
 * static entry points for platform work. That work covers third-party SDK setup, WeChat and
 * payment calls, toasts and dialogs, image picking and cropping, QR scanning, region picking, APK
 * download and install, vibration, battery and Wi-Fi polling, permission results and device
 * information. Many entry points build a Message and post it to the static handler, whose switch
 * does the work on that handler's thread. Flows that start other activities report back through
 * onActivityResult, which turns results into native calls or Lua callbacks, some queued on the GL
 * thread. The static references nAppActivity (set in the constructor) and s_instance (set partway
 * through onCreate) are the shared state most helpers lean on, along with mFileTemp and
 * sharedPreferences, which stay null until onCreate assigns them, and the static pending-download
 * map.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.dl.hellomicro.R;
import com.migame.sdk.AlipayRecharge;
import com.migame.sdk.GameSDK;
import com.migame.sdk.SDKCenter;
import com.mrwujay.cascade.activity.RegionActivity;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.cpp.ApkUpdate;
import org.cocos2dx.cpp.Installation;
import org.cocos2dx.cpp.MyUtil;
import org.cocos2dx.extension.GDTBannerActivityEX;
import org.cocos2dx.extension.GDTRewardVideoEx;
import org.cocos2dx.extension.GDTSplashActivityEX;
import org.cocos2dx.extension.OpenAdSdkExtension;
import org.cocos2dx.extension.ShareUtilExtension;
import org.cocos2dx.extension.WXHelper;
import org.cocos2dx.extension.WeChatExtension;
import org.cocos2dx.extension.cropImage.CropImage;
import org.cocos2dx.extension.deviceEX;
import org.cocos2dx.extension.openinstallEX;
import org.cocos2dx.extension.umengEX;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.luajavabridge.Luajavabridge;
import org.cocos2dx.pay.wechat.Constants;
import org.cocos2dx.pay.wechat.WeixinRecharge;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;
import org.cocos2dx.view.SplashDialogFragment;
import org.cocos2dx.web.LuaBridge;
import org.cocos2dx.web.WebViewHelper;
import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.XWalkView;

import zxing.android.scanner.CaptureActivity;

/**
 * nAppActivity and s_instance both point at the live activity, and static helpers reach the
 * instance through one or the other. A helper called before the matching assignment fails with a
 * NullPointerException: the constructor sets nAppActivity, and onCreate sets s_instance.
 */
public class AppActivity extends Cocos2dxActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    static {
        // Runs once when the class is first initialized, so the GCloudVoice native library is
        // loaded before any instance exists and before onCreate calls GCloudVoiceEngine.init.
        System.loadLibrary("GCloudVoice");
    }

    /**
     * Name of the scratch image that onCreate places in external storage or the private files
     * directory as mFileTemp. The older camera path in onActivityResult builds its own File with
     * the same name directly under external storage.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp.jpg";
    public static AppActivity nAppActivity;
    /**
     * These request codes must stay distinct within the switch in onActivityResult. The download
     * keys built in DownLoadApkHint1 are 10, 110, 210 and so on, and all reach the download case.
     */
    private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
    private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
    /**
     * Returned by the CropImage activity that startCropImage launches; the result is decoded from
     * mFileTemp rather than from the returned path.
     */
    private static final int REQUEST_CODE_CROP_IMAGE = 13;
    public final static String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Scratch file shared by the gallery copy, the camera capture, CropImage and the photo-select
     * decode. It is null until onCreate picks its directory, so none of those flows may start
     * earlier.
     */
    private static java.io.File mFileTemp;
    /**
     * The SYSSTATE_* values are the iType codes GetSysInfo switches on.
     */
    private static final int SYSSTATE_MACADDRESS=0;	//MAC地址
    private static final int SYSSTATE_BIOSID=1;	//设备序列号 ANDROID_ID
    private static final int SYSSTATE_CPUID=2;	//CPU唯一标识
    private static final int SYSSTATE_HDID=3;	//硬盘ID
    private static final int SYSSTATE_VERSION=4;	//系统版本
    private static final int SYSSTATE_MODEL=5;	//系统型号
    private static final int SYSSTATE_UUID=6;	//UUID

    /**
     * Cache for getChannel: once it holds a non-empty name, the APK is not scanned again.
     */
    public static String _channel = null;
    /**
     * Backs savepath and is assigned in onCreate, so savepath called before onCreate throws a
     * NullPointerException.
     */
    static SharedPreferences sharedPreferences;
    /**
     * Request codes 4, 5, 6, 8, 11, 12 and 14 below each select their own case in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SCANNING_REQUEST = 6;
    private static final int REQUEST_CODE_CLIPIMAGE_BYSDCARD = 4;
    private static final int REQUEST_CODE_CLIPIMAGE_BYCAMERA = 5;
    private static final int REQUEST_CODE_SELECT_PHOTO = 14;
    private static final int CLIP_ASPECT_X = 240;
    private static final int CLIP_ASPECT_Y = 240;
    private static final int REQUEST_CODE_REGIONALISM = 8;
    /**
     * Base key for pending downloads. onActivityResult maps every key present in apkMap_Info to
     * this case, so 110 or 210 land here too.
     */
    private static final int REQUEST_CODE_DOWNLOAD_APK_INDEX_Key = 10;
    private static final int REQUEST_CODE_NEW_GETIMAGE_BYSDCARD = 11;
    private static final int REQUEST_CODE_NEW_GETIMAGE_BYCAMERA  =12;

    private static final int pushEventID=-10000;

    /**
     * Crosswalk view. Resume, pause, new-intent, activity-result and destroy calls are forwarded
     * to it only while this field is non-null.
     */
    public XWalkView xWalkWebView;

    /**
     * Reports true only when the active network is Wi-Fi or Ethernet. A mobile-data connection, no
     * active network or a missing ConnectivityManager all give false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            List<Integer> networkTypes = new ArrayList<>();
            try {
                networkTypes.add(ConnectivityManager.TYPE_WIFI);
                // TYPE_ETHERNET is read by reflection so a platform lacking the field still works.
                // NoSuchFieldException is swallowed and only Wi-Fi then counts, while an
                // IllegalAccessException is rethrown unchecked.
                int ethernetType = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET").getInt(null);
                networkTypes.add(ethernetType);
            } catch (NoSuchFieldException nsfe) {
            } catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
            if (networkInfo != null && networkTypes.contains(networkInfo.getType())) {
                return true;
            }
        }

        return false;
    }

    public String getHostIpAddress() {
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >>>= 8) & 0xFF) + "." +
                ((ipAddress >>>= 8) & 0xFF) + "." +
                (ipAddress >>> 8 & 0xFF);
    }

    /**
     * Shows a one-button dialog on the UI thread. Clicking OK switches to the GL thread, calls the
     * Lua function with "CLICKED" and then releases its handle, so the handle must not be used
     * after that click.
     */
    public static void showAlertDialog(final String title, final String message, final int luaCallbackFunction) {
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(s_instance).create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        s_instance.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "CLICKED");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
                            }
                        });
                    }
                });
                alertDialog.setIcon(R.drawable.icon);
                alertDialog.show();
            }
        });
    }

    /**
     * Result of the last CheckNetWork. It starts true, so it reports reachable until a check has
     * run.
     */
    public static boolean IsPing = true;
    /**
     * Set in onRequestPermissionsResult when the phone-state request is permanently denied; the
     * settings dialog's buttons notify Lua only while it is true.
     */
    public static boolean isReadPhoneState = false;

    public static String ServerUrl;
    /**
     * Requests szUrl and reports 1 when an HTTP answer came back, else 0.
     */
    public static long CheckNetWork(String szUrl) {
        // Blocking call that opens a real HTTP connection with 3-second connect and read timeouts,
        // so a dead host can hold the caller up to roughly 6 seconds, DNS aside. Any status, even
        // 404 or 500, counts as reachable; only an invalid HTTP reply (-1) or an exception gives
        // 0. Run on the main thread, Android throws NetworkOnMainThreadException, which the catch
        // turns into 0.
        ServerUrl = szUrl;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(szUrl).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            IsPing = conn.getResponseCode() != -1;
            conn.disconnect();
        } catch (Exception e) {
            IsPing = false;
        }
        return IsPing ? 1 : 0;
    }

    /**
     * True while StartShake's repeating vibration runs; guards against starting or cancelling it
     * twice.
     */
    public static boolean bShake = false;

    static boolean pay = false;
    /**
     * Wi-Fi IPv4 address captured in onCreate, the only place that sets it, so it does not follow
     * later network changes.
     */
    static String hostIPAdress = "0.0.0.0";

    /**
     * Central dispatcher for the static entry points. Each wrapper puts a HANDLER_* or SDK* code
     * in msg.what and its payload in obj or a Bundle, and this switch runs the work on the
     * handler's thread. Built without an explicit Looper, it is bound to the looper of the thread
     * on which AppActivity is first initialized.
     */
    static public Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_OPENWEBVIEW:
                    // obj is the page URL; openAndroidView itself hops to the UI thread.
                    String url = (String) msg.obj;
                    nAppActivity.openAndroidView( url );
                    break;
                case HANDLER_HINT_MSG:
                    String strMsg = (String) msg.obj;
                    nAppActivity.HintMsg( strMsg );
                    break;
                case HANDLER_YINLIAN:
                    String urlGouwu = (String) msg.obj;
                    break;
                // obj is a JSON string handed to the share manager. Malformed JSON is only
                // printed, and nothing is shared.
                case HANDLER_SHARE:
                    String content = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        SDKCenter.getInstance().getShareManager().getWXHelper().shareContent(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_DOWNLOAD_APK:
                    String strApkUrl = (String) msg.obj;
                    AppActivity.DownLoadApkHint(strApkUrl);
                    break;
                case HANDLER_INSTALL_APK:
                    String strApkPath = (String) msg.obj;
                    AppActivity.InstallApk(strApkPath);
                    break;
                // The two strings travel in the Bundle under apkname and apkurl rather than in
                // obj.
                case HANDLER_DOWNLOAD_APK_WITH_NAME:
                    String apkName = msg.getData().getString("apkname");
                    String apkUrl = msg.getData().getString("apkurl");
                    AppActivity.DownLoadApkHint1(apkName, apkUrl);
                    break;
                // The dialog is kept in dialogTips so a later HANDLER_CANCELDIALOG message can
                // dismiss it.
                case HANDLER_SHOWDIALOG:
                    dialogTips = ProgressDialog.show(AppActivity.getInstance(), "提示", "正在获取预支付订单...");
                    break;
                case HANDLER_WECHATPAY:
                    // obj must already be a PayReq. The WeChat API is created and registered with
                    // the configured app id each time before the request is sent.
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(AppActivity.getInstance(), null);
                    msgApi.registerApp(org.cocos2dx.pay.wechat.Constants.APP_ID);
                    PayReq req = (PayReq) msg.obj;
                    msgApi.sendReq( req );
                    Log.d("GameSDK","msgApi.registerApp");
                    break;
                case HANDLER_CANCELDIALOG:
                    // The null check makes a cancel with no dialog showing, or a repeated cancel,
                    // do nothing.
                    if (dialogTips != null) {
                        dialogTips.dismiss();
                        dialogTips = null;
                    }
                    break;
                case HANDLER_SHOWVERSION:
                    String version = (String) msg.obj;
                    AppActivity.showversion(version);
                    break;
                case HANDLER_IMAGE_CHOOSE:
                    ChooseImageDialog();
                    break;
                case HANDLER_PHOTO_CHOOSE:
                    AppActivity.openPhoto();
                    break;
                case SDKLOGIN:
                    // Permissions are checked before login. When the message comes from SDKLogin,
                    // obj is never empty, because SDKLogin substitutes "1" for null or empty
                    // input.
                    PSNative.checkSelfPermission();

                    GameSDK.SDKLogin((String)msg.obj);
                    break;
                case SDKLOGOUT:
                    GameSDK.SDKLogout();
                    break;
                case SDKPAY:
                    GameSDK.SDKPay();
                    break;
                case SDKEXIT:
                    GameSDK.SDKExit();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Progress dialog shared between the HANDLER_SHOWDIALOG and HANDLER_CANCELDIALOG cases; null
     * when none is showing.
     */
    public static ProgressDialog dialogTips = null;

    /**
     * Result codes that tipToLua passes as the first argument of javaToEvent, alongside the
     * permission request code.
     */
    private static final int SDK_PERMISSION_SUCCESS = -4992;
    private static final int SDK_PERMISSION_FAIL = -4993;
    private static final int SDK_PERMISSION_TO_AUTHORIZE = -4991;
    /**
     * Non-null while the splash dialog is shown. showSplashDialog and hideSplashWindow read and
     * write it through s_instance, not through their activity argument.
     */
    private SplashDialogFragment splashDialog;
    private FragmentTransaction fragmentTransaction;

    /**
     * The constructor sets nAppActivity before any lifecycle callback, so helpers using it work
     * earlier than those using s_instance, which onCreate sets.
     */
    public AppActivity()
    {
        nAppActivity=this;
    }

    public static AppActivity getInstance()
    {
        return nAppActivity;
    }

    public static void saveLog(String strInfo)
    {
        Log.d("saveLog", strInfo);
    }

    /**
     * Steps depend on what earlier ones made. m_webLayout must exist before the ad extensions
     * receive it, and s_instance is assigned only after the SDK initializers have run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GCloudVoiceEngine.getInstance().init(this.getApplicationContext(), this);

        saveLog("==========================GameSDK=======================");
        saveLog("==========================FrameLayout=======================");
        // Full-screen overlay added on top of the game view; the ad extensions below and
        // openAndroidView place their views in it.
        m_webLayout = new FrameLayout(this);
        addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A launch by deep link stores its query as JSON in uriData for getUriData. For example,
        // ?room=12&mode=a gives room "12" and mode "a" as string values.
        Uri uri = getIntent().getData();
        if (uri != null) {
            uriData = urlTojson(uri.getQuery());
            Log.i("SDK", "uriData==:" + uriData);
        }
        GameSDK.init(this);
        Log.d("GameSDK", "TestinAgent.init");
        saveLog("==========================PushAgent=======================");
        umengEX.init(this);

        saveLog("==========================onCreate end=======================");
        GameSDK.SDKInit();
        WXHelper.getInstance().registerWXAPI(this);

        openinstallEX.init(nAppActivity);

        OpenAdSdkExtension.init(nAppActivity, m_webLayout);

        GDTRewardVideoEx.init(nAppActivity);
        GDTSplashActivityEX.init(nAppActivity, m_webLayout);
        GDTBannerActivityEX.init(nAppActivity,m_webLayout);

        // Assigned only after the SDK initializers above. Static helpers that read s_instance,
        // such as vibrate, showAlertDialog and the splash methods, need onCreate to have reached
        // this line.
        s_instance = this;

        // Private preferences file named path, read and written by savepath.
        sharedPreferences = this.getSharedPreferences("path",this.MODE_PRIVATE);

        PSNative.init(this);
        PSNetwork.init(this);
        Luajavabridge.init(this);
        WeChatExtension.initAndSetShareID(this,R.drawable.icon);

        WeixinRecharge.init(this);
        deviceEX.init(this);
        ShareUtilExtension.init(this,R.drawable.icon);

        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        hostIPAdress = getHostIpAddress();

        // Tells native code the SDK type 0, the same value getSDKType returns.
        setSDKType(0);

        // mFileTemp goes on external storage when it is mounted and in the private files directory
        // otherwise. Either way it is the single temp.jpg shared by the image flows.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new java.io.File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new java.io.File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
        // Asks openinstall for wake-up and install parameters once its init above has run.
        openinstallEX.getWakeUp();
        openinstallEX.getInstall();

        LuaBridge.init(this);
        // The web helper gets the bundled asset page URL defined near the end of the class.
        WebViewHelper.init(this, mFrameLayout, URL);


    }

    /**
     * time is in milliseconds. Uses s_instance, so it needs onCreate to have run.
     */
    public static void vibrate(int time) {
        Vibrator v = (Vibrator) s_instance.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(time);
    }

    /**
     * Stops any current vibration, including StartShake's repeating pattern.
     */
    public static void cancelVibrate() {
        Vibrator v = (Vibrator) s_instance.getSystemService(Context.VIBRATOR_SERVICE);
        v.cancel();
    }

    public static AppActivity s_instance = null;

    /**
     * commit writes synchronously and returns only after the value is stored, unlike apply.
     */
    public static void savepath(String _str) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("path", _str);
        editor.commit();

        Log.i("path.....................ccccc......lua传的path", _str);

    }

    public static void luaprint(String luaprintstr) {
        Log.i("luaprint..........", luaprintstr);
    }

    /**
     * gameComesToForeground is sent only while isDownloadApkEnd is false. Once onActivityResult
     * sets it after a download, it stays true, so later resumes skip the call until
     * DownLoadApkHint1 clears it for a new download.
     */
    @Override
    protected void onResume() {
        super.onResume();
        umengEX.onResume();
        if(!isDownloadApkEnd){
            gameComesToForeground();
        }else {
            isDownloadApkEnd = true;
        }
        GameSDK.SDKOnResume();
        if(xWalkWebView != null){
            xWalkWebView.resumeTimers();
            xWalkWebView.onShow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        umengEX.onPause();
        GameSDK.SDKOnPause();
        if(xWalkWebView != null){
            xWalkWebView.pauseTimers();
            xWalkWebView.onHide();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameSDK.SDKOnStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameSDK.SDKOnRestart();
    }

    /**
     * JSON form of the last deep-link query, or empty. An intent without data leaves the previous
     * value in place.
     */
    static private String uriData="";
    /**
     * Parses a new deep link the same way as onCreate, then lets the SDKs and any Crosswalk view
     * see the intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            uriData = urlTojson(uri.getQuery());
            Log.i("SDK", "uriData==:" + uriData);
        }
        GameSDK.SDKOnNewIntent(intent);
        openinstallEX.SDKOnNewIntent(intent);
        if(xWalkWebView != null){
            xWalkWebView.onNewIntent(intent);
        }
    }

    /**
     * Returns "-1" for every parameter name.
     */
    protected String getParams(String strParam) {
        return "-1";
    }

    private void HintMsg(String strMsg) {
        Toast.makeText(getContext(), strMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reports a permission outcome by running javaToEvent on the GL thread through queueEvent. The
     * request code travels as its decimal string, for example 2 as "2".
     */
    private  void tipToLua(int permissionResult , int permissionID){
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                javaToEvent(permissionResult, Integer.toString(permissionID));
            }
        });
    }

    /**
     * Expects JSON with url, title, des, type and tasklist. The map array is only probed: if it is
     * missing, the error is printed but the parsed object is still used. type becomes the WeChat
     * scene and tasklist the transaction tag. Any failure while building or sending is shown as a
     * toast carrying the stack trace.
     */
    private void ShareFriend(String content) {
        JSONObject object = null;
        try {
            object = new JSONObject(content);
            object.getJSONArray("map");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = object.getString("url");
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = object.getString("title");
            msg.description = object.getString("des");
            Bitmap thumb = BitmapFactory.decodeResource(nAppActivity.getResources(), R.drawable.icon);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
            req.message = msg;
            req.scene = object.getInt("type");
            req.transaction = object.getString("tasklist");
            IWXAPI api = WXAPIFactory.createWXAPI(nAppActivity, Constants.APP_ID);
            api.sendReq(req);
        } catch (Exception e) {
            ToShowToast(getErrorInfoFromException(e));
        }
    }

    /**
     * The content argument is not read; the WeChat auth request goes out on the GL thread.
     */
    public static void SDKLoginWX(String content) {
        Log.e("sdk", "微信开始登陆");
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                WXHelper.sendAuthReq();
            }
        });
    }
    /**
     * Null or empty login data becomes "1" before it is posted.
     */
    public static void SDKLogin(String loginData) {
        Message msg = new Message();
        msg.what = SDKLOGIN;
        if(loginData==null||loginData.equals("")) loginData = "1";
        msg.obj = loginData;
        handler.sendMessage(msg);
    }
    /**
     * Logout, pay and exit post bare codes; the handler calls the matching GameSDK method.
     */
    public static void SDKLogout() {
        Message msg = new Message();
        msg.what = SDKLOGOUT;
        nAppActivity.handler.sendMessage(msg);
    }

    public static void SDKPay() {
        Message msg = new Message();
        msg.what = SDKPAY;
        nAppActivity.handler.sendMessage(msg);
    }
    public static void SDKExit() {
        Message msg = new Message();
        msg.what = SDKEXIT;
        nAppActivity.handler.sendMessage(msg);
    }

    /**
     * Posts the text so the Toast is built on the handler's thread, which lets callers on the GL
     * thread show toasts.
     */
    public static void ToShowToast(String content) {
        Message msg = new Message();
        msg.what = HANDLER_HINT_MSG;
        msg.obj = content;
        handler.sendMessage(msg);
    }

    public void onInitResult(int result) {
    }

    @Override
    protected void onXWalkReady() {
    }

    public static void openWebView(String content) {
        Message msg = new Message();
        msg.what = HANDLER_OPENWEBVIEW;
        msg.obj = content;
        handler.sendMessage(msg);
    }

    public static void UserLogin(String content) {
        Log.d("userLogin", content);
    }

    /**
     * Schedules the launcher intent 200 ms ahead with AlarmManager, then finishes and exits, so
     * the alarm starts a fresh process. FLAG_ONE_SHOT lets the pending intent fire once.
     */
    public static void restartApp() {
        Intent intent = nAppActivity.getPackageManager()
                .getLaunchIntentForPackage(nAppActivity.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(nAppActivity, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) nAppActivity.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200,
                restartIntent);
        nAppActivity.finish();
        System.exit(0);
        android.os.Process.killProcess(0);
    }

    /**
     * Opens WeChat's launcher screen by explicit component, or shows a toast when WeChat is not
     * installed.
     */
    public static void OpenWeChat() {
        IWXAPI api = WXAPIFactory.createWXAPI(nAppActivity, null);
        if (!api.isWXAppInstalled()) {
            ToShowToast("微信客户端未安装");
        } else {
            Log.d("userLogin", "OpenWeChat");

            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setComponent(cmp);
            nAppActivity.startActivity(intent);
        }
    }

    /**
     * Formats the full stack trace framed by CRLF pairs, for use in toasts and logs.
     */
    public static String getErrorInfoFromException(Exception e) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return "\r\n" + sw.toString() + "\r\n";
        } catch (Exception e2) {
            return "bad getErrorInfoFromException";
        }
    }

    public static native void javaToEvent(int _info,String data);
    /**
     * Receives the stored name or path of a download whose key came back in onActivityResult.
     */
    protected static native void changeDownloadState(String strSourPath);
    /**
     * Checks for WeChat before posting, so the handler shares only when the app is present; the
     * JSON is parsed later in the handler.
     */
    public static  void  share2weixin (String  content) throws JSONException
    {
        IWXAPI api = WXAPIFactory.createWXAPI(nAppActivity, org.cocos2dx.pay.wechat.Constants.APP_ID);
        if (!api.isWXAppInstalled()) {
            ToShowToast("您还未安装微信客户端");
        } else {
            Message msg = new Message();
            msg.what = HANDLER_SHARE;
            msg.obj = content;
            handler.sendMessage(msg);
        }
    }

    /**
     * Answers with the strings true or false rather than a boolean.
     */
    public static String getIsWeChatInstall(){
        IWXAPI api = WXAPIFactory.createWXAPI(nAppActivity, null);
        if (!api.isWXAppInstalled()) {return "false";}else{return "true";}
    }

    public static String GetSDKChannel(){
        return "";
    }

    /** Turns a URL query string such as a=1&b=2 into a flat JSON object string. */
    public String urlTojson(String url){
        // A null query gives an empty string rather than "{}", so getUriData returns "" both
        // before any deep link and for a link without a query.
        if(url == null){
            return "";
        }
        JSONObject result = new JSONObject();
        try {
            String[] dataArr = url.split("&");
            String key = "";
            String value = "";
            // Example: "a=1&b=2" becomes {"a":"1","b":"2"}. Values are not URL-decoded, and a
            // repeated key keeps its last value. A part with no '=' is skipped, so an empty query
            // yields "{}".
            for(int i=0;i<dataArr.length;i++) {
                int equalIndex = dataArr[i].indexOf("=");
                if (equalIndex < 0) continue;
                key = dataArr[i].substring(0,equalIndex);
                value = dataArr[i].substring(equalIndex+1);
                result.put(key, value);
            }
        } catch (Exception e) {
        }
        return result.toString();
    }

    public static String getUriData(){
        return uriData;
    }

    /**
     * Every result is first forwarded to the Crosswalk view when one exists. The switch then
     * handles this class's request codes, and GameSDK receives the result at the end. The early
     * returns in the new camera and crop cases leave before that final forwarding.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult  ", "requestCode =" + requestCode+"resultCode==" + resultCode);

        if(xWalkWebView != null){
            xWalkWebView.onActivityResult(requestCode, resultCode, data);
        }
        // A code found in apkMap_Info is treated as the download case whatever its value, so 110
        // behaves as 10; any other code selects its own case.
        switch (apkMap_Info.containsKey(requestCode) ? REQUEST_CODE_DOWNLOAD_APK_INDEX_Key : requestCode) {
            // Gallery pick from the older flow. The chosen image goes to the system crop action at
            // 1:1 and 240 by 240 pixels with return-data, so the cropped bitmap comes back in the
            // data extra under REQUEST_CODE_CLIPIMAGE_BYSDCARD.
            case REQUEST_CODE_GETIMAGE_BYSDCARD:
                Log.e("xiangce", "选取图片返回");
                if (data != null) {
                    Uri uri = data.getData();
                    Log.e("xiangce", String.valueOf(uri));
                    if (uri != null) {
                        String path = MyUtil.getPath(nAppActivity, uri);
                        {
                            File file = new File(path);
                            Log.e("xiangce", "path=" + path);
                            Intent intent = new Intent("com.android.camera.action.CROP"); //打开系统自带的裁剪图片的intent
                            intent.setDataAndType(Uri.fromFile(file), IMAGE_UNSPECIFIED);
                            intent.putExtra("crop", "true");
                            //宽高的比例
                            intent.putExtra("aspectX", 1);
                            intent.putExtra("aspectY", 1);
                            //裁剪的宽高的像素
                            intent.putExtra("outputX", 240);
                            intent.putExtra("outputY", 240);
                            intent.putExtra("return-data", true);
                            startActivityForResult(intent, REQUEST_CODE_CLIPIMAGE_BYSDCARD); //设置裁剪参数显示图片至Activity
                        }
                    }
                }
                break;
            // Older camera flow. It reads temp.jpg directly under external storage rather than
            // mFileTemp, does not check resultCode, and sends the image to crop for
            // REQUEST_CODE_CLIPIMAGE_BYCAMERA.
            case REQUEST_CODE_GETIMAGE_BYCAMERA:
                File tempFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                Log.i("NekoTest", "startPhotoZoom");
                startPhotoZoom(Uri.fromFile(tempFile));
                break;
            // Copies the picked content into mFileTemp and opens CropImage on it. A failed copy is
            // only printed, and the crop still starts on whatever mFileTemp holds.
            case REQUEST_CODE_NEW_GETIMAGE_BYSDCARD:
                if (data != null) {
                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                        copyStream(inputStream, fileOutputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startCropImage();
                }
                break;
            // The camera wrote straight into mFileTemp through the FileProvider URI from
            // ChooseImageDialog, so only a cancelled capture needs checking before the crop.
            case REQUEST_CODE_NEW_GETIMAGE_BYCAMERA:
                if(resultCode != RESULT_OK){
                    return;
                }
                startCropImage();
                break;
            case REQUEST_CODE_CLIPIMAGE_BYSDCARD:
                Log.e("SaveBmpAndReturn  ", "data =" + data);
                if (data != null) {
                    Log.e("SaveBmpAndReturn  ", "data is data");
                    SaveBmpAndReturn(data.getParcelableExtra("data"));
                }
                break;
            // The image-path extra is only checked for presence; the bitmap is read from
            // mFileTemp, the file given to CropImage.
            case REQUEST_CODE_CROP_IMAGE:
                if (data != null) {
                    String path = data.getStringExtra("image-path");
                    if (path == null) {
                        return;
                    }
                    Bitmap bmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                    SaveBmpAndReturn(bmap);
                }
                break;
            case REQUEST_CODE_CLIPIMAGE_BYCAMERA:
                if (data != null && data.getExtras() != null) {
                    SaveBmpAndReturn(data.getParcelableExtra("data"));
                }
                break;
            // On success, data carries the decoded text under result; a cancelled scan sends
            // nothing to native code.
            case REQUEST_CODE_SCANNING_REQUEST:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String ScanResult = bundle.getString("result");
                    Log.i("NekoTest", "The QR Code is " + ScanResult);
                    ScanQRCodeReturn(ScanResult);
                }
                break;
            // Reads the keys ZipCode, Provice, City and District, spelled as written, and hands
            // them to native code.
            case REQUEST_CODE_REGIONALISM:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String zipCode = bundle.getString("ZipCode");
                    String province = bundle.getString("Provice");
                    String city = bundle.getString("City");
                    String district = bundle.getString("District");
                    Log.i("NekoTest", "The Index is " + zipCode + ",The City is " + province + city + district);
                    ReegionalismReturn(zipCode, province, city, district);
                }
                break;
            // Newer photo flow for Lua. The pick is copied to mFileTemp and decoded twice: first
            // for bounds only, then subsampled toward 480 by 800. A file that does not decode
            // still calls nSelectCallback, with an empty string.
            case REQUEST_CODE_SELECT_PHOTO:
                Log.i("YZH", " =========== path111: ");
                if (data != null) {
                    Log.i("YZH", " =========== path222: ");
                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                        copyStream(inputStream, fileOutputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath(), option);
                    option.inSampleSize = calculateInSampleSize(option, 480, 800);
                    option.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(mFileTemp.getPath(), option);
                    Log.i("YZH", " =========== path: "+mFileTemp.getPath());
                    if(bitmap != null){
                        Log.i("YZH", " =========== path3333: ");
                        SaveAndReturn(bitmap);
                    }else {
                        Log.i("YZH", " =========== path4444: ");
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(nSelectCallback, "");
                            }});
                    }
                }
                break;
            // Removes the finished entry before notifying native code, so DownLoadApkHint1 can
            // reuse the key. Also sets isDownloadApkEnd so onResume skips its foreground call.
            case REQUEST_CODE_DOWNLOAD_APK_INDEX_Key:
                if (apkMap_Info != null) {
                    String path_Info = apkMap_Info.get(requestCode);
                    if(path_Info!= null) {
                        AppActivity.apkMap_Info.remove(requestCode);
                        changeDownloadState(path_Info);
                        isDownloadApkEnd = true;
                    }
                }
                break;
            default:
                break;
        }
        GameSDK.SDKOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies in 1 KiB chunks until read returns -1. It closes neither stream; the callers'
     * try-with-resources blocks do that.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int byteRead;
        while ((byteRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, byteRead);
        }
    }

    /**
     * Opens CropImage on mFileTemp with scaling on and a 3:3 (square) aspect; the result comes
     * back as REQUEST_CODE_CROP_IMAGE.
     */
    private void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    public static native void share2weixinBack(int nCode);

    /**
     * iType is one of the SYSSTATE_* constants. SYSSTATE_CPUID and SYSSTATE_MODEL both return
     * Build.MODEL, and any other value returns "".
     */
    public static String GetSysInfo(int iType)
    {
        // Unknown iType values keep this empty string.
        String szRet="";
        switch (iType)
        {
            case SYSSTATE_BIOSID:
                szRet=nAppActivity.getAndroidId();	//BIOS ID
                break;
            case SYSSTATE_CPUID:
                szRet=nAppActivity.getMobileModel();
                break;
            // The hard-disk code returns ANDROID_ID, or a stored random UUID when that is null.
            case SYSSTATE_HDID:
                szRet=nAppActivity.getDeviceId_2();	//硬盘ID
                break;
            case  SYSSTATE_VERSION:
                szRet=nAppActivity.getSysVersion();	//系统版本
                break;
            case SYSSTATE_MODEL:
                szRet=nAppActivity.getMobileModel();	//系统型号
                break;
            case SYSSTATE_UUID:
                szRet=nAppActivity.getUUID();	//UUID
                break;
            case SYSSTATE_MACADDRESS:
                szRet=nAppActivity.getLocalMacAddress();	//MAC地址
                break;
        }
        return  szRet;
    }

    /**
     * Reads the integer OPERATORSID manifest meta-data. A missing key unboxes null and a
     * non-integer value fails the cast; both exceptions are caught and give 0.
     */
    public static long GetOperatorsID()
    {
        try
        {
            ApplicationInfo appInfo = nAppActivity.getPackageManager()
                    .getApplicationInfo(nAppActivity.getPackageName(),
                            PackageManager.GET_META_DATA);
            return (Integer)appInfo.metaData.get("OPERATORSID");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Reads UMENG_CHANNEL from manifest meta-data as text. A missing key throws inside the try,
     * and the result stays empty.
     */
    public static String GetChannel()
    {
        String mChannel = new String();
        try
        {
            ApplicationInfo appInfo = nAppActivity.getPackageManager()
                    .getApplicationInfo(nAppActivity.getPackageName(),
                            PackageManager.GET_META_DATA);
            mChannel = appInfo.metaData.get("UMENG_CHANNEL").toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return mChannel;
    }

    private native static boolean nativeIsLandScape();

    private native static boolean nativeIsDebug();


    public String getDeviceId_2() {
        return getDeviceIdUtilsNoPermission();
    }

    /**
     * Settings.Secure ANDROID_ID, which can be null.
     */
    public String getAndroidId() {
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }

    public String getSerialNumber(){
        String serial = null;
        serial = Build.SERIAL;
        Log.i("NekoTest","SerialNumber is "+serial);
        return serial;
    }

    /**
     * Runs cat /proc/cpuinfo and returns its first line trimmed. The loop stops at the first
     * readLine, so with no output the result is null.
     */
    public String getCupId(){
        String result = null;
        String str = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            while(str!=null){
                str = input.readLine();
                if(str!=null){
                    result = str.trim();
                    break;
                }
            }
        } catch(IOException ex) {
            ex.printStackTrace();
        } finally {
            // Ends the process and closes its streams.
            if (process != null) process.destroy();
        }
        return result;
    }

    /**
     * Same pattern as getCupId, applied to the wlan0 address file: its first line trimmed, or null
     * when there is no output or the process cannot start.
     */
    public String getMac(){
        String result = null;
        String str = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            while(str!=null){
                str = input.readLine();
                if(str!=null){
                    result = str.trim();
                    break;
                }
            }
        } catch(IOException ex) {
            ex.printStackTrace();
        } finally {
            // Ends the process and closes its streams.
            if (process != null) process.destroy();
        }
        return result;
    }

    public String getLocalMacAddress()
    {
        return PSNative.getMacAddress();
    }

    /**
     * Returns the first non-loopback address in interface enumeration order, IPv4 or IPv6 with no
     * preference between them. Returns null when none exists or the enumeration fails.
     */
    public static String getLocalIpAddress() {

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

    /**
     * Joins the release string and the ro.build.display.id property with a space. If the property
     * cannot be read it is empty, and the result ends with that space, for example "11 ".
     */
    public String getSysVersion(){
        String os_sys = this.getSysProperty("ro.build.display.id");
        String os_version = android.os.Build.VERSION.RELEASE;
        return os_version + " " + os_sys;
    }

    public String getMobileModel()
    {
        String model = android.os.Build.MODEL;
        return model;
    }

    /**
     * Returns the text after the first colon-plus-whitespace on the first line of /proc/cpuinfo;
     * for example, "Processor: X" gives "X". A first line without that separator leaves one
     * element, and array[1] then throws an unchecked exception that the IOException handlers do
     * not catch. An empty file makes text null and also throws.
     */
    public static String getCpuName() {
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            String text = br.readLine();
            String[] array = text.split(":\\s+", 2);
            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getUUID()
    {
        Log.d("NekoTest ", "Installation.id(this) is " + Installation.id(this) + " ");
        return (Installation.id(this));
    }

    /**
     * Scans every line for a key containing Hardware and returns its value. Returns null when no
     * such line exists or the file cannot be read.
     */
    public static String getCpuModel() {
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            String text = "";
            while((text=br.readLine())!=null) {
                String[] array = text.split(":\\s+", 2);
                if (array[0].contains("Hardware")) {
                    Log.i("NekoTest", "The Cup is " + array[1]);
                    return array[1];
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads up to 99 lines of cat /proc/cpuinfo looking for one containing Serial, and returns the
     * trimmed text after its first colon; for example, "Serial : 00ab" gives "00ab". Without such
     * a line, the preset default string is returned.
     */
    public static String getCPUSerial() {

        String str = "", strCPU = "", cpuAddress = "0000000000000000";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (int i = 1; i < 100; i++) {
                str = input.readLine();
                if (str != null) {
                    if (str.indexOf("Serial") > -1) {
                        strCPU = str.substring(str.indexOf(":") + 1,
                                str.length());
                        cpuAddress = strCPU.trim();
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (process != null) process.destroy();
        }
        return cpuAddress;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String) by reflection. Any reflection
     * failure is printed and leaves the empty string, which is also what an unset property yields.
     */
    public String getSysProperty(String strSysProperty)
    {
        String propertyValue = "";
        Class systemPropertiesClass = null;
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method get = systemPropertiesClass.getDeclaredMethod("get", String.class);
            propertyValue = (String) get.invoke(null, strSysProperty);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return propertyValue;
    }
    public static native void ReegionalismReturn(String ZipCode,String Provice,String City,String District);
    /**
     * Starts the scanner; the text comes back through ScanQRCodeReturn from onActivityResult.
     */
    public static void StartScanQRCode(){
        AppActivity app = AppActivity.getInstance();
        app.scanQRCode();
    }
    public static native void ScanQRCodeReturn(String ScanResult);

    public void scanQRCode() {
        Intent intent = new Intent();
        intent.setClass(getContext(), CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCANNING_REQUEST);
    }
    /**
     * Both selection entry points post to the handler so the dialog or picker starts on its
     * thread; the empty obj string is not read.
     */
    public static void ToSelectIcon() {
        Message msg = new Message();
        msg.what = HANDLER_IMAGE_CHOOSE;
        msg.obj = "";
        handler.sendMessage(msg);
    }
    public static void ToSelectPhoto(){
        Message msg = new Message();
        msg.what = HANDLER_PHOTO_CHOOSE;
        msg.obj = "";
        handler.sendMessage(msg);
    }
    /**
     * Item 0 opens a content picker for REQUEST_CODE_NEW_GETIMAGE_BYSDCARD, and item 1 opens the
     * camera for REQUEST_CODE_NEW_GETIMAGE_BYCAMERA; item 2 just closes the list. When the
     * permission check returns false, nothing is started.
     */
    public static void ChooseImageDialog() {
        final CharSequence[] items = {"手机相册", "手机拍照", "取消"};
        new AlertDialog.Builder(getContext()).setTitle("选择图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            if(PSNative.checkReadPhonePermission()){
                                Log.d("xiangce", "手机选图");
                                Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
                                getImage.setType(IMAGE_UNSPECIFIED);
                                nAppActivity.startActivityForResult(getImage, REQUEST_CODE_NEW_GETIMAGE_BYSDCARD);
                            }
                        } else if (which == 1) {
                            if(PSNative.checkCameraPermission()){
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                Log.i("camera",mFileTemp.getPath() );
                                // The camera writes to mFileTemp through a content URI whose
                                // authority is the package name plus .provider. getUriForFile
                                // throws IllegalArgumentException if that provider does not cover
                                // mFileTemp's directory.
                                intent.putExtra( "output" , FileProvider.getUriForFile(nAppActivity,nAppActivity.getApplicationContext().getPackageName()+".provider", mFileTemp) );
                                nAppActivity.startActivityForResult(intent, REQUEST_CODE_NEW_GETIMAGE_BYCAMERA);
                            }
                        }
                    }
                }).create().show();
    }

    /**
     * System crop on the given URI at 1:1 and 240 by 240, with the bitmap returned inline; the
     * result arrives as REQUEST_CODE_CLIPIMAGE_BYCAMERA.
     */
    public void startPhotoZoom(Uri uri) {
        System.out.println(uri);
        Log.i("NekoTest","uri:" + uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);          // 宽高比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 240);          // 输出的宽高
        intent.putExtra("outputY", 240);

        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_CLIPIMAGE_BYCAMERA);
    }
    public static native void IconSelectReturn(String strFileName);
    public void SaveBmpAndReturn(Bitmap mBitmap) {
        Log.e("xiangce", "保存图片");
        try {
            String picName = "MyIcon.png";
            // Always overwrites the same MyIcon.png in the private files directory. Only the file
            // name is sent to IconSelectReturn. The PNG quality
            // argument is ignored because PNG is lossless.
            FileOutputStream outputStream = nAppActivity.openFileOutput(picName, Context.MODE_PRIVATE);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream);
            outputStream.flush();
            outputStream.close();
            Log.i("xiangce", "已经保存");
            IconSelectReturn(picName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /*****************************************************
     * 地区选择
     * *************************************************/
    public static void ToSelectReegionalism() {
        // Opens RegionActivity; the pick returns through REQUEST_CODE_REGIONALISM.
        AppActivity app = AppActivity.getInstance();
        Intent intent = new Intent();
        intent.setClass(getContext(), RegionActivity.class);
        app.startActivityForResult(intent, REQUEST_CODE_REGIONALISM);
    }
    //震动接口
    public static void StartShake(String strStart){
        // "1" starts a pattern that waits 300 ms, vibrates 500 ms and repeats from index 0 until
        // cancelled; any other string stops it. bShake makes repeated starts or stops no-ops. A
        // null argument throws inside the try and is only printed.
        try
        {
            if( strStart.equals("1") )
            {
                if( bShake ) return;
                bShake = true;
                ((Vibrator) nAppActivity.getSystemService(nAppActivity.VIBRATOR_SERVICE)).vibrate(new long[]{300, 500}, 0);
            }
            else
            {
                if( !bShake ) return;
                bShake = false;
                ((Vibrator) nAppActivity.getSystemService(nAppActivity.VIBRATOR_SERVICE)).cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single vibration of nTime milliseconds; failures are printed, not thrown.
     */
    public static void phoneShakeOnce( int nTime)
    {
        try {
            Vibrator vibrator = (Vibrator) nAppActivity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(nTime);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static native void getBattery(int level,int scale);

    public static String GetAppVersion(){
        return getVersionName(nAppActivity);
    }

    /**
     * getPackageInfo returns null when its lookup throws, and these accessors then throw a
     * NullPointerException on the field read.
     */
    public static String getVersionName(Context context)
    {

        return getPackageInfo(context).versionName;

    }

    public static int getVersionCode(Context context)
    {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context)
    {
        PackageInfo pi = null;

        try
        {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return pi;
    }

    public static String getPakName() {
        return getAppPkgName(nAppActivity);
    }

    public static String getAppPkgName(Context context)
    {

        return context.getPackageName();

    }

    /**
     * Not only a check: when the package is installed and has a launch intent, it is started.
     * Returns 1 whenever the package is found, launched or not. Returns 0 when the lookup throws,
     * which is how a missing package is reported.
     */
    public static int GetAppInstalled(String PkName){
        return getIsPackageInstall(nAppActivity, PkName);
    }

    private static int getIsPackageInstall(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return 0;
            } else {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    context.startActivity(intent);
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    /**
     * Download, install, named download and version display all post to the handler, so ApkUpdate
     * and the dialogs run on its thread.
     */
    public static void ToDownLoadApk(String strApkNameUrl) {
        Message msg = new Message();
        msg.what = HANDLER_DOWNLOAD_APK;
        msg.obj = strApkNameUrl;
        handler.sendMessage(msg);
    }

    public static void InstallUpdateFile(String  strName)
    {
        Message msg = new Message();
        msg.what = HANDLER_INSTALL_APK;
        msg.obj = strName;
        handler.sendMessage(msg);
    }

    public static void DownloadApkWithName(String apkName, String apkUrl) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("apkname", apkName);
        bundle.putString("apkurl", apkUrl);
        msg.what = HANDLER_DOWNLOAD_APK_WITH_NAME;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    public static void ToShowVersion(String  strVersion)
    {
        Message msg = new Message();
        msg.what = HANDLER_SHOWVERSION;
        msg.obj = strVersion;
        handler.sendMessage(msg);
    }

    /**
     * A new ApkUpdate is made per request, and this path keeps no key in apkMap_Info.
     */
    public static void DownLoadApkHint(String  strApkUrl)
    {
        ApkUpdate apkObj = new ApkUpdate();
        apkObj.ToDownLoadApk(getContext(), strApkUrl);
    }

    /**
     * deviceEX's receiver is unregistered only when its isRegister flag is set, and its reference
     * is dropped with it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(deviceEX.isRegister){
            unregisterReceiver(deviceEX.batteryLevelRcvr);
            deviceEX.isRegister = false;
            deviceEX.batteryLevelRcvr = null;
        }
        // ToMonitorBattery's receiver goes too, and a later activity may monitor again.
        if(batteryLevelRcvr != null){
            unregisterReceiver(batteryLevelRcvr);
            batteryLevelRcvr = null;
            bHaveMonitorBattery = false;
        }
        GameSDK.SDKOnDestroy();
        if(xWalkWebView != null){
            xWalkWebView.onDestroy();
        }
    }

    /**
     * APK path waiting for the storage permission. onRequestPermissionsResult installs it once
     * REQUEST_WRITE_EXTERNAL_STORAGE is granted, then clears it.
     */
    public static String fullApkUpdate = null;
    public static void InstallApk(String  strApkPath)
    {
        // Without the permission, the path is parked in fullApkUpdate instead of installed; a
        // later park replaces an earlier one.
        if(PSNative.checkReadPhonePermission()){
            new ApkUpdate().InstallApk(getContext(), strApkPath);
        }else {
            fullApkUpdate = strApkPath;
        }
    }

    public static void DownLoadApkHint1(String  strApkNameApkPath, String strApkUrl){
        ApkUpdate apkObj = new ApkUpdate();
        // Each pending download gets the first free key of 10, 110, 210 and so on, clear of the
        // other request codes. The entry is removed in onActivityResult when its key comes back.
        int key = REQUEST_CODE_DOWNLOAD_APK_INDEX_Key;
        while (apkMap_Info.containsKey(key)) key += 100;
        apkMap_Info.put(key, strApkNameApkPath);
        // Clearing isDownloadApkEnd lets onResume call gameComesToForeground again until this or
        // another download result arrives.
        isDownloadApkEnd = false;
        apkObj.DownLoadApkWithName(getContext(), strApkNameApkPath, key, strApkUrl);
    }

    /**
     * Pending downloads, keyed by the request code handed to ApkUpdate and mapped to the name or
     * path later passed to changeDownloadState.
     */
    static private HashMap<Integer, String> apkMap_Info = new HashMap<>();

    /**
     * Set when a download result arrives and cleared when a new download starts; onResume reads
     * it.
     */
    private static boolean isDownloadApkEnd = false;

    /**
     * Shows the given version with a Cancel button only.
     */
    public static void showversion(String version) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("提示");
        dialog.setMessage("当前版本号" + version);
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        dialog.create().show();
    }
    //电量监听
    private BroadcastReceiver batteryLevelRcvr = null;
    private IntentFilter batteryLevelFilter;

    /**
     * Static, so ToMonitorBattery registers at most once until onDestroy resets it along with the
     * receiver.
     */
    private static boolean bHaveMonitorBattery = false;
    public static void ToMonitorBattery()
    {
        if(bHaveMonitorBattery)
            return;
        bHaveMonitorBattery = true;
        nAppActivity.monitorBatteryState();
    }

    private  void monitorBatteryState()
    {
        // The receiver null check makes a second call on the same activity a no-op.
        if(batteryLevelRcvr != null)
            return;
        /**
         * 构造广播监听类，监听 BATTERY_CHANGED
         * */
        batteryLevelRcvr = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                /**
                 * 获取当前电量
                 * */
                int rawLevel = intent.getIntExtra("level",-1);
                // Missing extras read as -1.
                int scale = intent.getIntExtra("scale",-1);
                int status = intent.getIntExtra("status", -1);
                int health = intent.getIntExtra("health", -1);
                int level = -1;
                // Level is a percentage: rawLevel 45 with scale 50 gives 90. A missing level or a
                // zero scale falls back to 100. The value is only logged here.
                if(rawLevel>=0 && scale > 0)
                    level = (rawLevel*100)/scale;
                else
                    level = 100;
                Log.e("SDK","batteryLevel" + level);
            }
        };
        /** 定义一个IntentFilter，过滤，只能接受BATTERY_CHANGED广播 */
        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        /** 注册监听 */
        registerReceiver(batteryLevelRcvr, batteryLevelFilter);
    }


    //Wifi检测
    private WifiManager  wifiManager = null;
    /**
     * Static flag: Wi-Fi polling starts at most once per process, since this class never resets
     * it.
     */
    private static boolean bHaveMonitorWifi = false;
    public static void ToMonitorWifi()
    {
        if(bHaveMonitorWifi)
            return;
        bHaveMonitorWifi = true;
        nAppActivity.monitorWifiState();
    }
    /**
     * Polls every 5 seconds after a 1-second delay on a Timer thread. calculateSignalLevel maps
     * the RSSI onto 0 to 99, and the value is only logged.
     */
    private void monitorWifiState()
    {
        wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
        if (wifiManager != null) {
            Timer t = new Timer();
            TimerTask tt = new TimerTask()
            {
                @Override
                public void run() {
                            int nWSig = wifiManager.calculateSignalLevel(
                                    wifiManager.getConnectionInfo().getRssi(),100);
                    Log.e("SDK","nWSig" + nWSig);
                }
            };
            t.schedule(tt,1000,5000);
        }
    }
    public static native  void WifiState(int nConnected,int Sig);


    /**
     * In-app browser state: m_webView is non-null only while a page is shown inside m_webLayout.
     */
    WebView m_webView=null;
    FrameLayout m_webLayout;
    ImageView m_imageView;
    LinearLayout topLayout;
    Button backButton;

    public static final int SDKRETURN = 19;

    public static final int HANDLER_OPENWEBVIEW = 8;
    /**
     * Replaces any open page with a new WebView that has JavaScript and zoom on, then adds it and
     * an empty vertical LinearLayout to m_webLayout. All view work runs on the UI thread, so this
     * can be called from the handler or from another thread.
     */
    public void openAndroidView(final String url)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(m_webView != null)
                    removeWebView();
                m_webView=new WebView(nAppActivity);

                m_webView.getSettings().setJavaScriptEnabled(true);
                m_webView .getSettings().setSupportZoom(true);
                m_webView.getSettings().setBuiltInZoomControls(true);



                m_webView.loadUrl(url);
                m_webView.requestFocus();
                m_webView.setWebViewClient(new WebViewClient(){
                    // Every navigation is handled here and returns true. A close scheme removes
                    // the view, a URL containing tel: anywhere is dropped, and any other URL is
                    // loaded in the same view.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Uri uri = Uri.parse(url);
                        Log.d("weburl", "uri.getScheme()="+uri.getScheme());
                        Log.d("weburl", "urlString="+url);

                        if(uri!= null && uri.getScheme().equals("close") )
                        {
                            removeWebView();
                        }
                        else {
                            if(url.indexOf("tel:") < 0 )
                            {
                                view.loadUrl(url);
                            }
                        }

                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        Log.d("weburl", "onPageFinished");
                    }
                });
                topLayout = new LinearLayout(nAppActivity);
                topLayout.setOrientation(LinearLayout.VERTICAL);

                m_webLayout.addView(m_webView);

                m_webLayout.addView(topLayout);


            }
        });
    }

    /**
     * Requires m_webView to be non-null. The view is destroyed after removal and the field is
     * cleared, so onKeyDown and openAndroidView see no page.
     */
    public  void removeWebView(){
        m_webLayout.removeView(m_webView);
        m_webView.destroy();
        m_webView = null;
    }



    /**
     * With a page open, Back goes one step back when history allows; any other key, or Back with
     * no history, closes the page. It returns false for every key and never calls super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(m_webView != null){
            if(m_webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK){
                m_webView.goBack();
            }else {
                removeWebView();
            }

        }
        return false;
    }

    /**
     * Finds the first APK entry whose name contains META-INF/channel_ and returns the rest of the
     * name; for example, META-INF/channel_abc gives abc. The result is cached in _channel. When no
     * entry matches, "" is returned and the next call scans again.
     */
    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(_channel)) {
            return _channel;
        }
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String entryName = entries.nextElement().getName();
                if (entryName.contains("META-INF/channel_")) {
                    _channel = entryName.replaceAll("META-INF/channel_", "");
                    return _channel;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public enum PayResult {success,fail,cancle,error}

    public static int getSDKType(){
        return 0;
    }

    public static native void gameComesToForeground();

    public static void onRecvGeTuiInfo(String data)
    {
    }

    public static void SetStatistics(String key,String data)
    {
    }

    /**
     * Opens the system Wi-Fi settings screen through s_instance.
     */
    public static void openSystemSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        s_instance.startActivity(intent);
    }

    /**
     * Every event goes to umeng; register_login, toutiao_price and toutiao_price2 are also passed
     * to GameSDK. A null name throws at the first equals check.
     */
    public static void eventStatistics(String eventName, String eventData){
        Log.i("sdk SetStatistics","eventname="+eventName);
        umengEX.onEvent(eventName, eventData);
        if (eventName.equals("register_login")){
                GameSDK.LoginSuccessReport(eventData);
        }else if (eventName.equals("toutiao_price")){
            GameSDK.priceLimit(eventData);
        }else if (eventName.equals("toutiao_price2")){
            GameSDK.goodPrice(eventData);
        }


    }

    public static void payStatistics(int price,String goodName, int type, int status){
        Log.i("sdk PayStatistics","goodname="+goodName+"price="+price);
        umengEX.pay(price, goodName, type, status);
    }

    public static void loginStatistics(String userName){
        Log.i("sdk LoginStatistics","username="+userName);
        umengEX.login(userName);
    }

    public static void signoutStatistics(){
        Log.i("sdk SignoutStatistics","signout");
        umengEX.signout();
    }
    
    public static final int HANDLER_CANCELDIALOG = 6;
    public static final int HANDLER_YINLIAN = 12;




    /**
     * The recharge call runs on the UI thread with the given address.
     */
    public static void openAliAPP(final String webAddress){

        nAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlipayRecharge.recharge(webAddress);
            }
        });

    }




    static int LuaFunc = -100;

    /**
     * msg.what codes for the static handler; the ones it handles must stay distinct because they
     * share one switch.
     */
    public static final int HANDLER_WECHATPAY = 7;
    public static final int HANDLER_ZHIYIFU = 9;
    private static  final  int  HANDLER_HINT_MSG= 1;
    public static  final int HANDLER_SHARE = 13;
    private static final int HANDLER_DOWNLOAD_APK = 3;
    public static final int HANDLER_INSTALL_APK = 11;
    public static final int HANDLER_DOWNLOAD_APK_WITH_NAME = 10;
    private static final int HANDLER_SHOWVERSION = 4;
    public static final int EXIT_GAME = 0;
    private static final int HANDLER_IMAGE_CHOOSE = 2;
    private static final int HANDLER_PHOTO_CHOOSE = 20;
    public static final int HANDLER_SHOWDIALOG = 5;

    public static final int SDKLOGIN = 14;
    public static final int SDKLOGOUT = 15;
    public static final int SDKPAY = 16;
    public static final int SDKPGY = 17;
    public static final int SDKEXIT = 18;



    public static native void setSDKType(int _sdkType);

    public static native void closeLoadLayer();

    /**
     * Shows the splash fragment only when none is showing. It uses the given activity's
     * FragmentManager but stores the fragment and transaction on s_instance.
     */
    public static void showSplashDialog(Activity activity) {
        if (AppActivity.s_instance.splashDialog == null) {
            AppActivity.s_instance.splashDialog = new SplashDialogFragment();
            AppActivity.s_instance.fragmentTransaction = activity.getFragmentManager().beginTransaction();
            AppActivity.s_instance.fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            AppActivity.s_instance.splashDialog.show(s_instance.fragmentTransaction, "df");
        }
    }




    /**
     * new Handler() binds to the calling thread's looper, so this must run on a thread with a
     * Looper, normally the UI thread. If the splash was already hidden, the delayed hide finds
     * null and does nothing.
     */
    public static void showSplashDialogAndAutoHide(Activity activity, int timeMillis) {
        showSplashDialog(activity);
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        hideSplashWindow();
                    }
                }
                ,timeMillis
        );
    }

    public static void hideSplashWindow() {
        if (AppActivity.s_instance.splashDialog != null) {
            AppActivity.s_instance.splashDialog.dismissDialog();
            AppActivity.s_instance.splashDialog = null;
        }
    }

    /**
     * Finds the first denied permission. If the system would still show a rationale, Lua gets
     * SDK_PERMISSION_FAIL, with a toast for camera or storage. Otherwise, treated as a choice not
     * to be asked again, a non-cancelable dialog offers the app settings page. When every result
     * is granted, SDK_PERMISSION_SUCCESS is reported, and a storage grant first installs any
     * parked APK. An empty result array, as on a cancelled request, matches no branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        boolean hasAllGranted = true;
        int length = grantResults.length;
        int nFalseIndex = -1;

        for (int i = 0; i < length; ++i) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                hasAllGranted = false;
                nFalseIndex = i;
                break;
            }
        }

        if (!hasAllGranted && length > 0 && nFalseIndex != -1) {
            //判断是否勾选禁止后不再询问
            boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                    this, permissions[nFalseIndex]);
            if (showRequestPermission) {
                switch (requestCode)
                {
                    case REQUEST_READ_PHONE_STATE:
                        tipToLua(SDK_PERMISSION_FAIL,requestCode);
                        break;
                    case CAMERA_REQUEST_CODE:
                        ToShowToast("如需使用拍照功能,请同意开启此权限！");
                        tipToLua(SDK_PERMISSION_FAIL, requestCode);
                        break;
                    case REQUEST_WRITE_EXTERNAL_STORAGE:
                        ToShowToast("如需访问设备上的相片、媒体内容和文件等功能,请同意开启此权限！");
                        tipToLua(SDK_PERMISSION_FAIL, requestCode);
                        break;
                }
            } else {
                //已经禁止提示了
                String szTips = "";
                // Only the phone-state case sets isReadPhoneState, so the dialog buttons below
                // notify Lua only for that permission. Their tipToLua calls use the literal ids 1
                // and 0 rather than requestCode.
                switch (requestCode)
                {
                    case REQUEST_READ_PHONE_STATE:
                        isReadPhoneState = true;
                        szTips = "获取设备信息权限失败，缺失此权限将无法进行游戏，需到设置页面手动授权[步骤:授权->权限->电话->设备信息]";
                        break;
                    case CAMERA_REQUEST_CODE:
                        isReadPhoneState = false;
                        szTips = "获取拍摄照片和录制视频权限失败，将导致该功能无法正常使用，需到设置页面手动授权[步骤:授权->权限->相机]";
                        break;
                    case REQUEST_WRITE_EXTERNAL_STORAGE:
                        isReadPhoneState = false;
                        szTips = "获取存储权限失败，将导致该功能无法正常使用，需到设置页面手动授权[步骤:授权->权限->存储]";
                        break;
                }

                if(!szTips.equals("")) {
                    new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setMessage(szTips)
                            .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //打开系统设置
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    if (isReadPhoneState) {
                                        tipToLua(SDK_PERMISSION_TO_AUTHORIZE, 1);
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (isReadPhoneState) {
                                        tipToLua(SDK_PERMISSION_FAIL, 0);
                                    }

                                }
                            })
                            .show();
                }

            }
        }else if(hasAllGranted && length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode)
            {
                case REQUEST_READ_PHONE_STATE:
                    tipToLua(SDK_PERMISSION_SUCCESS,requestCode);
                    break;
                case CAMERA_REQUEST_CODE:
                    tipToLua(SDK_PERMISSION_SUCCESS,requestCode);
                    break;
                case REQUEST_WRITE_EXTERNAL_STORAGE:
                    /*读写sd卡权限申请成功*/
                    if(fullApkUpdate!= null) {
                        new ApkUpdate().InstallApk(getContext(), fullApkUpdate);
                        fullApkUpdate = null;
                    }
                    tipToLua(SDK_PERMISSION_SUCCESS,requestCode);
                    break;
            }
        }

    }

    /**
     * Permission request codes matched in onRequestPermissionsResult and sent to Lua as the id
     * string by tipToLua.
     */
    public static final int REQUEST_READ_PHONE_STATE = 1;
    public static final int CAMERA_REQUEST_CODE = 2;
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 3;

    // Uses ANDROID_ID, falling back to a UUID kept in shared preferences
    public String getDeviceIdUtilsNoPermission() {
        // The generated UUID is stored with apply, which writes asynchronously, and is reused by
        // later calls whenever ANDROID_ID stays null.
        ContentResolver cr = nAppActivity.getContentResolver();
        String deviceId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        Log.e("设备标识", "ANDROID_ID");


        if(deviceId == null) {
            SharedPreferences sharedPreferences = nAppActivity
                    .getSharedPreferences("Cocos2dxPrefsFileChen", Context.MODE_PRIVATE);
            deviceId = sharedPreferences.getString("app_device_id", "");

            //生成新UUID
            if(deviceId.isEmpty()){
                deviceId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("app_device_id",deviceId);
                editor.apply();
            }

            Log.e("设备标识", "UUID");
        }
        Log.e("设备标识",deviceId);

        return deviceId;
    }

    /**
     * Bundled asset page passed to WebViewHelper.init in onCreate.
     */
    public static final String URL = "file:///android_asset/YummyTalesMicro/assets/en.html";

    /**
     * Lua function handle that receives picked photo names, or -1 when none is set.
     */
    public  static int nSelectCallback=-1;
    public static int ltask = 0;

    /**
     * Releases the previous Lua handle before storing the new one, so only one handle is held at a
     * time.
     */
    public static  void setSeclectPhotoCallback( int _callback){
        if(nSelectCallback != -1){
            Cocos2dxLuaJavaBridge.releaseLuaFunction(nSelectCallback);
            nSelectCallback = -1;
        }
        nSelectCallback = _callback;
    }

    /**
     * Starts the picker for REQUEST_CODE_SELECT_PHOTO only when the permission check passes;
     * otherwise nothing happens and the Lua callback is not called.
     */
    public static void openPhoto(){
        if(PSNative.checkReadPhonePermission()) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(IMAGE_UNSPECIFIED);
            nAppActivity.startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);
        }
    }
    /**
     * Each call writes a new randomly named PNG in the private files directory and passes that
     * name to nSelectCallback on the GL thread. The quality argument has no effect on PNG. A write
     * failure is printed, and the callback is not called.
     */
    public void SaveAndReturn(Bitmap mBitmap) {

        Log.e("xiangce", "SaveAndReturn");
        Log.i("YZH", " =========== path55555: ");
        String picName = UUID.randomUUID() + ".png";
        try {
            FileOutputStream outputStream = nAppActivity.openFileOutput(picName, Context.MODE_PRIVATE);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 20, outputStream);
            outputStream.flush();
            outputStream.close();
            Log.i("xiangce", "SaveAndReturn");
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    Log.i("YZH", " =========== path66666: ");
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(nSelectCallback, picName);

                }});

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //获取位置
    public static String getLocation() {
            // Returns the location WXHelper holds, or "0" when it has none, and also shows it in a
            // toast on the UI thread.
            Log.e("SDK", "wechatAuthorizeLocation:  " );
            String location = WXHelper.getInstance().getUserLocation();
            if (location == null) location = "0";
            final String fromWechat = "Location:  " + location;
            Log.e("SDK",fromWechat);
            nAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(nAppActivity, fromWechat, Toast.LENGTH_SHORT).show();
                }
            });
            return location;
        }
    /**
     * 计算inSampleSize，用于压缩图片
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return sampleSize
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 源图片的宽度
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        // The sample size is the larger of the rounded width and height ratios, so the bigger
        // overshoot wins. Example: 1920 by 1080 against 480 by 800 gives round(4.0)=4 and
        // round(1.35)=1, so 4, and the image decodes near 480 by 270. An image within both bounds
        // keeps 1. The decoder treats a value that is not a power of two as the next lower power
        // of two.
        if (width > reqWidth || height > reqHeight) {

            // 计算出实际宽度和目标宽度的比率
            int widthRatio = Math.round((float) width / reqWidth);
            int heightRatio = Math.round((float) height / reqHeight);
            inSampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

}
