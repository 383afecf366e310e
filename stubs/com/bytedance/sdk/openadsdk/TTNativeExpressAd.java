// Stand-in for the Pangle ad SDK (not served by any registry): a template (express) ad, used for
// banners and interstitials. render() hands back a plain text view; a tap on it stands for its
// close button and offers the dislike choices; showInteractionExpressAd shows it in a dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TextView view;
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    TTNativeExpressAd(Context context, String text) {
        view = new TextView(context);
        view.setText(text);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(v, getInteractionType());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        String[] reasons = {"不感兴趣"};
        view.setOnClickListener(v -> new AlertDialog.Builder(activity)
                .setItems(reasons, (dialog, which) -> callback.onSelected(which, reasons[which]))
                .setOnCancelListener(dialog -> callback.onCancel())
                .show());
    }

    // 3: the ad opens a landing page; it downloads no app, so the listener is never called.
    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        main.post(() -> listener.onRenderSuccess(view, 300, 150));
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> ((AdInteractionListener) listener).onAdDismiss());
        dialog.show();
    }
}
