/*
 * Configures and starts the X5 (TBS) engine and restarts the app when a switch of engine needs a
 * fresh process. init sets the TBS options and a logging listener, then begins asynchronous setup.
 * It reports the load result through IX5InitialFinish. shouldRestartToApplayX5 and restart
 * together let the app move from the system WebView to X5 once X5 can load.
 */
package org.cocos2dx.web.x5;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.util.HashMap;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.web.strategy.WebViewStrategy;

public class X5Manager {

	public static void restart(){
		// Posted to the main thread: the page calls this on its bridge thread, which has no Looper.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				final Intent intent = new Intent(AppActivity.s_instance, AppActivity.class);
				// The activity is relaunched in a new task before this process is killed, so the
				// app comes back in a clean process that can load the newly available engine.
				intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				AppActivity.s_instance.startActivity( intent );
				AppActivity.s_instance.finish();
				android.os.Process.killProcess( android.os.Process.myPid() );
				System.exit(0);
			}
		}, 10);
	}

	/**
	 * The context argument is unused; this only schedules restart.
	 */
	public static void restartAppToApplyX5(Context context){
		restart();
	}

	public static boolean shouldRestartToApplayX5(Context context){
		// True only when the system WebView is in use yet X5 can now be loaded.
		if (WebViewStrategy.instance.isUseSys()){
			if (QbSdk.canLoadX5(context)){
				return true;
			}
		}
		return false;
	}

	public static void init(Context context, final IX5InitialFinish x5InitialFinish)
	{

		HashMap<String, Object> map = new HashMap<>();
		map.put("use_speedy_classloader", true);
		map.put("use_dexloader_service", true);
		map.put("use_private_classloader", true);
		// The settings are applied before initX5Environment so that setup uses them.
		QbSdk.initTbsSettings(map);

		QbSdk.setDownloadWithoutWifi(true);

		QbSdk.setTbsListener(new TbsListener() {
			//下载腾讯X5内核完成
			@Override
			public void onDownloadFinish(int i) {
				Log.e("QbSdk","onDownloadFinish -->下载X5内核完成：" + i);
			}
			//安装腾讯X5内核进度
			@Override
			public void onInstallFinish(int i) {
				Log.e("QbSdk","onInstallFinish -->安装X5内核进度：" + i);
			}
			//下载腾讯X5内核进度
			@Override
			public void onDownloadProgress(int i) {
				Log.e("QbSdk","onDownloadProgress -->下载X5内核进度：" + i);
			}
		});

		//x5内核初始化接口
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean x5Loaded) {
				// x5Loaded --> true,表示X5内核加载成功, 否则表示X5内核加载失败
				if (x5Loaded){
					Log.e("QbSdk","开启TBS===X5加速成功");
				} else {
					Log.e("QbSdk","开启TBS===X5加速失败");
				}
				// The finish callback may be null, in which case the result is only logged.
				if (x5InitialFinish != null){
					x5InitialFinish.onFinish(x5Loaded);
				}
			}

			@Override
			public void onCoreInitFinished() {
				// 内核初始化完成
				Log.e("MyApplication", "onCoreInitFinished");
			}
		};
		QbSdk.initX5Environment(context.getApplicationContext(), cb);
	}
}
