/*
 * Shows one product passed in through the intent and loads its details, per-variant stock and
 * comments from the server. The user can pick spec values, set a quantity, add the product to the
 * cart or go on to order submission. Network work runs as numbered tasks: onTask builds the
 * request for an id, onAfterTaskGetBean parses the reply into a field, and onAfterTaskAction
 * updates the screen and often starts the next task. Loading is chained as 701 details, then 702
 * product list, then 907 comments; 703 adds to the cart and is followed by 710, which refreshes
 * the cart badge. Spec clicks fill goodsSpecSelectMap, and once every spec has a value the
 * matching product's stock and id go into store and productId for the quantity and purchase
 * checks.
 */
package com.ralverio.cn.svse.tongfang.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.cart.CartNumBean;
import com.ralverio.cn.svse.tongfang.bean.cart.CartNumDataBean;
import com.ralverio.cn.svse.tongfang.bean.comment.CommentBean;
import com.ralverio.cn.svse.tongfang.bean.comment.CommentDataResultBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.AddGoodsBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GalleryBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GoodsDetailsBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GoodsProductBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GoodsProductDataBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GoodsSpecBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GoodsSpecValue;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.SerializableMap;
import com.ralverio.cn.svse.tongfang.bean.mainpage.GoodsBean;
import com.ralverio.cn.svse.tongfang.evaluate.EvaluateActivity;
import com.ralverio.cn.svse.tongfang.evaluate.adapter.CommentAdapter;
import com.ralverio.cn.svse.tongfang.frame.ShoppingCarActivity;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.login.LoginActivity;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.StringUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.CustomDigitalClock;
import com.ralverio.cn.svse.tongfang.view.ListViewForScrollView1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品详情界面
 *
 */
public class GoodsDetailsNew extends CommonBaseActivity {
    /**
     * Cart count badge; task 710 fills it and shows it, or hides it when the count is zero.
     */
    @TAInjectView(id = R.id.cart_num)
    public TextView cart_num;
    @TAInjectView(id = R.id.adv_pager)
    public ViewPager advPager;
    @TAInjectView(id = R.id.viewGroup)
    public ViewGroup viewgroup_ll;
    /**
     * Wraps advPager and the dot container; after task 701 the gallery images are added to it as
     * pages and shown with show().
     */
    private MyViewPager myViewPager;

    @TAInjectView(id = R.id.loading_ll)
    public LinearLayout loading_ll;
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;

    @TAInjectView(id = R.id.mainpage_goods_price)
    public TextView mainpage_goods_price;
    @TAInjectView(id = R.id.main_page_product_name)
    public TextView main_page_product_name;
    @TAInjectView(id = R.id.mainpage_goods_day_tv)
    public TextView mainpage_goods_day_tv;
    @TAInjectView(id = R.id.mainpage_goods_customdigitalclock)
    public CustomDigitalClock mainpage_goods_customdigitalclock;
    @TAInjectView(id = R.id.mainpage_goodsspec_ll)
    public LinearLayout mainpage_goodsspec_ll;
    @TAInjectView(id = R.id.mainpage_goodsdetails_webdetails_ll)
    public LinearLayout mainpage_goodsdetails_webdetails_ll;
    @TAInjectView(id = R.id.mainpage_listview)
    public ListViewForScrollView1 mainpage_listview;
    @TAInjectView(id = R.id.tv_all_comment)
    public TextView tv_all_comment;
    @TAInjectView(id = R.id.comment_count)
    public TextView comment_count;
    @TAInjectView(id = R.id.mainpage_goods_buycount_tv)
    public TextView mainpage_goods_buycount_tv;

