package org.cocos2dx.lua;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.util.Collections.frequency;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.TestSupport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdateTest {
    private static final byte[] APK = "served apk".getBytes();
    private HttpServer server;
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.serve(ex -> {
            ex.sendResponseHeaders(200, APK.length);
            ex.getResponseBody().write(APK);
            ex.close();
        });
        // FileProvider caches its roots statically; each test has its own temp dirs.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        controller = TestSupport.launch(null);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/apk/" + name;
    }

    private IntentForResult started() {
        TestSupport.idle();
        IntentForResult next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next != null && !Intent.ACTION_VIEW.equals(next.intent.getAction()));
        return next;
    }

    private IntentForResult awaitInstaller() throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            IntentForResult started = started();
            if (started != null) {
                return started;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no installer started");
    }

    private File download(String name) {
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
    }

    @Test
    public void toDownLoadApkSavesServedBytesAndInstallsThem() throws Exception {
        AppActivity.ToDownLoadApk(url("game.apk"));
        Intent intent = awaitInstaller().intent;
        assertArrayEquals(APK, Files.readAllBytes(download("game.apk").toPath()));
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(FileProvider.getUriForFile(activity, "com.dl.hellomicro.provider", download("game.apk")), intent.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void downloadApkWithNameReportsRequestCodeTenOnce() throws Exception {
        AppActivity.DownloadApkWithName("a.apk", url("a"));
        IntentForResult first = awaitInstaller();
        assertEquals(10, first.requestCode);
        assertArrayEquals(APK, Files.readAllBytes(download("a.apk").toPath()));
        AppActivity.DownloadApkWithName("b.apk", url("b"));
        assertEquals(110, awaitInstaller().requestCode);
        shadowOf(activity).receiveResult(first.intent, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(first.intent, Activity.RESULT_OK, null);
        controller.pause().resume();
        assertEquals(1, frequency(TestSupport.nativeCalls(), "changeDownloadState(a.apk)"));
        assertEquals(1, frequency(TestSupport.nativeCalls(), "gameComesToForeground()"));
        AppActivity.DownloadApkWithName("c.apk", url("c"));
        awaitInstaller();
        controller.pause().resume();
        assertEquals(2, frequency(TestSupport.nativeCalls(), "gameComesToForeground()"));
    }

    @Test
    public void installUpdateFileWaitsForStoragePermission() {
        String path = download("u.apk").getPath();
        String[] storage = {WRITE_EXTERNAL_STORAGE};
        int[] granted = {0};
        AppActivity.InstallUpdateFile(path);
        assertNull(started());
        activity.onRequestPermissionsResult(AppActivity.REQUEST_WRITE_EXTERNAL_STORAGE, storage, granted);
        assertEquals("u.apk", started().intent.getData().getLastPathSegment());
        activity.onRequestPermissionsResult(AppActivity.REQUEST_WRITE_EXTERNAL_STORAGE, storage, granted);
        assertNull(started());
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        AppActivity.InstallUpdateFile(path);
        assertEquals("u.apk", started().intent.getData().getLastPathSegment());
    }

    @Test
    public void failedDownloadInstallsNothing() throws Exception {
        AppActivity.ToDownLoadApk("http://127.0.0.1:" + TestSupport.closedPort() + "/x.apk");
        AppActivity.ToDownLoadApk("");
        for (int i = 0; i < 2000 && ShadowLog.getLogsForTag("ApkUpdate").size() < 2; i++) {
            TestSupport.idle();
            Thread.sleep(25);
        }
        assertEquals(2, ShadowLog.getLogsForTag("ApkUpdate").size());
        assertNull(started());
    }
}
