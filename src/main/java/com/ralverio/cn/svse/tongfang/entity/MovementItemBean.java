/*
 * Holds one activity shown as an item on the activity detail page: its id, name, times, cover
 * image, price, status, type, address, people limit, owner, sign-up state, participant count and
 * several URL and lookup strings. It has no logic of its own. Each private field is read and
 * written only through its own getter and setter, so whoever fills the item is responsible for the
 * values the page later reads back. Because it implements Serializable, a whole item can be
 * written out and restored with all its field values.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * 活动详情页面item数据bean
 *
 */
public class MovementItemBean implements Serializable{
	/**
	 * Java serialization compares this number with the one stored in a serialized stream. If it
	 * changes, older serialized items fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int activity_id;
	private String activity_name;
	/**
	 * All three times are plain 32-bit ints with no unit or range check here. The largest value
	 * they can hold is 2147483647, and the caller must agree on the unit with whatever fills them.
	 */
	private int	create_time;
	private int activity_starttime;
	private int activity_endtime;
	private String activity_face;
	/**
	 * Sign-up state as an int code. No values are defined or validated in this class.
	 */
	private int sign_status;
	/**
	 * The price is a whole int, so a fractional amount cannot be represented in this field.
	 */
	private int activity_price;
	/**
	 * 参与人数
	 */
	private int memberCount;

	public int getActivity_price() {
		return activity_price;
	}
	public void setActivity_price(int activity_price) {
		this.activity_price = activity_price;
	}
	public String getActivity_face() {
		return activity_face;
	}
	public void setActivity_face(String activity_face) {
		this.activity_face = activity_face;
	}
	/** 1.报名中;2.参加中;3.已结束**/
	private int activity_status;
	/**
	 * The three URL strings are stored exactly as given, with no validation or prefixing.
	 */
	private String activity_content_url;
	private String activity_sign_url;
	private String activity_total_url;
	/**1.车上配件　2.车内装饰用品 3.车外装饰用品 4.汽车保养　5.汽车美容 6.汽车服务**/
	private int activity_type;
	/**
	 * Returns whatever int was stored. A value outside the 1 to 6 range listed above comes back
	 * unchanged, because nothing here rejects it.
	 */
	public int getActivity_type() {
		return activity_type;
	}
	/**用于窗口页面的查询**/
	private String relate_table;
	/**
	 * Paired with relate_table above. Both are plain strings passed through unchanged.
	 */
	private String relate_field;

	public String getRelate_table() {
		return relate_table;
	}
	public void setRelate_table(String relate_table) {
		this.relate_table = relate_table;
	}
	public String getRelate_field() {
		return relate_field;
	}
	public void setRelate_field(String relate_field) {
		this.relate_field = relate_field;
	}
	public void setActivity_type(int activity_type) {
		this.activity_type = activity_type;
	}
	/**是否是内部活动：0:否，1：是**/
	private int is_internal_activity;
	/**
	 *活动地址
	 */
	private String		activity_addr;
	/**
	 * 限制人数
	 */
	private int			limit_peolpe_count;
	
	/**
	 * Owner is kept as a free-form string.
	 */
	private String		activity_owner;
	public int getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}
	public String getActivity_name() {
		return activity_name;
	}
	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}
	public int getCreate_time() {
		return create_time;
	}
	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}
	public int getActivity_starttime() {
		return activity_starttime;
	}
	public void setActivity_starttime(int activity_starttime) {
		this.activity_starttime = activity_starttime;
	}
	public int getActivity_endtime() {
		return activity_endtime;
	}
	public void setActivity_endtime(int activity_endtime) {
		this.activity_endtime = activity_endtime;
	}
	/**
	 * Returns the stored status code. Values other than 1, 2 or 3 are not rejected by the setter,
	 * so readers must handle them.
	 */
	public int getActivity_status() {
		return activity_status;
	}
	public void setActivity_status(int activity_status) {
		this.activity_status = activity_status;
	}
	public String getActivity_content_url() {
		return activity_content_url;
	}
	public void setActivity_content_url(String activity_content_url) {
		this.activity_content_url = activity_content_url;
	}
	public String getActivity_sign_url() {
		return activity_sign_url;
	}
	public void setActivity_sign_url(String activity_sign_url) {
		this.activity_sign_url = activity_sign_url;
	}
	public String getActivity_total_url() {
		return activity_total_url;
	}
	public void setActivity_total_url(String activity_total_url) {
		this.activity_total_url = activity_total_url;
	}
	public String getActivity_owner() {
		return activity_owner;
	}
	public void setActivity_owner(String activity_owner) {
		this.activity_owner = activity_owner;
	}
	public int getLimit_peolpe_count() {
		return limit_peolpe_count;
	}
	public void setLimit_peolpe_count(int limit_peolpe_count) {
		this.limit_peolpe_count = limit_peolpe_count;
	}
	public String getActivity_addr() {
		return activity_addr;
	}
	public void setActivity_addr(String activity_addr) {
		this.activity_addr = activity_addr;
	}
	/**
	 * By the field comment this is 0 or 1, but any int set through the setter is returned as is.
	 */
	public int getIs_internal_activity() {
		return is_internal_activity;
	}
	public void setIs_internal_activity(int is_internal_activity) {
		this.is_internal_activity = is_internal_activity;
	}
	public int getSign_status() {
		return sign_status;
	}
	public void setSign_status(int sign_status) {
		this.sign_status = sign_status;
	}
	public int getMemberCount() {
		return memberCount;
	}
	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}
}