    /**
     * Spec name to the chosen value text; it is handed to SubmitOrder as the order map when buying
     * now.
     */
    private Map<String,String> orderInfoMap = new HashMap<String,String>();
    /**
     * Request code for SubmitOrder; onActivityResult only reacts to replies carrying this code.
     */
    private int REQUEST_CODE=1000;
    /**
     * Image-type spec items keyed by spec name followed by value id, so a click can reset the
     * other items of the same spec.
     */
    private Map<String,ImageView> goodsSpecMap = new HashMap<String,ImageView>();
    /**
     * Text-type spec items, keyed the same way as goodsSpecMap.
     */
    private Map<String,TextView> goodsSpecMap2 = new HashMap<String,TextView>();
    /**
     * Spec name to selected value id. There is one entry per spec, because a later click in the
     * same spec replaces the entry, so its size compared with the spec count tells whether the
     * selection is complete.
     */
    private Map<String,Integer> goodsSpecSelectMap = new HashMap<String,Integer>();

    @TAInjectView(id = R.id.mainpage_goods_scrollview)
    public ScrollView mainpage_goods_scrollview;


    /**
     * Read from the intent and passed on unchanged to SubmitOrder in the buy-now bundle.
     */
    private String hD_BUY_JIFEN;
    private GoodsBean productsDataBean;//商品
    private ImageLoader imageLoader;

    /**
     * Parsed replies of tasks 701, 702, 710 and 907; each is set in onAfterTaskGetBean before
     * onAfterTaskAction reads it.
     */
    private GoodsDetailsBean goodsDetailsBean;
    private GoodsProductBean goodsProductBean;
    private CartNumBean cartNumBean;
    private CommentBean commentBean;

    @Override
    public int setLayoutId() {
        return R.layout.mainpage_goodsdetails_new;
    }

    @TAInjectView(id = R.id.goodsdetails_add_shoppingcar)
    public TextView goodsdetails_add_shoppingcar;
    @TAInjectView(id = R.id.mainpage_goodsdetails_buynow)
    public TextView mainpage_goodsdetails_buynow;
    @TAInjectView(id = R.id.mainpage_goodsdetails_min)
    public TextView mainpage_goodsdetails_min;
    @TAInjectView(id = R.id.mainpage_goodsdetails_count)
    public TextView mainpage_goodsdetails_count;
    @TAInjectView(id = R.id.iv_shopping_car)
    public ImageView iv_shopping_car;

    @Override
    public void initView() {
        // Created here so that task 701 can add gallery pages to it once the details arrive.
        myViewPager = new MyViewPager(mContext, advPager, viewgroup_ll);
        titleName.setText(R.string.detailed_title_name);
    }

    @TAInjectView(id = R.id.mainpage_goodsdetails_add)
    public TextView mainpage_goodsdetails_add;

    @Override
    public void initDataAfter() {
        mainpage_goods_customdigitalclock.setTextView(mainpage_goods_day_tv);
        // Starts the load chain; each later load task is started from onAfterTaskAction of the
        // previous one.
        doHandlerTask(701);
    }

    @Override
    public void initDataBefore() {
        mainpage_goods_scrollview.smoothScrollTo(0, 0);//禁止自动滑
        imageLoader = ImageLoader.getInstance(mContext);
        // The goods bean extra must be present: it is dereferenced at once, and its goods id is
        // sent by tasks 701, 702 and 907.
        hD_BUY_JIFEN = getIntent().getStringExtra("hD_BUY_JIFEN");
        productsDataBean = (GoodsBean) getIntent().getSerializableExtra("BUNDLE_GOODS_BEAN");
        mainpage_goods_price.setText(productsDataBean.getPrice()+"元");
        main_page_product_name.setText(productsDataBean.getName());
    }

    @Override
    public void setViewAction() {
        // These three actions only need the goods id from the intent, so they are wired at once;
        // the purchase and quantity buttons wait for setMyViewAction.
        mainpage_goodsdetails_webdetails_ll.setOnClickListener(this);
        iv_shopping_car.setOnClickListener(this);
        tv_all_comment.setOnClickListener(this);
    }

