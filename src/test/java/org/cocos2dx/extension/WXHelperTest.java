package org.cocos2dx.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dl.hellomicro.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.cocos2dx.TestSupport;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXHelperTest {
    private static final String REFUSED = "sendReq failed for wechat app signature check failed";

    private static long refused() {
        return TestSupport.logs("MicroMsg.SDK.WXApiImplV10").stream().filter(REFUSED::equals).count();
    }

    private static void share(JSONObject json) {
        Message.obtain(AppActivity.handler, AppActivity.HANDLER_SHARE, json.toString()).sendToTarget();
        TestSupport.idle();
    }

    /** The intent WeChat sends back with resp, built by the SDK's own message channel. */
    private static Intent fromWeChat(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void respond(BaseResp resp) {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutWeChatLuaGetsToastsAndEachShareTypeReachesTheSdk() throws Exception {
        TestSupport.start();
        assertEquals("false", AppActivity.getIsWeChatInstall());
        AppActivity.OpenWeChat();
        TestSupport.idle();
        assertEquals("微信客户端未安装", ShadowToast.getTextOfLatestToast());
        AppActivity.share2weixin("{\"share_type\":2,\"title\":\"t\",\"state\":1,\"reqTransaction\":\"3\"}");
        TestSupport.idle();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(0, refused());
        int toasts = ShadowToast.shownToastCount();
        for (int type = 0; type <= 4; type++) {
            JSONObject json = new JSONObject().put("share_type", type).put("url", "https://example.org/v")
                    .put("title", "t").put("des", "d").put("picpath", "screen_none.png").put("state", 2);
            share(json);
            assertEquals(type, refused());
            share(json.put("reqTransaction", "3"));
            assertEquals(type + 1, refused());
            assertEquals(toasts += 1, ShadowToast.shownToastCount());
            assertEquals("No value for reqTransaction", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void responsesReachTheGameAndFinishTheEntryActivity() {
        TestSupport.start();
        int before = TestSupport.nativeCalls().size();
        for (int code : new int[]{0, -2, -4}) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = code;
            resp.transaction = "5";
            respond(resp);
        }
        SendMessageToWX.Resp failed = new SendMessageToWX.Resp();
        failed.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        respond(failed);
        assertEquals("返回分享(-3)", ShadowToast.getTextOfLatestToast());
        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class).setup();
        assertFalse(entry.get().isFinishing());
        entry.newIntent(fromWeChat(login));
        TestSupport.idle();
        assertTrue(entry.get().isFinishing());
        List<String> calls = TestSupport.nativeCalls();
        assertEquals(Arrays.asList("share2weixinBack(5)", "share2weixinBack(-2)", "share2weixinBack(-4)",
                "share2weixinBack(-2)"), calls.subList(before, calls.size()));
        assertTrue(TestSupport.logs("GameSDK").contains("SDKAtuoLogin(1)"));
    }
}
