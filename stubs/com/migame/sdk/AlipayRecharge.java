// Stand-in for the Alipay recharge of com.migame.sdk (not served by any registry): billing is not
// rebuilt. The call is logged with its url under the tag "AlipayRecharge"; it answers unpaid and
// nothing is paid.
package com.migame.sdk;

import android.util.Log;

public class AlipayRecharge {
    public static final String TAG = "AlipayRecharge";

    public static void recharge(String url) {
        Log.i(TAG, "recharge(" + url + "): unpaid");
    }
}
