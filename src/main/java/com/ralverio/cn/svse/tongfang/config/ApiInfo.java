package com.ralverio.cn.svse.tongfang.config;

/**
 * 接口标记：页面、适配器实现它，本身不声明成员
 */
public interface ApiInfo {
}
