// Stand-in for the GDT ad SDK (not served by any registry): a splash ad. fetchAndShowIn puts a
// plain ad view into the container when the pos id is set, ticks each second and is dismissed
// after SHOW_MS; an empty pos id gets onNoAD. Listeners run on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MS = 5000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener,
            int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (TextUtils.isEmpty(posId)) {
            main.post(() -> listener.onNoAD(new AdError(5004, "no ad")));
            return;
        }
        main.post(() -> {
            listener.onADLoaded(SystemClock.elapsedRealtime() + SHOW_MS);
            TextView view = new TextView(activity);
            view.setText("splash ad " + posId);
            container.addView(view);
            listener.onADPresent();
            listener.onADExposure();
        });
        for (long left = SHOW_MS; left > 0; left -= 1000) {
            long millis = left;
            main.postDelayed(() -> listener.onADTick(millis), SHOW_MS - left);
        }
        main.postDelayed(listener::onADDismissed, SHOW_MS);
    }
}
