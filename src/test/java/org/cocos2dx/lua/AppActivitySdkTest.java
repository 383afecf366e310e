package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.cocos2dx.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppActivitySdkTest {
    private static void send(int what, Object obj) {
        Message.obtain(AppActivity.handler, what, obj).sendToTarget();
        TestSupport.idle();
    }

    @Test
    public void gameSdkGetsLoginLogoutPayExitReportsAndLifecycle() {
        ActivityController<AppActivity> c = TestSupport.launch(null);
        TestSupport.idle();
        assertNull(shadowOf(c.get()).getLastRequestedPermission());
        AppActivity.SDKLogin("");
        AppActivity.SDKLogin(null);
        AppActivity.SDKLogin("u=7");
        AppActivity.SDKLogout();
        AppActivity.SDKPay();
        AppActivity.SDKExit();
        TestSupport.idle();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(c.get()).getLastRequestedPermission().requestedPermissions);
        AppActivity.eventStatistics("register_login", "a");
        AppActivity.eventStatistics("toutiao_price", "b");
        AppActivity.eventStatistics("toutiao_price2", "c");
        AppActivity.eventStatistics("level_up", "d");
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://x?a=1")));
        c.get().onActivityResult(99, 0, null);
        c.pause().stop().restart().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("init(AppActivity)", "TestinAgent.init", "SDKInit()", "SDKOnResume()",
                "SDKLogin(1)", "SDKLogin(1)", "SDKLogin(u=7)", "SDKLogout()", "SDKPay(): unpaid", "SDKExit()",
                "LoginSuccessReport(a)", "priceLimit(b)", "goodPrice(c)",
                "SDKOnNewIntent(Intent { act=android.intent.action.VIEW dat=game://x/... })",
                "SDKOnActivityResult(99, 0, null)", "SDKOnPause()", "SDKOnStop()", "SDKOnRestart()",
                "SDKOnResume()", "SDKOnPause()", "SDKOnStop()", "SDKOnDestroy()"), TestSupport.logs("GameSDK"));
    }

    @Test
    public void openAliAppReachesAlipayAndNothingIsPaid() {
        AppActivity app = TestSupport.start();
        AppActivity.openAliAPP("https://pay.example/o?id=9");
        assertEquals(Arrays.asList("recharge(https://pay.example/o?id=9): unpaid"), TestSupport.logs("AlipayRecharge"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void weChatPayMessagesShowSendAndDismiss() {
        TestSupport.start();
        send(AppActivity.HANDLER_SHOWDIALOG, null);
        ProgressDialog dialog = AppActivity.dialogTips;
        assertTrue(dialog.isShowing());
        PayReq req = new PayReq();
        req.appId = "wxapp";
        req.partnerId = "p1";
        req.prepayId = "pp2";
        req.nonceStr = "n3";
        req.timeStamp = "1700000000";
        req.packageValue = "Sign=WXPay";
        req.sign = "s4";
        String refused = "sendReq failed for wechat app signature check failed";
        assertFalse(TestSupport.logs("MicroMsg.SDK.WXApiImplV10").contains(refused));
        send(AppActivity.HANDLER_WECHATPAY, req);
        assertTrue(TestSupport.logs("MicroMsg.SDK.WXApiImplV10").contains(refused));
        assertTrue(TestSupport.logs("GameSDK").contains("msgApi.registerApp"));
        send(AppActivity.HANDLER_CANCELDIALOG, null);
        assertFalse(dialog.isShowing());
        assertNull(AppActivity.dialogTips);
        send(AppActivity.HANDLER_CANCELDIALOG, null);
    }
}
