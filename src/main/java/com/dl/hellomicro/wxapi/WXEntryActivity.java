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
        WXHelper.getInstance().getAPI().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WXHelper.getInstance().getAPI().handleIntent(intent, this);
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
