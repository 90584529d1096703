/*
 * Shows one product's detail screen and lets the user pick a spec, add it to the cart or go to the
 * cart. initDataBefore reads the entry type, goods id and tag id from the intent and fires task
 * 606 (spec list), 605 (details) and 803 (points). For each task id, onTask builds the POST,
 * onAfterTaskGetBean parses the reply into a field, and onAfterTaskAction renders it. The spec
 * popup is built from those parsed results, and the public static UiHandler, ProductID, GoodsNub
 * and CartNum let other classes refresh the chosen-spec text and cart badge. Leaving the screen
 * posts messages to the screen picked by JoinType.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.TagAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.CartBean;
import com.ralverio.cn.svse.tongfang.entity.CartRoot;
import com.ralverio.cn.svse.tongfang.entity.ChannelPointRoot;
import com.ralverio.cn.svse.tongfang.entity.GalleryBean;
import com.ralverio.cn.svse.tongfang.entity.GoodsDetailsBean;
import com.ralverio.cn.svse.tongfang.entity.GoodsDetailsRoot;
import com.ralverio.cn.svse.tongfang.entity.GoodsInfoBean;
import com.ralverio.cn.svse.tongfang.entity.ParameterBean;
import com.ralverio.cn.svse.tongfang.entity.ParameterRoot;
import com.ralverio.cn.svse.tongfang.entity.SpecAttributeBean;
import com.ralverio.cn.svse.tongfang.entity.SpecBean;
import com.ralverio.cn.svse.tongfang.entity.SpecRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.mainpage.MyViewPager;
import com.ralverio.cn.svse.tongfang.pop.SelectSpecPopupWindow;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.DateFormat;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.BadgeView;
import com.ralverio.cn.svse.tongfang.view.SurplusTasktimer;
import com.ralverio.cn.svse.tongfang.view.Tasktimer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class GoodsDetailsActivity extends CommonBaseActivity {


    /**
     * Count appended as "件" after the chosen spec values when handler message 0 runs; it is public
     * and static, so any class can set it before posting that message.
     */
    public static int GoodsNub;

    /**
     * Cart count shown on the badge by handler messages 0 and 1; when it is 0, message 0 falls
     * back to the application-wide count instead.
     */
    public static int CartNum;

    /**
     * Goods id from the "GoodsID" extra, defaulting to 0; sent as goodsId by tasks 605 and 606.
     */
    private int GoodsID;

    /**
     * Entry type from the "JoinType" extra, defaulting to 0: 1 is the category list, 3 an order, 4
     * the cart, and 5 also notifies SortListActivity; any other value notifies only
     * MyFragmentActivity when going to the cart.
     */
    private int JoinType;

    /**
     * Tag id from the "GoodsTagID" extra, defaulting to 0; sent as tagId by tasks 605 and 803.
     */
    private int GoodsTagID;


    /**
     * Public static handler, reassigned on each initDataBefore, so it always points at the most
     * recently created instance of this screen.
     */
    public static Handler UiHandler;


    /**
     * Recreated on every spec or add-to-cart click; the countdown callback checks it to refresh a
     * popup that is still showing.
     */
    private SelectSpecPopupWindow selectSpecPopupWindow;

    /**
     * Parsed results of tasks 606, 605's params string, 700, 605 and 803 respectively; each is
     * replaced whenever its task finishes again.
     */
    private SpecRoot specRoot;
    private ParameterRoot parameterRoot;
    private CartRoot cartRoot;
    private GoodsDetailsRoot goodsDetailsRoot;
    private ChannelPointRoot channelPointRoot;
    /**
     * Cart count bubble anchored on cartRay; hidden when the user is not logged in or the cart is
     * empty.
     */
    private BadgeView badgeView;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;


    /**
     * Used to close the soft keyboard before the spec popup is shown over the page.
     */
    private InputMethodManager inputMethodManager;


    @TAInjectView(id = R.id.addShoppingCartRay)
    public RelativeLayout addShoppingCartRay;

    @TAInjectView(id = R.id.cartRay)
    public RelativeLayout cartRay;

    @TAInjectView(id = R.id.SelectSpecRay)
    public RelativeLayout SelectSpecRay;

    @TAInjectView(id = R.id.detailsImgViewPager)
    public ViewPager detailsImgViewPager;

    @TAInjectView(id = R.id.priceCheckLay)
    public LinearLayout priceCheckLay;

    //轮播点
    @TAInjectView(id = R.id.detailsViewGroup)
    public ViewGroup detailsViewGroup;

    //成本价格
    @TAInjectView(id = R.id.detailsCostPriceText)
    public TextView detailsCostPriceText;

    //主页面
    @TAInjectView(id = R.id.goodsDetailRay)
    public RelativeLayout goodsDetailRay;

    //主页左上角返回按钮
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;

    //头部导航栏
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;

    @TAInjectView(id = R.id.detailCartImg)
    public ImageView detailCartImg;


    @TAInjectView(id = R.id.cartHintText)
    public TextView cartHintText;


    //剩余时间
    @TAInjectView(id = R.id.shoppingCartTime)
    public Tasktimer shoppingCartTime;


    //商品详情标题
    @TAInjectView(id = R.id.detailsTitleText)
    public TextView detailsTitleText;

    //销售价格
    @TAInjectView(id = R.id.detailsPriceText)
    public TextView detailsPriceText;

    //剩余库存
    @TAInjectView(id = R.id.stockBalanceText)
    public TextView stockBalanceText;

    //销售数量
    @TAInjectView(id = R.id.salesVolumeNubText)
    public TextView salesVolumeNubText;

    //已选择的规格
    @TAInjectView(id = R.id.specContentText)
    public TextView specContentText;

    //滚动抢购剩余时间
    @TAInjectView(id = R.id.SurplusTasktimer)
    public SurplusTasktimer surplusTasktimer;


    //标题
    @TAInjectView(id = R.id.specTitleText)
    public TextView specTitleText;

    //活动提示
    @TAInjectView(id = R.id.goodsSellHintText)
    public TextView goodsSellHintText;

    //销售完毕剩余区域
    @TAInjectView(id = R.id.goodsSellOutRay)
    public RelativeLayout goodsSellOutRay;

    //定金信息
    @TAInjectView(id = R.id.inventoryLay)
    public LinearLayout inventoryLay;


    //定金活动提示
    @TAInjectView(id = R.id.SurplusTaskHintText)
    public TextView SurplusTaskHintText;

    @TAInjectView(id = R.id.parameterLay)
    public LinearLayout parameterLay;

    @TAInjectView(id = R.id.specLay)
    public LinearLayout specLay;

    @TAInjectView(id = R.id.specTitleLay)
    public LinearLayout specTitleLay;


    //运费
    @TAInjectView(id = R.id.freightHintText)
    public TextView freightHintText;

    //配送方式
    @TAInjectView(id = R.id.deliveryHintText)
    public TextView deliveryHintText;

    //定金预售标题
    @TAInjectView(id = R.id.goodsPresellImg)
    public ImageView goodsPresellImg;

    //购物车
    @TAInjectView(id = R.id.goodsDetailCartRay)
    public RelativeLayout goodsDetailCartRay;

    @TAInjectView(id = R.id.goodsMoveTimeLay)
    public LinearLayout goodsMoveTimeLay;

    @TAInjectView(id = R.id.goodsImgsWebView)
    public WebView goodsImgsWebView;

    /**
     * Product (spec variant) id currently chosen; 0 means none. It is static, so one value is
     * shared across instances, and it is cleared by handler message 1 and by each detail load.
     */
    public static int ProductID=0;


    /**
     * Wraps the image ViewPager and its indicator dots; the gallery loop clears it, adds one
     * ImageView per image and then shows it.
     */
    private MyViewPager myViewPager;


    private int specId[];
    private TagAdapter<String> TagAdapter;
    private Map<String, String> specMap = new HashMap<String, String>();
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * Maps a sorted, comma-terminated list of spec value ids to a product id, built by task 606
     * and passed to the popup to resolve a spec choice to a product.
     */
    private Map<String, String> specKey = new HashMap<String, String>();
    private double pintNub = 0;


    @Override
    public int setLayoutId() {
        return R.layout.activity_goods_details;
    }

    //XML控件初始化
    @Override
    public void initView() {
        // Cart countdown is hidden and the label reset, the same state send() restores.
        titleName.setText("商品详情");
        shoppingCartTime.setVisibility(View.GONE);
        cartHintText.setText("购物车");

        // Strikes through the market price so it reads as the original price next to the selling
        // price.
        detailsCostPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        myViewPager = new MyViewPager(this, detailsImgViewPager, detailsViewGroup);

        // Kept final so the WebViewClient below can reach the same settings object.
        final WebSettings wSet = goodsImgsWebView.getSettings();
        wSet.setJavaScriptEnabled(true);

        wSet.setSupportZoom(true); // 支持缩放
        wSet.setUseWideViewPort(true); //将图片调整到适合webview的大小
        wSet.setBuiltInZoomControls(true);
        wSet.setDisplayZoomControls(false);

        wSet.setBlockNetworkImage(false);
        wSet.setLoadsImagesAutomatically(true);
        wSet.setDomStorageEnabled(true);

        // On versions older than KitKat, image loading is switched off here and onPageFinished
        // switches it back on, so images load only after the page itself has finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wSet.setLoadsImagesAutomatically(true);
        } else {
            wSet.setLoadsImagesAutomatically(false);
        }

        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);

        goodsImgsWebView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        goodsImgsWebView.setHorizontalScrollbarOverlay(false);
        goodsImgsWebView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        goodsImgsWebView.setVerticalScrollbarOverlay(false);

        // Narrow columns with overview mode fit wide intro pages to the screen width while zoom
        // stays possible.
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wSet.setLoadWithOverviewMode(true);

        goodsImgsWebView.setPadding(0, 0, 0, 0);
        goodsImgsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!wSet.getLoadsImagesAutomatically()) {
                    wSet.setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels the load, so an intro page with a bad certificate
                // stays blank.
                handler.cancel();
            }
        });

        // Lets the intro page pull in plain-http resources on Lollipop and later, where mixed
        // content is blocked by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        badgeView = new BadgeView(this, cartRay);
        // Starts from the application-wide cart count; message 0 or task 700 updates it later.
        badgeView.setText(MyApplication.getCarNum() + "");
        badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBadgeBackgroundColor(0xFFFF4700);  //设置背景颜色
        badgeView.setTextSize(11); //设置文本大小
        badgeView.setBadgeMargin(0, 2);  //设置边距
        badgeView.toggle();   //显示

        // Logged-out users never see the count bubble, though the cart icon is still shown.
        if (!Utils.isLogin(this)) {   //判断是否登录了
            badgeView.setVisibility(View.GONE);
        }


        //判断购物车中是否有商品
        if (MyApplication.getCarNum() > 0) {
            detailCartImg.setImageResource(R.drawable.shopping_cart);
        }
    }


    @Override
    public void initDataBefore() {


        //Handler通信
        UiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    //设置选择的规格文本内容
                    case 0:

                        specTitleText.setVisibility(View.GONE);
                        specTitleLay.setVisibility(View.VISIBLE);

                        //修改购物车信息
                        if (CartNum == 0) {
                            // Empty application cart hides the badge and shows the empty-cart
                            // icon; otherwise its count is shown.
                            if (MyApplication.getCarNum() > 0) {
                                badgeView.setText(MyApplication.getCarNum() + "");
                                detailCartImg.setImageResource(R.drawable.shopping_cart);
                            } else {
                                badgeView.setVisibility(View.GONE);
                                detailCartImg.setImageResource(R.drawable.shopping_cart_no);
                            }
                        } else {
                            badgeView.setText(CartNum + "");
                        }


                        // Finds the SpecBean whose product id equals the static ProductID in
                        // specRoot from task 606. If it is not loaded or no bean matches, the spec
                        // text is left unchanged.
                        for (int i = 0; specRoot != null && i < specRoot.getData().size(); i++) {
                            SpecBean specBean = specRoot.getData().get(i);

                            if (specBean.getProduct_id() == ProductID) {

                                // Spec values are joined with a trailing comma that the setText
                                // below removes.
                                String SpecContent = "";
                                for (int j = 0; j < specBean.getSpecList().size(); j++) {
                                    SpecAttributeBean specAttributeBean = specBean.getSpecList().get(j);
                                    SpecContent = SpecContent + specAttributeBean.getSpec_value() + ",";
                                }

                                // Drops the trailing comma from the joined values; an empty spec
                                // list leaves only the count. For example, values "红" and "XL"
                                // with GoodsNub 2 give "红,XL\t\t2件".
                                specContentText.setText(SpecContent.substring(0, Math.max(0, SpecContent.length() - 1)) + "\t\t" + GoodsNub + "件");

                                break;
                            }
                        }


                        break;

                    //恢复默认选择
                    case 1:

                        // Clearing ProductID means a later task 700 would send productId 0 unless
                        // a spec is chosen again.
                        ProductID = 0;
                        specTitleText.setVisibility(View.VISIBLE);
                        specTitleLay.setVisibility(View.GONE);
                        detailCartImg.setImageResource(R.drawable.shopping_cart);
                        badgeView.setText(CartNum + "");
                        break;

                }
            }
        };

        // The image loader is a process-wide singleton; it is initialised with defaults only if no
        // one has done so yet, because initialising twice is not needed.
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }

        //设置图片加载IMG 配置
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.goods_detail_load_icon) //设置图片在下载期间显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory() // 设置下载的图片是否缓存在内存中
                .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                .build();


        //键盘隐藏服务
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        //进入类型
        JoinType = getIntent().getIntExtra("JoinType", 0);
        //获取传递过来的商品ID
        GoodsID = getIntent().getIntExtra("GoodsID", 0);
        //获取传递过来的商品标签ID
        GoodsTagID = getIntent().getIntExtra("GoodsTagID", 0);


        //请求所有商品款式
        doHandlerTask(606);
        //请求商品详细信息
        doHandlerTask(605);
        //获取积分
        doHandlerTask(803);
    }


    @Override
    public void initDataAfter() {

    }

    //相关控件的点击事件初始化
    @Override
    public void setViewAction() {
        titleReturnImgBtn.setOnClickListener(this);
        addShoppingCartRay.setOnClickListener(this);
        goodsDetailCartRay.setOnClickListener(this);
        SelectSpecRay.setOnClickListener(this);
        priceCheckLay.setOnClickListener(this);
    }

    //请求服务器数据开始
    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    //请求服务器数据
    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... objs)
            throws Exception {
        // Stays null for any task id not handled below, and null is what is then returned.
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();


        //商品详情信息处理
        if (605 == taskId) {
            httpArgs.put("goodsId", GoodsID + "");
            httpArgs.put("tagId", GoodsTagID + "");
            result = NetAide.postJSONByPara(httpArgs, "getGoodsDetailInfo");
            System.out.println("详情：" + result);
        }


        //查询商品所有款式
        if (606 == taskId) {
            httpArgs.put("goodsId", GoodsID + "");
            result = NetAide.postJSONByPara(httpArgs, "getProductList");
            System.out.println("规格：" + result);
        }


        //添加商品到购物车
        if (700 == taskId) {
            // Adds exactly one unit of the currently chosen product, so ProductID must be set
            // before task 700 runs.
            httpArgs.put("productId", ProductID + "");
            httpArgs.put("num", "1");
            httpArgs.put("cartFlag", "1");
            // User id is read from shared preferences under "user_id"; tasks 700 and 803 send it
            // as userCookieId.
            httpArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
            result = NetAide.postJSONByPara(httpArgs, "addGoodsToCart");
        }

        //获取积分
        if (803 == taskId) {
            httpArgs.put("tagId", GoodsTagID+ "");
            httpArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
            result = NetAide.postJSONByPara(httpArgs, "getPointByTagId");
        }


        return result;
    }

    //请求服务器数据错误
    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }

    //控件事件的处理操作
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            //跳转到购物车页面 [立即调用UiHandler]
            case R.id.goodsDetailCartRay:

                // Tells the screen that opened this one to refresh before leaving: order entry (3)
                // notifies both the order detail and order list screens.
                switch (JoinType) {
                    //分类列表进入
                    case 1:
                        Message message1 = new Message();
                        message1.what = 1;
                        CategoryActivity.UiHandler.sendMessage(message1);
                        break;

                    //订单进入
                    case 3:

                        Message message3 = new Message();
                        message3.what = 1;
                        OrderDetailActivity.UiHandler.sendMessage(message3);

                        Message message4 = new Message();
                        message4.what = 2;
                        OrderActivity.UiHandler.sendMessage(message4);
                        break;

                    //购物车进入
                    case 4:
                        Message message = new Message();
                        message.what = 1;
                        CardActivity.UiHandler.sendMessage(message);

                        // 从首页的交通卡进入时没有开过分类列表
                        if (SortListActivity.mHandler != null) {
                            Message message5 = new Message();
                            SortListActivity.mHandler.sendMessage(message5);
                        }
                        break;

                    case 5:
                        Message message6 = new Message();
                        // Sends an empty message, so its what is 0.
                        SortListActivity.mHandler.sendMessage(message6);
                        break;
                }



				/* 立即调用Handler */
                Message message = new Message();
                message.what = 1;
                MyFragmentActivity.UiHandler.sendMessage(message);

                finish();
                break;


            //添加到购物车
            case R.id.addShoppingCartRay:

                // Clicks do nothing until task 605 has produced details. They also do nothing
                // unless the status is 1. This applies to all three buttons below; the two that
                // open the spec popup also wait for the spec list from task 606.
                if(goodsDetailsRoot==null || specRoot==null){
                    return;
                }

                // Mode 1 opens the popup for adding to the cart; the SelectSpecRay case opens the
                // same popup with mode 0 for picking a spec only.
                if(goodsDetailsRoot.getStatus()==1){
                    inputMethodManager.hideSoftInputFromWindow(SelectSpecRay.getWindowToken(), 0);
                    selectSpecPopupWindow = new SelectSpecPopupWindow(this, specRoot, specKey, goodsDetailsRoot, channelPointRoot, 1);
                    selectSpecPopupWindow.showAtLocation(goodsDetailRay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;


            //比价详情
            case R.id.priceCheckLay:

                if(goodsDetailsRoot==null){
                    return;
                }

                if(goodsDetailsRoot.getStatus()==1){
                    Intent intent = new Intent(this, ComparePriceActivity.class);
                    // Cast to Serializable so the compare list can travel as an intent extra; the
                    // target reads it under "CompareInfo".
                    intent.putExtra("CompareInfo", (Serializable) goodsDetailsRoot.getData().getCompareInfo());
                    startActivity(intent);
                }
                break;


            //选择规格
            case R.id.SelectSpecRay:

                if(goodsDetailsRoot==null || specRoot==null){
                    return;
                }

                if(goodsDetailsRoot.getStatus()==1){
                    inputMethodManager.hideSoftInputFromWindow(SelectSpecRay.getWindowToken(), 0);
                    selectSpecPopupWindow = new SelectSpecPopupWindow(this, specRoot, specKey, goodsDetailsRoot, channelPointRoot, 0);
                    selectSpecPopupWindow.showAtLocation(goodsDetailRay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;


            //返回按钮
            case R.id.titleReturnImgBtn:

                // Going back posts what 2 to the category screen or what 4 to the cart screen;
                // onKeyDown repeats this for the hardware back key.
                if (JoinType == 1) {/** 分类列表传递过来的 */
                    Message message2 = new Message();
                    message2.what = 2;
                    CategoryActivity.UiHandler.sendMessage(message2);
                }

                if (JoinType == 4) {/** 购物车列表传递过来的 */
                    Message message3 = new Message();
                    message3.what = 4;
                    CardActivity.UiHandler.sendMessage(message3);
                }


                finish();
                break;

        }

    }

    //服务器请求结束返回数据结束
    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {

        // Each branch stores the parsed bean in its field before returning it, so
        // onAfterTaskAction for the same task id can read that field.
        if (605 == taskId) {
            goodsDetailsRoot = JsonUtils.getJsonBean(this, json, GoodsDetailsRoot.class);
            return goodsDetailsRoot;
        }


        if (606 == taskId) {
            specRoot = JsonUtils.getJsonBean(this, json, SpecRoot.class);
            return specRoot;
        }

        if (700 == taskId) {
            cartRoot = JsonUtils.getJsonBean(this, json, CartRoot.class);
            return cartRoot;
        }

        if (803 == taskId) {
            channelPointRoot = JsonUtils.getJsonBean(this, json, ChannelPointRoot.class);
            return channelPointRoot;
        }

        // Unknown task ids give no bean.
        return null;
    }


    //相关控件指定方法功能的实现
    @Override
    public void onAfterTaskAction(int taskId) {


        //商品详细信息
        if (605 == taskId) {


            //判断是否获取数据成功
            if (goodsDetailsRoot != null) {

                GoodsDetailsBean goodsDetailsBean = goodsDetailsRoot.getData();

                //对应具体的商品信息
                GoodsInfoBean goodsInfoBean = goodsDetailsBean.getGoodsInfo();


                //销售价格
                if (goodsInfoBean.getPrice() == 0) {
                    detailsPriceText.setText("¥0.00");
                } else {
                    detailsPriceText.setText("¥" + CurrencyUtil.formatDouble(goodsInfoBean.getPrice()));
                }

                //成本价格
                if (goodsInfoBean.getMktprice() == 0) {
                    detailsCostPriceText.setText("¥0.00");
                } else {
                    detailsCostPriceText.setText("¥" + CurrencyUtil.formatDouble(goodsInfoBean.getMktprice()));
                }

                //剩余库存
                stockBalanceText.setText(goodsInfoBean.getStore() + "");

                //详情标题
                detailsTitleText.setText(goodsInfoBean.getName());

                //销售数量
                salesVolumeNubText.setText(goodsInfoBean.getSold_count() + "件已售");


                //判断该商品是否是预售
                if (goodsInfoBean.getIs_presell().equals("1")) {
                    goodsPresellImg.setVisibility(View.VISIBLE);
                } else {
                    goodsPresellImg.setVisibility(View.GONE);
                }

                //产品是否售卖完
                if (goodsInfoBean.getSold_out().equals("1")) {
                    // Alpha 125 of 255 makes the sold-out overlay about half transparent; the add
                    // button is greyed and disabled and no branch here enables it again.
                    goodsSellOutRay.getBackground().setAlpha(125);
                    goodsSellOutRay.setVisibility(View.VISIBLE);
                    addShoppingCartRay.setBackgroundResource(R.drawable.gray_btn);
                    addShoppingCartRay.setEnabled(false);
                } else {
                    goodsSellOutRay.setVisibility(View.GONE);
                }

                //判断是否有比价
                if (goodsDetailsBean.getComparable() == 1) {
                    priceCheckLay.setVisibility(View.VISIBLE);
                }


                //运费与配送信息
                freightHintText.setText(goodsInfoBean.getFreight());
                deliveryHintText.setText(goodsInfoBean.getDelivery());


                //清除之前选中的商品
                ProductID = 0;

                //处理参数信息
                if (goodsInfoBean.getParams() == null) {
                    parameterLay.setVisibility(View.GONE);
                } else {
                    // Cuts the first and last characters of the params string before parsing; for
                    // example "[{...}]" becomes "{...}".
                    String json = goodsInfoBean.getParams().substring(1, goodsInfoBean.getParams().length() - 1);
                    parameterRoot = JsonUtils.getJsonBean(mContext, json, ParameterRoot.class);
                    // The countdown's repeated request builds the rows again, so the old ones go.
                    parameterLay.removeAllViews();
                    for (int i = 0; i < parameterRoot.getParamList().size(); i++) {
                        ParameterBean parameterBean = parameterRoot.getParamList().get(i);
                        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View view = inflater.inflate(
                                R.layout.goods_details_parameter, null);
                        TextView parameterNameHint = (TextView) view
                                .findViewById(R.id.parameterNameHint);
                        TextView parameterNameText = (TextView) view
                                .findViewById(R.id.parameterNameText);

                        // Only the first row gets a 32 px top margin, separating the list from
                        // what is above it.
                        if (i == 0) {
                            params.topMargin = 32;
                        }

                        // Each parameter name holds a label and a value split at the first "@":
                        // "颜色@红" shows "颜色" as the hint and "红" as the text.
                        parameterNameHint.setText(parameterBean.getName().substring(0,
                                parameterBean.getName().indexOf("@")));

                        parameterNameText
                                .setText(parameterBean
                                        .getName()
                                        .substring(
                                                parameterBean.getName().indexOf("@") + 1,
                                                parameterBean.getName().length()));

                        view.setLayoutParams(params);
                        parameterLay.addView(view);

                    }
                }


                // Presale goods also show the deposit block; it is never hidden here, so it stays
                // visible after a reload.
                if (goodsDetailsBean.getGoodsInfo().getIs_presell().equals("1")) {
                    inventoryLay.setVisibility(View.VISIBLE);
                }


                //商品详细简介处理
                if (goodsDetailsBean.getIntro() != null) {
                    goodsImgsWebView.loadUrl("https://www.mall.example/shop/" + goodsDetailsBean.getIntro());
                }

                //商品轮播图片
                List<GalleryBean> gallerList = goodsDetailsBean.getGalleryList();
                ImageView img = null;
                // Clears the old images first, so a reload replaces the gallery rather than adding
                // to it.
                myViewPager.clear();
                for (GalleryBean galleryBean : gallerList) {
                    img = new ImageView(this);
                    img.setScaleType(ScaleType.CENTER_CROP);
                    // Null image names show the loading placeholder image instead of a download.
                    if (galleryBean.getImage() != null) {
                        imageLoader.displayImage("https://www.mall.example/pic/" + galleryBean
                                        .getImage(),
                                img);
                    } else {
                        img.setImageResource(R.drawable.goods_detail_load_icon);
                    }

                    myViewPager.addImageView(img);
                }
                myViewPager.show();


                //判断活动时间
                if (goodsInfoBean.getStart_time() > 0) {   // 活动开始时间不为0

                    // Start time ahead of the server time means the sale has not begun: the add
                    // button is disabled and the start date is shown instead of a countdown.
                    if ((goodsInfoBean.getStart_time() - goodsDetailsBean.getServerTime()) > 0) { // 大于0说明活动还没开始

                        addShoppingCartRay.setBackgroundResource(R.drawable.gray_btn);
                        addShoppingCartRay.setEnabled(false);
                        String date= DateFormat.UnixDate(goodsInfoBean.getStart_time()+"");
                        // Takes characters 0-3 as year, 5-6 as month and 8 onward as day, so it
                        // expects UnixDate to return those fields with one separator before the
                        // month and one before the day.
                        surplusTasktimer.setText("活动开始时间："+date.substring(0,4)+"年"+date.substring(5,7)+"月"+date.subSequence(8,date.length())+"日");

                    } else {  // 判断活动结束剩余时间  goodsInfoBean.getEnd_time() !=0  活动结束时间不等于0 的时候 下面的时间才有意义

                        // End time 0 means no deadline, so the countdown row is hidden.
                        if (goodsInfoBean.getEnd_time() == 0) {
                            goodsMoveTimeLay.setVisibility(View.GONE);
                        } else {
                            // Time left is the end time minus the server's time in the reply, not
                            // the device clock; an end of 1000 with server time 400 starts the
                            // timer at 600.
                            long today = goodsInfoBean.getEnd_time() - goodsDetailsBean.getServerTime(); // 截止时间减去现在时间得到一个时间戳

                            if (today > 0) {
                                surplusTasktimer.initTime(today);
                                surplusTasktimer.start();
                                surplusTasktimer.setOnTimeCompleteListener(new SurplusTasktimer.OnTimeCompleteListener() {
                                    @Override
                                    public void onTimeComplete() {

                                        // When the countdown runs out the sale is shown as ended
                                        // and all three tasks are fired again so the page reflects
                                        // the server's new state.
                                        goodsSellOutRay.setVisibility(View.GONE);
                                        surplusTasktimer.setVisibility(View.GONE);
                                        SurplusTaskHintText.setVisibility(View.VISIBLE);

                                        addShoppingCartRay.setBackgroundResource(R.drawable.gray_btn);
                                        addShoppingCartRay.setEnabled(false);
                                        goodsSellHintText.getBackground().setAlpha(125);
                                        goodsSellHintText.setVisibility(View.VISIBLE);

                                        //重新加载数据
                                        doHandlerTask(606);
                                        doHandlerTask(605);
                                        doHandlerTask(803);

                                        if (selectSpecPopupWindow != null) {
                                            if (selectSpecPopupWindow.isShowing()) {
                                                // dispatchMessage runs the popup handler's
                                                // handleMessage right away on this thread instead of
                                                // queueing it like sendMessage.
                                                Message message = new Message();
                                                message.what = 0;
                                                SelectSpecPopupWindow.UiHandler.dispatchMessage(message);
                                            }
                                        }
                                    }
                                });

                            } else {
                                // Deadline already passed when the page loaded: the same ended
                                // state is shown without starting the timer.
                                surplusTasktimer.setText("活动已结束");
                                addShoppingCartRay.setBackgroundResource(R.drawable.gray_btn);
                                addShoppingCartRay.setEnabled(false);
                                goodsSellHintText.getBackground().setAlpha(125);
                                goodsSellHintText.setVisibility(View.VISIBLE);
                                goodsSellOutRay.setVisibility(View.GONE);
                            }
                        }
                    }


                } else {
                    goodsMoveTimeLay.setVisibility(View.GONE);
                }


            }


        }


        //添加到购物车
        if (700 == taskId) {

            // Server cart count replaces the badge text, the application-wide count and the global
            // badge, so all three agree after adding.
            CartBean cartBean = cartRoot.getData();
            detailCartImg.setImageResource(R.drawable.shopping_cart);
            badgeView.setText(cartBean.getCartNum() + "");
            MyApplication.setCarNum(cartBean.getCartNum());
            MyApplication.badgeView.setText(MyApplication.getCarNum()+"");

            Utils.showToast(this, "添加购物车成功");
        }


        //查询商品所有款式
        if (606 == taskId) {

            // For each product, sorts its spec attributes and joins their value ids, so one
            // combination always gives the same key: ids 7 and 3 become "3,7,".
            for (int i = 0; i < specRoot.getData().size(); i++) {

                SpecBean specBean = specRoot.getData().get(i);

                String key = "";

                String product = "";

                // Sorting uses the attributes' own compareTo, so SpecAttributeBean must be
                // Comparable for this to run.
                Collections.sort(specBean.getSpecList());
                for (int j = 0; j < specBean.getSpecList().size(); j++) {
                    SpecAttributeBean specAttributeBean = specBean.getSpecList().get(j);

                    key = key + specAttributeBean.getSpec_value_id() + ",";

                    // Product id is taken from the last attribute in the loop; a product with no
                    // attributes maps key "" to "".
                    product = specAttributeBean.getProduct_id() + "";
                }

                // Two products with the same key leave only the later one in the map.
                specKey.put(key, product);
            }
        }
    }


    /**
     * Hides the cart badge and countdown and puts the cart label back to "购物车".
     */
    private void send() {
        badgeView.setVisibility(View.GONE);
        shoppingCartTime.setVisibility(View.GONE);
        cartHintText.setText("购物车");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 lets only the first key-down of a held back key post the messages and
        // finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (JoinType == 1) {/** 分类列表传递过来的 */
                Message message2 = new Message();
                message2.what = 2;
                CategoryActivity.UiHandler.sendMessage(message2);
            }

            if (JoinType == 4) {/** 购物车列表传递过来的 */
                Message message3 = new Message();
                message3.what = 4;
                CardActivity.UiHandler.sendMessage(message3);
            }
            finish();
        }
        return false;
    }


}
