/*
 * Connects Lua game code to a mobile ad SDK for four ad kinds: reward video, full-screen splash,
 * bottom banner and interstitial. Each public load method stores its request values in static
 * fields and starts a short thread that posts one message to handler. handleMessage then calls the
 * matching worker on the handler's thread, which builds an AdSlot and asks the SDK for the ad.
 * init must run first, because every path uses the activity and the two containers it creates; the
 * SDK itself is initialised lazily through sInit. Only the reward video reports back to Lua, on
 * the GL thread, with "0" failed, "1" reward verified, "2" showing or "3" closed.
 */
package org.cocos2dx.extension;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.web.WebViewHelper;

public class OpenAdSdkExtension {
    /**
     * Activity given to init; it is the context for the SDK, the toasts and the dislike dialog,
     * and runOnGLThread on it is the only route back into Lua.
     */
    private static Cocos2dxActivity nAppActivity = null;
    private static FrameLayout m_pMainLayout = null;
    /**
     * Splash view holder; it is emptied before each new splash and again when the splash is
     * skipped or its time runs out.
     */
    private static FrameLayout mSplashContainer;

    /**
     * The request fields below are written by each load entry point and read later by the handler
     * worker. A second load of another kind that runs before the worker has run replaces the
     * values that worker will use.
     */
    private static String codeId = "";
    private static String appKey = "";
    private static String userId = "";
    private static String curExtraPower = "";
    private static int curOrientation = 0;  //视频播放方向

    private static final String TAG = "openadsdk";
    /**
     * Recreated by every worker from the application context before each request, so it always
     * belongs to the latest request.
     */
    private static TTAdNative mTTAdNative;
    /**
     * Set when a reward video loads and set back to null as soon as it is shown, so each loaded
     * video can be shown at most once.
     */
    private static TTRewardVideoAd mttRewardVideoAd;
    /**
     * Lua callback handle of the reward video, set by loadAD; -100 once a video error released it.
     * The other ad types never call Lua and release their handles at once, so they leave it alone.
     */
    private static int TTluaFunc = -100;
    /**
     * Timeout value handed to loadSplashAd with the splash request.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Limits the "downloading" toast to once per download; onIdle clears it, so a later download
     * shows the toast again.
     */
    private static boolean mHasShowDownloadActive = false;
    /**
     * Set to true when a video loads; nothing in this class sets it back, so the null check on
     * mttRewardVideoAd is what stops a repeat show.
     */
    private static boolean mHasLoadVideoAd = false;
    /**
     * Starts false; initSDK sets it, and each worker checks it so the SDK is set up at most once
     * unless initSDK is called directly.
     */
    private static boolean sInit;

    /**
     * Message codes for handler run from 1 to 7, each one more than the code before it, so every
     * case in handleMessage is distinct.
     */
    private static final int HANDLER_HINT_MSG = 1;

    private static final int HANDLER_SHOW_AD = HANDLER_HINT_MSG + 1;
    private static final int HANDLER_SHOW_OPEN_AD = HANDLER_SHOW_AD + 1;
    private static final int HANDLER_LOAD_AD = HANDLER_SHOW_OPEN_AD + 1;
    private static final int HANDLER_LOAD_Banner_AD = HANDLER_LOAD_AD + 1;
    private static final int HANDLER_Close_Banner_AD = HANDLER_LOAD_Banner_AD + 1;
    private static final int HANDLER_SHOW_Insert_AD = HANDLER_Close_Banner_AD + 1;

    /**
     * Holds the banner view. It is pinned to the bottom of the main layout by init, and it is
     * emptied by the close message, on load errors and when a dislike reason is chosen.
     */
    private static FrameLayout mExpressContainer;
    /**
     * The most recently loaded express ad, from either the banner path or the interstitial path.
     */
    private static TTNativeExpressAd mTTAd;
    /**
     * Set once on the first banner download and never cleared here, so the banner "downloading"
     * toast appears only once per process.
     */
    private static boolean mHasShowDownloadBanner = false;

