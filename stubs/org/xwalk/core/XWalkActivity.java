// Stand-in for the Crosswalk runtime's XWalkActivity (renderer not served by any registry): an
// Activity that calls onXWalkReady() once the activity is created, as the runtime does once loaded.
package org.xwalk.core;

import android.app.Activity;
import android.os.Bundle;

public abstract class XWalkActivity extends Activity {

    protected abstract void onXWalkReady();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onXWalkReady();
    }
}
