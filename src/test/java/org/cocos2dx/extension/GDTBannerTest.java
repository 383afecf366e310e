package org.cocos2dx.extension;

import static org.cocos2dx.extension.Ads.await;
import static org.cocos2dx.extension.Ads.awaitView;
import static org.cocos2dx.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.TestSupport;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Alone in its class: the banner container is made once per process, in the first activity.
@RunWith(RobolectricTestRunner.class)
public class GDTBannerTest {
    @Test
    public void bannerReplacedByOtherPosIdAndClosed() {
        AppActivity app = TestSupport.start();
        GDTBannerActivityEX.loadGDTBannerAd("app", "b1", "user", 4);
        View first = awaitView(app, "banner ad b1");
        ViewGroup container = (ViewGroup) first.getParent().getParent();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        GDTBannerActivityEX.loadGDTBannerAd("app", "b2", "user", 4);
        awaitView(app, "banner ad b2");
        assertNull(view(app, "banner ad b1"));
        assertEquals(1, container.getChildCount());
        GDTBannerActivityEX.closeGDTBannerAd();
        await(() -> container.getChildCount() == 0);
        assertEquals(0, container.getChildCount());
    }
}
