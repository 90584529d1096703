/*
 * Configures a pull-to-refresh list so it can be pulled from both ends. Each end gets styled pull,
 * release and refreshing labels plus a last-updated time.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.content.Context;
import android.text.SpannableString;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RefreshlvUtils {

	public static void set(PullToRefreshListView lv,Context mContext) {
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		SpannableString pull = SetRefreshTextUtils.setText("上拉刷新数据",mContext);
		SpannableString release = SetRefreshTextUtils.setText("放开刷新数据",mContext);
		SpannableString refreshing = SetRefreshTextUtils.setText("正在加载...",mContext);
		
		// getLoadingLayoutProxy(false, true) addresses only the bottom layout, so this pull-up
		// text goes to the footer; the release and refreshing labels are shared with the header.
		lv.getLoadingLayoutProxy(false, true).setPullLabel(pull);
		lv.getLoadingLayoutProxy(false, true).setReleaseLabel(release);
        lv.getLoadingLayoutProxy(false, true).setRefreshingLabel(refreshing);
        // Stamps the current time, formatted by LongtoDateUtils, as the last update when the list
        // is set up.
        lv.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(LongtoDateUtils.longToDateToSs(System.currentTimeMillis()));
        
        SpannableString pull2 = SetRefreshTextUtils.setText("下拉刷新数据",mContext);
        lv.getLoadingLayoutProxy(true, false).setPullLabel(pull2);
        lv.getLoadingLayoutProxy(true, false).setReleaseLabel(release);
        lv.getLoadingLayoutProxy(true, false).setRefreshingLabel(refreshing);
        lv.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(LongtoDateUtils.longToDateToSs(System.currentTimeMillis()));
        
        
    }

}
