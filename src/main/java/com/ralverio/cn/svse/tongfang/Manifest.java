/*
 * Declares the app's JPush message permission name as a constant string.
 */
package com.ralverio.cn.svse.tongfang;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.ralverio.cn.svse.tongfang.permission.JPUSH_MESSAGE";
    }
}
