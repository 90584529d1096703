/*
 * Holds a list of GoodsBean, one BannerBean and a server_time value; ProductsNewBean carries it as
 * its data field.
 */
package com.ralverio.cn.svse.tongfang.bean.mainpage;

import com.ralverio.cn.svse.tongfang.entity.BannerBean;

import java.io.Serializable;
import java.util.List;

public class ProductsDataNewBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<GoodsBean> goodsList;
	private BannerBean bannerInfo;
	/**
	 * A long passed through unchanged by its getter and setter; no unit or conversion is applied
	 * here.
	 */
	private long server_time;
	public List<GoodsBean> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<GoodsBean> goodsList) {
		this.goodsList = goodsList;
	}
	public BannerBean getBannerInfo() {
		return bannerInfo;
	}
	public void setBannerInfo(BannerBean bannerInfo) {
		this.bannerInfo = bannerInfo;
	}
	public long getServer_time() {
		return server_time;
	}
	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}
}
