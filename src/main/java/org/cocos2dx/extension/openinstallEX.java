/*
 * Connects the OpenInstall SDK to the game. init starts the SDK, the wake-up and install callbacks
 * store the custom data and channel strings they receive, and the getters return the stored
 * values. Both values start as "-1" and are replaced only by non-empty strings, so "-1" means
 * nothing has arrived yet. getWakeUp passes the launch intent and SDKOnNewIntent passes later
 * intents to the same adapter. The report methods forward straight to the SDK.
 */
package org.cocos2dx.extension;

import android.content.Intent;
import android.util.Log;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.cocos2dx.lib.Cocos2dxActivity;

//OpenInstall SDK API
public class openinstallEX {
	
    private static  Cocos2dxActivity s_instance;  //cocos2d-x的activity
	private static String bindData = "-1";
	private static String channelData = "-1";
	private static int OPENINSTALLID = -4996;
    public static void init(Cocos2dxActivity activity) {
        s_instance = activity;
		OpenInstall.init(s_instance);
    }

	/**
	 * Shared by getWakeUp and SDKOnNewIntent. Each callback overwrites the values stored by
	 * earlier ones.
	 */
	static AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
			//获取自定义参数
			if(appData.getData() != null && !appData.getData().isEmpty())
			{
				openinstallEX.bindData = appData.getData();
			}	
			//获取渠道data
			if(appData.getChannel() != null && !appData.getChannel().isEmpty())
			{
				openinstallEX.channelData = appData.getChannel();
			}	
            Log.e("SDK", "wakeUpAdapterbindData: " + openinstallEX.bindData);
        }
    };
	
	public static void getWakeUp() {
		OpenInstall.getWakeUp(s_instance.getIntent(), wakeUpAdapter);
	};
	
	public static void getInstall() {
		
		// Writes the same fields as the wake-up adapter, so whichever callback runs last decides
		// the stored values.
		OpenInstall.getInstall(new AppInstallAdapter() {
			@Override
			public void onInstall(AppData appData) {
				//获取自定义数据
				if(appData.getData() != null && !appData.getData().isEmpty())
				{
					openinstallEX.bindData = appData.getData();
					Log.e("SDK", "getInstallbindData11111: " + openinstallEX.bindData);
				}	
				//获取渠道数据
				if(appData.getChannel() != null && !appData.getChannel().isEmpty())
				{
					openinstallEX.channelData = appData.getChannel();
				}
				Log.e("SDK", "getInstallbindData: " + openinstallEX.bindData);
			}
		});
	};
	
	public static void reportRegister() {
		OpenInstall.reportRegister();
	};
	
	public static void reportEffectPoint(String pointId,long pointValue){
		
		OpenInstall.reportEffectPoint(pointId, pointValue);
	};
	
	public static void SDKOnNewIntent(Intent intent){
		OpenInstall.getWakeUp(intent, wakeUpAdapter);
	};

	/**
	 * Returns whatever the callbacks have stored so far. Before any callback this is "-1".
	 */
	public static String getOpenInstallData(){
		Log.e("SDK", "bindData: " + openinstallEX.bindData);
		
		return openinstallEX.bindData;
	};
	
	public static String getInstallChannelData(){
		Log.e("SDK", "channelData: " + openinstallEX.channelData);
		return openinstallEX.channelData;
	};
	
}
