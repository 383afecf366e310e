package org.cocos2dx.extension;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.cocos2dx.TestSupport.luaCalls;
import static org.cocos2dx.extension.Ads.await;
import static org.cocos2dx.extension.Ads.awaitView;
import static org.cocos2dx.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.cocos2dx.TestSupport;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.web.LuaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OpenAdSdkExtensionTest {
    private AppActivity app;

    @Before
    public void setUp() {
        app = TestSupport.start();
    }

    /** Unnamed threads, as the ad code starts them, that run a Looper. */
    private static long loopingThreads() {
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().getName().startsWith("Thread-")
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals(Looper.class.getName()))).count();
    }

    @Test
    public void rewardVideoPlaysThroughAndTellsPage() {
        long loopers = loopingThreads();
        LuaBridge.loadAndShowWebView();
        OpenAdSdkExtension.loadAD("app", "code", "user", "extra", 1, 7);
        await(() -> luaCalls().contains("releaseLuaFunction(7)"));
        assertEquals(asList("callLuaFunctionWithString(7, 2)", "callLuaFunctionWithString(7, 1)",
                "callLuaFunctionWithString(7, 3)", "releaseLuaFunction(7)"), luaCalls());
        WebView page = Ads.find(app.getWindow().getDecorView(), WebView.class);
        assertEquals("showVideoCallback(true);", shadowOf(page).getLastEvaluatedJavascript());
        OpenAdSdkExtension.playVideoAd();
        TestSupport.idle();
        OpenAdSdkExtension.loadAD("app", "", "user", "extra", 1, 8);
        await(() -> luaCalls().contains("releaseLuaFunction(8)"));
        assertEquals(asList("callLuaFunctionWithString(7, 0)", "releaseLuaFunction(7)",
                "callLuaFunctionWithString(8, 0)", "releaseLuaFunction(8)"), luaCalls().subList(4, 8));
        // Each hand-off thread ends once it has passed its message on.
        await(() -> loopingThreads() <= loopers);
        assertTrue(loopingThreads() <= loopers);
    }

    @Test
    public void bannerLoadedDuringRewardVideoLeavesItsHandleToTheVideo() {
        OpenAdSdkExtension.loadAD("app", "code", "user", "extra", 1, 7);
        OpenAdSdkExtension.loadBannerAD("app", "b1", "user", 1, 9);
        await(() -> luaCalls().contains("releaseLuaFunction(7)"));
        assertEquals(asList("releaseLuaFunction(9)", "callLuaFunctionWithString(7, 2)", "callLuaFunctionWithString(7, 1)",
                "callLuaFunctionWithString(7, 3)", "releaseLuaFunction(7)"), luaCalls());
    }

    @Test
    public void splashShowsUntilSkipOrTimeOver() {
        OpenAdSdkExtension.loadOpenAD("app", "s1", "user", 1, 9);
        assertTrue(awaitView(app, "splash ad s1").isShown());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(view(app, "splash ad s1"));
        OpenAdSdkExtension.loadOpenAD("app", "s2", "user", 1, 9);
        awaitView(app, "splash ad s2").performClick();
        assertNull(view(app, "splash ad s2"));
    }

    @Test
    public void bannerAtBottomUntilClosedOrDisliked() {
        OpenAdSdkExtension.loadBannerAD("app", "b1", "user", 1, 9);
        View banner = awaitView(app, "banner ad b1");
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams()).gravity);
        OpenAdSdkExtension.closeCSJBannerAd();
        await(() -> banner.getParent() == null);
        assertNull(banner.getParent());
        OpenAdSdkExtension.loadBannerAD("app", "b2", "user", 1, 9);
        awaitView(app, "banner ad b2").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertNull(view(app, "banner ad b2"));
    }

    @Test
    public void interstitialShownOnceRendered() {
        OpenAdSdkExtension.loadInsertAD("app", "i1", "user", 1, 9);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(view(dialog.getWindow().getDecorView(), "interstitial ad i1").isShown());
    }
}
