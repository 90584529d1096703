/*
 * Shows the order-submitted confirmation. The home button and the back key broadcast
 * SUBMIT_BROADCAST_TAG with type SUBMIT_BROADCAST_TYPE_TOMAIN. The order button broadcasts
 * SUBMIT_BROADCAST_TAG with an empty type, then SUBMIT_THIRD_BROADCAST_TAG. Each of these exits
 * sets RESULT_OK and finishes. The task callbacks are empty because the page makes no network
 * requests.
 */
package com.ralverio.cn.svse.tongfang.mainpage;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

public class SubmitSuccessActivity extends CommonBaseActivity{

    @TAInjectView(id = R.id.to_mainpage_bt)
    public Button to_mainpage_bt;

    @TAInjectView(id = R.id.delete_cancle_bt)
    public Button delete_cancle_bt;
    @TAInjectView(id = R.id.to_order_bt)
    public TextView to_order_bt;
    public void unionpay(View v) {

    }
    public void exit(View view) {

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the activity without being taken by a
        // view.
        return true;
    }
    @Override
    public int setLayoutId() {
        return R.layout.submit_success_confirm;
    }

    @Override
    public void initView()
    {

    }

    @Override
    public void initDataAfter()
    {

    }

    @Override
    public void initDataBefore() {


    }

    @Override
    public void setViewAction() {
        // INVISIBLE hides the cancel button but keeps its space in the layout, so the other
        // buttons do not shift.
        delete_cancle_bt.setVisibility(View.INVISIBLE);


        to_mainpage_bt.setOnClickListener(this);
        to_order_bt.setOnClickListener(this);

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
        Intent intent=null;
        switch (v.getId()) {
            case R.id.to_mainpage_bt://回到首页
                setResult(RESULT_OK);
                toMainPage();
                finish();
                break;
            case R.id.to_order_bt://通过广播跳到我的订单
                setResult(RESULT_OK);
                intent = new Intent();
                intent.setAction("SUBMIT_BROADCAST_TAG");
                intent.putExtra("SUBMIT_BROADCAST_TYPE","");
                mContext.sendBroadcast(intent);
                // The second broadcast is a fresh intent that carries only its action, with no
                // extras.
                intent = new Intent();
                intent.setAction("SUBMIT_THIRD_BROADCAST_TAG");
                mContext.sendBroadcast(intent);

                finish();
                break;
        }
    }
    private void toMainPage(){
        Intent intent=new Intent();
        intent.setAction("SUBMIT_BROADCAST_TAG");
        intent.putExtra("SUBMIT_BROADCAST_TYPE","SUBMIT_BROADCAST_TYPE_TOMAIN");
        mContext.sendBroadcast(intent);
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        return null;
    }

    @Override
    public void onAfterTaskAction(int taskId) {

    }

    @Override
    public void onBackPressed()
    {
        // The result is set before finishing so that the caller receives RESULT_OK. The home
        // broadcast is sent on this exit too.
        setResult(RESULT_OK);
        toMainPage();
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is routed to onBackPressed and consumed. Repeat events
        // from a held key, with a repeat count above 0, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
