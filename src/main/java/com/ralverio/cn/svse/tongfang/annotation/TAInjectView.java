/*
 * Runtime retention is required because UtilReadMark reads this annotation by reflection while the
 * app runs.
 */
package com.ralverio.cn.svse.tongfang.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入：字段上标注布局中的 id，由 UtilReadMark.read 赋值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TAInjectView {
	int id();
}
