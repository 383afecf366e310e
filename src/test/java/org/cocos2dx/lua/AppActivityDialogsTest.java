package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.cocos2dx.TestSupport;
import org.cocos2dx.web.LuaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppActivityDialogsTest {

    @Test
    public void alertDialogOkCallsLuaAndReleases() {
        TestSupport.start();
        AppActivity.showAlertDialog("T", "M", 7);
        TestSupport.idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("M", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("callLuaFunctionWithString(7, CLICKED)", "releaseLuaFunction(7)"),
                TestSupport.luaCalls());
    }

    @Test
    public void toastsShowText() {
        TestSupport.start();
        AppActivity.ToShowToast("hi");
        TestSupport.idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        LuaBridge.toast("yo");
        TestSupport.idle();
        assertEquals("yo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webViewLinksAndBack() {
        AppActivity a = TestSupport.start();
        AppActivity.openWebView("https://example.test/a");
        TestSupport.idle();
        WebView w = a.m_webView;
        assertSame(a.m_webLayout, w.getParent());
        WebViewClient c = shadowOf(w).getWebViewClient();
        assertTrue(c.shouldOverrideUrlLoading(w, "tel:123"));
        assertEquals("https://example.test/a", shadowOf(w).getLastLoadedUrl());
        c.shouldOverrideUrlLoading(w, "https://example.test/b");
        assertEquals("https://example.test/b", shadowOf(w).getLastLoadedUrl());
        shadowOf(w).setCanGoBack(true);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        shadowOf(w).setCanGoBack(false);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertNull(a.m_webView);
        assertNull(w.getParent());
        AppActivity.openWebView("https://example.test/c");
        TestSupport.idle();
        w = a.m_webView;
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "close:x");
        assertNull(a.m_webView);
        assertNull(w.getParent());
    }

    @Test
    public void versionDialog() {
        TestSupport.start();
        AppActivity.ToShowVersion("1.2");
        TestSupport.idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本号1.2", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(d.isShowing());
    }

    private static Dialog splash(AppActivity a) {
        TestSupport.idle();
        return ((DialogFragment) a.getFragmentManager().findFragmentByTag("df")).getDialog();
    }

    @Test
    public void splashBlocksBackAndHides() {
        AppActivity a = TestSupport.start();
        AppActivity.showSplashDialog(a);
        Dialog d = splash(a);
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestSupport.idle();
        assertTrue(d.isShowing());
        AppActivity.hideSplashWindow();
        TestSupport.idle();
        assertFalse(d.isShowing());
        AppActivity.showSplashDialogAndAutoHide(a, 3000);
        d = splash(a);
        ShadowLooper.idleMainLooper(2900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(d.isShowing());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(d.isShowing());
    }

    @Test
    public void systemSettingsOpenWifiSettings() {
        AppActivity a = TestSupport.start();
        AppActivity.openSystemSettings();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }
}
