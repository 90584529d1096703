/*
 * Supplies the thumbnail cells for an order's item grid: each position inflates a new
 * order_item_grid layout and passes that item's image address to the shared ImageLoader. The list
 * passed in is used as given, so the cell count equals its size.
 */
package com.ralverio.cn.svse.tongfang.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.order.OrderListItem;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;

import java.util.List;

public class OrderGridAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    private List<OrderListItem> orderListItems;

    public OrderGridAdapter(Context context,List<OrderListItem> orderListItems) {
        this.context = context;
        this.orderListItems=orderListItems;
        imageLoader=ImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        return orderListItems.size();
    }

    @Override
    public Object getItem(int arg) {
        // Returns the position itself, boxed as an Integer, rather than the OrderListItem at that
        // position.
        return arg;
    }

    @Override
    public long getItemId(int arg) {
        return arg;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        OrderListItem orderListItem = orderListItems.get(position);
        // The recycled view argument is ignored, so every call builds a new cell.
        View layout = LayoutInflater.from(context).inflate(R.layout.order_item_grid, null);
        ImageView order_item_grid_iv = (ImageView) layout.findViewById(R.id.order_item_grid_iv);

        imageLoader.DisplayImage(orderListItem.getImage(), order_item_grid_iv);
        return layout;
    }

}
