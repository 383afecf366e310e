// Stand-in for the GDT ad SDK (not served by any registry): the banner view. loadAD fills it
// with a plain ad view when the pos id is set and fails an empty pos id, or a destroyed banner,
// through onNoAD. Listeners run on the main thread; the stand-in never rotates its ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        if (destroyed || TextUtils.isEmpty(posId)) {
            main.post(() -> listener.onNoAD(new AdError(5004, destroyed ? "destroyed" : "no ad")));
            return;
        }
        main.post(() -> {
            TextView view = new TextView(getContext());
            view.setText("banner ad " + posId);
            removeAllViews();
            addView(view);
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
