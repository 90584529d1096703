/*
 * Shows the result of a successful exchange, described by a serialized BuyCardRoot passed under
 * the extra "buyCardRoot". initDataBefore unpacks it and initView shows its comment text, so the
 * extra must be present before the screen is built. Leaving through "view order" or "home" first
 * posts refresh messages to the static UiHandler of other screens, chosen by the order type. Type
 * 1 refreshes PhoneFareActivity, and type 2 refreshes CardDetailsActivity and CardActivity. The
 * title back button, the 完成 button and the back key close the screen without those messages.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.BuyCardRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

/**
 * 兑换成功
 */
public class ExchangeSuccessActvity extends CommonBaseActivity {
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;
    @TAInjectView(id = R.id.titleKeepBtn)
    public Button titleKeepBtn;
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;
    @TAInjectView(id = R.id.exchangeSuccessContent)
    public TextView exchangeSuccessContent;
    @TAInjectView(id = R.id.showCurrentOrderBtn)
    public Button showCurrentOrderBtn;
    @TAInjectView(id = R.id.showHomeBtn)
    public Button showHomeBtn;

    /**
     * Filled by initDataBefore; initView and the order and home buttons dereference it, so a
     * missing extra or null data throws.
     */
    public BuyCardRoot buyCardRoot;

    @Override
    public int setLayoutId() {
        return R.layout.success_exchange_activity;
    }

    @Override
    public void initView() {
        titleName.setText("兑换成功");

        titleKeepBtn.setText("完成");
        titleKeepBtn.setVisibility(View.VISIBLE);

        // Relies on initDataBefore having already filled buyCardRoot.
        exchangeSuccessContent.setText(buyCardRoot.getData().getComment());
    }

    @Override
    public void initDataBefore() {
        // getExtras() returns null when the intent carries no extras, and the cast fails if the
        // value under "buyCardRoot" is not a BuyCardRoot.
        buyCardRoot = (BuyCardRoot) this.getIntent().getExtras().getSerializable("buyCardRoot");
    }

    @Override
    public void initDataAfter() {
    }

    @Override
    public void setViewAction() {
        titleReturnImgBtn.setOnClickListener(this);
        titleKeepBtn.setOnClickListener(this);
        showCurrentOrderBtn.setOnClickListener(this);
        showHomeBtn.setOnClickListener(this);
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.showCurrentOrderBtn:
                // The detail screen receives the order number as orderSn and the same order type
                // as Type.
                Intent intent = new Intent(this,CardOrderDetailsActivity.class);
                intent.putExtra("orderSn", buyCardRoot.getData().getSn());
                intent.putExtra("Type",buyCardRoot.getData().getOrder_type());
                startActivity(intent);
                // Example: order type 2 sends what 0 to CardDetailsActivity and what 1 to
                // CardActivity. Any type other than 1 or 2 sends nothing. sendMessage only queues
                // the message; each screen's handler decides what the code means.
                switch (buyCardRoot.getData().getOrder_type()){
                    case 1:
                        //刷新话费页面
                        Message message1 = new Message();
                        message1.what = 0;
                        PhoneFareActivity.UiHandler.sendMessage(message1);
                        break;

                    case 2:
                        //刷新我的卡流量
                        Message message_1 = new Message();
                        message_1.what = 0;
                        CardDetailsActivity.UiHandler.sendMessage(message_1);
                        //刷新换卡页面
                        Message message2 = new Message();
                        message2.what = 1;
                        CardActivity.UiHandler.sendMessage(message2);
                        break;
                }
                // Finishing after startActivity removes this screen from the back stack, so
                // backing out of the order details skips it.
                finish();

                break;
            case R.id.showHomeBtn:
                // Same refresh dispatch as the order button, but no new screen is opened.
                switch (buyCardRoot.getData().getOrder_type()){
                    case 1:
                        //刷新话费页面
                        Message message1 = new Message();
                        message1.what = 0;
                        PhoneFareActivity.UiHandler.sendMessage(message1);
                        break;

                    case 2:
                        //刷新我的卡流量
                        Message message_1 = new Message();
                        message_1.what = 0;
                        CardDetailsActivity.UiHandler.sendMessage(message_1);
                        //刷新换卡页面
                        Message message2 = new Message();
                        message2.what = 1;
                        CardActivity.UiHandler.sendMessage(message2);
                        break;
                }
                finish();
                break;
            case R.id.titleReturnImgBtn:
                finish();
                break;
            // Despite the 完成 label, this button only closes the screen, with no refresh messages.
            case R.id.titleKeepBtn:
                finish();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key finishes the screen; auto-repeats are
        // ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        // Returning false for every key marks none as handled here.
        return false;
    }
}