    /**
     * Called only after task 701 has been handled, because the quantity, cart and buy handlers
     * read goodsDetailsBean, which is null until then.
     */
    protected void setMyViewAction() {
        mainpage_goodsdetails_buynow.setOnClickListener(this);
        goodsdetails_add_shoppingcar.setOnClickListener(this);
        mainpage_goodsdetails_add.setOnClickListener(this);
        mainpage_goodsdetails_min.setOnClickListener(this);
        titleReturnImgBtn.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num,
                             boolean isShowDlg) {
        // Shown for every task; onAfterTaskGetBean hides it again.
        loading_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public Object onTask(int taskId, int num,
                         boolean isShowDlg, Object... params) throws Exception {
        // Returns the raw reply for taskId, or null for an id not listed here.
        String json = null;
        NetAide.HttpArgs args =   new NetAide.HttpArgs();
        if (701 == taskId) {
            // 商品详情
            args.put("goodsId", productsDataBean.getGoods_id()+"");
            args.put("userCookieId", Utils.getUserId(this));
            json = NetAide.getJsonByPara(args,
                    "goods/query/baseInfo");
        } else if (702 == taskId) {
            // 商品库存
            args.put("goodsId", productsDataBean.getGoods_id()+"");
            args.put("userCookieId", Utils.getUserId(this));
            // Unlike the other requests, this one goes through getJsonByPara1 with a full service
            // path.
            json = NetAide.getJsonByPara1(args,
                    "/service/goods/query/productList.do");

        } else if (703 == taskId) {
            // 加入购物车
            args.put("cartFlag", "1");
            // productId is -1 when no product matched the selection, and num is the quantity text
            // exactly as shown.
            args.put("productId", productId+"");
            args.put("num", mainpage_goodsdetails_count.getText().toString());

            // haveSpec becomes "1" as soon as any spec value has been chosen, otherwise "0".
            if(goodsSpecSelectMap.keySet().size()== 0){
                args.put("haveSpec", "0");
            }else{
                args.put("haveSpec", "1");
            }

            args.put("userCookieId", Utils.getUserId(mContext));
            json = NetAide.getJsonByPara(args, "cart/biz/addGoods");

        } else if (710 == taskId) {
            // 获取购物车数量
            args.put("userCookieId", Utils.getUserId(mContext));
            json = NetAide.getJsonByPara(args, "member/query/headerInfo");
        }else if (907 == taskId) {
        // 商品评论详情
            args.put("goods_id",productsDataBean.getGoods_id()+"");
            // Only the first page of 20 comments is requested, with score_rank 0.
            args.put("pageSize",20+"");
            args.put("currentPageNum",1+"");
            args.put("score_rank",0+"");
            json = NetAide.getJsonByPara(args, "comment/query/list");
        }
        return json;
    }

    @Override
    public void onTaskError(int taskId, int num,
                            boolean isShowDlg, Exception e) {

    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.iv_shopping_car:
                //购物车跳转
                intent = new Intent(mContext,ShoppingCarActivity.class);
                startActivity(intent);
                break;
            case R.id.mainpage_goodsdetails_webdetails_ll:
                bundle = new Bundle();
                bundle.putString("BUNDLE_GOODS_ID", productsDataBean.getGoods_id() + "");
                Utils.startActivity(mContext, ShowGoodsDetails.class, bundle);
                break;
            case R.id.mainpage_goodsdetails_min:
                String currentCountStr2 = mainpage_goodsdetails_count.getText().toString();
                // Decrement stops at 1: at 1 or below the click does nothing. After a step the
                // minus button is greyed when the count reaches 1; for example 3 becomes 2 with
                // the normal style, and 2 becomes 1 greyed.
                int currentCountInt2 = Integer.valueOf(currentCountStr2);
                if(currentCountInt2 <= 1){
                    return;
                }else{
                    currentCountInt2 = currentCountInt2-1;
                    mainpage_goodsdetails_count.setText(currentCountInt2+"");
                    if(currentCountInt2 == 1){

                        mainpage_goodsdetails_min.setBackgroundDrawable(getResources().getDrawable(R.drawable.rec_btn_small_corner_left_light_grey_drawable));
                        mainpage_goodsdetails_min.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        mainpage_goodsdetails_min.setBackgroundDrawable(getResources().getDrawable(R.drawable.rec_btn_small_corner_left_light_white_drawable));
                        mainpage_goodsdetails_min.setTextColor(getResources().getColor(R.color.text_black));
                    }
                }
                break;
            case R.id.mainpage_goodsdetails_add:
                String currentCountStr = mainpage_goodsdetails_count.getText().toString();
                int currentCountInt = Integer.valueOf(currentCountStr);
                //选中数量
                int currentSize = goodsSpecSelectMap.keySet().size();
                int totalSize = goodsDetailsBean.getData().getGoodsSpec().size();
                if(currentSize != totalSize){
                    ToastUtil.showShortToast(mContext, "请选择产品类型");
                    return;
                }
                if(currentCountInt >= store){
                    ToastUtil.showShortToast(mContext, "商品库存不足");
                    return;
                }else{
                    currentCountInt = currentCountInt+1;
                    mainpage_goodsdetails_count.setText(currentCountInt+"");
                    // Only true when the count was 0 before the click, since the increment always
                    // adds one.
                    if(currentCountInt == 1){
                        mainpage_goodsdetails_min.setBackgroundDrawable(getResources().getDrawable(R.drawable.rec_btn_small_corner_left_light_grey_drawable));
                        mainpage_goodsdetails_min.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        mainpage_goodsdetails_min.setBackgroundDrawable(getResources().getDrawable(R.drawable.rec_btn_small_corner_left_light_white_drawable));
                        mainpage_goodsdetails_min.setTextColor(getResources().getColor(R.color.text_black));
                    }
                }
                break;
            case R.id.goodsdetails_add_shoppingcar:
                //加入购物车
                if(hasLogin()){
                    if(checkCount()){
                        doHandlerTask(703);
                    }
                }
                break;
            case R.id.mainpage_goodsdetails_buynow:
                if(hasLogin()){
                    if(checkCount()){
                        // Bundles quantity, product id, the chosen spec texts, and the goods name,
                        // thumbnail and price for SubmitOrder.
                        SerializableMap serializableMap=new SerializableMap();
                        serializableMap.setCount(mainpage_goodsdetails_count.getText().toString()+"");
                        serializableMap.setProductId(productId+"");
                        serializableMap.setOrderMap(orderInfoMap);
                        serializableMap.setName(productsDataBean.getName());
                        serializableMap.setIamgeUrl(productsDataBean.getThumbnail());
                        serializableMap.setPrice(productsDataBean.getPrice()+"");
                        bundle = new Bundle();
                        bundle.putSerializable("BUNDLE_ORDER_MAP",serializableMap);
                        bundle.putString("hD_BUY_JIFEN", hD_BUY_JIFEN);
                        Utils.startActivityForResult(mContext, SubmitOrder.class, bundle,REQUEST_CODE);
                        // Registers this activity in the buy list held by MyApplication.
                        MyApplication.buyActivityList.add(this);//添加进立即购买的activity list
                    }
                }
                break;
            case R.id.tv_all_comment: //查看全部评论
                intent = new Intent(mContext,EvaluateActivity.class);
                // The goods id travels under the key "GoodsID".
                intent.putExtra("GoodsID", productsDataBean.getGoods_id());
                startActivity(intent);
                break;
            case R.id.titleReturnImgBtn:
                finish();
                break;
            default:
                break;
        }
    }

