/*
 * Two-way bridge between the web page and the native side of the app. Pages call the
 * @JavascriptInterface methods, which forward to LuaBridge, PlayerData, shared preferences, the
 * splash window or the debug view. Native code runs script in the page through the static invokeJs
 * methods. Those always target the view handed to the most recent constructor call, so one
 * instance must be built before invokeJs is used.
 */
package org.cocos2dx.web.x5;

import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.ValueCallback;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.data.PlayerData;
import org.cocos2dx.extension.OpenAdSdkExtension;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.utils.SharedPreferencesUtil;
import org.cocos2dx.utils.Util;
import org.cocos2dx.utils.Zprint;
import org.cocos2dx.view.DebugInfoView;
import org.cocos2dx.web.InvokeJsCallback;
import org.cocos2dx.web.LuaBridge;
import org.cocos2dx.web.strategy.WebViewStrategy;
import org.json.JSONException;
import org.json.JSONObject;

public class JsInterfaceX5 {
	private final static String TAG = "JsInterfaceX5";
	/**
	 * Static, so each new instance replaces the view that every invokeJs call evaluates script in.
	 */
	private static X5WebView webView;

	public JsInterfaceX5 (X5WebView webView){
		this.webView = webView;
	}

	/**
	 * Fire-and-forget form that passes a callback which ignores the result.
	 */
	public static void invokeJs(String js){
		invokeJs(js, new InvokeJsCallback() {
			@Override
			public void notice(Map<String, Object> hashMap) {

			}
		});
	}

	public static void invokeJs(String js, final InvokeJsCallback callback){
		// Below KitKat nothing is evaluated and the callback is never called.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.evaluateJavascript(js, new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String s) {
					// evaluateJavascript hands back the script's result encoded as JSON. A string
					// result arrives quoted, so the reader unwraps it first.
					JsonReader reader = new JsonReader(new StringReader(s));
					// Must set lenient to parse single values
					reader.setLenient(true);
					try {
						if(reader.peek() != JsonToken.NULL) {
							// Only string results are parsed; null, numbers, booleans and objects
							// end without calling the callback. For example, a script returning
							// the string {"a":1} arrives as "{\"a\":1}", unwraps to {"a":1} and
							// reaches the callback as the map {a=1}.
							if (reader.peek() == JsonToken.STRING) {
								String msg = reader.nextString();
								if (msg != null) {
									// 解析json
									JSONObject jObject  = new JSONObject(msg);
									Map<String, Object> hashMap = Util.toMap(jObject);
									Zprint.log(this.getClass(), hashMap);
									callback.notice(hashMap);
								}
							}
						}
					}catch (IOException | JSONException e) {
						Log.e("TAG", "AppActivity: IOException", e);
						// On unreadable JSON the callback still fires, with an empty map, so
						// callers waiting on it are not left hanging.
						callback.notice(new HashMap<String, Object>());
					} finally {
						try {
							reader.close();
						} catch (IOException e) {
							// NOP
						}
					}
				}
			});
		}
	}

	public static void onVideoClose(boolean success){
		// Runs showVideoCallback(true); or showVideoCallback(false); in the page.
		invokeJs(String.format("showVideoCallback(%s);", success ? "true" : "false"));
	}

	@JavascriptInterface
	public void showVideo(final String args) {
		OpenAdSdkExtension.initSDK("YOUR_APP_ID");
		OpenAdSdkExtension.initAD("YOUR_APP_ID", "YOUR_AD_SLOT_ID");
		OpenAdSdkExtension.loadAD("YOUR_APP_ID", "YOUR_AD_SLOT_ID", "0", "0", 1, 9);
	}

	@JavascriptInterface
	public void onEvent(String event) {
	}

	@JavascriptInterface
	public void onH5GameLoaded(){
		LuaBridge.onWebViewDidLoadFinished();
	}

	@JavascriptInterface
	public void startLevel(int levelId){
	}

	@JavascriptInterface
	public void finishLevel(int levelId){
	}

	@JavascriptInterface
	public void failLevel(int levelId, String reason){
	}

	@JavascriptInterface
	public void hideSpalashDialog() {
		AppActivity.hideSplashWindow();
	}

	@JavascriptInterface
	public void playerAddCoin(int coin) {
		PlayerData.getInstance().addCoin(coin);
	}

	@JavascriptInterface
	public void playerLive(int live) {
		PlayerData.getInstance().addLive(live);
	}

	@JavascriptInterface
	public void playerSetLevel(int level) {
		PlayerData.getInstance().setLevel(level);
	}

	@JavascriptInterface
	public String getGameDataString(){
		// Reads the same preferences file and key that setGameDataString writes, giving the page
		// one persistent string slot.
		return SharedPreferencesUtil.getItem(AppActivity.s_instance, "game_data_all", "data", "empty");
	}

	@JavascriptInterface
	public void setGameDataString(String data){
		SharedPreferencesUtil.setItem(AppActivity.s_instance, "game_data_all", "data", data);
	}

	@JavascriptInterface
	public void restartAppToApplyX5(){
		X5Manager.restartAppToApplyX5(AppActivity.s_instance);
	}

	@JavascriptInterface
	public boolean isUsingX5(){
		return WebViewStrategy.instance.isUseX5();
	}

	@JavascriptInterface
	public void setFps(final int fps){
		// The fps value is set on the bridge thread, but invalidate is posted to the UI thread
		// because views may only be invalidated there.
		if (DebugInfoView.instance != null){
			DebugInfoView.instance.setFps(fps);
			AppActivity.s_instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DebugInfoView.instance.invalidate();
				}
			});

		}
	}

	@JavascriptInterface
	public static void onPassLevel(int levelId) {
		LuaBridge.onPassLevel(levelId);
	}

	@JavascriptInterface
	public static void onShowLuckyGift(int reward1 , int reward2, int keyType){
		LuaBridge.onShowLuckyGift(reward1, reward2, keyType);
	}

	@JavascriptInterface
	public static void onBtnSetting(){
		LuaBridge.onBtnSetting();
	}

	@JavascriptInterface
	public static void onBtnWithdraw(){
		LuaBridge.onBtnWithdraw();
	}

	@JavascriptInterface
	public static void onBtnMail(){
		LuaBridge.onBtnMail();
	}

	@JavascriptInterface
	public static void onBtnInvite(){
		LuaBridge.onBtnInvite();
	}

	@JavascriptInterface
	public static void onBtnDividend(){
		LuaBridge.onBtnDividend();
	}

	@JavascriptInterface
	public static void onBtnDailyWheelVideo() {
		LuaBridge.onBtnDailyWheelVideo();
	}

	@JavascriptInterface
	public static void onBtnOnlineGift() {
		LuaBridge.onBtnOnlineGift();
	}

	@JavascriptInterface
	public static void onTaskClaimReward(int taskid) {
		LuaBridge.onTaskClaimReward(taskid);
	}

	@JavascriptInterface
	public static String onGetUserInfo(){
		// Returns semicolon-separated fields, for example 120;5;3; followed by the avatar URL when
		// videoCoin is 120, redPacket 5 and level 3.
		return String.format("%d;%d;%d;%s", LuaBridge.videoCoin, LuaBridge.redPacket, LuaBridge.level, LuaBridge.avatarUrl);
	}

	@JavascriptInterface
	public static void onWatchVideoNromal(){
		LuaBridge.onWatchVideoNromal();
	}

}
