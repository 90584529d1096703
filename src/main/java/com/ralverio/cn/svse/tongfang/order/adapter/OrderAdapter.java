/*
 * Binds a list of orders to list rows, inflating a new order_item layout per row that shows the
 * order number, the status text, and either one product's details or a grid of up to two
 * thumbnails through OrderGridAdapter. The branch taken depends on the static
 * ThirdFragment.currentType shared with that fragment and on how many items survive the two-item
 * cap. Callers swap data through setValus, which triggers a redraw. getAddonList turns an item's
 * JSON addon string into the name and value pairs listed under a single product.
 */
package com.ralverio.cn.svse.tongfang.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.order.OrderListBean;
import com.ralverio.cn.svse.tongfang.bean.order.OrderListItem;
import com.ralverio.cn.svse.tongfang.bean.order.OrderListItemAddon;
import com.ralverio.cn.svse.tongfang.evaluate.OrderCommentNew;
import com.ralverio.cn.svse.tongfang.frame.ThirdFragment;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; getCount and getView index it directly, so it must not be
     * null.
     */
    private List<OrderListBean> orderListBeans;
    private LayoutInflater inflater;
    /**
     * One shared loader, obtained once, is reused for every row's picture.
     */
    private ImageLoader imageLoader;

    public OrderAdapter(Context context, List<OrderListBean> orderListBeans) {
        mContext = context;
        this.orderListBeans = orderListBeans;
        inflater = LayoutInflater.from(mContext);
        imageLoader = ImageLoader.getInstance(mContext);
    }

    @Override
    public int getCount() {
        return orderListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return orderListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id stays tied to an order only while the list
        // order is unchanged.
        return position;
    }

    /**
     * Replaces the backing list wholesale and calls notifyDataSetChanged so the attached list view
     * queries getCount and getView again.
     */
    public void setValus(List<OrderListBean> orderListBeans) {
        this.orderListBeans = orderListBeans;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderListBean orderListBean = orderListBeans.get(position);
        // A new view is inflated on every call and convertView is never reused, so each row starts
        // from the layout's default state; for the same reason, spec rows appended to
        // order_select_ll below never pile up across redraws.
        View view = inflater.inflate(R.layout.order_item, null);

        TextView comment = (TextView) view.findViewById(R.id.comment);
        TextView order_item_id_tv = (TextView) view.findViewById(R.id.order_item_id_tv);
        TextView order_status_tv = (TextView) view.findViewById(R.id.order_status_tv);
        TextView order_status = (TextView) view.findViewById(R.id.order_status);
        LinearLayout grey_line2 = (LinearLayout) view.findViewById(R.id.grey_line2);
        TextView order_count = (TextView) view.findViewById(R.id.order_count);

        RelativeLayout order_item_one_ll = (RelativeLayout) view.findViewById(R.id.order_item_one_ll);
        LinearLayout order_select_ll = (LinearLayout) view.findViewById(R.id.order_select_ll);
        MyGridView order_item_grid = (MyGridView) view.findViewById(R.id.order_item_grid);
        // The grid is made non-clickable, unpressed and disabled so that it takes no clicks or
        // pressed state of its own.
        order_item_grid.setClickable(false);
        order_item_grid.setPressed(false);
        order_item_grid.setEnabled(false);


        TextView order_goods_name = (TextView) view.findViewById(R.id.order_goods_name);
        TextView order_goods_pay = (TextView) view.findViewById(R.id.order_goods_pay);
        ImageView order_pic = (ImageView) view.findViewById(R.id.order_pic);

        //最多只取前两件商品
        List<OrderListItem> orderListItems = new ArrayList<>();
        // Walks the whole item list but keeps only indices 0 and 1: five items yield two, and an
        // empty order stays empty, which sends it to the grid branch with nothing to show.
        for (int i=0;i<orderListBean.getOrderItems().size();i++){
            if(i<2){
                orderListItems.add(orderListBean.getOrderItems().get(i));
            }
        }


        // Only a comment_status of exactly 1 shows the comment button; any other value hides it.
        if (orderListBean.getComment_status() == 1) {

            comment.setVisibility(View.VISIBLE);
        } else {
            comment.setVisibility(View.GONE);
        }

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The order number is passed to the comment screen under the key ORDERSN.
                bundle.putString("ORDERSN", orderListBean.getSn());
                Utils.startActivity(mContext, OrderCommentNew.class, bundle);

            }
        });

        order_item_id_tv.setText(orderListBean.getSn());

        // currentType is static state kept in ThirdFragment. Type 0 also colours the status text
        // and builds addon spec rows, while other types leave the status colour as inflated.
        if (ThirdFragment.currentType == 0) {
            order_status_tv.setText("订单状态：");
            //订单状态
            order_status.setText(orderListBean.getStatus_str());
            //字体颜色
            order_status.setTextColor(mContext.getResources().getColor(R.color.origin));
            // Exactly one kept item shows the single-product block; zero or two kept items fall
            // through to the grid.
            if (orderListItems.size() == 1) {
                grey_line2.setVisibility(View.VISIBLE);
                order_count.setVisibility(View.VISIBLE);
                order_item_one_ll.setVisibility(View.VISIBLE);
                //商品
                order_item_grid.setVisibility(View.GONE);
                OrderListItem orderListItem = orderListItems.get(0);
                order_count.setText("购买数量：" + orderListItem.getNum());
                order_goods_name.setText(orderListItem.getName());
                order_goods_pay.setText(orderListItem.getPrice() + "元");

                imageLoader.DisplayImage(orderListItem.getImage(), order_pic);

                //选择spec
                List<OrderListItemAddon> orderListItemAddons = getAddonList(orderListItem.getAddon());
                for (OrderListItemAddon orderListItemAddon : orderListItemAddons) {
                    View sonview = LayoutInflater.from(mContext).inflate(R.layout.mainpage_order_item, null);
                    TextView goodsspec_content = (TextView) sonview.findViewById(R.id.goodsspec_content);
                    goodsspec_content.setText("选择" + orderListItemAddon.getName() +"："+ orderListItemAddon.getValue());
                    order_select_ll.addView(sonview);
                }
                grey_line2.setVisibility(View.GONE);
                order_count.setVisibility(View.GONE);
                order_select_ll.setVisibility(View.GONE);

            } else {
                grey_line2.setVisibility(View.GONE);
                order_count.setVisibility(View.GONE);
                order_item_one_ll.setVisibility(View.GONE);
                //商品
                order_item_grid.setVisibility(View.VISIBLE);
                // A new grid adapter is built for each row over the capped list, so the grid shows
                // one thumbnail per kept item, at most two.
                order_item_grid.setAdapter(new OrderGridAdapter(mContext, orderListItems));
            }
        } else {

            grey_line2.setVisibility(View.GONE);
            order_count.setVisibility(View.GONE);
            order_status_tv.setText("订单状态：");
            order_status.setText(orderListBean.getStatus_str());


            if (orderListItems.size() == 1) {
                order_item_one_ll.setVisibility(View.VISIBLE);
                //商品
                order_item_grid.setVisibility(View.GONE);
                OrderListItem orderListItem = orderListItems.get(0);
                order_goods_name.setText(orderListItem.getName());
                order_goods_pay.setText(orderListItem.getPrice() + "元");
                imageLoader.DisplayImage(orderListItem.getImage(), order_pic);
            } else {
                order_item_one_ll.setVisibility(View.GONE);
                //商品
                order_item_grid.setVisibility(View.VISIBLE);
                order_item_grid.setAdapter(new OrderGridAdapter(mContext, orderListItems));
            }
        }


        return view;
    }

    /**
     * Parses a JSON array of objects, each carrying string fields name and value. A JSONException
     * from malformed text or from an element missing either field is logged and stops parsing, so
     * the entries already read are returned: for [{"name":"a","value":"1"},{"name":"b"}] the
     * result holds only a=1.
     */
    public static List<OrderListItemAddon> getAddonList(String addonStr) {
        List<OrderListItemAddon> addonList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(addonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                OrderListItemAddon orderListItemAddon = new OrderListItemAddon();
                orderListItemAddon.setName(jsonObject.getString("name"));
                orderListItemAddon.setValue(jsonObject.getString("value"));
                addonList.add(orderListItemAddon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addonList;
    }
}
