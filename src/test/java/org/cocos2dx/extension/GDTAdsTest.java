package org.cocos2dx.extension;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.cocos2dx.TestSupport.luaCalls;
import static org.cocos2dx.extension.Ads.await;
import static org.cocos2dx.extension.Ads.awaitView;
import static org.cocos2dx.TestSupport.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;

import org.cocos2dx.TestSupport;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GDTAdsTest {
    private AppActivity app;

    @Before
    public void setUp() {
        app = TestSupport.start();
    }

    private void released(int func) {
        await(() -> luaCalls().contains("releaseLuaFunction(" + func + ")"));
    }

    @Test
    public void rewardVideoPlaysOnceBeforeExpiry() throws InterruptedException {
        GDTRewardVideoEx.showAD();
        released(-100);
        GDTRewardVideoEx.loadAD("app", "p1", "user", "extra", false, 5);
        released(5);
        GDTRewardVideoEx.showAD();
        TestSupport.idle();
        GDTRewardVideoEx.loadAD("app", "p1", "user", "extra", false, 6);
        for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(5);
        }
        shadowOf(getMainLooper()).runOneTask();
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        released(6);
        GDTRewardVideoEx.loadAD("app", "", "user", "extra", false, 7);
        released(7);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no ad(5004),请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("callLuaFunctionWithString(-100, 0)", "releaseLuaFunction(-100)",
                "callLuaFunctionWithString(5, 2)", "callLuaFunctionWithString(5, 1)",
                "callLuaFunctionWithString(5, 3)", "releaseLuaFunction(5)",
                "callLuaFunctionWithString(5, 0)", "releaseLuaFunction(5)",
                "callLuaFunctionWithString(6, 0)", "releaseLuaFunction(6)",
                "callLuaFunctionWithString(7, 0)", "releaseLuaFunction(7)"), luaCalls());
    }

    @Test
    public void splashAsksPermissionsAndItsContainerGoes() {
        ViewGroup layout = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(1);
        int children = layout.getChildCount();
        GDTSplashActivityEX.loadGDTOpenAd("app", "s1", "user", 3);
        assertArrayEquals(new String[] {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE},
                shadowOf(app).getLastRequestedPermission().requestedPermissions);
        assertTrue(awaitView(app, "splash ad s1").isShown());
        assertEquals(children + 1, layout.getChildCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(children, layout.getChildCount());

        shadowOf(app.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        GDTSplashActivityEX.loadGDTOpenAd("app", "", "user", 3);
        assertArrayEquals(new String[] {READ_PHONE_STATE},
                shadowOf(app).getLastRequestedPermission().requestedPermissions);
        await(() -> layout.getChildCount() > children);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(children, layout.getChildCount());
    }

    @Test
    public void interstitialShownOnEachLoadOfSamePosId() {
        GDTBannerActivityEX.loadGDTInsertAd("app", "i1", "user", 4);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog first = ShadowDialog.getLatestDialog();
        GDTBannerActivityEX.loadGDTInsertAd("app", "i1", "user", 4);
        await(() -> ShadowDialog.getLatestDialog() != first);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing() && !first.isShowing());
        assertTrue(view(second.getWindow().getDecorView(), "interstitial ad i1").isShown());
    }
}
