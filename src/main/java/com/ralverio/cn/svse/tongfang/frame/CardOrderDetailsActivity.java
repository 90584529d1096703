/*
 * Loads and shows one card order, identified by the "orderSn" and "Type" extras, and lets the user
 * ask for the card password to be sent again. The type decides which layout initDataBefore reveals
 * and which one onAfterTaskAction fills. Type 1 shows cardOrderDetailsLay_2 with payment and
 * recharge details, and type 2 shows cardOrderDetailsLay_1 with product details plus the resend
 * button. The detail request (task 1307) starts in initDataBefore, and the resend (task 1311)
 * starts from the button. Each task id is branched on in onTask, onAfterTaskGetBean and
 * onAfterTaskAction, with the parsed reply kept in a field in between. A successful resend starts
 * a two-minute TimeCount on the button.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.CardOrderDetailsRoot;
import com.ralverio.cn.svse.tongfang.entity.ResendCardPwdRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *@description:  查看卡券详情
 *
 */
public class CardOrderDetailsActivity extends CommonBaseActivity{

    /**
     * Order number from the "orderSn" extra. It is sent as "orderSn" in the detail request and as
     * "sn" in the resend request.
     */
    private String Sn;
    /**
     * Read from the "Type" extra; Bundle.getInt gives 0 when it is absent. Any value other than 1
     * or 2 reveals neither detail layout and fills no type-specific views.
     */
    private int orderType;
    /**
     * Parsed detail reply, set in onAfterTaskGetBean and read in onAfterTaskAction for task 1307.
     */
    private CardOrderDetailsRoot cardOrderDetailsRoot;
    /**
     * Parsed resend reply; only its status is read.
     */
    private ResendCardPwdRoot resendCardPwdRoot;
    /**
     * Countdown on the resend button. It is null until the first successful resend, and each later
     * success creates a new one.
     */
    private TimeCount time;
    private ImageLoader imageLoader;

    @TAInjectView(id = R.id.titleReturnImgBtn)      public ImageButton titleReturnImgBtn;
    @TAInjectView(id = R.id.titleName)              public TextView titleName;
    @TAInjectView(id = R.id.cardOrderDetailSnText)  public TextView cardOrderDetailSnText;
    @TAInjectView(id = R.id.ardOrderDetailStatusText)   public TextView ardOrderDetailStatusText;
    @TAInjectView(id = R.id.cardOrderDetailsLay_1)      public LinearLayout cardOrderDetailsLay_1;
    @TAInjectView(id = R.id.cardOrderHintText_1)        public TextView cardOrderHintText_1;
    @TAInjectView(id = R.id.retransmissionBtn)          public Button retransmissionBtn;
    @TAInjectView(id = R.id.cardOrderDetailsLay_2)      public LinearLayout cardOrderDetailsLay_2;
    @TAInjectView(id = R.id.payWayCardOrderDetailsText)     public TextView payWayCardOrderDetailsText;
    @TAInjectView(id = R.id.commentCardOrderDetailsText)    public TextView commentCardOrderDetailsText;
    @TAInjectView(id = R.id.phoneNoCardOrderDetailsText)    public TextView phoneNoCardOrderDetailsText;
    @TAInjectView(id = R.id.mktpriceCardOrderDetailsText)   public TextView mktpriceCardOrderDetailsText;
    @TAInjectView(id = R.id.priceCardOrderDetailsText)      public TextView priceCardOrderDetailsText;
    @TAInjectView(id = R.id.cardOrderHintText_2)            public TextView cardOrderHintText_2;
    @TAInjectView(id = R.id.cardOrderDetailsGoodsImg)       public ImageView cardOrderDetailsGoodsImg;
    @TAInjectView(id = R.id.cardOrderDetailsGoodsNameText)  public TextView cardOrderDetailsGoodsNameText;
    @TAInjectView(id = R.id.cardOrderDetailsGoodsMkPriceTextview)   public TextView cardOrderDetailsGoodsMkPriceTextview;
    @TAInjectView(id = R.id.cardOrderDetailsGoodsPriceTextview)     public TextView cardOrderDetailsGoodsPriceTextview;
    @TAInjectView(id = R.id.orderDetailPayWayText)                  public TextView orderDetailPayWayText;
    @TAInjectView(id = R.id.orderDetailPhoneText)                   public TextView orderDetailPhoneText;

    @Override
    public int setLayoutId() {
        return R.layout.activity_card_orderdetails;
    }

    @Override
    public void initView() {
        titleName.setText("订单详情");
    }

