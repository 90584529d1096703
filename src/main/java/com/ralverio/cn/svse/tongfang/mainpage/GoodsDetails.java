/*
 * Shows one product's detail screen and lets the user pick its spec values and a quantity, then
 * add it to the cart or go on to order submission. The product passed in the intent fills the name
 * and price at once. Task 701 then loads the gallery and spec groups, and its completion starts
 * task 702, which loads the product list. Choosing one value per spec resolves a productId and its
 * stock from that list. The buy and cart buttons check those values, the login state and the
 * quantity before they start task 703 or open SubmitOrder.
 */
package com.ralverio.cn.svse.tongfang.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.AddGoodsBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GalleryBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GoodsDetailsBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GoodsProductBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GoodsProductDataBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GoodsSpecBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GoodsSpecValue;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.SerializableMap;
import com.ralverio.cn.svse.tongfang.bean.mainpage.ProductsDataBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.StringUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.CustomDigitalClock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Task ids 701, 702 and 703 drive all network work, and each id has its own branch in onTask,
 * onAfterTaskGetBean and onAfterTaskAction.
 */
public class GoodsDetails extends CommonBaseActivity {
    @TAInjectView(id = R.id.adv_pager)
    public ViewPager advPager;
    @TAInjectView(id = R.id.viewGroup)
    public ViewGroup viewgroup_ll;

    @TAInjectView(id = R.id.main_page_product_name)
    public TextView main_page_product_name;
    @TAInjectView(id = R.id.mainpage_goods_price)
    public TextView mainpage_goods_price;
    @TAInjectView(id = R.id.mainpage_goods_buycount_tv)
    public TextView mainpage_goods_buycount_tv;
    @TAInjectView(id = R.id.mainpage_goods_customdigitalclock)
    public CustomDigitalClock mainpage_goods_customdigitalclock;
    @TAInjectView(id = R.id.loading_ll)
    public LinearLayout loading_ll;
    @TAInjectView(id = R.id.mainpage_goods_day_tv)
    public TextView mainpage_goods_day_tv;
    @TAInjectView(id = R.id.mainpage_goods_scrollview)
    public ScrollView mainpage_goods_scrollview;
    @TAInjectView(id = R.id.mainpage_goodsdetails_close)
    public View mainpage_goodsdetails_close;
    @TAInjectView(id = R.id.mainpage_goodsdetails_buynow)
    public TextView mainpage_goodsdetails_buynow;
    @TAInjectView(id = R.id.goodsdetails_add_shoppingcar)
    public TextView goodsdetails_add_shoppingcar;
    @TAInjectView(id = R.id.mainpage_goodsdetails_add)
    public TextView mainpage_goodsdetails_add;
    @TAInjectView(id = R.id.mainpage_goodsdetails_min)
    public TextView mainpage_goodsdetails_min;
    @TAInjectView(id = R.id.mainpage_goodsdetails_count)
    public TextView mainpage_goodsdetails_count;
    @TAInjectView(id = R.id.mainpage_goodsdetails_webdetails_ll)
    public LinearLayout mainpage_goodsdetails_webdetails_ll;
    @TAInjectView(id = R.id.mainpage_goodsspec_ll)
    public LinearLayout mainpage_goodsspec_ll;


