/*
 * Shows toast text through one shared Toast held in sToast, and logs the message when no toast
 * exists. Each call with a context builds a new Toast from the application context and stores it.
 * A null context reuses the stored toast, and reset clears it.
 */
package org.cocos2dx.view;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class TToast {
    private static Toast sToast;

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast toast = getToast(context);
        if (toast != null) {
            toast.setDuration(duration);
            toast.setText(String.valueOf(msg));
            toast.show();
        } else {
            Log.i("TToast", "toast msg: " + msg);
        }
    }

    private static Toast getToast(Context context) {
        Toast toast = null;
        if (context == null) {
            toast = sToast;
        } else {
            Context appContext = context.getApplicationContext();
            toast = sToast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
        }
        return toast;
    }

    public static void reset() {
        sToast = null;
    }

}
