/*
 * Serializable callback for a permission flow's finish and close events and its per-permission
 * grant or deny events with their position.
 */
package com.ralverio.cn.svse.tongfang.permission;

import java.io.Serializable;

public interface PermissionCallback extends Serializable {
    void onFinish();
    void onClose();
    void onGuarantee(String permission, int position);
    void onDeny(String permission, int position);
}
