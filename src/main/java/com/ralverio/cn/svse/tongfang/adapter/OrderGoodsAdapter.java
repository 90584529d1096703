/*
 * Renders the goods of one order as list rows and lets the user open shipment tracking from a row.
 * The constructor copies the order's item list, package count, status and order type. getView uses
 * the status to decide whether the quantity and the tracking button show, and the order type to
 * decide which price fields appear. A tracking click opens the tracking screen directly for a
 * single-package order. For several packages it stores the row position and starts task 1400:
 * onTask posts the order number, and onAfterTask parses the reply and opens the per-package screen
 * at that position.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.entity.OrderItemBean;
import com.ralverio.cn.svse.tongfang.entity.OrderItemGoodsBean;
import com.ralverio.cn.svse.tongfang.entity.ShowLogisticsRoot;
import com.ralverio.cn.svse.tongfang.frame.ShowLogistics;
import com.ralverio.cn.svse.tongfang.frame.ShowLogisticsActivity;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Dw:所有订单界面的商品item的adapter
 */
public class OrderGoodsAdapter extends BaseAdapter implements AsyncTaskListener,ApiInfo {

    private List<OrderItemGoodsBean> list = new ArrayList<OrderItemGoodsBean>();
    private Context context;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private int orderType; //0:现金卷 1：积分商城 2:活动专场
    private int Status; //订单状态
    /**
     * Package count from the order. A value of 1 sends tracking clicks straight to the tracking
     * screen; any other value routes them through the package-info request.
     */
    private int PackNub;
    /**
     * Written by the click handler just before task 1400 starts and read in onAfterTask. It is
     * shared by all rows, so it holds the position of the last row clicked.
     */
    private int positionNub; //商品下标号
    private OrderItemBean orderItemBean; //订单实体类，用来订单的状态是否要显示物流信息
    /**
     * Filled from the task 1400 reply and passed whole to the per-package screen.
     */
    private ShowLogisticsRoot showLogisticsRoot; //物流实体bean

