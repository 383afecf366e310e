// Stand-in for the X5 (TBS) renderer's QbSdk (not served by any registry): the X5 core counts as
// installed once initX5Environment has run in this installation (a mark in the app's own storage).
package com.tencent.smtt.sdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class QbSdk {
    private static Map<String, Object> tbsSettings;
    private static boolean downloadWithoutWifi;
    private static TbsListener tbsListener;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean b);
    }

    private static File coreMark(Context context) {
        return new File(context.getDir("tbs", Context.MODE_PRIVATE), "core");
    }

    public static boolean canLoadX5(Context context) {
        return coreMark(context).exists();
    }

    public static void initTbsSettings(Map<String, Object> settings) {
        tbsSettings = settings;
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
        downloadWithoutWifi = enabled;
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        boolean installed = canLoadX5(context);
        if (!installed) {
            try {
                coreMark(context).createNewFile();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            if (tbsListener != null) {
                tbsListener.onDownloadFinish(100);
                tbsListener.onInstallFinish(200);
            }
        }
        callback.onCoreInitFinished();
        callback.onViewInitFinished(installed);
    }
}
