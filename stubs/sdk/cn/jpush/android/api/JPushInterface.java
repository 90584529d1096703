package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Stand-in for the JPush SDK (closed, not served by any registry). There is no push service here:
 * nothing registers, so the registration id is empty and an alias request reports a failure code.
 */
public class JPushInterface {

    /** Code reported when no push service answers (any non-zero code is a failure). */
    private static final int NO_SERVICE = 6002;

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(NO_SERVICE, alias, (Set<String>) null);
            }
        });
    }
}
