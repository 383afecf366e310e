package org.cocos2dx.web.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dl.hellomicro.R;

import org.cocos2dx.TestSupport;
import org.cocos2dx.web.Page;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SysWebViewActivityTest {
    @Test
    public void loadsTheUrlWithTheSystemViewBehindASplash() {
        TestSupport.start();
        String url = "file:///android_asset/YummyTalesMicro/assets/en.html?level=2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SysWebViewActivity.class).putExtra("url", url);
        SysWebViewActivity activity = Robolectric.buildActivity(SysWebViewActivity.class, intent).setup().get();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("df"));
        assertEquals("Sys Core fps:0", Page.drawn(activity.findViewById(R.id.debug_info_view)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        WebView view = (WebView) ((ViewGroup) activity.findViewById(R.id.sys_webview_layout)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(view).getJavascriptInterface("Android") instanceof JsInterfaceSys);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("df"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(activity.getFragmentManager().findFragmentByTag("df"));
    }
}
