// Stand-in for the OpenInstall attribution SDK (not served by any registry; its service can't be
// had): a wake-up link's query parameter "channel" is the channel and the rest of the query the
// data; the first link this installation saw is kept in the app's own storage and answers
// getInstall; reports are recorded as log lines under the tag "openinstall".
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    public static final String TAG = "openinstall";
    private static SharedPreferences store;

    public static void init(Context context) {
        store = context.getApplicationContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String channel = uri.getQueryParameter("channel");
        StringBuilder data = new StringBuilder();
        String query = uri.getEncodedQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (!pair.isEmpty() && !Uri.decode(pair.split("=", 2)[0]).equals("channel")) {
                    data.append(data.length() > 0 ? "&" : "").append(Uri.decode(pair));
                }
            }
        }
        AppData appData = new AppData(channel == null ? "" : channel, data.toString());
        if (!store.contains("channel")) {
            store.edit().putString("channel", appData.getChannel())
                    .putString("data", appData.getData()).commit();
        }
        adapter.onWakeUp(appData);
    }

    public static void getInstall(AppInstallAdapter adapter) {
        adapter.onInstall(new AppData(store.getString("channel", ""), store.getString("data", "")));
    }

    public static void reportRegister() {
        Log.i(TAG, "reportRegister()");
    }

    public static void reportEffectPoint(String pointId, long pointValue) {
        Log.i(TAG, "reportEffectPoint(" + pointId + ", " + pointValue + ")");
    }
}
