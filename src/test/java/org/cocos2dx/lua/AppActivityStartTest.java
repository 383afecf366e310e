package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityStartTest {
    @Test
    public void launchRunsEveryInitKeepsTheDeepLinkAndTellsTheGame() {
        ActivityController<AppActivity> controller = TestSupport.launch(Uri.parse("hellomicro://open?room=12&from=share"));
        assertSame(controller.get(), AppActivity.s_instance);
        assertEquals("{\"room\":\"12\",\"from\":\"share\"}", AppActivity.getUriData());
        assertEquals(List.of("setSDKType(0)", "gameComesToForeground()"), TestSupport.nativeCalls());

        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        assertEquals("{\"room\":\"12\",\"from\":\"share\"}", AppActivity.getUriData());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("hellomicro://open?room=7")));
        assertEquals("{\"room\":\"7\"}", AppActivity.getUriData());
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        assertTrue(TestSupport.nativeCalls().size() == 3);
    }
}
