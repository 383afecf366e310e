package org.cocos2dx.web.crosswalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dl.hellomicro.R;

import org.cocos2dx.TestSupport;
import org.cocos2dx.view.DebugInfoView;
import org.cocos2dx.web.Page;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.xwalk.core.XWalkView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class CrossWalkActivityTest {
    @Test
    public void loadsTheUrlOnceCrosswalkIsReadyAndPassesOnItsLifecycle() {
        TestSupport.start();
        String url = "file:///android_asset/YummyTalesMicro/assets/en.html?level=2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrossWalkActivity.class).putExtra("url", url);
        ActivityController<CrossWalkActivity> controller = Robolectric.buildActivity(CrossWalkActivity.class, intent).setup();
        CrossWalkActivity activity = controller.get();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("df"));
        assertEquals("XWalk Core fps:0", Page.drawn(activity.findViewById(R.id.debug_info_view)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        ShadowWebView view = shadowOf((WebView) Page.inner(activity.findViewById(R.id.xwalk_webview)));
        assertEquals(url, view.getLastLoadedUrl());
        assertTrue(view.getJavascriptInterface("Android") instanceof JsInterfaceXWalk);
        // A release build keeps remote debugging off.
        assertEquals(List.of("setValue(remote-debugging, false)"), TestSupport.logs("XWalkPreferences"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(activity.getFragmentManager().findFragmentByTag("df"));

        ShadowLog.clear();
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 5);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        controller.newIntent(new Intent("again")).pause().resume().pause().stop().destroy();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XWalkView")) {
            calls.add(item.msg);
        }
        assertEquals(List.of("onActivityResult(5, -1)", "onNewIntent(Intent { act=again })", "pauseTimers()",
                "onHide()", "resumeTimers()", "onShow()", "pauseTimers()", "onHide()", "onDestroy()"), calls);
        assertTrue(view.wasOnPauseCalled() && view.wasOnResumeCalled() && view.wasDestroyCalled());
        // The debug view's redraw timer ends with the screen.
        Timer timer = ReflectionHelpers.getField(activity.findViewById(R.id.debug_info_view), "mTimer");
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }
}
