/*
 * Draws a one-line debug label over the game with the web view core name and an fps value, and
 * redraws it on a timer. The constructor stores the newest view in the static instance and starts
 * a Timer whose task posts invalidate to the UI thread through the activity. onDetachedFromWindow
 * cancels that timer. setCore and setFps only store values, and onDraw reads them on the next
 * tick.
 */
package org.cocos2dx.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.utils.MyTimer;

//调试日志层
public class DebugInfoView extends View{
    private Paint mPaint;
    private String core;
    private boolean debugMode;
    private int fps=0;
    private Timer mTimer;

    /**
     * Set by every constructor call, so it refers to the last view built; the timer task redraws
     * through it rather than through this.
     */
    public static DebugInfoView instance;

    public DebugInfoView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        instance = this;
        mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        debugMode=isApkInDebug(context);
        debugMode = true;
        //运行于子线程，定时刷新显示内容
        mTimer=new Timer();
        // The task runs on the Timer's own thread, and a view may only be invalidated on the UI
        // thread, so the call is posted there.
        TimerTask timerTask=new MyTimer("") {
            @Override
            public void run() {
                AppActivity.s_instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        instance.invalidate();
                    }
                });
            }
        };
        // First redraw after 2000 ms, then every 200 ms, until the view leaves its window.
        mTimer.schedule(timerTask,2000,200);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer thread; a cancelled java.util.Timer cannot be rescheduled, so a view
        // attached again gets no more timed redraws.
        mTimer.cancel();
    }


    public void setCore(String core) {
        this.core=core;
    }
    public void setFps(int fps) {
        this.fps=fps;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!debugMode)return;
        // The baseline is at x 10, y 30 in view pixels; if setCore was never called, string
        // concatenation prints the core as "null".
        canvas.drawText(core + " fps:" + fps, 10, 30, mPaint);
    }

    // 是否是debug版本
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception gives false.
            // WebViewHelper also uses this to decide XWalk remote debugging.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
