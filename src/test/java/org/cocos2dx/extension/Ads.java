package org.cocos2dx.extension;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.TestSupport;

import java.util.function.BooleanSupplier;

/** Waits out the ad code's hand-off threads and finds the stand-in ad views by their text. */
final class Ads {
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            TestSupport.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View awaitView(Activity activity, String text) {
        await(() -> TestSupport.view(activity, text) != null);
        return TestSupport.view(activity, text);
    }
}
