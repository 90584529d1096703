/*
 * Wraps the history payload as one MyRecordBean in data, on top of JsonBaseBean's own fields. data
 * stays null until set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/** 
 * @ClassName: MyRecordRoot 
 * @Description: 历史记录的json封装
 */
public class MyRecordRoot extends JsonBaseBean{

	private MyRecordBean data;

	public MyRecordBean getData() {
		return data;
	}

	public void setData(MyRecordBean data) {
		this.data = data;
	}
	
	
}
