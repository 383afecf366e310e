// Stand-in for the Pangle ad SDK (not served by any registry): the SDK entry point. Init and the
// manager need no network here; the manager's ads are filled by the stand-in TTAdNative.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
