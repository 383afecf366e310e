package org.cocos2dx.extension;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.TestSupport;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmengOpenInstallTest {
    private static List<String> logs(String tag) {
        List<String> messages = TestSupport.logs(tag);
        ShadowLog.clear();
        return messages;
    }

    @Test
    public void statisticsReachUmengAndSessionsFollowTheActivity() {
        ActivityController<AppActivity> app = TestSupport.launch(null);
        assertEquals(Arrays.asList("onResume(AppActivity)"), logs("umeng"));
        AppActivity.eventStatistics("pass_level", "5");
        AppActivity.eventStatistics("open_shop", "");
        AppActivity.payStatistics(600, "gem", 2, 1);
        AppActivity.loginStatistics("u42");
        AppActivity.signoutStatistics();
        app.pause();
        assertEquals(Arrays.asList("onEvent(pass_level, 5)", "onEvent(open_shop)",
                "pay(600.0, gem, 1, 2.0, 1)", "onProfileSignIn(u42)", "onProfileSignOff()",
                "onPause(AppActivity)"), logs("umeng"));
    }

    private static void assertData(String data, String channel) {
        assertEquals(data, openinstallEX.getOpenInstallData());
        assertEquals(channel, openinstallEX.getInstallChannelData());
    }

    @Test
    public void wakeUpLinksGiveDataAndChannelAndTheFirstIsTheInstall() {
        TestSupport.start();
        assertData("-1", "-1");
        ActivityController<AppActivity> app =
                TestSupport.launch(Uri.parse("hellomicro://open?uid=7&channel=ch1&code=a%20b"));
        assertData("uid=7&code=a b", "ch1");
        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("hellomicro://open?channel=ch2&uid=8")));
        assertData("uid=8", "ch2");
        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("hellomicro://open?channel=")));
        app.newIntent(new Intent());
        assertData("uid=8", "ch2");
        openinstallEX.getInstall();
        assertData("uid=7&code=a b", "ch1");
        openinstallEX.reportRegister();
        openinstallEX.reportEffectPoint("first_pay", 30);
        assertEquals(Arrays.asList("reportRegister()", "reportEffectPoint(first_pay, 30)"),
                logs("openinstall"));
    }
}
