/*
 * Shows the card chosen on the previous screen and runs a two-step exchange: request a verify code
 * for a validated mobile number, then submit that code to buy the card. The card data arrives as a
 * serialized CallCardRoot in the intent extras, is unpacked in initDataBefore, and fills the views
 * in initView. Each network step has a task id, 1305 for the code and 1306 for the purchase, and
 * onTask, onAfterTaskGetBean and onAfterTaskAction all branch on it. The parsed reply is kept in a
 * field between the last two. A successful code request starts a 120-second TimeCount on the code
 * button, and a successful purchase opens ExchangeSuccessActvity and closes this screen.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.BuyCardRoot;
import com.ralverio.cn.svse.tongfang.entity.CallCardBean;
import com.ralverio.cn.svse.tongfang.entity.CallCardRoot;
import com.ralverio.cn.svse.tongfang.entity.CodeRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Verification;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *@description:  填写订单
 *
 */
public class CardOrderActivity extends CommonBaseActivity{

    /**
     * Whole reply passed in under the "CardInfo" extra; only its product bean is read after
     * unpacking.
     */
    private CallCardRoot callCardRoot;
    private CallCardBean callCardBean;
    private ImageLoader imageLoader;
    /**
     * Parsed reply of the code request, set in onAfterTaskGetBean and read in onAfterTaskAction
     * for task 1305.
     */
    private CodeRoot codeRoot;
    /**
     * Parsed reply of the purchase, handed whole to the success screen when its status is 1.
     */
    private BuyCardRoot buyCardRoot;
    /**
     * Number copied from the field when a code is requested. The purchase request sends this
     * value, not the field's text at purchase time.
     */
    private String MobilePhone = "";
    /**
     * Code copied from its field just before the purchase task starts; empty until then.
     */
    private String MobileCode = "";
    /**
     * Countdown on the code button. It is null until the first successful code request, and each
     * later success creates a new one.
     */
    private TimeCount time;

    @TAInjectView(id = R.id.titleReturnImgBtn)  public ImageButton titleReturnImgBtn;
    @TAInjectView(id = R.id.titleName)          public TextView titleName;
    @TAInjectView(id = R.id.cardConfirmImgview) public ImageView cardConfirmImgview;
    @TAInjectView(id = R.id.cardConfirmNameTextview)        public TextView cardConfirmNameTextview;
    @TAInjectView(id = R.id.cardConfirmPriceTextview)       public TextView cardConfirmPriceTextview;
    @TAInjectView(id = R.id.cardConfirmMktpriceTextview)    public TextView cardConfirmMktpriceTextview;
    @TAInjectView(id = R.id.outOfPocketTextview)            public TextView outOfPocketTextview;
    @TAInjectView(id = R.id.confirmCardOrderPhoneNub)       public EditText confirmCardOrderPhoneNub;
    @TAInjectView(id = R.id.confirmCardOrderOkBtn)          public Button confirmCardOrderOkBtn;
    @TAInjectView(id = R.id.confirmCardOrderCode)           public EditText confirmCardOrderCode;
    @TAInjectView(id = R.id.confirmBuyBtn)                  public Button confirmBuyBtn;

    @Override
    public int setLayoutId() {
        return R.layout.activity_cardorder;
    }

