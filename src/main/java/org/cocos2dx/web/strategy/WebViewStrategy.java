/*
 * Chooses which web engine the app uses and saves the choice as an enum ordinal in shared
 * preferences. init must run before setStrategy, since writes use the context it stores.
 */
package org.cocos2dx.web.strategy;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.QbSdk;

import org.cocos2dx.utils.SharedPreferencesUtil;

public class WebViewStrategy {

    /**
     * Each constructor call replaces this shared instance, including the one made by this
     * initializer.
     */
    public static WebViewStrategy instance = new WebViewStrategy();

    private final String FILE_NAME = "webview_strategy";
    private final String KEY = "strategy";

    private Context context;

    private WebViewStrategyEnum strategyEnum;


    public WebViewStrategy(){
        instance = this;
    }

    public void init(Context contextIn){
        context = contextIn;
        // Defaults to 0, NONE, on first run. The index goes straight into values(), so the enum
        // order must not change.
        int index = SharedPreferencesUtil.getItem(context, FILE_NAME, KEY, 0);
        strategyEnum = WebViewStrategyEnum.values()[index];
        // 策略不存在，移动设备 < Android 10，使用xwalk
        if (strategyEnum == WebViewStrategyEnum.NONE && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            setStrategy(WebViewStrategyEnum.XWALK);
        }

        // 如果可以加载X5内核，默认使用X5
        if (QbSdk.canLoadX5(contextIn)) {
            // This check runs after the XWalk rule and its result is saved, so X5 wins whenever it
            // can load. On Android 9, a first run goes NONE, then XWALK, then X5.
            setStrategy(WebViewStrategyEnum.X5);
        }
    }

    public WebViewStrategyEnum getStrategy() {
        return strategyEnum;
    }

    public void setStrategy(WebViewStrategyEnum strategy){
        strategyEnum = strategy;
        SharedPreferencesUtil.setItem(context, FILE_NAME, KEY, strategy.ordinal());
    }

    public boolean isUseNone(){
        return strategyEnum == WebViewStrategyEnum.NONE;
    }

    public boolean isUseSys(){
        return strategyEnum == WebViewStrategyEnum.SYS;
    }

    public boolean isUseX5(){
        return strategyEnum == WebViewStrategyEnum.X5;
    }

    public boolean isUseXWalk(){
        return strategyEnum == WebViewStrategyEnum.XWALK;
    }

}