    /**
     * Status, type and package count are copied into int fields once here; the order's item list
     * becomes the adapter's data.
     */
    public OrderGoodsAdapter(Context context, OrderItemBean orderBean) {
        this.context = context;
        list = orderBean.getOrderItems();
        PackNub = orderBean.getPackNum();
        Status = orderBean.getStatus();
        orderType=orderBean.getOrder_type();
        this.orderItemBean = orderBean;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row inflates goods_item and caches its seven views; a recycled row takes
        // the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.goods_item, null);
            holder.orderGoodsName = (TextView) convertView.findViewById(R.id.orderGoodsName);
            holder.orderGoodsImg = (ImageView) convertView.findViewById(R.id.orderGoodsImg);
            holder.orderSpecText = (TextView) convertView.findViewById(R.id.orderSpecText);
            holder.orderPriceText = (TextView) convertView.findViewById(R.id.orderPriceText);
            holder.orderGoodsNubText = (TextView) convertView.findViewById(R.id.orderGoodsNubText);
            holder.orderGoodsNewNubText = (TextView) convertView.findViewById(R.id.orderGoodsNewNubText);
            holder.showLogisticsGoodsItemBtn = (Button) convertView.findViewById(R.id.showLogisticsGoodsItemBtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        
        final OrderItemGoodsBean orderItemGoodsBean = list.get(position);
        // The status picks which quantity view and whether the tracking button show. Every listed
        // case hides orderGoodsNubText and writes the quantity to orderGoodsNewNubText as "x", a
        // tab and the count. The button shows for status 3, and for 2 and 7 only when this item
        // has a waybill number. Statuses not listed leave all three views as they were.
        switch (Status) {
            case -2:  // 购物车
            case -1: //购物车
            case 0: //待付款
            case 1: //审核中
            case 4: //已退款
                holder.orderGoodsNubText.setVisibility(View.GONE);
                holder.orderGoodsNewNubText.setVisibility(View.VISIBLE);
                holder.showLogisticsGoodsItemBtn.setVisibility(View.GONE);
                holder.orderGoodsNewNubText.setText("x" + "	" + orderItemGoodsBean.getNum());
                break;
            case 2:  //待收货
            case 7: //已收货
                if (orderItemGoodsBean.getWaybill_num()==null) {
                    holder.orderGoodsNubText.setVisibility(View.GONE);
                    holder.orderGoodsNewNubText.setVisibility(View.VISIBLE);
                    holder.showLogisticsGoodsItemBtn.setVisibility(View.GONE);
                    holder.orderGoodsNewNubText.setText("x" + "	" + orderItemGoodsBean.getNum());
                } else {
                    holder.orderGoodsNubText.setVisibility(View.GONE);
                    holder.orderGoodsNewNubText.setVisibility(View.VISIBLE);
                    holder.showLogisticsGoodsItemBtn.setVisibility(View.VISIBLE);
                    holder.orderGoodsNewNubText.setText("x"+"	"+ orderItemGoodsBean.getNum());
                }
                break;
            case 3: //已发货
            	 holder.orderGoodsNubText.setVisibility(View.GONE);
                 holder.orderGoodsNewNubText.setVisibility(View.VISIBLE);
                 holder.showLogisticsGoodsItemBtn.setVisibility(View.VISIBLE);
                 holder.orderGoodsNewNubText.setText("x"+"	"+ orderItemGoodsBean.getNum());
                break;
        }
        // The order type runs after the status switch and can override it. Type 0 shows only the
        // price. Types 1 and 2 hide the spec text and the status-chosen quantity, show the market
        // price after "¥", and reuse orderGoodsNubText for the exchange price.
        switch (orderType) {
            case 0:
            			// A zero price is written as the fixed text "¥0.00" instead of going
            			// through formatDouble.
            			if(orderItemGoodsBean.getPrice()!=0){
            				 holder.orderPriceText.setText("¥" + CurrencyUtil.formatDouble(orderItemGoodsBean.getPrice()));
            			}else{
            				holder.orderPriceText.setText("¥0.00");
            			}
                break;
            case 1: //积分商户
            	holder.orderSpecText.setVisibility(View.INVISIBLE);
            	holder.orderGoodsNewNubText.setVisibility(View.GONE);
                holder.orderSpecText.setVisibility(View.INVISIBLE);
                holder.orderGoodsNewNubText.setVisibility(View.GONE);
                if(orderItemGoodsBean.getMktprice()!=0){
       			 holder.orderPriceText.setText("¥" + CurrencyUtil.formatDouble(orderItemGoodsBean.getMktprice()));
       			}else{
       				holder.orderPriceText.setText("¥0.00");
       			}
                if(orderItemGoodsBean.getPrice()!=0){
                    holder.orderGoodsNubText.setText("兑换价："+CurrencyUtil.formatDouble(orderItemGoodsBean.getPrice())+"关爱币");
                }else{
                    holder.orderGoodsNubText.setText("兑换价：0.00关爱币");
                }
                 // Made visible again after the status switch hid it, so the exchange-price line
                 // shows for this type whatever the status is.
                 holder.orderGoodsNubText.setVisibility(View.VISIBLE);
                break;
            case 2: //活动专场
                holder.orderSpecText.setVisibility(View.INVISIBLE);
                holder.orderGoodsNewNubText.setVisibility(View.GONE);
                if(orderItemGoodsBean.getMktprice()!=0){
        			 holder.orderPriceText.setText("¥" + CurrencyUtil.formatDouble(orderItemGoodsBean.getMktprice()));
        			}else{
        				holder.orderPriceText.setText("¥0.00");
        			}
                if(orderItemGoodsBean.getPrice()!=0){
                    holder.orderGoodsNubText.setText("兑换价："+CurrencyUtil.formatDouble(orderItemGoodsBean.getPrice())+"关爱币");
                }else{
                    holder.orderGoodsNubText.setText("兑换价：0.00关爱币");
                }
                holder.orderGoodsNubText.setVisibility(View.VISIBLE);
                break;
        }
        holder.orderGoodsName.setText(orderItemGoodsBean.getName());
        if (orderItemGoodsBean.getImage() != null) {
            imageLoader.displayImage("https://www.shop.example/pic/" + orderItemGoodsBean.getImage(), holder.orderGoodsImg);
        } else {
            holder.orderGoodsImg.setImageResource(R.drawable.cart_load);
        }

        // addon is a JSON array of name/value objects joined with two tabs, for example
        // "size:L\t\t". On a parse error the stack trace is printed, and the spec text is
        // cleared.
        String Spec = orderItemGoodsBean.getAddon();
        try {
            String orderSpec = "";
            JSONArray jsonArray = new JSONArray(Spec);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                orderSpec = orderSpec + jsonObject.getString("name") + ":" + jsonObject.getString("value") + "		";
            }
            holder.orderSpecText.setText(orderSpec);
        } catch (JSONException e) {
            e.printStackTrace();
            holder.orderSpecText.setText("");
        }
        //物流按钮
        holder.showLogisticsGoodsItemBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tracking needs a waybill number on both the order and this item; if either is
                // missing, a toast is shown instead. The cast of context to Activity means the
                // adapter must be built with an Activity.
                if (orderItemBean.getWaybill_num() != null) {
                    // With one package, the order-level waybill number, shipping id, order number
                    // and create time go straight to ShowLogisticsActivity as extras, and no
                    // request is made.
                    if (PackNub == 1) { //单包裹
                        if (orderItemGoodsBean.getWaybill_num() != null) {
                            Intent intent = new Intent(context, ShowLogisticsActivity.class);
                            intent.putExtra("waybillNum", orderItemBean.getWaybill_num());
                            intent.putExtra("shipCompanyCode", orderItemBean.getShipping_id());
                            intent.putExtra("orderSn", orderItemBean.getSn());
                            intent.putExtra("createTime", orderItemBean.getCreate_time());
                            context.startActivity(intent);
                        } else {
                            Utils.showToast((Activity) context, "暂无物流");
                        }
                    } else { //多包裹
                        if (orderItemGoodsBean.getWaybill_num() != null) {
                            // The position must be stored before the task starts, because
                            // onAfterTask reads it to tell the next screen which item's package to
                            // show.
                            positionNub = position;
                            doHandlerTask(1400);
                        } else {
                            Utils.showToast((Activity) context, "暂无物流");
                        }
                    }
                } else {
                    Utils.showToast((Activity) context, "暂无物流");
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public ImageView orderGoodsImg;
        public TextView orderGoodsName;
        public TextView orderSpecText;
        public TextView orderPriceText;
        public TextView orderGoodsNubText;
        public TextView orderGoodsNewNubText;
        public Button showLogisticsGoodsItemBtn;
    }

    /**
     * Nothing is prepared before the request.
     */
    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... args) throws Exception {
        // Only task 1400 sends a request; any other id returns null. The request carries the user
        // id saved in preferences and the order number, turned into a string by concatenation.
        Object result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        switch (taskId) {
            case 1400:
                httpArgs.put("userCookieId", PreferencesUtils.getString(context,"user_id"));
                httpArgs.put("orderSn", orderItemBean.getSn()+"");
                result = NetAide.postJSONByPara(httpArgs, "getSeperatedPackInfo");
                break;
        }
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        switch (taskId) {
            case 1400:
                // The reply is parsed into ShowLogisticsRoot. Only a status of 1 opens the
                // per-package screen, with the order bean, the parsed reply and the stored
                // position packed into one bundle under the extra "bundle". Any other status does
                // nothing.
                showLogisticsRoot = JsonUtils.getJsonBean(context, String.valueOf(result), ShowLogisticsRoot.class);
                if (showLogisticsRoot.getStatus() == 1) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context, ShowLogistics.class);
                    bundle.putSerializable("orderBean", orderItemBean);
                    bundle.putSerializable("showLogisticsRoot", showLogisticsRoot);
                    bundle.putInt("Position", positionNub);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Errors are ignored, so a failed request opens no screen and shows no message.
     */
    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }

    /**
     * @param taskId 线程的ID号
     * @Dw:异步加载
     */
    public void doHandlerTask(int taskId) {
        // Each call builds a new TAsyncTask that reports back to this adapter. It tags the task
        // with the id that onTask and onAfterTask switch on, and runs it with no arguments.
        TAsyncTask impl = new TAsyncTask(this);
        impl.setTaskID(taskId);
        impl.execute(new Object[0]);
    }
}
