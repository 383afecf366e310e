package org.cocos2dx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.ShadowAppActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Shared by the tests: starts the app as Android does and reads what reached the game. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The launcher intent of the manifest, with an optional deep link. */
    public static ActivityController<AppActivity> launch(Uri data) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.dl.hellomicro", AppActivity.class.getName()).setData(data);
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    public static AppActivity start() {
        return launch(null).get();
    }

    /** Runs what the engine thread and the main looper have queued, until both are idle. */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            Cocos2dxGLSurfaceView.getInstance().queueEvent(latch::countDown);
            try {
                latch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A started server on 127.0.0.1 whose handler answers every path. */
    public static HttpServer serve(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    /** A loopback port that nothing listens on. */
    public static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /** Runs the call on the engine thread, as Lua does, then idle(). */
    public static <T> T onEngineThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(task);
        T result = task.get(5, TimeUnit.SECONDS);
        idle();
        return result;
    }

    /** Messages logged under the tag, after idle(). */
    public static List<String> logs(String tag) {
        idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Calls that reached the game's native side, e.g. "javaToEvent(-4992, 3)". */
    public static List<String> nativeCalls() {
        return logs(ShadowAppActivity.TAG);
    }

    /** Messages logged under the tag that start with the prefix, after idle(). */
    public static List<String> logs(String tag, String prefix) {
        List<String> found = new ArrayList<>();
        for (String message : logs(tag)) {
            if (message.startsWith(prefix)) {
                found.add(message);
            }
        }
        return found;
    }

    /** Calls that reached the game's native side and start with the prefix, e.g. "javaToEvent". */
    public static List<String> nativeCalls(String prefix) {
        return logs(ShadowAppActivity.TAG, prefix);
    }

    /** Calls that reached the Lua VM, e.g. "callLuaFunctionWithString(7, CLICKED)". */
    public static List<String> luaCalls() {
        return logs(Cocos2dxLuaJavaBridge.TAG);
    }

    /** The first view in the activity's window that shows the text, or null. */
    public static View view(Activity activity, String text) {
        return view(activity.getWindow().getDecorView(), text);
    }

    public static View view(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
