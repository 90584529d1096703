/*
 * Displays a product's intro page in a WebView. initDataBefore reads the goods id from the
 * BUNDLE_GOODS_ID extra, and initView builds the page address from that id and loads it with
 * JavaScript enabled.
 */
package com.ralverio.cn.svse.tongfang.mainpage;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

public class ShowGoodsDetails extends CommonBaseActivity{


    private String goodsId;

    @TAInjectView(id = R.id.detail_wv)
    public WebView detail_wv;


    @Override
    public int setLayoutId() {
        return R.layout.mainpage_goodsdetails_web;
    }

    @Override
    public void initView() {
        titletext.setText("商品详情");
        button_left.setVisibility(View.VISIBLE);
        //支持中文编码
        detail_wv.getSettings().setDefaultTextEncodingName("UTF-8");
        // Colour 0 is fully transparent ARGB, so the layout behind the WebView shows through until
        // the page paints.
        detail_wv.setBackgroundColor(0); // 设置背景色
        //详情
        detail_wv.getSettings().setJavaScriptEnabled(true);
        // goodsId is inserted as plain text. If the extra was absent, goodsId is null and string
        // concatenation puts the word null into the address.
        String url = "https://www.shop.example/shop/m/mobile//mobile/intro-"+goodsId+".html";
        detail_wv.loadUrl(url);



    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void initDataBefore() {
        Intent data = getIntent();
        goodsId = data.getStringExtra("BUNDLE_GOODS_ID");
    }

    @Override
    public void setViewAction() {

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        return null;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception ex) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
        return null;
    }

    @Override
    public void onAfterTaskAction(int taskId) {

    }
}
