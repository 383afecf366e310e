// Stand-in for the cocos2d-x engine's activity: it keeps the activity for getContext(), shows a
// ResizeLayout holding the GL view stand-in, and queues runOnGLThread work on that view.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import org.xwalk.core.XWalkActivity;

public abstract class Cocos2dxActivity extends XWalkActivity {
    private static Cocos2dxActivity sContext;
    protected ResizeLayout mFrameLayout;
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new ResizeLayout(this);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        mFrameLayout.addView(mGLSurfaceView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
        new Cocos2dxWebViewHelper(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }
}
