package org.cocos2dx.web.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

	public X5WebView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// 开启JavaScript
		getSettings().setJavaScriptEnabled(true);
	}
}
