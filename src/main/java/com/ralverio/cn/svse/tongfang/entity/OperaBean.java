/*
 * Describes one operations tag block: its id, name, title, description, mobile and web images,
 * sort value, an ad target, a link and the goods list under it. It is a plain serializable holder,
 * and each getter returns the same reference its setter stored.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

/** 
 * @ClassName: OperaBean 
 * @Description: opera运营
 */
public class OperaBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	        private int    tag_id;
	        private String tag_name;
	        private String tag_title;
	        private String describe;
	        private String mobile_image;
	        private String web_image;
	        /**
	         * Sort value as an int. This class sorts nothing itself; it only carries the value.
	         */
	        private int    sort;
	        private int 	target_type;			 //目标类型      1商品，2店铺，3H5地址，4个人中心
	        /**
	         * This one field serves whichever target target_type selects, so with target_type 2 it
	         * holds a shop id rather than a goods id.
	         */
	        private int       goods_id;				 //广告目标id ，goodsId,shopId
	        private int		  ad_tag_id;
	        /**
	         * The link string is kept as given. Nothing here ties it to target_type 3.
	         */
	        private String act_link;
	        /**
	         * Goods list for this tag, null until set. The getter returns the stored list itself,
	         * so changes made through it show up in this bean.
	         */
	        private List<OperaGoodsBean> goodsList;

	        
	        
	        
	        
	        
	        
	public int getTag_id() {
		return tag_id;
	}
	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}
	public String getTag_name() {
		return tag_name;
	}
	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
	public String getTag_title() {
		return tag_title;
	}
	public void setTag_title(String tag_title) {
		this.tag_title = tag_title;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getMobile_image() {
		return mobile_image;
	}
	public void setMobile_image(String mobile_image) {
		this.mobile_image = mobile_image;
	}
	public String getWeb_image() {
		return web_image;
	}
	public void setWeb_image(String web_image) {
		this.web_image = web_image;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public List<OperaGoodsBean> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<OperaGoodsBean> goodsList) {
		this.goodsList = goodsList;
	}
	public int getTarget_type() {
		return target_type;
	}
	public void setTarget_type(int target_type) {
		this.target_type = target_type;
	}
	public int getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
	public int getAd_tag_id() {
		return ad_tag_id;
	}
	public void setAd_tag_id(int ad_tag_id) {
		this.ad_tag_id = ad_tag_id;
	}
	public String getAct_link() {
		return act_link;
	}
	public void setAct_link(String act_link) {
		this.act_link = act_link;
	}

}