    private boolean hasLogin(){
        // Login is judged only by a non-empty user id; when it is empty the user is sent to
        // LoginActivity and the caller stops.
        boolean flag = true;
        String session = Utils.getUserId(mContext);
        if(StringUtils.isEmpty(session)){
            ToastUtil.showShortToast(mContext, "请先登录~");
            Utils.startActivity(mContext, LoginActivity.class);
            flag = false;
        }
        return flag;
    }

    private boolean checkCount() {
        // Checks run in order and stop at the first failure with a toast: every spec chosen,
        // quantity not "0", stock not zero. store is 0 until a product matching a full selection
        // has been found, so an unmatched selection fails here as out of stock.
        boolean flag = false;
        //选中数量
        int currentSize = goodsSpecSelectMap.keySet().size();
        int totalSize = goodsDetailsBean.getData().getGoodsSpec().size();
        if(currentSize != totalSize){
            ToastUtil.showShortToast(mContext, "请选择产品类型");
            return flag;
        }
        String currentCountStr = mainpage_goodsdetails_count.getText().toString();
        if(StringUtils.equals("0", currentCountStr)){
            ToastUtil.showShortToast(mContext, "请选择购买数量");
            return flag;
        }
        if(store == 0){
            ToastUtil.showShortToast(mContext, "商品库存不足");
            return flag;
        }
        return flag = true;
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
        // Hides the loading layout for every task before parsing.
        loading_ll.setVisibility(View.GONE);
        JsonBaseBean obj = null;
        // Parsed beans are kept in fields where onAfterTaskAction needs them; the add-to-cart
        // reply is only returned.
        if (701 == taskId) {
            goodsDetailsBean = JsonUtils.getJsonBean(mContext, json,
                    GoodsDetailsBean.class);
            obj = goodsDetailsBean;
        } else if (702 == taskId) {
            goodsProductBean = JsonUtils.getJsonBean(mContext, json,
                    GoodsProductBean.class);
            obj = goodsProductBean;
        } else if (703 == taskId) {
            obj = JsonUtils.getJsonBean(mContext, json,
                    AddGoodsBean.class);
        } else if (710 == taskId) {
            cartNumBean = JsonUtils.getJsonBean(mContext, json,
                    CartNumBean.class);
            obj = cartNumBean;
        }else if (907 == taskId) {
            commentBean = JsonUtils.getJsonBean(this, json,
                    CommentBean.class);
            obj = commentBean;
        }
        return obj;
    }