    @Override
    public void initDataBefore() {
        //初始化加载类
        imageLoader = ImageLoader.getInstance();
        //接收来自上个界面的数据
        Bundle bundle = getIntent().getExtras();
        Sn = bundle.getString("orderSn");
        // The injected views must already exist when this runs, since the switch below changes
        // their visibility.
        orderType = bundle.getInt("Type");
        switch (orderType){
            // Type 1 reveals the second layout. Type 2 reveals the first layout and the resend
            // button, which is the only control that starts task 1311.
            case 1:
                cardOrderDetailsLay_2.setVisibility(View.VISIBLE);
                break;
            case 2:
                cardOrderDetailsLay_1.setVisibility(View.VISIBLE);
                retransmissionBtn.setVisibility(View.VISIBLE);
                break;
        }
        // The detail load starts as soon as the extras are read; its result is applied in
        // onAfterTaskAction.
        doHandlerTask(1307);

    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setViewAction() {
        // This activity listens for clicks on the return and resend buttons; onClick routes them
        // by view id.
        titleReturnImgBtn.setOnClickListener(this);
        retransmissionBtn.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();

        //卡券订单详情
        if ( taskId == 1307){
            // Sends the stored user id and the order number, plus the order type as text.
            httpArgs.put("userCookieId", PreferencesUtils.getString(CardOrderDetailsActivity.this,"user_id"));
            httpArgs.put("orderSn",Sn);
            httpArgs.put("orderType",String.valueOf(orderType));
            result = NetAide.postJSONByPara(httpArgs, "virtualGoodsOrderDetail");
        }

        //重发密码
        if ( taskId == 1311){
            // The resend needs only the user id and the order number, not the type.
            httpArgs.put("userCookieId", PreferencesUtils.getString(CardOrderDetailsActivity.this,"user_id"));
            httpArgs.put("sn",Sn);
            result = NetAide.postJSONByPara(httpArgs, "resendVirtualCard");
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
            //重发
            case R.id.retransmissionBtn:
                // Each press starts a new resend request. While a countdown runs, the button is
                // made unclickable.
                doHandlerTask(1311);
                break;

            //返回操作
            case R.id.titleReturnImgBtn:
                finish();
                break;
        }
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result,int taskId) {
        JsonBaseBean jsonBaseBean = null;

        //订单详情
        if ( taskId == 1307){
            // The bean is stored in a field because onAfterTaskAction reads it afterwards by task
            // id.
            cardOrderDetailsRoot = JsonUtils.getJsonBean(CardOrderDetailsActivity.this, result, CardOrderDetailsRoot.class);
            jsonBaseBean = cardOrderDetailsRoot;
        }

        //重发
        if ( taskId == 1311){
            resendCardPwdRoot = JsonUtils.getJsonBean(CardOrderDetailsActivity.this, result, ResendCardPwdRoot.class);
            jsonBaseBean = resendCardPwdRoot;
        }
        // Stays null for task ids other than 1307 and 1311.
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if ( taskId == 1307){
            // Views are filled only for status 1; any other status leaves the layout's defaults in
            // place. The order number and status text are set for both types before the
            // type-specific switch.
            if ( cardOrderDetailsRoot.getStatus() == 1 ){
                cardOrderDetailSnText.setText("订单号："+cardOrderDetailsRoot.getData().getSn());
                ardOrderDetailStatusText.setText(cardOrderDetailsRoot.getData().getStatus_str());

                switch (orderType){
                    case 1:
                        // Type 1 fills the payment, recharge, phone, price and hint views of the
                        // second layout.
                        payWayCardOrderDetailsText.setText(cardOrderDetailsRoot.getData().getPayment_name());
                        String Path = cardOrderDetailsRoot.getData().getRechargeDetail();
                        // Cuts the detail text just before the first occurrence of the price's
                        // whole-number part, then appends "¥" and the formatted price. Example: a
                        // price of 50.0 gives "50", so "充值50元" keeps "充值". If the detail text
                        // does not contain that number, the whole text is kept; a missing text counts as empty.
                        if ( Path == null ){
                            Path = "";
                        }
                        // The (int) cast drops the fraction, so a price of 49.9 is searched as
                        // "49", while the amount appended after ¥ still shows the full formatted
                        // price.
                        int priceIndex = Path.indexOf(String.valueOf((int) cardOrderDetailsRoot.getData().getMktprice()));
                        String str = priceIndex < 0 ? Path : Path.substring(0,priceIndex);
                        commentCardOrderDetailsText.setText(str + "¥" + CurrencyUtil.formatDouble(cardOrderDetailsRoot.getData().getMktprice()));
                        phoneNoCardOrderDetailsText.setText(cardOrderDetailsRoot.getData().getPhoneNo());
                        //判断商品价格是否为空
                        if ( cardOrderDetailsRoot.getData().getMktprice() != 0 ){
                            mktpriceCardOrderDetailsText.setText("¥"+ CurrencyUtil.formatDouble(cardOrderDetailsRoot.getData().getMktprice()));
                        }else{
                            mktpriceCardOrderDetailsText.setText("¥0.00");
                        }
                        //判断关爱币是否为空
                        if ( cardOrderDetailsRoot.getData().getPrice() != 0 ){
                            // A zero price skips formatting and shows the fixed "0.00" text with
                            // the coin unit.
                            priceCardOrderDetailsText.setText(CurrencyUtil.formatDouble(cardOrderDetailsRoot.getData().getPrice()) + "关爱币");
                        }else{
                            priceCardOrderDetailsText.setText("0.00关爱币");
                        }
                        String comment = cardOrderDetailsRoot.getData().getComment();
                        // The comment replaces the hint only when it is non-null, non-empty and
                        // not the literal text "null"; otherwise the layout's hint text stays.
                        if ( comment != null && !comment.equals("") && !comment.equals("null") ){
                            cardOrderHintText_2.setText(comment);
                        }
                        break;
                    case 2:
                        // Type 2 fills the product image, name, prices, exchange way, phone and
                        // hint of the first layout.
                        String imgurl = cardOrderDetailsRoot.getData().getSpec_image();
                        if ( imgurl != null && !imgurl.equals("") && !imgurl.equals("null")){
                            // The image is requested only for a non-empty file name other than the
                            // literal text "null"; otherwise the view keeps its layout default.
                            imageLoader.displayImage("https://img.shop.example/pic/" + imgurl, cardOrderDetailsGoodsImg);
                        }
                        cardOrderDetailsGoodsNameText.setText(cardOrderDetailsRoot.getData().getName());
                        //判断商品价格是否为空
                        if ( cardOrderDetailsRoot.getData().getMktprice() != 0 ){
                            // This branch puts a space after ¥, unlike the type 1 price text.
                            cardOrderDetailsGoodsMkPriceTextview.setText("¥ "+ CurrencyUtil.formatDouble(cardOrderDetailsRoot.getData().getMktprice()));
                        }else{
                            cardOrderDetailsGoodsMkPriceTextview.setText("¥ 0.00");
                        }
                        //判断关爱币是否为空
                        if ( cardOrderDetailsRoot.getData().getPrice() != 0 ){
                            cardOrderDetailsGoodsPriceTextview.setText("兑换价："+ CurrencyUtil.formatDouble(cardOrderDetailsRoot.getData().getPrice()) + "关爱币");
                        }else{
                            cardOrderDetailsGoodsPriceTextview.setText("兑换价：0.00关爱币");
                        }
                        orderDetailPayWayText.setText(cardOrderDetailsRoot.getData().getExchangeWay());
                        orderDetailPhoneText.setText(cardOrderDetailsRoot.getData().getPhoneNo());
                        String comment1 = cardOrderDetailsRoot.getData().getComment();
                        if ( comment1 != null && !comment1.equals("") && !comment1.equals("null") ){
                            // Same rule as type 1, but this sets the first layout's hint view.
                            cardOrderHintText_1.setText(comment1);
                        }
                        break;
                }
            }
        }
        if ( taskId == 1311){
            if ( resendCardPwdRoot.getStatus() == 1 ){
                // Status 1 starts a 120000 ms countdown with 1000 ms steps. Other statuses leave
                // the button as it is, so it can be pressed again.
                time = new TimeCount(120000, 1000);
                time.start();
            }
        }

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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes the screen; key repeats are ignored. Returning false
        // without calling super reports the key as not handled.
        if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ){
            finish();
        }
        return false; //默认返回 false
    }

