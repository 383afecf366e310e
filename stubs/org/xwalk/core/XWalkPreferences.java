// Stand-in for the Crosswalk runtime's XWalkPreferences (renderer not served by any registry):
// each value set is logged under the tag "XWalkPreferences"; REMOTE_DEBUGGING turns on debugging
// of the system WebViews that stand in for XWalkView.
package org.xwalk.core;

import android.util.Log;
import android.webkit.WebView;

public class XWalkPreferences {
    public static final String REMOTE_DEBUGGING = "remote-debugging";

    public static void setValue(String key, boolean enabled) {
        Log.i("XWalkPreferences", "setValue(" + key + ", " + enabled + ")");
        if (REMOTE_DEBUGGING.equals(key)) {
            WebView.setWebContentsDebuggingEnabled(enabled);
        }
    }
}