    @Override
    public void onAfterTaskAction(int taskId) {

        if (701 == taskId) {
            // Each gallery image becomes a center-cropped ImageView loaded from its big URL and
            // added as a pager page.
            List<GalleryBean> galleryList = goodsDetailsBean.getData().getGalleryList();
            for (GalleryBean galleryBean : galleryList) {
                ImageView img = new ImageView(mContext);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.DisplayImage(galleryBean.getBig(),img);
                myViewPager.addImageView(img);
            }
            myViewPager.show();

            //商品属性
            setValueList();
            setMyViewAction();

            // Stock is fetched only after the spec views exist and the buttons are wired.
            doHandlerTask(702);
        } else if (702 == taskId) {
            //重新计算数据
            checkProductAndGet();
            calculateCount();
            doHandlerTask(907);

        } else if (703 == taskId) {
            //成功
            ToastUtil.showShortToast(mContext, "已加入购物车~");
            // After a successful add, the badge count is reloaded.
            doHandlerTask(710);
        } else if (710 == taskId) {//购物车数量更新
            CartNumDataBean cartNumDataBean = cartNumBean.getData();
            // The badge is hidden when the data is missing or the count is 0.
            if(cartNumDataBean == null || cartNumDataBean.getCartNum() == 0){
                cart_num.setVisibility(View.GONE);
            }else{
                cart_num.setVisibility(View.VISIBLE);
                cart_num.setText(cartNumDataBean.getCartNum()+"");
            }
        }else if (907 == taskId) {//商品评论
            List<CommentDataResultBean> commentList = commentBean.getData().getResult();
            List<CommentDataResultBean> commentList3=new ArrayList<CommentDataResultBean>();
            // At most three comments are listed here. With 7 comments the list gets the first 3
            // and the header reads 商品评价(7); with 2 both are shown. The number counts the comments
            // in the fetched list.
            int size=3;
            if(commentList.size()<=3){
                size=commentList.size();
            }
            for(int a=0;a<size;a++){
                commentList3.add(commentList.get(a));
            }
            CommentAdapter adapter = new CommentAdapter(mContext,commentList3);
            mainpage_listview.setAdapter(adapter);
            if(commentList.size()!=0){
                tv_all_comment.setVisibility(View.VISIBLE);
                comment_count.setText("商品评价"+"("+commentList.size()+")");
            }else{
                tv_all_comment.setVisibility(View.GONE);
                comment_count.setText("暂无评论");
            }
        }
    }

