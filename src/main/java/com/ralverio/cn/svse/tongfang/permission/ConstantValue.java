/*
 * Names the string keys under which permission request data is stored and read: permissions,
 * callback, type, title, message, animation, colour filter and style id.
 */
package com.ralverio.cn.svse.tongfang.permission;

public interface ConstantValue {
    String DATA_PERMISSIONS = "data_permissions";
    String DATA_CALLBACK = "data_callback";
    String DATA_PERMISSION_TYPE = "data_permission_type";

    String DATA_TITLE = "data_title";
    String DATA_MSG = "data_msg";
    String DATA_ANIM_STYLE = "data_anim_style";
    String DATA_FILTER_COLOR = "data_color_filter";
    String DATA_STYLE_ID = "data_style_id";
}
