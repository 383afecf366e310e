package org.cocos2dx.extension;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Reports to one Lua callback with string codes: "1" reward earned, "2" about to show, "3" closed,
 * "0" failed; after "0" or "3" the callback is released.
 */
public class GDTRewardVideoEx {
    private static final int HANDLER_HINT_MSG = 1;
    private static final int HANDLER_SHOW_AD = 2;
    private static String userId = "";
    private static String posId = "";
    private static int GDTluaFunc = -100;

    private static String TAG = "gdt_ad_mobGDTRewardVideo";
    private static RewardVideoADListener rewardVideoADListener;
    private static boolean adLoaded, videoCached;
    private static RewardVideoAD rewardVideoAD;

    private static boolean sInit;
    private static Cocos2dxActivity nAppActivity;

    public GDTRewardVideoEx() {}

    public static void init(Cocos2dxActivity nAppActivity) {
        GDTRewardVideoEx.nAppActivity = nAppActivity;
        rewardVideoADListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // showAD is called straight from load success, so the ad plays as soon as it
                // loads, without waiting for onVideoCached.
                adLoaded = true;
                String msg = "load ad success ! expireTime = "
                        + new Date(System.currentTimeMillis() + rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime());
                Log.d(TAG, "eCPM = " + rewardVideoAD.getECPM() + " , eCPMLevel = " + rewardVideoAD.getECPMLevel());
                showAD();
            }

            @Override
            public void onVideoCached() {
                videoCached = true;
                Log.d(TAG, "onVideoCached");
            }

            @Override
            public void onADShow() {
                Log.d(TAG, "onADShow");
            }

            @Override
            public void onADExpose() {
                Log.d(TAG, "onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Log.d(TAG, "onReward");
                // 奖励条件达到时调用，一般在此时给用户发放奖励
                nAppActivity.runOnGLThread(new Runnable() {
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GDTluaFunc, "1");
                    }
                });
            }

            @Override
            public void onADClick() {
                // getExts is assumed non-null here.
                Map<String, Object> info = rewardVideoAD.getExts();
                String clickUrl = (String) info.get("clickUrl");
                Log.i(TAG, "onADClick clickUrl: " + clickUrl);
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
            }

            @Override
            public void onADClose() {
                Log.d(TAG, "GDTonADClose");
                nAppActivity.runOnGLThread(new Runnable() {
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GDTluaFunc, "3");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(GDTluaFunc);
                    }
                });
            }

            @Override
            public void onError(AdError error) {
                String str = String.format(Locale.getDefault(), "%s(%d),请稍后重试", error.getErrorMsg(), error.getErrorCode());
                Log.e(TAG, str);
                showToast(str);
                nAppActivity.runOnGLThread(new Runnable() {
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GDTluaFunc, "0");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(GDTluaFunc);
                    }
                });
            }
        };
    }

    public static void initAD(String appId) {
        if (!sInit) {
            Log.d(TAG, "initAD");
            GDTADManager.getInstance().initWith(nAppActivity, appId);
            sInit = true;
        }
    }

    /**
     * Each call replaces GDTluaFunc, so a call before the prior ad closes means the earlier
     * callback is neither called nor released.
     */
    public static void loadAD(String appId, String posId, String userId, String extraPower, boolean videoPlayMuted,
            int luaFunc) {
        GDTluaFunc = luaFunc;
        GDTRewardVideoEx.userId = userId;
        GDTRewardVideoEx.posId = posId;
        if (!sInit) {
            initAD(appId);
        }
        Log.d(TAG, "userId:" + GDTRewardVideoEx.userId + ",extraPower:" + extraPower);
        rewardVideoAD = new RewardVideoAD(nAppActivity, posId, rewardVideoADListener, videoPlayMuted);
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setCustomData(extraPower)
                .setUserId(GDTRewardVideoEx.userId)
                .build();
        rewardVideoAD.setServerSideVerificationOptions(options);

        // The flags are reset before loading begins so a stale success from the previous ad cannot
        // trigger showAD.
        adLoaded = false;
        videoCached = false;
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

    public static void showAD() {
        if (adLoaded && rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                long delta = 1000;//建议给广告设置一个过期时间，时间误差量为delta，这里设为1秒
                long currentTime = SystemClock.elapsedRealtime();
                // A one-second margin, e.g. expiry at 50000 ms elapsed means showing only before
                // 49000, avoids starting an ad that lapses mid-start.
                if (currentTime < rewardVideoAD.getExpireTimestamp() - delta) {
                    nAppActivity.runOnGLThread(new Runnable() {
                        public void run() {
                            // Lua is told "2" on the GL thread while showAD runs on the calling
                            // thread, so the order they take effect is not fixed.
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GDTluaFunc, "2");
                        }
                    });
                    rewardVideoAD.showAD();// 展示广告
                } else {
                    // 广告已经过期，需要重新拉取广告后进行广告展示！
                    nAppActivity.runOnGLThread(new Runnable() {
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GDTluaFunc, "0");
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(GDTluaFunc);
                        }
                    });
                }
            } else {
                Log.e(TAG, "此条广告已经展示过，请再次请求广告后进行广告展示！");
                nAppActivity.runOnGLThread(new Runnable() {
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GDTluaFunc, "0");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(GDTluaFunc);
                    }
                });
            }
        } else {
            Log.e(TAG, "成功加载广告后再进行广告展示！");
            nAppActivity.runOnGLThread(new Runnable() {
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GDTluaFunc, "0");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(GDTluaFunc);
                }
            });
        }
    }

    /**
     * Requires loadAD to have set rewardVideoAD first.
     */
    public static void loadVideoAd() {
        rewardVideoAD.loadAD();
    }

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