    /**
     * The no-argument Handler is tied to the Looper of the thread that first loads this class.
     * Every worker, view change and toast runs on that thread, and the views touched here need it
     * to be the main thread.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_HINT_MSG:
                    hintMsg((String) msg.obj);
                    break;
                case HANDLER_SHOW_AD:
                    playVideoAd();
                    break;
                case HANDLER_SHOW_OPEN_AD:
                    showOpenVideoAd();
                    break;
                case HANDLER_LOAD_AD:
                    loadADEX();
                    break;
                case HANDLER_LOAD_Banner_AD:
                    loadBannerADEX();
                    break;
                case HANDLER_Close_Banner_AD:
                    // Only the view is removed; mTTAd keeps its reference to the banner ad.
                    mExpressContainer.removeAllViews();
                    break;
                case HANDLER_SHOW_Insert_AD:
                    showInsertVideoAd();
                    break;
            }
        }
    };

    /**
     * Must be called once before any other method. A second call would add a second pair of
     * containers and leave the first pair in the layout.
     */
    public static void init(Cocos2dxActivity nActivity, FrameLayout pLayout) {

        nAppActivity = nActivity;
        m_pMainLayout = pLayout;
        // Added with no layout params, so the FrameLayout default makes it fill the main layout.
        mSplashContainer = new FrameLayout(nAppActivity);
        m_pMainLayout.addView(mSplashContainer);

        FrameLayout.LayoutParams expressParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        expressParams.gravity = Gravity.BOTTOM;
        // Added after the splash container, so a banner draws above a splash when both are
        // present.
        mExpressContainer = new FrameLayout(nAppActivity);
        mExpressContainer.setLayoutParams(expressParams);
        m_pMainLayout.addView(mExpressContainer);
    }

