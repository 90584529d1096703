/*
 * Serializable holder of one specification value for a product. Its natural order is by
 * spec_value_id, so lists of it can be sorted directly.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * @描述: 规格参数属性列表bean
 */
public class SpecAttributeBean implements Serializable, Comparable<SpecAttributeBean>{

	private static final long serialVersionUID = 1L;
	
	private int product_id;
	
	private int spec_id;
	
	private String spec_value;
	
	private int spec_type;
	
	/**
	 * A boxed Integer, so it is null until set. It is the only field that compareTo looks at.
	 */
	private Integer spec_value_id;

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	
	public Integer getSpec_value_id() {
		return spec_value_id;
	}

	public void setSpec_value_id(Integer spec_value_id) {
		this.spec_value_id = spec_value_id;
	}

	public int getSpec_id() {
		return spec_id;
	}

	public void setSpec_id(int spec_id) {
		this.spec_id = spec_id;
	}

	public String getSpec_value() {
		return spec_value;
	}

	public void setSpec_value(String spec_value) {
		this.spec_value = spec_value;
	}

	public int getSpec_type() {
		return spec_type;
	}

	public void setSpec_type(int spec_type) {
		this.spec_type = spec_type;
	}

	/**
	 * Delegates to Integer.compareTo. For ids 3 and 7 it returns a negative number, so
	 * Collections.sort puts the id 3 entry first. A null id on either side throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(SpecAttributeBean another) {
		     return this.getSpec_value_id().compareTo(another.getSpec_value_id());
	}

}
