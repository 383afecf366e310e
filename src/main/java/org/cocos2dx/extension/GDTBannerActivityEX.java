package org.cocos2dx.extension;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Static holder for one bottom banner and one interstitial; init must run before any load call,
 * since both use the activity and layout it stores.
 */
public class GDTBannerActivityEX {
    private static final int HANDLER_HINT_MSG = 1;
    private static final int HANDLER_SHOW_AD = 2;
    private static final int HANDLER_CLOSE_AD = 3;
    private static final int HANDLER_Insert_AD = 4;
    private static String userId = "";
    private static String posId = "";
    private static String appId = "";
    private static int GDTluaFunc = -100;

    private static String TAG = "gdt_ad_mobLUA_GDTBanner";
    private static UnifiedBannerADListener curUnifiedBannerADListener;
    private static UnifiedBannerView bv;

    private static boolean sInit;
    private static Cocos2dxActivity nAppActivity;
    private static FrameLayout m_pMainLayout;
    private static ViewGroup bannerContainer;

    public GDTBannerActivityEX() {}

    /**
     * The listener built here only logs, so banner load failures never reach Lua and GDTluaFunc is
     * not called by this class.
     */
    public static void init(Cocos2dxActivity nAppActivity, FrameLayout m_pMainLayout) {
        GDTBannerActivityEX.nAppActivity = nAppActivity;
        GDTBannerActivityEX.m_pMainLayout = m_pMainLayout;
        createContainer();
        curUnifiedBannerADListener = new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                String str = String.format("onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg());
                Log.i(TAG, "onNoAD=" + str);
            }

            @Override
            public void onADReceive() {
                Log.i(TAG, "onADReceive");
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "onADExposure");
            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "onADClosed");
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG, "onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                Log.i(TAG, "onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                Log.i(TAG, "onADCloseOverlay");
            }
        };
    }

    public static void createContainer() {
        // Guard keeps repeated init calls from stacking extra containers on the main layout.
        if (null != bannerContainer) {
            return;
        }
        bannerContainer = new FrameLayout(nAppActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        bannerContainer.setLayoutParams(params);
        m_pMainLayout.addView(bannerContainer);
    }

    /**
     * The handler was built on the class-loading thread; the new thread only posts to it, and its
     * quit looper lets Looper.loop return, so the thread ends.
     */
    public static void closeGDTBannerAd() {
        Log.d(TAG, "closeGDTBannerAd");
        Runnable run = new Runnable() {
            public void run() {
                Looper.prepare();
                Message msg = new Message();
                msg.what = HANDLER_CLOSE_AD;
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };
        (new Thread(run)).start();
    }

    /**
     * sInit makes SDK setup happen once; a later call with a different appId is ignored.
     */
    public static void initAD(String appId) {
        if (!sInit) {
            Log.d(TAG, "initAD");
            GDTADManager.getInstance().initWith(nAppActivity, appId);
            sInit = true;
        }
    }

    /**
     * Parameters go into static fields before the thread starts, and loadVideoAd reads them when
     * the message is handled, so a second call in between overwrites the first request.
     */
    public static void loadGDTBannerAd(String appId, String posId, String userId, int luaFunc) {
        GDTluaFunc = luaFunc;
        GDTBannerActivityEX.userId = userId;
        GDTBannerActivityEX.posId = posId;
        GDTBannerActivityEX.appId = appId;
        Runnable run = new Runnable() {
            public void run() {
                Looper.prepare();
                Message msg = new Message();
                msg.what = HANDLER_SHOW_AD;
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };
        (new Thread(run)).start();
    }

    public static void loadVideoAd() {
        Log.d(TAG, "appId=" + appId);
        Log.d(TAG, "loadVideoAd   posId=" + posId);
        if (!sInit) {
            initAD(appId);
        }
        UnifiedBannerView unifiedBannerView = getBanner();
        unifiedBannerView.loadAD();
    }

    private static UnifiedBannerView getBanner() {
        if (null != bv) {
            // The banner carries its posId as its tag, so it is reused only for that same posId.
            if (posId.equals(bv.getTag())) {
                return bv;
            }
        }

        if (null != bv) {
            bannerContainer.removeView(bv);
            bv.destroy();
            bv = null;
        }
        bv = new UnifiedBannerView(nAppActivity, appId, posId, curUnifiedBannerADListener);
        bv.setTag(posId);
        // Zero turns automatic rotation off; the banner keeps its first ad until closed.
        bv.setRefresh(0);// 设置是否开启每30秒刷新AD
        bannerContainer.addView(bv);
        return bv;
    }

    /**
     * Full screen width with a 6.4:1 aspect, e.g. a 1080 px wide screen gives 1080 / 6.4 = 168.75,
     * rounded to 169 px tall.
     */
    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        nAppActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    public static void loadGDTInsertAd(String appId, String posId, String userId, int luaFunc) {
        GDTluaFunc = luaFunc;
        GDTBannerActivityEX.userId = userId;
        GDTBannerActivityEX.posId = posId;
        GDTBannerActivityEX.appId = appId;
        Log.d(TAG, "loadGDTInsertAd appId=" + GDTBannerActivityEX.appId);
        Runnable run = new Runnable() {
            public void run() {
                Looper.prepare();
                Message msg = new Message();
                msg.what = HANDLER_Insert_AD;
                handler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };
        (new Thread(run)).start();
    }

    private static UnifiedInterstitialAD iad;
    private static String currentPosId;

    /**
     * Order matters: getIAD replaces iad, and setVideoOption then applies to that new instance
     * before loadAD.
     */
    public static void loadVideoInsertAd() {
        Log.d(TAG, "appId=" + appId);
        Log.d(TAG, "loadVideoAd   posId=" + posId);
        if (!sInit) {
            initAD(appId);
        }
        iad = getIAD();
        setVideoOption();
        iad.loadAD();
    }

    private static void showInsertAD() {
        if (iad != null && iad.isValid()) {
            iad.show();
        } else {
            Log.i(TAG, "showInsertAD kong ");
        }
    }

    private static void showInsertAsPopup() {
        if (iad != null && iad.isValid()) {
            iad.showAsPopupWindow();
        }
    }

    private static void closeInsertAD() {
        if (null != iad) {
            iad.close();
        }
    }

    /**
     * Any previous interstitial is closed and destroyed first because the SDK object cannot be
     * reused after destroy.
     */
    private static UnifiedInterstitialAD getIAD() {
        if (null != iad) {
            iad.close();
            iad.destroy();// 销毁广告，释法资源。广告对象广告销毁后，不可复用
            iad = null;
        }
        // iad is null here, so every load builds a new instance, whether or not posId changed.
        if (!posId.equals(currentPosId) || iad == null) {// posId发生变化时，重新拉取广告
            iad = new UnifiedInterstitialAD(nAppActivity, posId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    // 1.调用广告的loadAD方法成功，并获取到广告默认形式为插屏时，返回该回调
                    if (iad.getAdPatternType() == 2) {// 视频形式播放
                        // If it is a video-type ad, set the video player's listener to obtain playback status.
                        iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                            @Override
                            public void onVideoInit() {
                                Log.i(TAG, "onVideoInit");
                            }

                            @Override
                            public void onVideoLoading() {
                                Log.i(TAG, "onVideoLoading");
                            }

                            @Override
                            public void onVideoReady(long videoDuration) {
                                Log.i(TAG, "onVideoReady, duration = " + videoDuration);
                            }

                            @Override
                            public void onVideoStart() {
                                Log.i(TAG, "onVideoStart");
                            }

                            @Override
                            public void onVideoPause() {
                                Log.i(TAG, "onVideoPause");
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.i(TAG, "onVideoComplete");
                            }

                            @Override
                            public void onVideoError(AdError error) {
                                Log.i(TAG, "onVideoError, code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
                            }

                            @Override
                            public void onVideoPageOpen() {
                                Log.i(TAG, "onVideoPageOpen");
                            }

                            @Override
                            public void onVideoPageClose() {
                                Log.i(TAG, "onVideoPageClose");
                            }
                        });
                    }
                    Log.d(TAG, "eCPMLevel = " + iad.getECPMLevel());
                    // Showing right on receive means each load call displays the ad as soon as it
                    // arrives.
                    showInsertAD();// 插屏广告在此回调之后才可以展示
                }

                @Override
                public void onNoAD(AdError error) {
                    // 1.调用广告的loadAD方法后，当广告条件未达到，会返回该回调
                    // 2.弹窗形式时候，若该用户设备的弹窗能力不足，会在弹出前回调该方法
                }

                @Override
                public void onADOpened() {
                    Log.i(TAG, "onADOpened");
                }

                @Override
                public void onADExposure() {
                    Log.i(TAG, "onADExposure");
                }

                @Override
                public void onADClicked() {
                    Log.i(TAG, "onADClicked : " + (iad.getExt()!=null?iad.getExt().get("clickUrl"):""));
                }

                @Override
                public void onADLeftApplication() {
                    Log.i(TAG, "onADLeftApplication");
                }

                @Override
                public void onADClosed() {
                    Log.i(TAG, "onADClosed");
                }

                @Override
                public void onVideoCached() {
                    Log.i(TAG, "onVideoCached");
                }
            });
            currentPosId = posId;
        }
        return iad;
    }

    private static void setVideoOption() {
        // The first build result is discarded; only the chained build below is used.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        VideoOption videoOption = builder.setAutoPlayMuted(true).setAutoPlayPolicy(1)// setAutoPlayPolicy 设置进入广告后是否自动播放
                .setDetailPageMuted(true)// setDetailPageMuted 设置广告详情页（展示商品的详情页）内的视频播放设置
                .build();
        iad.setVideoOption(videoOption);
    }

    /**
     * Dispatches by msg.what on the thread that created this handler, so ad views are touched only
     * there.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_HINT_MSG:
                    hintMsg((String) msg.obj);
                    break;
                case HANDLER_SHOW_AD:
                    loadVideoAd();
                    break;
                case HANDLER_CLOSE_AD:
                    // Removes every child of the container, not just bv, then destroys and clears
                    // bv so the next load creates a fresh banner.
                    if (bv != null) {
                        bannerContainer.removeAllViews();
                        bv.destroy();// 销毁广告并释放资源
                        bv = null;
                    }
                    break;
                case HANDLER_Insert_AD:
                    loadVideoInsertAd();
                    break;
            }
        }
    };

    private static void showToast(final String hint) {
        Runnable run = new Runnable() {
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
        (new Thread(run)).start();
    }

    private static void hintMsg(String hint) {
        Toast.makeText(nAppActivity, hint, Toast.LENGTH_SHORT).show();
    }
}
