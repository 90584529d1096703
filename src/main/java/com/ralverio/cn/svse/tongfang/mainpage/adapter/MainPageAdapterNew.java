/*
 * Turns a list of goods beans into rows of mainpage_item_new. Each row shows a name, full price,
 * thumbnail, at most one corner badge chosen by tag id, a countdown clock, and a plus button that
 * opens the goods detail screen. The Context is used to inflate views and start the detail screen.
 * The Activity is kept only to apply the slide animation after that start. As in the older
 * adapter, every visibility is set on each bind because recycled rows keep their old state.
 */
package com.ralverio.cn.svse.tongfang.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.ralverio.cn.svse.tongfang.bean.mainpage.GoodsBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.mainpage.GoodsDetailsNewShort;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.CustomDigitalClockNew;

import java.util.List;

public class MainPageAdapterNew extends BaseAdapter implements ApiInfo {
    private Context mContext;

    /**
     * Used only for overridePendingTransition in the plus-button handler.
     */
    private Activity activty;
    private List<GoodsBean> productsDataBeans;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public MainPageAdapterNew(Activity act,Context context, List<GoodsBean> productsDataBeans) {
        this.mContext = context;
        this.activty=act;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final GoodsBean productsDataBean = productsDataBeans.get(position);

        // A null entry skips all binding, and convertView is returned exactly as received.
        if (null != productsDataBean) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mainpage_item_new, null);
            }
            CustomDigitalClockNew remainTime = (CustomDigitalClockNew) convertView.findViewById(R.id.mainpage_item_customdigitalclock);
            TextView mainpage_item_day_tv = (TextView) convertView.findViewById(R.id.mainpage_item_day_tv);
            RelativeLayout Rl_add_shopcart = (RelativeLayout) convertView.findViewById(R.id.Rl_add_shopcart);
            ImageView mainpage_item_pic_iv = (ImageView) convertView.findViewById(R.id.mainpage_item_pic_iv);
            ImageView mainpage_item_pic_iv_tag_jchd = (ImageView) convertView.findViewById(R.id.mainpage_item_pic_iv_tag_jchd);
            ImageView mainpage_item_pic_iv_tag_flcp = (ImageView) convertView.findViewById(R.id.mainpage_item_pic_iv_tag_flcp);
            ImageView mainpage_item_pic_iv_tag_lpgm = (ImageView) convertView.findViewById(R.id.mainpage_item_pic_iv_tag_lpgm);
            ImageView mainpage_item_pic_iv_tag_qytg = (ImageView) convertView.findViewById(R.id.mainpage_item_pic_iv_tag_qytg);
            ImageView mainpage_item_pic_iv_tag_srlw = (ImageView) convertView.findViewById(R.id.mainpage_item_pic_iv_tag_srlw);
            TextView mainpager_item_name_tv = (TextView) convertView.findViewById(R.id.mainpager_item_name_tv);
            TextView mainpage_item_price_tv = (TextView) convertView.findViewById(R.id.mainpage_item_price_tv);// 价格
            // 根据标签只显示对应的角标
            switch (productsDataBean.getTag_id()) {
                // Each case sets all five badges so a recycled row drops its old badge. For
                // example, tag 42 shows only the srlw badge and hides the other four.
                case 41:
                    mainpage_item_pic_iv_tag_flcp.setVisibility(View.VISIBLE);
                    mainpage_item_pic_iv_tag_lpgm.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_qytg.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_jchd.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_srlw.setVisibility(View.GONE);
                    break;
                case 42:
                    mainpage_item_pic_iv_tag_srlw.setVisibility(View.VISIBLE);
                    mainpage_item_pic_iv_tag_lpgm.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_qytg.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_jchd.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_flcp.setVisibility(View.GONE);
                    break;
                case 81:
                    mainpage_item_pic_iv_tag_qytg.setVisibility(View.VISIBLE);
                    mainpage_item_pic_iv_tag_lpgm.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_jchd.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_flcp.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_srlw.setVisibility(View.GONE);
                    break;
                case 82:
                    mainpage_item_pic_iv_tag_lpgm.setVisibility(View.VISIBLE);
                    mainpage_item_pic_iv_tag_qytg.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_jchd.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_flcp.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_srlw.setVisibility(View.GONE);
                    break;
                case 83:
                    mainpage_item_pic_iv_tag_jchd.setVisibility(View.VISIBLE);
                    mainpage_item_pic_iv_tag_lpgm.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_qytg.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_flcp.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_srlw.setVisibility(View.GONE);
                    break;

                // Any tag other than 41, 42, 81, 82 or 83 hides every badge.
                default:
                    mainpage_item_pic_iv_tag_jchd.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_lpgm.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_qytg.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_flcp.setVisibility(View.GONE);
                    mainpage_item_pic_iv_tag_srlw.setVisibility(View.GONE);
                    break;
            }

            LinearLayout action_time = (LinearLayout) convertView.findViewById(R.id.action_time);

            // Here the group flag, not the end time, decides whether the countdown block shows.
            // GONE also removes the block's space, unlike INVISIBLE in the older adapter.
            String time = productsDataBean.getIs_group() + "";

            if ("0".equals(time)) {
                action_time.setVisibility(View.GONE);
            } else {
                action_time.setVisibility(View.VISIBLE);
            }


            mainpager_item_name_tv.setText(productsDataBean.getName());

            // The price is shown whole with no trimming, whatever the tag.
            if (productsDataBean.getTag_id() == 83) {
                mainpage_item_price_tv.setText(productsDataBean.getPrice() + "");
            } else {
                mainpage_item_price_tv.setText(productsDataBean.getPrice() + "");
            }
            imageLoader.DisplayImage(productsDataBean.getThumbnail(), mainpage_item_pic_iv);
            // This clock receives only the end time; no offset is applied.
            remainTime.setTextView(mainpage_item_day_tv);
            remainTime.setEndTime(productsDataBean.getEnd_time());
            remainTime.setClockListener(new CustomDigitalClockNew.ClockListener() {
                @Override
                public void timeEnd() {

                }

                @Override
                public void remainFiveMinutes() {

                }
            });
            // 点击加号打开商品详情
            Rl_add_shopcart.setOnClickListener(new View.OnClickListener() {

                // The bean is read again from the list at click time using the captured position,
                // so if the list changed after binding, the click opens whatever now sits at that
                // index.
                @Override
                public void onClick(View arg0) {
                    System.out.println("点击加号");
                    Bundle bu = new Bundle();
                    System.out.println("position==" + position);
                    GoodsBean goodsBean = productsDataBeans.get(position);
                    // putSerializable requires GoodsBean to be Serializable; the bean goes under
                    // the key BUNDLE_GOODS_BEAN.
                    bu.putSerializable("BUNDLE_GOODS_BEAN", goodsBean);
                    Utils.startActivity(mContext, GoodsDetailsNewShort.class, bu);
                    // overridePendingTransition only takes effect directly after a start or finish
                    // call, which is why it follows the start here.
                    activty.overridePendingTransition(R.anim.buttom_top_ent, R.anim.top_buttom_ex);
                }
            });

        }


        return convertView;
    }

}
