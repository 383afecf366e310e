package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;

import com.migame.sdk.GameSDK;

import org.cocos2dx.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityStartTest {
    @Test
    public void launchRunsEveryInitKeepsTheDeepLinkAndReachesTheSdks() {
        ActivityController<AppActivity> controller = TestSupport.launch(Uri.parse("hellomicro://open?room=12&from=share"));
        assertSame(controller.get(), AppActivity.s_instance);
        assertEquals("{\"room\":\"12\",\"from\":\"share\"}", AppActivity.getUriData());
        assertEquals(List.of("setSDKType(0)", "gameComesToForeground()"), TestSupport.nativeCalls());

        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        assertEquals("{\"room\":\"12\",\"from\":\"share\"}", AppActivity.getUriData());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("hellomicro://open?room=7")));
        assertEquals("{\"room\":\"7\"}", AppActivity.getUriData());
        controller.pause().stop().restart().start().resume().pause().stop().destroy();

        List<String> sdk = TestSupport.logs(GameSDK.TAG);
        sdk.remove("TestinAgent.init");
        assertEquals(List.of("init(AppActivity)", "SDKInit()", "SDKOnResume()"), sdk.subList(0, 3));
        assertEquals(List.of("SDKOnPause()", "SDKOnStop()", "SDKOnRestart()", "SDKOnResume()", "SDKOnPause()",
                "SDKOnStop()", "SDKOnDestroy()"), sdk.subList(sdk.size() - 7, sdk.size()));
        assertEquals(3, TestSupport.nativeCalls().size());
    }
}
