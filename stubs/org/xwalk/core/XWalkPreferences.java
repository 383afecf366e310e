// Stand-in for the Crosswalk runtime's XWalkPreferences (renderer not served by any registry):
// REMOTE_DEBUGGING turns on debugging of the system WebViews that stand in for XWalkView.
package org.xwalk.core;

import android.webkit.WebView;

public class XWalkPreferences {
    public static final String REMOTE_DEBUGGING = "remote-debugging";

    public static void setValue(String key, boolean enabled) {
        if (REMOTE_DEBUGGING.equals(key)) {
            WebView.setWebContentsDebuggingEnabled(enabled);
        }
    }
}