    /**
     * Wraps advPager and viewgroup_ll; the gallery images are added to it once task 701 finishes.
     */
    private MyViewPager myViewPager;
    private ImageLoader imageLoader;
    private String hD_BUY_JIFEN;
    /**
     * Spec name to the chosen value's display text; handed to SubmitOrder inside the
     * SerializableMap on buy now.
     */
    private Map<String, String> orderInfoMap = new HashMap<>();
    private ProductsDataBean productsDataBean;
    private GoodsDetailsBean goodsDetailsBean;
    private GoodsProductBean goodsProductBean;
    /**
     * Image items of spec type 1, keyed by spec name followed by value id, so "Color" and 12 give
     * "Color12"; used to clear that spec's highlights on a tap.
     */
    private Map<String, ImageView> goodsSpecMap = new HashMap<>();
    /**
     * Same key scheme as goodsSpecMap, for the text items of every other spec type.
     */
    private Map<String, TextView> goodsSpecMap2 = new HashMap<>();
    /**
     * Spec name to the chosen value id. Its size equals the spec count only when every spec has a
     * choice, and the add, cart and buy checks rely on that.
     */
    private Map<String, Integer> goodsSpecSelectMap = new HashMap<>();
    /**
     * Set by getStoreFromProduct; it stays -1 when no product matches the chosen values.
     */
    private int productId;
    /**
     * Stock of the matched product. It starts at the int default of 0, so ordering is refused
     * until a product is matched.
     */
    private int store;
    /**
     * Matched in onActivityResult to recognise the return from SubmitOrder.
     */
    private int REQUEST_CODE = 1000;


    @Override
    public int setLayoutId() {
        return R.layout.mainpage_goodsdetails;
    }

    @Override
    public void initView() {
        myViewPager = new MyViewPager(mContext, advPager, viewgroup_ll);
    }

    @Override
    public void initDataAfter() {
        // The clock is given the day label before task 701 starts.
        mainpage_goods_customdigitalclock.setTextView(mainpage_goods_day_tv);
        doHandlerTask(701);
    }

    @Override
    public void initDataBefore() {
        // Scrolls to the top so the screen opens at the gallery and name.
        mainpage_goods_scrollview.smoothScrollTo(0, 0);
        imageLoader = ImageLoader.getInstance(mContext);
        hD_BUY_JIFEN = getIntent().getStringExtra("hD_BUY_JIFEN");
        // The intent must carry this bean; its goods id feeds all three tasks and the web details
        // screen.
        productsDataBean = (ProductsDataBean) getIntent().getSerializableExtra("BUNDLE_GOODS_BEAN");

        // Price is shown with the "元" suffix, for example 25.0 becomes "25.0元".
        mainpage_goods_price.setText(productsDataBean.getPrice() + "元");
        main_page_product_name.setText(productsDataBean.getName());
    }

    @Override
    public void setViewAction() {
        // Only the web details row works from the start. The other buttons are wired in
        // setMyViewAction after task 701, because their handlers read goodsDetailsBean.
        mainpage_goodsdetails_webdetails_ll.setOnClickListener(this);

    }

