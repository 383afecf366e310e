package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK into the app's download folder on a background thread and hands it to the
 * package installer through the app's FileProvider.
 */
public class ApkUpdate {
    private static final String TAG = "ApkUpdate";

    public void ToDownLoadApk(final Context context, String strUrl) {
        download(context, Uri.parse(strUrl).getLastPathSegment(), -1, strUrl);
    }

    // The installer is started for result with requestCode, so the activity's onActivityResult
    // sees it come back.
    public void DownLoadApkWithName(final Context context, String strName, int requestCode, String strUrl) {
        download(context, strName, requestCode, strUrl);
    }

    public void InstallApk(Context context, String strPath) {
        context.startActivity(installIntent(context, strPath));
    }

    private Intent installIntent(Context context, String strPath) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(strPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    // A failed download, or a url without a file name, is logged and nothing is installed.
    private void download(final Context context, final String strName, final int requestCode, final String strUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file;
                try {
                    file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), strName);
                    HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "download failed: " + strUrl, e);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestCode < 0) {
                            InstallApk(context, file.getPath());
                        } else {
                            ((Activity) context).startActivityForResult(installIntent(context, file.getPath()), requestCode);
                        }
                    }
                });
            }
        }, "ApkUpdate").start();
    }
}