    @Override
    public void initView() {
        titleName.setText("填写订单");

        //数据初始化
        cardConfirmNameTextview.setText(callCardBean.getName());

        //判断商品价格是否为空
        if ( callCardBean.getMktprice() != 0 ){
            // The ¥ line shows the bean's mktprice, while the exchange-price and amount-to-pay
            // lines below both show price.
            cardConfirmPriceTextview.setText("¥"+ CurrencyUtil.formatDouble(callCardBean.getMktprice()));
        }else{
            cardConfirmPriceTextview.setText("¥0.00");
        }
        //判断关爱币是否为空
        if ( callCardBean.getPrice() != 0 ){
            cardConfirmMktpriceTextview.setText("兑换价："+CurrencyUtil.formatDouble(callCardBean.getPrice())+"关爱币");
            outOfPocketTextview.setText("实付关爱币：\t"+CurrencyUtil.formatDouble(callCardBean.getPrice())+"关爱币");
        }else{
            cardConfirmMktpriceTextview.setText("兑换价：0积分");
            outOfPocketTextview.setText("实付关爱币：\t0积分");
        }

        //图片展示
        if ( callCardBean.getSpec_image() != null && !callCardBean.getSpec_image().equals("")
                && !callCardBean.getSpec_image().equals("null")){
            // The image loads only when spec_image is non-null, non-empty and not the literal text
            // "null"; otherwise the view keeps its layout default.
            imageLoader.displayImage("https://img.shop.example/pic/" + callCardBean.getSpec_image(), cardConfirmImgview);
        }

        //禁用获取验证码按钮
        confirmCardOrderOkBtn.setEnabled(false);
        // The code button stays disabled until the phone watcher sees text. The code field takes
        // no focus until showSoftInputFromWindow makes it focusable after a valid number is
        // submitted.
        confirmCardOrderCode.setFocusable(false);
    }

