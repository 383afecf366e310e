// Stand-in for the GDT ad SDK (not served by any registry): an interstitial. loadAD receives a
// plain image ad when the pos id is set and fails an empty pos id, or a destroyed ad, through
// onNoAD; show puts the ad view in a dialog, close dismisses it. Listeners run on the main thread.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class UnifiedInterstitialAD {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;
    private boolean loaded;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    // The stand-in's ads are images (1), never video (2), so the media listener is never called.
    public int getAdPatternType() {
        return 1;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExt() {
        return new HashMap<>();
    }

    public void loadAD() {
        if (destroyed || TextUtils.isEmpty(posId)) {
            main.post(() -> listener.onNoAD(new AdError(5004, destroyed ? "destroyed" : "no ad")));
            return;
        }
        main.post(() -> {
            loaded = true;
            listener.onADReceive();
        });
    }

    public boolean isValid() {
        return loaded && !destroyed;
    }

    public void show() {
        TextView view = new TextView(activity);
        view.setText("interstitial ad " + posId);
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void showAsPopupWindow() {
        show();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        close();
        destroyed = true;
    }
}
