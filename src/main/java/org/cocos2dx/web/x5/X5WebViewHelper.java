/*
 * Builds a full-size X5 web view, adds it to the given container and configures it for file-based
 * pages with DOM storage. It registers the JavaScript bridge before returning the view.
 */
package org.cocos2dx.web.x5;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

import org.cocos2dx.lib.ResizeLayout;

public class X5WebViewHelper {
	private static X5WebView x5WebView;
	public static X5WebView createWebView(Context context, ResizeLayout container) {
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The application context is used, so the view does not keep a reference to the calling
		// activity.
		x5WebView = new X5WebView(context.getApplicationContext(), null);
		x5WebView.setLayoutParams(frameLayoutParams);
		container.addView(x5WebView);

		WebSettings webSetting = x5WebView.getSettings();

		// 允许前端页面通过file URL访问文件
		webSetting.setAllowFileAccessFromFileURLs(true);
		webSetting.setAllowUniversalAccessFromFileURLs(true);

		webSetting.setSupportZoom(false);

		// 设置支持localStorage
		webSetting.setDomStorageEnabled(true);
		x5WebView.setWebViewClient(new WebViewClient());
		// The page reaches the bridge as window.Android; building the bridge here also makes this
		// view the target of JsInterfaceX5.invokeJs.
		x5WebView.addJavascriptInterface(new JsInterfaceX5(x5WebView), "Android");
		return x5WebView;
	}
}