    /**
     * Description:重新计算购买数量
     */
    protected void calculateCount() {
        // Estimates sales from the stock drop: product stocks are summed, and if the goods-level
        // store exceeds that sum the difference is added to buy_count. For example store 100,
        // products 40 and 50, buy_count 5 gives 5 + 10 = 15; with products summing to 100 or more
        // it stays 5.
        List<GoodsProductDataBean> goodProductDataBeans = goodsProductBean.getData();
        int storeNew = 0;
        for(GoodsProductDataBean goodsProductDataBean : goodProductDataBeans){
            storeNew = storeNew + goodsProductDataBean.getStore();
        }

        int storeOld = goodsDetailsBean.getData().getGoodsInfo().getStore();
        int oldBuyCount = goodsDetailsBean.getData().getGoodsInfo().getBuy_count();
        int buyCount = 0;
        if(storeOld > storeNew){
            buyCount = oldBuyCount + (storeOld - storeNew);
        }else{
            buyCount = oldBuyCount;
        }

        mainpage_goods_buycount_tv.setText(buyCount+"");

    }
    /**
     * Stock and id of the product matching the full spec selection; set by getStoreFromProduct and
     * read by the quantity, cart and buy actions.
     */
    private int store;
    private int productId;

    /**
     * 按已选规格查找货品，取其库存和货品id
     */
    protected void getStoreFromProduct() {
        // Lookup starts from store 0 and productId -1. These defaults stay in place when no
        // product matches the selection.
        store = 0;
        productId = -1;
        // Without the product list the lookup cannot run; the user gets a toast and the defaults
        // remain.
        if(goodsProductBean == null){
            store = 0;
            ToastUtil.showShortToast(mContext, "未获取到数据");
            return;
        }

        List<GoodsProductDataBean> goodsProductDataBeans = goodsProductBean.getData();
        // The first product whose spec value ids cover every selection wins; later products are
        // not checked.
        for(GoodsProductDataBean goodsProductDataBean : goodsProductDataBeans){
            List<Integer> specvIdJson = goodsProductDataBean.getSpecsvIdJson();
            if(getStoreFromSpecvIdJson(specvIdJson)){
                store = goodsProductDataBean.getStore();
                productId = goodsProductDataBean.getProduct_id();
                return;
            }
        }
    }

    /**
     * 判断货品的规格值是否包含所有已选规格值
     * @param specvIdJson 货品的规格值id列表
     * @return 全部包含时为true
     */
    protected boolean getStoreFromSpecvIdJson(List<Integer> specvIdJson) {
        // Each selected value id must appear in the product's list, and extra ids in the list are
        // ignored, so an empty selection matches any product. For example a selection of 12 and 30
        // matches [12, 30] and [12, 30, 40] but not [12, 31].
        Set<String> selectKeySet = goodsSpecSelectMap.keySet();
        for(String key : selectKeySet){
            int specvId = goodsSpecSelectMap.get(key);
            boolean noSelectBoolean = true;
            for(int tempSpecId : specvIdJson){
                if(tempSpecId == specvId){
                    noSelectBoolean = false;
                    break;
                }
            }
            if(noSelectBoolean){
                return false;
            }
        }
        return true;
    }


