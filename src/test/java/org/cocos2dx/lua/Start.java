package org.cocos2dx.lua;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.TestSupport;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * Starts the program as Android does, prints its log and views, and saves target/start.png. The
 * picture needs Robolectric's native graphics, which it ships for x86-64 alone; elsewhere it is blank.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        String arch = System.getProperty("os.arch");
        boolean x86 = arch.equals("amd64") || arch.equals("x86_64");
        System.setProperty("robolectric.graphicsMode", x86 ? "NATIVE" : "LEGACY");
        int failures = JUnitCore.runClasses(Start.class).getFailureCount();
        System.exit(failures == 0 ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        AppActivity activity = TestSupport.start();
        TestSupport.idle();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (!TestSupport.nativeCalls().contains("gameComesToForeground()")) {
            throw new AssertionError("AppActivity did not resume");
        }
        System.out.println("AppActivity resumed; window saved to target/start.png");
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
