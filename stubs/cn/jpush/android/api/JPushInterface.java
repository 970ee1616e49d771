/*
 * Stand-in for cn.jpush.android.api.JPushInterface, the outside push SDK (not served by any
 * registry). A plain stand-in: no push service; it remembers the alias the app sets.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static String alias;

    /** Sets the alias the pushes would be addressed to; sequence tags the request. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        Log.i(TAG, "setAlias sequence=" + sequence + " alias=" + newAlias);
    }

    /** The alias last set (stand-in only, for tests). */
    public static String getAlias(Context context) {
        return alias;
    }

    /** No push service here: a fixed registration id. */
    public static String getRegistrationID(Context context) {
        return "standin-registration-id";
    }
}