    /**
     * Uses appKey as the SDK app id and the package name as the app name; debug(true) turns on SDK
     * logging.
     */
    private static TTAdConfig buildConfig(String appKey) {
        return new TTAdConfig.Builder()
                .appId(appKey)
                .useTextureView(true)
                .appName(nAppActivity.getPackageName())
                .titleBarTheme(1) //深色标题栏
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4, 3) //WIFI、3G 下直接下载
                .supportMultiProcess(false)
                .build();
    }

    /**
     * Calls TTAdSdk.init again on every call; callers check sInit first so that the SDK is set up
     * only once.
     */
    public static void initSDK(String appKey) {
        Log.d(TAG, "initSDK");
        TTAdSdk.init(nAppActivity, buildConfig(appKey));
        sInit = true;
    }

    /**
     * Initialises the SDK only on the first call; later calls with another key do nothing.
     */
    public static void initAD(String appKey, String codeId) {
        if (!sInit) {
            Log.d(TAG, "initAD");
            initSDK(appKey);
            sInit = true;
        }
    }

    /**
     * Takes ownership of the Lua handle func. From here on it is called with "0", "2", "1" or "3"
     * as the video moves on, and it is released on error, on a failed show or on close.
     * orientation and extraPower are only stored here; loadADEX puts them into the ad request.
     */
    public static void loadAD(String appKey, String codeId, String userId, String extraPower, int orientation, int func) {
        Log.d(TAG, "loadAD-->" + extraPower);
        OpenAdSdkExtension.appKey = appKey;
        OpenAdSdkExtension.userId = userId;
        OpenAdSdkExtension.codeId = codeId;
        curExtraPower = extraPower;
        curOrientation = orientation;
        TTluaFunc = func;
        Log.d(TAG, "loadAd   codeId=" + codeId + "    orientation=" + orientation);

        // The load does not run on this worker thread. The thread only hands HANDLER_LOAD_AD to
        // handler, so loadADEX runs on the handler's thread. Like every hand-off thread here, it
        // quits its looper first, so loop() returns at once and the thread ends.
        Runnable runnable = new Runnable() {
            public void run() {
                Looper.prepare();
                Message msg = new Message();
                msg.what = HANDLER_LOAD_AD;
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }

            ;
        };
        new Thread(runnable).start();
    }

    /**
     * Runs on the handler's thread. It reads the request fields stored by loadAD and, once the ad
     * loads, queues the show straight away without waiting for another call from Lua.
     */
    public static void loadADEX() {
        if (!sInit) {
            initSDK(appKey);
        }
        TTAdSdk.getAdManager();
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(nAppActivity.getApplicationContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userId)//用户id,必传参数
                .setMediaExtra(curExtraPower)
                .setOrientation(curOrientation)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK message and code are joined into the toast; for example, message "no
                // fill" with code 5 gives "no fill(5),请稍后重试".
                showToast(String.format(Locale.getDefault(), "%s(%d),请稍后重试", message, code));
                // Lua hears "0" and the handle is released, but TTluaFunc keeps its value here,
                // unlike in onVideoError.
                nAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(TTluaFunc, "0");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(TTluaFunc);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                Log.d(TAG, "VideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                Log.d(TAG, "VideoAdLoad");
                mttRewardVideoAd = rewardVideoAd;
                mHasLoadVideoAd = true;
                // Only queues the show through showVideoAd; both listeners below are attached
                // later in this same call.
                showVideoAd();

                //step5:设置广告互动监听回调
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "AdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "AdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "TTAdClose");
                        // Posted to the GL thread; since onVideoError also posts there, an error
                        // posted before this close has already set -100 when this runnable runs.
                        nAppActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // A video error already answered "0" and released the handle.
                                if (TTluaFunc == -100) return;
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(TTluaFunc, "3");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(TTluaFunc);
                            }
                        });
                        // Runs on every close, whether or not Lua was told.
                        WebViewHelper.onVideoClose(true);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "VideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "VideoError");
                        nAppActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(TTluaFunc, "0");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(TTluaFunc);
                                TTluaFunc = -100;
                            }
                        });
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Log.d(TAG, "success verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
                        // An unverified reward sends nothing to Lua; the handle stays open for the
                        // close report.
                        if (!rewardVerify) {
                            return;
                        }
                        nAppActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // The handle is not released here, because onAdClose still has to
                                // send "3" with it.
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(TTluaFunc, "1");

                            }
                        });
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "SkippedVideo");
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Clears the flag so the next active download shows its toast again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            showToast("下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        showToast("下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        showToast("下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        showToast("下载完成");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        showToast("安装完成，点击下载区域打开");
                    }
                });
            }
        });
    }

    /**
     * Moves the show onto the handler's thread by posting HANDLER_SHOW_AD from a short thread, in
     * the same way as the load methods.
     */
    public static void showVideoAd() {
        Runnable runnable = new Runnable() {
            public void run() {
                Looper.prepare();
                Message msg = new Message();
                msg.what = HANDLER_SHOW_AD;
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }

            ;
        };
        new Thread(runnable).start();
    }

    /**
     * On success Lua gets "2" before the video opens. The ad is then set to null, so a second show
     * message takes the else branch, which sends "0" and releases the handle.
     */
    public static void playVideoAd() {
        if (null != mttRewardVideoAd && mHasLoadVideoAd) {
            //step6:在获取到广告后展示
            nAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(TTluaFunc, "2");
                }
            });
            mttRewardVideoAd.showRewardVideoAd(nAppActivity);
            mttRewardVideoAd = null;
        } else {
            nAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(TTluaFunc, "0");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(TTluaFunc);
                }
            });
        }
    }

    /**
     * Lets SDK callbacks on any thread show a toast: the text goes to hintMsg as the message
     * object and is shown on the handler's thread.
     */
    private static void showToast(final String hint) {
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

    private static void hintMsg(final String hint) {
        Toast.makeText(nAppActivity, hint, Toast.LENGTH_SHORT).show();
    }

    //加载开屏广告
    public static void loadOpenAD(String appKey, String codeId, String userId, int orientation, int func) {
        Log.d(TAG, "loadOpenAD");
        Log.d(TAG, "getSDKVersion=" + TTAdSdk.getAdManager().getSDKVersion());
        OpenAdSdkExtension.appKey = appKey;
        OpenAdSdkExtension.userId = userId;
        OpenAdSdkExtension.codeId = codeId;
        curOrientation = orientation;
        Cocos2dxLuaJavaBridge.releaseLuaFunction(func);
        Log.d(TAG, "appkey=" + appKey);
        Log.d(TAG, "loadAd   codeId=" + codeId + "    orientation=" + orientation);

        Runnable runnable = new Runnable() {
            public void run() {
                Looper.prepare();
                Message msg = new Message();
                msg.what = HANDLER_SHOW_OPEN_AD;
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }

            ;
        };
        new Thread(runnable).start();
        Log.d(TAG, "loadOpenAD 结束");
    }

    /**
     * Runs on the handler's thread. It requests the SDK permissions it may need, then asks for a
     * splash for the stored code id and waits up to AD_TIME_OUT for it.
     */
    public static void showOpenVideoAd() {
        Log.d(TAG, "showOpenVideoAd");
        if (!sInit) {
            initSDK(appKey);
        }
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(nAppActivity.getApplicationContext());
        ttAdManager.requestPermissionIfNecessary(nAppActivity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed or timed-out splash only logs or shows a toast; the container keeps
                // whatever it held.
                Log.d(TAG, "onError=" + code + ",,=" + message);
                showToast("onError=" + code + ",,=" + message);
            }

            @Override
            public void onTimeout() {
                Log.d(TAG, "onTimeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d(TAG, "开屏广告请求成功");
                if (ttSplashAd == null) {
                    return;
                }
                //获取SplashView
                View view = ttSplashAd.getSplashView();
                // Emptied before adding, so a new splash replaces any earlier one rather than
                // stacking on it.
                mSplashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                mSplashContainer.addView(view);

                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(final View ad, final int type) {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(final View ad, final int type) {
                        Log.d(TAG, "onAdShow");
                    }

                    // Skip and time-over both remove the splash view; a click only logs.
                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        mSplashContainer.removeAllViews();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        mSplashContainer.removeAllViews();
                    }
                });

            }
        }, AD_TIME_OUT);
    }

    /**
     * Stores the parameters for loadBannerADEX. The banner path never calls Lua, so func is
     * released at once and the reward video keeps its handle.
     */
    public static void loadBannerAD(String appKey, String codeId, String userId, int orientation, int func) {
        Log.d(TAG, "loadBannerAD");
        OpenAdSdkExtension.userId = userId;
        OpenAdSdkExtension.codeId = codeId;
        OpenAdSdkExtension.appKey = appKey;
        curOrientation = orientation;
        Cocos2dxLuaJavaBridge.releaseLuaFunction(func);
        Log.d(TAG, "appkey=" + appKey);
        Log.d(TAG, "loadBannerAD   codeId=" + codeId + "    orientation=" + orientation);
        Log.d(TAG, "getSDKVersion=" + TTAdSdk.getAdManager().getSDKVersion());
        Runnable runnable = new Runnable() {
            public void run() {
                Looper.prepare();
                Message msg = new Message();
                msg.what = HANDLER_LOAD_Banner_AD;
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }

            ;
        };
        new Thread(runnable).start();
    }

    //关闭广告
    public static void closeCSJBannerAd() {
        Log.d(TAG, "closeCSJBannerAd");
        Runnable runnable = new Runnable() {
            public void run() {
                Looper.prepare();
                Message msg = new Message();
                msg.what = HANDLER_Close_Banner_AD;
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }

            ;
        };
        new Thread(runnable).start();
    }

    //加载广告
    public static void loadBannerADEX() {
        //step3:创建联盟广告的adSlot对象，此处传入expressViewWidth和expressViewHeight，单位为dp
        if (!sInit) {
            initSDK(appKey);
        }
        TTAdSdk.getAdManager();
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(nAppActivity.getApplicationContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)//广告数量
                .setExpressViewAcceptedSize(1080, 0)
                .setImageAcceptedSize(600, 150)
                .build();
        //step4:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "onError=" + code + ",,=" + message);
                // A failed request also removes any banner already on screen.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.d(TAG, "onNativeExpressAdLoad");
                // Only the first ad is used, because setAdCount(1) asks for a single ad.
                mTTAd = ads.get(0);
                // Sets the carousel interval to 30 * 1000 = 30000, which the SDK reads in
                // milliseconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
        Log.d(TAG, "loadBannerAD 结束");
    }

    /**
     * Connects the render result to the banner container, adds the default dislike dialog and, for
     * ads of interaction type 4 only, download progress toasts.
     */
    private static void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d(TAG, "onRenderFail=" + code + ",msg=" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d(TAG, "onRenderSuccess");
                //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        bindDislike(ad, false);
        //只有下载类广告才设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        //可选，下载监听设置
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadBanner) {
                    mHasShowDownloadBanner = true;
                    Log.d(TAG, "下载中");
                    showToast("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                showToast("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                showToast("下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                showToast("安装完成，点击图片打开");
            }

        });
    }

    /**
     * The banner path always passes false here, so the default dislike dialog is always set.
     */
    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //自定义样式不设置dislike回调
        } else {
            //使用默认模板中默认dislike弹出样式
            Log.d(TAG, "使用默认模板中默认dislike弹出样式");
            ad.setDislikeCallback(nAppActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    Log.d(TAG, "onSelected");
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "点击取消");
                }

                @Override
                public void onRefuse() {
                    Log.d(TAG, "onRefuse");
                }
            });
        }
    }

    //加载插屏广告
    public static void loadInsertAD(String appKey, String codeId, String userId, int orientation, int func) {
        Log.d(TAG, "loadInsertAD");
        Log.d(TAG, "getSDKVersion=" + TTAdSdk.getAdManager().getSDKVersion());
        OpenAdSdkExtension.appKey = appKey;
        OpenAdSdkExtension.userId = userId;
        OpenAdSdkExtension.codeId = codeId;
        curOrientation = orientation;
        Cocos2dxLuaJavaBridge.releaseLuaFunction(func);
        Log.d(TAG, "appkey=" + appKey);
        Log.d(TAG, "loadAd   codeId=" + codeId + "    orientation=" + orientation);

        Runnable runnable = new Runnable() {
            public void run() {
                Looper.prepare();
                Message msg = new Message();
                msg.what = HANDLER_SHOW_Insert_AD;
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }

            ;
        };
        new Thread(runnable).start();
        Log.d(TAG, "loadInsertAD 结束");
    }

    /**
     * Runs on the handler's thread and asks for one 350 by 350 express interstitial for the stored
     * code id. It shows the ad over the activity as soon as rendering succeeds; errors, render
     * failures, clicks and dismissal are all ignored.
     */
    public static void showInsertVideoAd() {
        Log.d(TAG, "showInsertVideoAd");
        if (!sInit) {
            initSDK(appKey);
        }
        TTAdSdk.getAdManager();
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(nAppActivity.getApplicationContext());
        AdSlot adSlot = new AdSlot.Builder()
                //个性化模板广告-不要动 直接填写你的代码位id
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 350)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // Overwrites mTTAd, the same field the banner path uses, so the most recent banner
                // or insert ad is the one referenced; insertAd keeps this one for its show.
                mTTAd = ads.get(0);
                final TTNativeExpressAd insertAd = mTTAd;
                mTTAd.setSlideIntervalTime(30 * 1000);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdDismiss() {

                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {

                        //返回view的宽高 单位 dp
                        insertAd.showInteractionExpressAd(nAppActivity);
                    }
                });
                //调用render方法进行渲染
                mTTAd.render();
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }
}