    /**
     * Called only from the 701 branch of onAfterTaskAction, so close, buy, cart and the quantity
     * buttons do nothing until the base info has loaded.
     */
    protected void setMyViewAction() {
        mainpage_goodsdetails_close.setOnClickListener(this);
        mainpage_goodsdetails_buynow.setOnClickListener(this);
        goodsdetails_add_shoppingcar.setOnClickListener(this);
        mainpage_goodsdetails_add.setOnClickListener(this);
        mainpage_goodsdetails_min.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        // Hidden again at the start of onAfterTaskGetBean.
        loading_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg,
                         Object... params) throws Exception {
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        // 701 loads base info (gallery, spec groups, goods stock and buy count) for the goods id.
        if (701 == taskId) {
            httpArgs.put("goodsId", productsDataBean.getGoods_id() + "");
            httpArgs.put("userCookieId", Utils.getUserId(this));
            result = NetAide.getJsonByPara(httpArgs, "goods/query/baseInfo");
        } else if (702 == taskId) {
            httpArgs.put("goodsId", productsDataBean.getGoods_id() + "");
            httpArgs.put("userCookieId", Utils.getUserId(this));
            result = NetAide.getJsonByPara1(httpArgs, "/service/goods/query/productList.do");
        } else if (703 == taskId) {
            httpArgs.put("productId", productId + "");
            httpArgs.put("num", mainpage_goodsdetails_count.getText().toString());
            // haveSpec is "0" when no spec value is selected, for example for goods without specs,
            // and "1" otherwise.
            if (goodsSpecSelectMap.keySet().size() == 0) {
                httpArgs.put("haveSpec", "0");
            } else {
                httpArgs.put("haveSpec", "1");
            }
            httpArgs.put("userCookieId", Utils.getUserId(mContext));
            result = NetAide.getJsonByPara(httpArgs, "cart/biz/addGoods");
        }
        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg,
                            Exception exception) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainpage_goodsdetails_close:
                finish();
                break;
            // Opens ShowGoodsDetails with the goods id as a string.
            case R.id.mainpage_goodsdetails_webdetails_ll:
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_GOODS_ID", productsDataBean.getGoods_id() + "");
                Utils.startActivity(mContext, ShowGoodsDetails.class, bundle);
                break;
            // Decreases the count only while it is above 1, so it never drops below 1 here.
            case R.id.mainpage_goodsdetails_min:
                String currentCountStr2 = mainpage_goodsdetails_count.getText().toString();
                int currentCountInt2 = Integer.valueOf(currentCountStr2);
                if (currentCountInt2 > 1) {
                    currentCountInt2--;
                    mainpage_goodsdetails_count.setText(currentCountInt2 + "");
                    // At 1 the minus button is greyed out with white text; above 1 it gets the
                    // white background and black text.
                    if (currentCountInt2 == 1) {
                        mainpage_goodsdetails_min.setBackgroundDrawable(getResources().getDrawable(R.drawable.rec_btn_small_corner_left_light_grey_drawable));
                        mainpage_goodsdetails_min.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        mainpage_goodsdetails_min.setBackgroundDrawable(getResources().getDrawable(R.drawable.rec_btn_small_corner_left_light_white_drawable));
                        mainpage_goodsdetails_min.setTextColor(getResources().getColor(R.color.text_black));
                    }
                }
                break;
            // Increases the count only after every spec has a value and while the count is below
            // the matched store. With store 3 and count 3 the stock toast shows and the count
            // stays 3.
            case R.id.mainpage_goodsdetails_add:
                String currentCountStr = mainpage_goodsdetails_count.getText().toString();
                int currentCountInt = Integer.valueOf(currentCountStr);
                int currentSize = goodsSpecSelectMap.keySet().size();
                int totalSize = goodsDetailsBean.getData().getGoodsSpec().size();
                if (currentSize != totalSize) {
                    ToastUtil.showShortToast(mContext, "请选择产品类型");
                } else if (currentCountInt >= store) {
                    ToastUtil.showShortToast(mContext, "商品库存不足");
                } else {
                    currentCountInt++;
                    mainpage_goodsdetails_count.setText(currentCountInt + "");
                    // The count reaches 1 here only if it was 0 before, so in practice the minus
                    // button usually gets its active style.
                    if (currentCountInt == 1) {
                        mainpage_goodsdetails_min.setBackgroundDrawable(getResources().getDrawable(R.drawable.rec_btn_small_corner_left_light_grey_drawable));
                        mainpage_goodsdetails_min.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        mainpage_goodsdetails_min.setBackgroundDrawable(getResources().getDrawable(R.drawable.rec_btn_small_corner_left_light_white_drawable));
                        mainpage_goodsdetails_min.setTextColor(getResources().getColor(R.color.text_black));
                    }
                }
                break;
            // The cart task starts only for a logged-in user whose selection passes checkCount.
            case R.id.goodsdetails_add_shoppingcar:
                if (hasLogin()) {
                    if (checkCount()) {
                        doHandlerTask(703);
                    }
                }
                break;
            case R.id.mainpage_goodsdetails_buynow:
                if (hasLogin()) {
                    if (checkCount()) {
                        SerializableMap serializableMap = new SerializableMap();
                        // The count, productId, chosen spec values and the intent's name,
                        // thumbnail and price go to SubmitOrder in one serializable object, with
                        // hD_BUY_JIFEN forwarded unchanged.
                        serializableMap.setCount(mainpage_goodsdetails_count.getText().toString() + "");
                        serializableMap.setProductId(productId + "");
                        serializableMap.setOrderMap(orderInfoMap);
                        serializableMap.setName(productsDataBean.getName());
                        serializableMap.setIamgeUrl(productsDataBean.getThumbnail());
                        serializableMap.setPrice(productsDataBean.getPrice() + "");
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("BUNDLE_ORDER_MAP", serializableMap);
                        bundle2.putString("hD_BUY_JIFEN", hD_BUY_JIFEN);
                        // Opened for a result so that a RESULT_OK from SubmitOrder can close this
                        // screen in onActivityResult.
                        Utils.startActivityForResult(mContext, SubmitOrder.class, bundle2, REQUEST_CODE);
                        // Registered with the application's buy list once the order screen opens.
                        MyApplication.buyActivityList.add(GoodsDetails.this);
                    }
                }
                break;
        }
    }

    /**
     * A user counts as logged in when Utils.getUserId returns a non-empty id; otherwise a toast
     * asks them to log in first.
     */
    private boolean hasLogin() {
        String userId = Utils.getUserId(mContext);
        if (StringUtils.isEmpty(userId)) {
            ToastUtil.showShortToast(mContext, "请先登录~");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true only when all specs are chosen, the count text is not "0" and the matched store
     * is not 0. Each failure shows its own toast and returns false.
     */
    private boolean checkCount() {
        int currentSize = goodsSpecSelectMap.keySet().size();
        int totalSize = goodsDetailsBean.getData().getGoodsSpec().size();
        if (currentSize != totalSize) {
            ToastUtil.showShortToast(mContext, "请选择产品类型");
        } else if (StringUtils.equals("0", mainpage_goodsdetails_count.getText().toString())) {
            ToastUtil.showShortToast(mContext, "请选择购买数量");
        } else if (store == 0) {
            ToastUtil.showShortToast(mContext, "商品库存不足");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
        loading_ll.setVisibility(View.GONE);

        // This local shadows the field of the same name. The 701 branch therefore writes the field
        // through this, which onAfterTaskAction, checkCount and the spec handlers read later.
        JsonBaseBean goodsDetailsBean = null;
        if (701 == taskId) {
            this.goodsDetailsBean = JsonUtils.getJsonBean(mContext, input, GoodsDetailsBean.class);
            goodsDetailsBean = this.goodsDetailsBean;
        } else if (702 == taskId) {
            goodsProductBean = JsonUtils.getJsonBean(mContext, input, GoodsProductBean.class);
            goodsDetailsBean = goodsProductBean;
        } else if (703 == taskId) {
            // The 703 result is returned to the caller only and is not stored in a field.
            goodsDetailsBean = JsonUtils.getJsonBean(mContext, input, AddGoodsBean.class);
        }
        return goodsDetailsBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if (701 == taskId) {
            // Each gallery entry becomes a center-cropped ImageView that loads its big image URL,
            // and the pager is shown after all entries are added.
            List<GalleryBean> galleryList = goodsDetailsBean.getData().getGalleryList();
            for (GalleryBean galleryBean : galleryList) {
                ImageView img = new ImageView(mContext);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.DisplayImage(galleryBean.getBig(), img);
                myViewPager.addImageView(img);
            }
            myViewPager.show();
            // The spec views are built before 702 is started, so the product list arrives after
            // the selection maps exist.
            setValueList();
            setMyViewAction();
            // Chaining 702 here makes the product list load only after the base info, which
            // calculateCount and the spec lookup need.
            doHandlerTask(702);
        } else if (702 == taskId) {
            // Goods without specs get no spec tap, so their product is looked up here.
            checkProductAndGet();
            calculateCount();
        } else if (703 == taskId) {
            ToastUtil.showShortToast(mContext, "已加入购物车~");
        }
    }

    /**
     * The buy count shown comes from the goods stock in the base info compared with the summed
     * stock of all products in the list.
     */
    protected void calculateCount() {
        List<GoodsProductDataBean> goodProductDataBeans = goodsProductBean.getData();
        int storeNew = 0;
        // An empty product list leaves storeNew at 0, so the whole goods stock is added to the buy
        // count.
        for (GoodsProductDataBean goodsProductDataBean : goodProductDataBeans) {
            storeNew += goodsProductDataBean.getStore();
        }
        int storeOld = goodsDetailsBean.getData().getGoodsInfo().getStore();
        int oldBuyCount = goodsDetailsBean.getData().getGoodsInfo().getBuy_count();
        int buyCount = oldBuyCount;
        // add the stock missing from the products' total to the buy count
        if (storeOld > storeNew) {
            // For example storeOld 50, storeNew 42 and oldBuyCount 10 give 18. When storeOld is
            // not above storeNew, oldBuyCount is shown unchanged.
            buyCount = oldBuyCount + (storeOld - storeNew);
        }

        mainpage_goods_buycount_tv.setText(buyCount + "");
    }

    /**
     * Finds the first product in the list whose spec value ids cover every chosen value, and
     * copies its stock and id into store and productId.
     */
    protected void getStoreFromProduct() {
        // Defaults used when the list is loaded but no product matches: store 0 and productId -1,
        // so checkCount refuses to order.
        store = 0;
        productId = -1;
        // goodsProductBean is null until task 702 has parsed its result, so a spec tap before that
        // lands in the else branch and only resets store.
        if (goodsProductBean != null) {
            List<GoodsProductDataBean> goodsProductDataBeans = goodsProductBean.getData();
            for (GoodsProductDataBean goodsProductDataBean : goodsProductDataBeans) {
                List<Integer> specvIdJson = goodsProductDataBean.getSpecsvIdJson();
                // With no spec chosen the match test is true for any product, so goods without
                // specs take the first product in the list.
                if (getStoreFromSpecvIdJson(specvIdJson)) {
                    store = goodsProductDataBean.getStore();
                    productId = goodsProductDataBean.getProduct_id();
                    return;
                }
            }
        } else {
            store = 0;
            ToastUtil.showShortToast(mContext, "未获取到数据");
        }
    }

    // true if every selected spec value id is contained in the product's spec value ids
    protected boolean getStoreFromSpecvIdJson(List<Integer> specvIdJson) {
        // For example, choices {Color: 12, Size: 30} against ids [12, 30, 41] return true, while
        // against [12, 31] they return false at Size.
        Set<String> selectKeySet = goodsSpecSelectMap.keySet();
        for (String keySet : selectKeySet) {
            int specvId = goodsSpecSelectMap.get(keySet);
            boolean noSelectBoolean = true;
            for (int tempSpecId : specvIdJson) {
                if (tempSpecId == specvId) {
                    noSelectBoolean = false;
                    break;
                }
            }
            if (noSelectBoolean) {
                return false;
            }
        }
        return true;
    }


    /**
     * Builds one titled row per spec group and one tappable item per value inside it. Every tap
     * records the choice in both selection maps, restyles that group's items and tries to resolve
     * the product.
     */
    protected void setValueList() {
        List<GoodsSpecBean> goodsSpecs = goodsDetailsBean.getData().getGoodsSpec();
        for (final GoodsSpecBean goodsSpecBean : goodsSpecs) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mainpage_goodsdetails_goodsspec, null);
            TextView goodsspec_title = (TextView) view.findViewById(R.id.goodsspec_title);
            LinearLayout goodsspec_ll = (LinearLayout) view.findViewById(R.id.goodsspec_ll);
            List<GoodsSpecValue> goodsSpecValues = goodsSpecBean.getValueList();
            for (final GoodsSpecValue goodsSpecValue : goodsSpecValues) {
                // Spec type 1 shows each value as an image; every other type shows its value text.
                if (1 == goodsSpecBean.getSpec_type()) {
                    View sonview = LayoutInflater.from(mContext).inflate(R.layout.mainpage_goodsdetails_goodsspec_item, null);
                    final ImageView goodsspec_item_select = (ImageView) sonview.findViewById(R.id.goodsspec_item_select);
                    goodsSpecMap.put(goodsSpecBean.getSpec_name() + goodsSpecValue.getSpec_value_id(), goodsspec_item_select);
                    imageLoader.DisplayImage(goodsSpecValue.getSpec_image(), goodsspec_item_select);
                    goodsspec_item_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Putting under the spec name replaces any earlier choice in the same
                            // group, so each spec keeps at most one value.
                            goodsSpecSelectMap.put(goodsSpecBean.getSpec_name(), goodsSpecValue.getSpec_value_id());
                            orderInfoMap.put(goodsSpecBean.getSpec_name(), goodsSpecValue.getSpec_value());
                            Set<String> imageKeySet = goodsSpecMap.keySet();
                            for (String key : imageKeySet) {
                                // Clears the highlight on every item of this spec before marking
                                // the tapped one.
                                if (goodsSpecBean.isKeyOfSpec(key)) {
                                    goodsSpecMap.get(key).setBackgroundResource(R.color.transparent);
                                }
                            }
                            goodsspec_item_select.setBackgroundResource(R.drawable.rec_btn_no_corner_origin_drawable);
                            checkProductAndGet();
                        }
                    });
                    goodsspec_ll.addView(sonview);
                } else {
                    View sonview2 = LayoutInflater.from(mContext).inflate(R.layout.mainpage_goodsdetails_goodsspec_item2, null);
                    final TextView goodsspec_item_select2 = (TextView) sonview2.findViewById(R.id.goodsspec_item_select2);
                    goodsspec_item_select2.setText(goodsSpecValue.getSpec_value());
                    goodsSpecMap2.put(goodsSpecBean.getSpec_name() + goodsSpecValue.getSpec_value_id(), goodsspec_item_select2);
                    goodsspec_item_select2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goodsSpecSelectMap.put(goodsSpecBean.getSpec_name(), goodsSpecValue.getSpec_value_id());
                            orderInfoMap.put(goodsSpecBean.getSpec_name(), goodsSpecValue.getSpec_value());
                            Set<String> textKeySet = goodsSpecMap2.keySet();
                            for (String key2 : textKeySet) {
                                if (goodsSpecBean.isKeyOfSpec(key2)) {
                                    // Other items of this spec go back to the grey style, and the
                                    // tapped one gets the orange style on the next line.
                                    goodsSpecMap2.get(key2).setBackgroundResource(R.drawable.rec_btn_small_corner_grey_drawable);
                                }
                            }
                            goodsspec_item_select2.setBackgroundResource(R.drawable.rec_btn_small_corner_origin_drawable);
                            checkProductAndGet();
                        }
                    });
                    goodsspec_ll.addView(sonview2);
                }
            }

            goodsspec_title.setText(goodsSpecBean.getSpec_name() + ":");
            mainpage_goodsspec_ll.addView(view);
        }
    }

    /**
     * Resets the count to 1 on every call, then resolves the product only after every spec has a
     * chosen value.
     */
    private void checkProductAndGet() {
        mainpage_goodsdetails_count.setText("1");
        List<GoodsSpecBean> goodsSpecs = goodsDetailsBean.getData().getGoodsSpec();
        for (GoodsSpecBean goodsSpecBean : goodsSpecs) {
            // If any spec is still unchosen, this returns before the lookup, so store and
            // productId keep their previous values.
            if (goodsSpecSelectMap.get(goodsSpecBean.getSpec_name()) == null) {
                return;
            }
        }
        getStoreFromProduct();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the SubmitOrder request passes the result up and closes this
        // screen. Any other result leaves the screen open.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
