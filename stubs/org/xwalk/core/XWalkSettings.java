// Stand-in for the Crosswalk runtime's XWalkSettings (renderer not served by any registry): hands on
// to the settings of the system WebView inside XWalkView.
package org.xwalk.core;

import android.webkit.WebSettings;

public class XWalkSettings {
    private final WebSettings settings;

    XWalkSettings(WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }
}
