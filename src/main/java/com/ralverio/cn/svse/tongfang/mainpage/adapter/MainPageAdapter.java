/*
 * Turns a list of product beans into list rows, inflating mainpage_item for each one and filling
 * in the name, price, thumbnail and a countdown clock. getView looks up every child view on each
 * call. It chooses between two display modes depending on whether the tag id is 83. It then passes
 * the bean's end time and offset time to the clock widget, which writes into the row's day
 * TextView. The constructor keeps a reference to the caller's list rather than a copy, so getCount
 * and getView always read its current contents.
 */
package com.ralverio.cn.svse.tongfang.mainpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.mainpage.ProductsDataBean;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.view.CustomDigitalClock;

import java.util.List;

public class MainPageAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductsDataBean> productsDataBeans;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public MainPageAdapter(Context context, List<ProductsDataBean> productsDataBeans) {
        this.mContext = context;
        this.productsDataBeans = productsDataBeans;
        this.inflater = LayoutInflater.from(mContext);
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        return productsDataBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return productsDataBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductsDataBean productsDataBean = productsDataBeans.get(position);

        // Rows are recycled, so a reused view still carries the previous product's visibility and
        // text; this is why every branch below sets both.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mainpage_item, null);
        }
        CustomDigitalClock remainTime = (CustomDigitalClock) convertView.findViewById(R.id.mainpage_item_customdigitalclock);
        TextView mainpage_item_day_tv = (TextView) convertView.findViewById(R.id.mainpage_item_day_tv);
        TextView mainpager_item_name_tv = (TextView) convertView.findViewById(R.id.mainpager_item_name_tv);

        TextView mainpage_item_cost_tv = (TextView) convertView.findViewById(R.id.mainpage_item_cost_tv);
        TextView mainpage_item_cent_tv = (TextView) convertView.findViewById(R.id.mainpage_item_cent_tv);

        ImageView mainpage_item_pic_iv = (ImageView) convertView.findViewById(R.id.mainpage_item_pic_iv);
        RelativeLayout rl_money_count = (RelativeLayout) convertView.findViewById(R.id.rl_money_count);

        TextView mainpage_item_money_text = (TextView) convertView.findViewById(R.id.mainpage_item_money_text);
        TextView mainpage_item_cent_text = (TextView) convertView.findViewById(R.id.mainpage_item_cent_text);
        TextView tv_fen = (TextView) convertView.findViewById(R.id.tv_fen);
        TextView tv_buy = (TextView) convertView.findViewById(R.id.tv_buy);
        LinearLayout action_time = (LinearLayout) convertView.findViewById(R.id.action_time);

        // Concatenating with "" turns the end time into text whatever its type. A value of 0 hides
        // the countdown block with INVISIBLE, which still keeps its space in the layout.
        String time = productsDataBean.getEnd_time() + "";

        if ("0".equals(time)) {
            action_time.setVisibility(View.INVISIBLE);
        } else {
            action_time.setVisibility(View.VISIBLE);
        }

        // Tag 83 shows the money-count block and cent label and uses the unit "分" with the
        // buy-or-exchange caption; any other tag hides them and uses "元".
        if (productsDataBean.getTag_id() != 83) {//表明是普通商品
            rl_money_count.setVisibility(View.GONE);
            mainpage_item_cent_text.setVisibility(View.GONE);

            tv_fen.setText("元");
            tv_buy.setText("立即购买");
        } else {
            rl_money_count.setVisibility(View.VISIBLE);
            mainpage_item_cent_text.setVisibility(View.VISIBLE);

            tv_fen.setText("分");
            tv_buy.setText("立即购买/兑换");
        }

        mainpager_item_name_tv.setText(productsDataBean.getName());

        // Drops the last three characters of the price string, so "128.00" becomes "128". The
        // price must be at least three characters long, or substring throws.
        mainpage_item_cost_tv.setText(productsDataBean.getPrice().substring(0, productsDataBean.getPrice().length() - 3));

        // The cent view receives the same trimmed price text as the cost view.
        mainpage_item_cent_tv.setText(productsDataBean.getPrice().substring(0, productsDataBean.getPrice().length() - 3));

        imageLoader.DisplayImage(productsDataBean.getThumbnail(), mainpage_item_pic_iv);


        // The clock writes the remaining time into the day TextView and starts from the bean's end
        // time shifted by its offset.
        remainTime.setTextView(mainpage_item_day_tv);
        remainTime.setEndTime(productsDataBean.getEnd_time());
        remainTime.setOffsetTime(productsDataBean.getOffset_time());//偏移时间
        // Both callbacks are empty, so expiry and the five-minute warning change nothing in the
        // row.
        remainTime.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void timeEnd() {

            }

            @Override
            public void remainFiveMinutes() {

            }
        });


        return convertView;
    }
}
