/*
 * Opens the order list on its awaiting-receipt tab through OrderActivityTest.openOrders, then taps
 * the logistics button on a goods row nested inside an order row. The started activity is read
 * with host.followStarts(). A single package opens ShowLogisticsActivity, and several packages
 * open ShowLogistics, whose ViewPager has one page per package. goodsRow reaches into an order
 * row's own goods list. The order detail screen is reached through
 * ConfirmOrderActivityTest.clickRow on that same nested list.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.frame.OrderActivityTest.openOrders;
import static com.ralverio.cn.svse.tongfang.frame.OrderActivityTest.row;
import static com.ralverio.cn.svse.tongfang.AppHost.text;
import static com.ralverio.cn.svse.tongfang.frame.ShoppingCarFragmentTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 物流：一个包裹的订单打开物流页（最新的轨迹在上）；多个包裹先取分包信息，再按包裹分页显示；
 * 问题件和没有运单时的提示；订单详情里的最新轨迹。
 */
@RunWith(RobolectricTestRunner.class)
public class ShowLogisticsActivityTest {

    @Test
    public void onePackageShowsItsTracesAndSeveralPackagesOnePageEach() throws Exception {
        AppHost host = new AppHost();
        OrderActivity orders = openOrders(host, R.id.noTakeDeliveryLay);
        ListView waiting = (ListView) orders.findViewById(R.id.noTakeDelieryListview);

        // Order row 0 has one package, so its logistics button opens the single-package screen
        // straight away.
        goodsRow(row(waiting, 0), 0).findViewById(R.id.showLogisticsGoodsItemBtn).performClick();
        ShowLogisticsActivity one = (ShowLogisticsActivity) host.followStarts().get(0);
        assertEquals("SF1000000013", one.logisticsNo.getText().toString());
        assertEquals("顺丰速运", one.logisticsCompanyText.getText().toString());
        // 两条轨迹都显示出来，最新的在上
        assertEquals(2, one.cListView.getChildCount());
        assertEquals("【北京】快件已发往 海淀营业部", text(one.cListView.getChildAt(0), R.id.logisticsStationText));
        assertEquals("【北京】已收取快件", text(one.cListView.getChildAt(1), R.id.logisticsStationText));
        one.finish();

        // 两个包裹的订单：点第二件商品的物流，打开第二个包裹那一页
        View twoPacks = row(waiting, 4);
        assertEquals("订单号：TF100008", text(twoPacks, R.id.orderSnText));
        // Tapping the second goods decides which package page the pager starts on.
        goodsRow(twoPacks, 1).findViewById(R.id.showLogisticsGoodsItemBtn).performClick();
        // Split-package info is fetched before the screen starts, so the start is only seen after
        // settling.
        host.settle();
        ShowLogistics several = (ShowLogistics) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        ViewPager pager = (ViewPager) several.findViewById(R.id.logisticsPager);
        assertEquals(2, pager.getAdapter().getCount());
        // Index 1 is the second package, matching the goods tapped above.
        assertEquals(1, pager.getCurrentItem());
        List<String> waybills = new ArrayList<String>();
        List<String> companies = new ArrayList<String>();
        // Only pages the pager has built are its children, and their child order need not match
        // page order. That is why the texts are gathered and checked with contains.
        for (int i = 0; i < pager.getChildCount(); i++) {
            waybills.add(text(pager.getChildAt(i), R.id.logisticsNo));
            companies.add(text(pager.getChildAt(i), R.id.logisticsCompanyText));
        }
        assertTrue(waybills.toString(), waybills.contains("运单号：SF1000000008") && waybills.contains("运单号：YT2000000008"));
        assertTrue(companies.toString(), companies.contains("物流公司：圆通速递"));
    }

    @Test
    public void problemParcelNoWaybillAndTheLatestTraceInTheOrderDetail() throws Exception {
        AppHost host = new AppHost();
        OrderActivity orders = openOrders(host, R.id.noTakeDeliveryLay);
        ListView waiting = (ListView) orders.findViewById(R.id.noTakeDelieryListview);

        // 问题件
        View problem = row(waiting, 3);
        assertEquals("订单号：TF100009", text(problem, R.id.orderSnText));
        goodsRow(problem, 0).findViewById(R.id.showLogisticsGoodsItemBtn).performClick();
        ShowLogisticsActivity parcel = (ShowLogisticsActivity) host.followStarts().get(0);
        assertEquals(View.VISIBLE, parcel.logisticsLayHint.getVisibility());
        assertEquals("此单号为问题件", parcel.logisticsHintText.getText().toString());
        parcel.finish();

        // 还没有运单：商品行没有物流按钮，详情里物流一栏提示暂无物流
        View noWaybill = row(waiting, 2);
        assertEquals("订单号：TF100010", text(noWaybill, R.id.orderSnText));
        assertEquals(View.GONE, goodsRow(noWaybill, 0).findViewById(R.id.showLogisticsGoodsItemBtn).getVisibility());
        // Tapping a goods row, not the logistics button, opens the order detail.
        ConfirmOrderActivityTest.clickRow((ListView) noWaybill.findViewById(R.id.orderGoodsList), 0);
        OrderDetailActivity detail = (OrderDetailActivity) host.followStarts().get(0);
        assertEquals("暂无物流信息", detail.orderLogisticsText.getText().toString());
        detail.orderDetailLogisticsRay.performClick();
        // toast() is used because this message comes from the app's own hint toast view.
        assertEquals("暂无物流", toast());
        detail.finish();
        host.resumeTop();

        // 已发货的一个包裹：详情显示最新轨迹，物流按钮打开物流页
        waiting = (ListView) orders.findViewById(R.id.noTakeDelieryListview);
        // The order detail for row 0 is opened the same way, this time for a shipped order.
        ConfirmOrderActivityTest.clickRow((ListView) row(waiting, 0).findViewById(R.id.orderGoodsList), 0);
        detail = (OrderDetailActivity) host.followStarts().get(0);
        assertEquals("已发货", detail.goodsStatusText.getText().toString());
        assertEquals("【北京】快件已发往 海淀营业部", detail.orderLogisticsText.getText().toString());
        detail.oDetailFlowOfGoodsBtn.performClick();
        // The detail's logistics button opens the same single-package screen as the goods row did.
        assertEquals("SF1000000013", ((ShowLogisticsActivity) host.followStarts().get(0)).logisticsNo.getText().toString());
    }

    /** The row of one goods inside an order's row. */
    static View goodsRow(View orderRow, int position) {
        ListView goods = (ListView) orderRow.findViewById(R.id.orderGoodsList);
        // Unlike the cart's row(), no header views are counted here, only the first visible
        // position. Off-screen goods give null.
        return goods.getChildAt(position - goods.getFirstVisiblePosition());
    }
}
