package org.cocos2dx.extension;

import static org.junit.Assert.assertEquals;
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
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.TestSupport;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.ShadowAppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WXHelperTest {
    private static final String WECHAT = "https://api.weixin.qq.com";
    private static final String REFUSED = "sendReq failed for wechat app signature check failed";

    private static long refused() {
        return TestSupport.logs("MicroMsg.SDK.WXApiImplV10").stream().filter(REFUSED::equals).count();
    }

    private static void share(JSONObject json) {
        Message.obtain(AppActivity.handler, AppActivity.HANDLER_SHARE, json.toString()).sendToTarget();
        TestSupport.idle();
    }

    /** The intent WeChat sends with a request's or response's bundle, built by the SDK's own message channel. */
    private static Intent fromWeChat(Bundle bundle) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    private static Intent fromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return fromWeChat(bundle);
    }

    private static void respond(BaseResp resp) {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    private static SendAuth.Resp login(int code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = code;
        resp.code = "wx-code";
        return resp;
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
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class).setup();
        assertTrue(entry.get().isFinishing());
        entry.newIntent(fromWeChat(login(BaseResp.ErrCode.ERR_USER_CANCEL)));
        TestSupport.idle();
        assertTrue(entry.get().isFinishing());
        List<String> calls = TestSupport.nativeCalls();
        assertEquals(Arrays.asList("share2weixinBack(5)", "share2weixinBack(-2)", "share2weixinBack(-4)",
                "share2weixinBack(-2)"), calls.subList(before, calls.size()));
        assertTrue(TestSupport.logs("GameSDK").contains("SDKAtuoLogin(1)"));
    }

    @Test
    public void startedAloneTheEntryActivityRegistersTheApiAndFinishes() throws Exception {
        Field api = WXHelper.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = "7";
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get().isFinishing());
        assertTrue(ShadowLog.getLogsForTag(ShadowAppActivity.TAG).stream().anyMatch(l -> l.msg.equals("share2weixinBack(7)")));
        Bundle request = new Bundle();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.toBundle(request);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(request)).setup().get().isFinishing());
    }

    /** WeChat's addresses on another host, for this test's run: no request leaves the machine. */
    private static void pointWeChatAt(Map<Field, String> weChat, String host) throws IllegalAccessException {
        for (Map.Entry<Field, String> uri : weChat.entrySet()) {
            uri.getKey().set(null, uri.getValue().replace(WECHAT, host));
        }
    }

    @Test
    public void loginFromLuaReachesTheGameWithTheServedUser() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/sns/auth", "{\"errcode\":0,\"errmsg\":\"ok\"}");
        answers.put("/sns/userinfo", "{\"openid\":\"oid\",\"nickname\":\"Nick\",\"sex\":1,\"province\":\"Guangdong\","
                + "\"city\":\"Shenzhen\",\"country\":\"CN\",\"headimgurl\":\"http://127.0.0.1/h.png\",\"privilege\":[]}");
        HttpServer server = TestSupport.serve(ex -> {
            byte[] body = answers.getOrDefault(ex.getRequestURI().getPath(), "{}").getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        Map<Field, String> weChat = new HashMap<>();
        for (Field uri : Class.forName(WXHelper.class.getName() + "$WeChatURI").getDeclaredFields()) {
            uri.setAccessible(true);
            weChat.put(uri, (String) uri.get(null));
        }
        try {
            TestSupport.start();
            long sent = refused();
            AppActivity.SDKLoginWX("");
            assertEquals(sent + 1, refused());
            // Over WeChat's own scheme, an unreachable server ends the login quietly.
            pointWeChatAt(weChat, "https://127.0.0.1:" + TestSupport.closedPort());
            respond(login(BaseResp.ErrCode.ERR_OK));
            pointWeChatAt(weChat, "http://127.0.0.1:" + server.getAddress().getPort());
            answers.put("/sns/oauth2/access_token", "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
            int ended = TestSupport.logs("GameSDK", "SDKAtuoLogin").size();
            respond(login(BaseResp.ErrCode.ERR_OK));
            assertTrue(TestSupport.logs("GameSDK", "SDKLoginSuccess").isEmpty());
            // The refused code ends the login as a cancel does.
            assertEquals(ended + 1, TestSupport.logs("GameSDK", "SDKAtuoLogin").size());
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
            // An app bound to no open platform account gets no unionid.
            answers.put("/sns/oauth2/access_token", "{\"access_token\":\"at\",\"refresh_token\":\"rt\",\"openid\":\"oid\","
                    + "\"expires_in\":7200}");
            respond(login(BaseResp.ErrCode.ERR_OK));
            assertEquals(Arrays.asList("SDKLoginSuccess(, oid, oid, Nick, http://127.0.0.1/h.png)"),
                    TestSupport.logs("GameSDK", "SDKLoginSuccess"));
            assertEquals("CN Guangdong Shenzhen", TestSupport.onEngineThread(AppActivity::getLocation));
            assertEquals("Location:  CN Guangdong Shenzhen", ShadowToast.getTextOfLatestToast());
        } finally {
            pointWeChatAt(weChat, WECHAT);
            server.stop(0);
        }
    }
}
