/*
 * Shows a splash ad from the GDT SplashAD SDK over a Cocos2d-x activity's main layout, with toast
 * hints on the side. init must run first: it stores the activity and layout and builds the one
 * listener every ad shares. loadGDTOpenAd records the ids, initializes the SDK once, requests the
 * phone-state and storage permissions, then has a short-lived thread post HANDLER_SHOW_AD to the
 * static handler. The handler calls loadVideoAd, which attaches a fresh container and fetches the
 * ad into it. The listener's dismissal or no-ad callback calls next, which detaches that
 * container; all state is static and is overwritten by each new load.
 */
package org.cocos2dx.extension;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GDTSplashActivityEX {
    private static Cocos2dxActivity nAppActivity = null;
    private static FrameLayout m_pMainLayout = null;
    private static TextView skipView;
    private static ImageView splashHolder;
    private static final String SKIP_TEXT = "点击跳过 %d";
    private static String TAG = "gdt_ad_mobLUA_GDTSplash";

    private static boolean sInit = false;

    private static int GDTluaFunc = -100;
    private static String userId = "";
    private static String posId= "";
    private static String appId= "";
    private static SplashADListener curSplashADListener;
    private static boolean needStartDemoList = true;
    /**
     * Bound to the main looper, so the delayed next() after a missing ad runs on the UI thread
     * whichever thread delivered the callback.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The container of the current ad; next() detaches it and resets it to null.
     */
    private static ViewGroup  container;

    /**
     * Sends the hint through the static handler, so the Toast in hintMsg is shown on that
     * handler's thread rather than on the caller's.
     */
    private static void showToast(final String hint){

        // The worker thread only prepares its own looper so it can post; the message itself is
        // handled by the static handler, not on this thread. The looper is quit first, so
        // Looper.loop() returns and the thread ends.
        Runnable runnable = new Runnable() {
            public void run() {
                Looper.prepare();
                Message msg = new Message();
                msg.what = HANDLER_HINT_MSG;
                msg.obj = hint;
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };


        new Thread(runnable).start();
    }

    /**
     * Uses nAppActivity, so init must have run before any hint is shown.
     */
    private static void hintMsg(String msg) {
        Toast.makeText(nAppActivity,msg,Toast.LENGTH_SHORT).show();
    }

    private static final int HANDLER_HINT_MSG = 1;
    private static final int HANDLER_SHOW_AD = 2;

    /**
     * Created without a looper argument, so it binds to the looper of the thread that first
     * initializes this class. Messages sent from worker threads are handled there, and loadVideoAd
     * adds views, so that thread needs to be the UI thread.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_HINT_MSG:
                    hintMsg((String) msg.obj);
                    break;
                case HANDLER_SHOW_AD:
                        loadVideoAd();
                    break;

                default:
                    break;
            }
        }
    };

    public static void init(Cocos2dxActivity activity, FrameLayout pMainLayout )
    {
        nAppActivity = activity;
        m_pMainLayout = pMainLayout;
        // One listener instance is built here and handed to every SplashAD created later, so its
        // callbacks act on whatever container is current at that moment.
        curSplashADListener = new SplashADListener() {
                @Override
                public void onADDismissed() {
                    Log.i(TAG, "onADDismissed 播放完 或者关闭");
                    next();
                }
                @Override
                public void onNoAD(AdError error) {
                    String str = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg());
                    Log.i(TAG, "onNoAD=" + str);
                    // Keeps the splash up for at least minSplashTimeWhenNoAD. Example: a failure
                    // after 500 ms gives a delay of 2000 - 500 = 1500 ms, while a failure after
                    // 2500 ms gives 0.
                    long loadSplashADTime = System.currentTimeMillis() - fetchSplashADTime;
                    long delayTime =
                            loadSplashADTime > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - loadSplashADTime;
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            next();
                        }
                    }, delayTime);
                }
                @Override
                public void onADPresent() {
                    Log.i(TAG, "onADPresent");
                }
                @Override
                public void onADClicked() {
                    Log.i(TAG, "onADClicked");
                }
                @Override
                public void onADTick(long millisUntilFinished) {
                    Log.i(TAG, "onADTick");
                }
                @Override
                public void onADExposure() {
                    Log.i(TAG, "onADExposure");
                }
                @Override
                public void onADLoaded(long expireTimestamp) {
                    Log.i(TAG, "onADLoaded");
                }
            };

    }
    /**
     * The sInit flag limits the SDK initWith call to the first call; later calls with another
     * appId change nothing. nAppActivity must already be set by init.
     */
    public static void initAD(String _appId )
    {
        if(!sInit)
        {
            Log.d(TAG, "initAD");
            GDTADManager.getInstance().initWith(nAppActivity, _appId);
            sInit = true;
        }
    }

    public static void loadGDTOpenAd(String _appId,String _posId,String _userId, int _luaFunc )
    {
        GDTluaFunc = _luaFunc;
        userId = _userId;
        posId = _posId;
        appId = _appId;
        // initAD repeats this check itself, so the guard here only skips a call.
        if(!sInit)
        {
            initAD(_appId);
        }
        // Start time read by onNoAD to work out how much of the minimum splash time is left.
        fetchSplashADTime = System.currentTimeMillis();
        boolean noStorage = ContextCompat.checkSelfPermission(nAppActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
        if (ContextCompat.checkSelfPermission(nAppActivity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // Storage, when missing too, is asked in the same request: a second request while this
            // one is pending would be dropped. Both requests reuse request code 1.
            ActivityCompat.requestPermissions(nAppActivity, noStorage
                    ? new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    : new String[] {Manifest.permission.READ_PHONE_STATE}, 1);
        } else if (noStorage) {
            ActivityCompat.requestPermissions(nAppActivity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // Post the ad request to the handler from a separate thread
        Runnable runnable = new Runnable() {
            public void run() {
                Looper.prepare();
                Message msg = new Message();
                msg.what = HANDLER_SHOW_AD;
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };

        new Thread(runnable).start();
    }

        /**
         * Reset by every loadGDTOpenAd call; minSplashTimeWhenNoAD is in milliseconds.
         */
        private static long fetchSplashADTime = 0;
        private static int minSplashTimeWhenNoAD = 2000;
        private static SplashAD splashAD;

    private static boolean canJump = false;

    public static void loadVideoAd()
    {
        Log.d(TAG, "appId="+appId);
        Log.d(TAG, "loadVideoAd   posId="+posId);
        // Each load adds a new container to the main layout. Only next() removes it, on dismissal
        // or, after the minimum splash time, when there is no ad.
        container = new FrameLayout(nAppActivity);
        m_pMainLayout.addView(container);

        // The ad is created from the appId and posId that loadGDTOpenAd stored, and it is fetched
        // and shown straight into the new container.
        splashAD = new SplashAD(nAppActivity, skipView, appId,
                posId, curSplashADListener, 0);
        splashAD.fetchAndShowIn(container);

    }
    /**
     * Expects container to be set by loadVideoAd; clearing it afterwards lets the next load attach
     * its own container.
     */
    private static void next() {

        m_pMainLayout.removeView(container);
        container.destroyDrawingCache();
        container = null;
    }
}