    @Override
    public void initDataBefore() {
        //初始化加载类
        imageLoader = ImageLoader.getInstance();
        //接收来自上个界面的数据
        callCardRoot = (CallCardRoot) getIntent().getExtras().getSerializable("CardInfo");
        // initView reads callCardBean, which is set only here, so this must run before initView.
        // It assumes the "CardInfo" extra exists and that its data and product are non-null.
        callCardBean = callCardRoot.getData().getProduct();


    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setViewAction() {
        // This activity listens for clicks on the return, code and buy buttons; onClick routes
        // them by view id.
        titleReturnImgBtn.setOnClickListener(this);
        confirmCardOrderPhoneNub.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here; the number's format is checked on click. Any
                // text switches the code button to the enabled active style, and clearing the
                // field restores the grey disabled style.
                if ( confirmCardOrderPhoneNub.getText().toString().length() == 0 ){
                    confirmCardOrderOkBtn.setBackgroundResource(R.drawable.confirm_card_order_btn_def);
                    confirmCardOrderOkBtn.setTextColor(0xff999999);
                    confirmCardOrderOkBtn.setEnabled(false);
                }else{
                    confirmCardOrderOkBtn.setBackgroundResource(R.drawable.confirm_card_order);
                    confirmCardOrderOkBtn.setTextColor(0xff323232);
                    confirmCardOrderOkBtn.setEnabled(true);
                }
            }
        });
        confirmCardOrderOkBtn.setOnClickListener(this);
        confirmBuyBtn.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();

        //获取验证码
        if ( taskId == 1305){
            // The code request sends only the captured number.
            httpArgs.put("mobile",MobilePhone);
            result = NetAide.postJSONByPara(httpArgs, "commonVerifyCode");
        }

        //兑换卡券
        if ( taskId == 1306){
            // The purchase posts the stored user id, the product id, and the number and code
            // captured by the two clicks.
            httpArgs.put("userCookieId",PreferencesUtils.getString(CardOrderActivity.this,"user_id"));
            httpArgs.put("productId",String.valueOf(callCardBean.getProduct_id()));
            httpArgs.put("mobileNo",MobilePhone);
            httpArgs.put("verifyCode",MobileCode);
            result = NetAide.postJSONByPara(httpArgs, "buyVirtualCard");
        }
        // Null for any other task id, since each branch is a separate if.
        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //确定并获取验证码
            case R.id.confirmCardOrderOkBtn:
                //判断手机号码是否有效
                if ( Verification.isMobileNumber(confirmCardOrderPhoneNub.getText().toString())){
                    // For a valid number: remember it, start the code request, and move focus and
                    // the keyboard to the code field at once, without waiting for the reply.
                    MobilePhone = confirmCardOrderPhoneNub.getText().toString();
                    doHandlerTask(1305);
                    showSoftInputFromWindow(CardOrderActivity.this,confirmCardOrderCode);
                }else{
                    // For an invalid number, only a toast is shown and nothing is sent.
                    Toast.makeText(CardOrderActivity.this,"手机号码输入有误", Toast.LENGTH_SHORT).show();
                }
                break;
            //返回操作
            case R.id.titleReturnImgBtn:
                finish();
                break;
            //确定支付
            case R.id.confirmBuyBtn:
                // Only non-emptiness is checked; no format check is made on the code here.
                if ( confirmCardOrderCode.getText().toString().length() > 0 ){
                    MobileCode = confirmCardOrderCode.getText().toString();
                    doHandlerTask(1306);
                }else{
                    Toast.makeText(CardOrderActivity.this,"请填写验证码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result,int taskId) {
        JsonBaseBean jsonBaseBean = null;

        if ( taskId == 1305){
            // The bean is stored in a field because onAfterTaskAction reads it afterwards by task
            // id.
            codeRoot = JsonUtils.getJsonBean(CardOrderActivity.this, result, CodeRoot.class);
            jsonBaseBean = codeRoot;
        }
        if ( taskId == 1306){
            buyCardRoot = JsonUtils.getJsonBean(CardOrderActivity.this, result, BuyCardRoot.class);
            jsonBaseBean = buyCardRoot;
        }
        // Stays null for task ids other than 1305 and 1306.
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if ( taskId == 1305){

            // Status 1 counts as sent: the phone field stops taking focus and a 120000 ms
            // countdown starts, ticking every 1000 ms. Any other status makes the phone field
            // focusable again and shows the keyboard on it.
            if ( codeRoot.getStatus() == 1 ){
                confirmCardOrderPhoneNub.setFocusable(false);
                time = new TimeCount(120000, 1000);
                time.start();
            }else{
                confirmCardOrderPhoneNub.setFocusable(true);
                showSoftInputFromWindow(CardOrderActivity.this,confirmCardOrderPhoneNub);
            }
        }
        if ( taskId == 1306){
            // On status 1 the reply goes to the success screen as a serializable extra, and this
            // screen finishes. Other statuses change nothing here.
            if ( buyCardRoot.getStatus() == 1 ){
                Intent mIntent = new Intent(CardOrderActivity.this,ExchangeSuccessActvity.class);
                Bundle bundle= new Bundle();
                bundle.putSerializable("buyCardRoot", buyCardRoot);
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                finish();
            }
        }

    }

    /**
     * Makes the field focusable, also by touch, then focuses it. It sets the whole window's
     * soft-input mode to always visible, and that mode stays on the window after this call.
     */
    public static void showSoftInputFromWindow(Activity activity,
                                               EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes the screen; key repeats are ignored. Returning false
        // without calling super reports the key as not handled.
        if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ){
            finish();
        }
        return false; //默认返回 false
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks or the finish callback from touching this screen's views
        // after it is destroyed.
        if ( time != null ){
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Relabels the code button each interval and restores it when time runs out;
     * confirmCardOrderOkBtn is the only view it touches.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the original label, clickable and enabled state, and the active style used
            // by the phone watcher.
            confirmCardOrderOkBtn.setText("获取验证码");
            confirmCardOrderOkBtn.setClickable(true);
            confirmCardOrderOkBtn.setEnabled(true);
            confirmCardOrderOkBtn.setBackgroundResource(R.drawable.confirm_card_order);
            confirmCardOrderOkBtn.setTextColor(0xff323232);

        }

        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // During the count the button is made unclickable rather than disabled, and it shows
            // whole seconds left: 45300 ms gives "45秒可重获验证码".
            confirmCardOrderOkBtn.setClickable(false);
            confirmCardOrderOkBtn.setText(millisUntilFinished /1000+"秒可重获验证码");
            confirmCardOrderOkBtn.setBackgroundResource(R.drawable.card_order_way_btn);
            confirmCardOrderOkBtn.setTextColor(0xffd9221d);
        }
    }
}