    /**
     * Relabels the resend button each interval and restores it when time runs out;
     * retransmissionBtn is the only view it touches.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the resend label, clickable and enabled state, and the white-text active
            // style.
            retransmissionBtn.setText("重新发送");
            retransmissionBtn.setClickable(true);
            retransmissionBtn.setEnabled(true);
            retransmissionBtn.setBackgroundResource(R.drawable.selector_origin2_bg);
            retransmissionBtn.setTextColor(0xffffffff);

        }

        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            retransmissionBtn.setClickable(false);
            // Under one minute only seconds are shown: 45300 ms gives "45秒可重新发送". Otherwise
            // minutes and leftover seconds are shown: 95300 ms gives 1 minute and (95300 - 60000)
            // / 1000 = 35 seconds, "1分35秒可重新发送".
            if ( millisUntilFinished / 60000 == 0){
                retransmissionBtn.setText((millisUntilFinished /1000)+"秒可重新发送");
            }else{
                retransmissionBtn.setText(millisUntilFinished / 60000
                        + "分"
                        + (millisUntilFinished - (millisUntilFinished / 60000) * 60000) / 1000
                        +"秒可重新发送");
            }
            // Grey style with grey text for as long as the countdown runs.
            retransmissionBtn.setBackgroundResource(R.drawable.confirm_card_order_btn_def);
            retransmissionBtn.setTextColor(0xff999999);
        }
    }
}
