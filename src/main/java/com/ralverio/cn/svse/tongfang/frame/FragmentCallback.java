/*
 * Declares a single no-argument hook, handle(), that FourthFragmentNew implements to refresh its
 * profile.
 */
package com.ralverio.cn.svse.tongfang.frame;

public interface FragmentCallback {
    public void handle();
}
