package com.dl.hellomicro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.extension.WXHelper;

/**
 * WeChat hands its requests and responses to this activity of the app's package. They are passed
 * to WXHelper, whose callback finishes the activity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started alone (the app's process was ended while the player was in WeChat): register first.
        if (WXHelper.getInstance().getAPI() == null) {
            WXHelper.getInstance().registerWXAPI(getApplicationContext());
        }
        handle(getIntent());
    }

    // An intent that isn't WeChat's finishes the activity; WeChat's ones finish it through WXHelper.
    private void handle(Intent intent) {
        if (!WXHelper.getInstance().getAPI().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        WXHelper.getInstance().onReq(req, new WXHelper.WeChatReqCallback() {
            @Override
            public void onWork() {
                finish();
            }
        });
    }

    @Override
    public void onResp(BaseResp resp) {
        WXHelper.getInstance().onResp(resp, new WXHelper.WeChatRespCallback() {
            @Override
            public void onWork() {
                finish();
            }
        });
    }
}
