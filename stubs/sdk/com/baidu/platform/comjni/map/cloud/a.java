package com.baidu.platform.comjni.map.cloud;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu map SDK's cloud search task (closed SDK, not served), with the members
 * that the first commit's b.java uses: the last result (h), the handler of the thread that reads it
 * (g), and the error code reported through the compiler-made accessor.
 */
class a {
    String h;
    int i;
    final Handler g = new Handler(Looper.getMainLooper());

    /** Whether the caller already runs on the handler's thread. */
    boolean a() {
        return Looper.myLooper() == g.getLooper();
    }

    void f(String result) {
        h = result;
    }

    static void access$3900(a task, int error) {
        task.i = error;
    }
}
