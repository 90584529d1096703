/*
 * Order payment screen: initDataBefore reads a PayMoneyBean from the launching intent and works
 * out the amount due, and initView shows the prices and starts a countdown that closes the screen
 * when it ends. Two check boxes choose Alipay or WeChat and are kept mutually exclusive.
 * Confirming WeChat hands the order number to WxPay directly. Confirming Alipay runs task 1000,
 * which posts the order to the sign endpoint, parses the reply into an AliPayRoot and then starts
 * Pay with its data. A static handler lets other code close the screen, and leaving by any route
 * asks for confirmation first.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.alipay.Pay;
import com.ralverio.cn.svse.tongfang.alipay.entity.AliPayRoot;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.dialog.CustomDialog;
import com.ralverio.cn.svse.tongfang.entity.PayMoneyBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.view.PayTasktimer;
import com.ralverio.cn.svse.tongfang.wxpay.WxPay;

public class orderPayActivity extends CommonBaseActivity {
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;
    @TAInjectView(id = R.id.orderTotalPriceText)
    public TextView orderTotalPriceText;
    @TAInjectView(id = R.id.payOrderTotalPriceText)
    public TextView payOrderTotalPriceText;
    @TAInjectView(id = R.id.deductionPriceText)
    public TextView deductionPriceText;
    @TAInjectView(id = R.id.realPaymentText)
    public TextView realPaymentText;
    @TAInjectView(id = R.id.wxPayCheckBox) // 微信支付按钮
    public CheckBox wxPayCheckBox;
    @TAInjectView(id = R.id.aliPayCheckBox) // 支付宝支付按钮
    public  CheckBox aliPayCheckBox;
    @TAInjectView(id = R.id.confirmPayBtn) // 确认支付按钮
    public Button confirmPayBtn;
    @TAInjectView(id = R.id.orderPayTime)
    public PayTasktimer orderPayTime;

    private PayMoneyBean payMoneyBean;
    private Double TotalPrice;
    private Double deductionPrice;
    private Double payPrice;
    private AliPayRoot aliPayRoot;
    /**
     * Type selects the request's type parameter in onTask. It changes only through the check-box
     * listeners, so it stays 0 unless WeChat is chosen.
     */
    private int Type = 0; // 0是支付宝支付 1是微信支付
    private ProgressDialog progressDialog;

    /**
     * Static, so it always refers to the handler of the most recently created instance. Other code
     * sends what = 1 to close this screen.
     */
    public static Handler UiHandler = null;
    @Override
    public int setLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    public void initView() {
        titleName.setText("订单支付");
        orderTotalPriceText.setText("¥"+ CurrencyUtil.formatDouble(TotalPrice));
        deductionPriceText.setText("-\t¥"+ CurrencyUtil.formatDouble(deductionPrice));
        realPaymentText.setText("¥"+ CurrencyUtil.formatDouble(payPrice));
        // This shows the bean's total again in a second text view, and it is the same value as
        // TotalPrice.
        payOrderTotalPriceText.setText("¥"+ CurrencyUtil.formatDouble(payMoneyBean.getTotalPrice()));
        // Both times come from the bean, so the countdown does not depend on the device clock: a
        // payEndTime of 1,800,000 with a serverTime of 600,000 starts the timer at 1,200,000.
        orderPayTime.initTime(payMoneyBean.getPayEndTime()-payMoneyBean.getServerTime());
        orderPayTime.start();
        orderPayTime.setOnTimeCompleteListener(new PayTasktimer.OnTimeCompleteListener() {
            @Override
            public void onTimeComplete() {
                finish();
            }
        });
        // 默认选中支付宝支付
        aliPayCheckBox.setChecked(true);
        wxPayCheckBox.setChecked(false);
        // 收到消息1时关闭页面
        UiHandler = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void initDataBefore() {
        // The launcher must supply a bundle named "parameter" holding a serializable "payMoney".
        // Without it this line throws and onCreate fails.
        payMoneyBean = (PayMoneyBean) getIntent().getBundleExtra("parameter").getSerializable("payMoney");
        TotalPrice = payMoneyBean.getTotalPrice();
        deductionPrice = payMoneyBean.getDeductionPrice();
        // The amount due is CurrencyUtil.sub of the total and the deduction. For example, a total
        // of 100.0 with a deduction of 15.5 gives 84.5.
        payPrice = CurrencyUtil.sub(TotalPrice, deductionPrice);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setViewAction() {
        titleReturnImgBtn.setOnClickListener(this);
        confirmPayBtn.setOnClickListener(this);
        // Each listener sets the other box to the opposite state, so exactly one stays checked.
        // Checking Alipay unchecks WeChat; WeChat's listener then sets Alipay to true, which
        // changes nothing and fires nothing more, and both listeners set Type to 0.
        aliPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    wxPayCheckBox.setChecked(false);
                    Type = 0;
                } else {
                    wxPayCheckBox.setChecked(true);
                    Type = 1;
                }
            }
        });
        wxPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    aliPayCheckBox.setChecked(false);
                    Type = 1;
                } else {
                    aliPayCheckBox.setChecked(true);
                    Type = 0;
                }
            }
        });
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        // Only task 1000 builds a request. Any other id returns null.
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        switch (taskId){
            case 1000: //阿里支付接口
                httpArgs.put("orderSn",payMoneyBean.getOrderSN());
                // The user id stored under "user_id" in preferences is sent as userCookieId, next
                // to the order number.
                httpArgs.put("userCookieId", PreferencesUtils.getString(this,"user_id"));
                if (Type == 0){
                    httpArgs.put("type", "alipay");
                }
                result= NetAide.getJsonByPara(httpArgs,"https://www.mall.example/egeoPay/paySign.do");
                break;
        }
        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.titleReturnImgBtn: // 标题栏返回
                CustomDialog.Builder builder = new CustomDialog.Builder(orderPayActivity.this);
                builder.setMessage("确定要放弃支付吗？");
                builder.setPositiveButton(R.id.login_out_confirm_bt_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.setNegativeButton(R.id.login_out_confirm_bt_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            case R.id.confirmPayBtn: // 确认支付
                // Shown for both methods. The WeChat branch closes it at once, and the Alipay
                // branch closes it in onAfterTaskGetBean.
                progressDialog = ProgressDialog.show(orderPayActivity.this, "", "支付中...");
                // The branch follows the Alipay box's state rather than Type, but the listeners
                // keep the two in step.
                if (aliPayCheckBox.isChecked()){
                    doHandlerTask(1000);
                }else { // 微信支付
                    if (progressDialog.isShowing() && progressDialog != null)
                       progressDialog.dismiss();
                    // WeChat payment makes no request here: WxPay gets only the order number.
                    WxPay pay = new WxPay(this, payMoneyBean.getOrderSN());
                    pay.pay();
                }
                break;
        }
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
        // The base onAfterTask calls this before onAfterTaskAction, so aliPayRoot is set before
        // the action uses it.
        if (1000 == taskId){
            // Closed for every reply: a failed or refused one never reaches onAfterTaskAction.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (aliPayCheckBox.isChecked())
            {
                aliPayRoot = JsonUtils.getJsonBean(orderPayActivity.this, json, AliPayRoot.class);
                return aliPayRoot;
            }
        }
        // Other task ids, or an unchecked Alipay box, give null, and that null is what
        // checkJsonData receives.
        return null;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if (1000 == taskId){
            if (progressDialog.isShowing() && progressDialog != null)
                progressDialog.dismiss();
            if (aliPayCheckBox.isChecked()){
                // The data from the parsed sign reply is passed to Pay to start the Alipay
                // payment.
                Pay alipay = new Pay(orderPayActivity.this,aliPayRoot.getData());
                alipay.pay();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits the dialog to the first key-down, so holding Back does not
        // open more dialogs. The method returns false for every key, Back included.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CustomDialog.Builder builder = new CustomDialog.Builder(orderPayActivity.this);
            builder.setMessage("确定要放弃支付吗？");
            builder.setPositiveButton(R.id.login_out_confirm_bt_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            builder.setNegativeButton(R.id.login_out_confirm_bt_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
        return false;
    }
}