    protected void setValueList() {
        // For each spec, one group view with a title and a row of value items is added to
        // mainpage_goodsspec_ll.
        List<GoodsSpecBean> goodsSpecs = goodsDetailsBean.getData().getGoodsSpec();
        for(final GoodsSpecBean goodsSpecBean : goodsSpecs){
            View view = LayoutInflater.from(mContext).inflate(R.layout.mainpage_goodsdetails_goodsspec, null);
            TextView goodsspec_title = (TextView) view.findViewById(R.id.goodsspec_title);
            final LinearLayout goodsspec_ll = (LinearLayout) view.findViewById(R.id.goodsspec_ll);
            List<GoodsSpecValue> goodsSpecValues = goodsSpecBean.getValueList();
            for(final GoodsSpecValue goodsSpecValue : goodsSpecValues){

                // spec_type 1 shows each value as an image; any other type shows the value text.
                if(1 == goodsSpecBean.getSpec_type()){
                    View sonview = LayoutInflater.from(mContext).inflate(R.layout.mainpage_goodsdetails_goodsspec_item, null);
                    final ImageView goodsspec_item_select = (ImageView) sonview.findViewById(R.id.goodsspec_item_select);
                    // The key joins spec name and value id, so a spec 颜色 with value id 12 gives
                    // 颜色12.
                    goodsSpecMap.put(goodsSpecBean.getSpec_name()+goodsSpecValue.getSpec_value_id(), goodsspec_item_select);
                    imageLoader.DisplayImage(goodsSpecValue.getSpec_image(), goodsspec_item_select);
                    goodsspec_item_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Records the value for this spec, restores the unselected background
                            // on every item that isKeyOfSpec accepts for this spec, highlights
                            // this item, then reruns the product lookup.
                            goodsSpecSelectMap.put(goodsSpecBean.getSpec_name(), goodsSpecValue.getSpec_value_id());
                            orderInfoMap.put(goodsSpecBean.getSpec_name(), goodsSpecValue.getSpec_value());
                            Set<String> imageKeySet = goodsSpecMap.keySet();
                            for(String key:imageKeySet){
                                if(goodsSpecBean.isKeyOfSpec(key)){
                                    goodsSpecMap.get(key).setBackgroundResource(R.color.transparent);
                                }
                            }
                            goodsspec_item_select.setBackgroundResource(R.drawable.rec_btn_no_corner_origin_drawable);
                            checkProductAndGet();
                        }
                    });
                    goodsspec_ll.addView(sonview);
                }else{
                    View sonview = LayoutInflater.from(mContext).inflate(R.layout.mainpage_goodsdetails_goodsspec_item2, null);
                    final TextView goodsspec_item_select = (TextView) sonview.findViewById(R.id.goodsspec_item_select2);
                    goodsspec_item_select.setText(goodsSpecValue.getSpec_value());
                    goodsSpecMap2.put(goodsSpecBean.getSpec_name()+goodsSpecValue.getSpec_value_id(), goodsspec_item_select);
                    goodsspec_item_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Text items follow the same steps as image items, using the
                            // small-corner grey background as the unselected state.
                            goodsSpecSelectMap.put(goodsSpecBean.getSpec_name(), goodsSpecValue.getSpec_value_id());
                            orderInfoMap.put(goodsSpecBean.getSpec_name(), goodsSpecValue.getSpec_value());
                            Set<String> textKeySet = goodsSpecMap2.keySet();
                            for(String key:textKeySet){
                                if(goodsSpecBean.isKeyOfSpec(key)){
                                    goodsSpecMap2.get(key).setBackgroundResource(R.drawable.rec_btn_small_corner_grey_drawable);
                                }
                            }
                            goodsspec_item_select.setBackgroundResource(R.drawable.rec_btn_small_corner_origin_drawable);
                            checkProductAndGet();
                        }
                    });
                    goodsspec_ll.addView(sonview);
                }
            }

            goodsspec_title.setText(goodsSpecBean.getSpec_name()+":");
            mainpage_goodsspec_ll.addView(view);
        }

    }

    private void checkProductAndGet() {
        // Every selection change resets the quantity to 1. The lookup runs only once each spec has
        // a value, so partial selections leave store and productId as they were.
        mainpage_goodsdetails_count.setText(1+"");
        List<GoodsSpecBean> goodsSpecs = goodsDetailsBean.getData().getGoodsSpec();
        for(final GoodsSpecBean goodsSpecBean : goodsSpecs){
            if(goodsSpecSelectMap.get(goodsSpecBean.getSpec_name()) == null){
                return;
            }
        }
        getStoreFromProduct();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When SubmitOrder reports success, this screen passes RESULT_OK on to its own caller and
        // closes.
        if(requestCode==REQUEST_CODE&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();


        }
    }

    @Override
    public void onResume() {
        // Refreshes the badge each time the screen resumes while logged in, for example after
        // returning from the cart or the login screen.
        if(Utils.isLogin(mContext)){
            doHandlerTask(710);
        }
        super.onResume();
    }
}
