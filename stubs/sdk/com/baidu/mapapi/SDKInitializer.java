package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initialiser (closed SDK with a native map engine, not served).
 * No map engine is loaded here.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
