/*
 * Shows a delete confirmation for a shopping-cart item and hands the item's ID back to the caller.
 * The caller passes DELETE_ITEM_ID (and DELETE_ITEM_NAME) as extras, and initView reads them. Only
 * the confirm button returns a result, with code -10 and the ID under the same key. Cancel, a
 * touch outside any button and the two view handlers just close the screen with no result set.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

/**
 * 删除商品确认界面
 */
public class DeleteActivity extends CommonBaseActivity {
    @TAInjectView(id = R.id.delete_title_tv)
    public TextView delete_title_tv;
    @TAInjectView(id = R.id.delete_cancle_bt)
    public Button delete_cancle_bt;
    @TAInjectView(id = R.id.delete_confirm_bt)
    public Button delete_confirm_bt;
    private String deleteName;//购物车商品
    private String deleteId;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //点击其它区域关闭
        finish();
        return true;

    }

    public void unionpay(View v){
       finish();
    }

    public void exit(View v){
        finish();
    }

    @Override
    public int setLayoutId() {
        return R.layout.delete_confirm;
    }

    @Override
    public void initView() {
        // Read here so that deleteId is set before any click can reach onClick; a missing extra
        // leaves it null, and null is what the confirm button then returns.
        deleteName = getIntent().getStringExtra("DELETE_ITEM_NAME");
        deleteId= getIntent().getStringExtra("DELETE_ITEM_ID");

        delete_title_tv.setText("确认删除商品吗？");
    }

    @Override
    public void initDataBefore() {
    }

    @Override
    public void initDataAfter() {
    }

    @Override
    public void setViewAction() {
        delete_cancle_bt.setOnClickListener(this);
        delete_confirm_bt.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowLoading) {
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowLoading, Object... args) throws Exception {
        return null;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowLoading, Exception e) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete_cancle_bt:
                finish();
                break;
            case R.id.delete_confirm_bt:

                //把要删除的商品ID返回给调用方
                Bundle bu = new Bundle();
                bu.putString("DELETE_ITEM_ID",deleteId);
                Intent intent=new Intent();
                intent.putExtras(bu);
                // The custom result code -10 is not RESULT_OK (-1), so the caller must test for
                // -10 in onActivityResult to tell a confirmed delete from a plain close.
                setResult(-10, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
        return null;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
    }
}
