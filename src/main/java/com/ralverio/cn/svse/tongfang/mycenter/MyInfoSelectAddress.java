/*
 * Lists the regions under one parent region and returns the one the user taps. The caller's intent
 * supplies a type, which picks the title and task id, and the parent region id. Tasks 1007, 1008
 * and 1009 all query the same area endpoint with that id, so only the title depends on the type.
 * The parsed list is kept in areaInfoBeanList, shown through the adapter and read again when an
 * item is tapped.
 */
package com.ralverio.cn.svse.tongfang.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.region.RegionBean;
import com.ralverio.cn.svse.tongfang.bean.region.RegionDataBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.mycenter.adapter.MyInfoSelectAddressAdapter2;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.StringUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.List;

/**
 * 我的资料中选择地址三部曲（省、市、县区）
 */
public class MyInfoSelectAddress extends CommonBaseActivity {

    @TAInjectView(id = R.id.my_info_select_address_listview)
    public ListView my_info_select_address_listview;
    private String type;
    private String id;
    private RegionBean currentAreaBean;
    List<RegionDataBean> areaInfoBeanList;


    @Override
    public int setLayoutId() {
        return R.layout.my_info_select_address_list;
    }

    @Override
    public void initView() {
        button_left.setVisibility(View.VISIBLE);
        my_info_select_address_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Returns the tapped region's name, and its id as text, under the
                // BUNDLE_CONNECT_REGION_RESULT keys; -1 is the value of Activity.RESULT_OK.
                bundle.putString("BUNDLE_CONNECT_REGION_RESULT", areaInfoBeanList.get(position).getLocal_name());
                bundle.putString("BUNDLE_CONNECT_REGION_RESULT_ID", areaInfoBeanList.get(position).getRegion_id() + "");
                intent.putExtras(bundle);
                setResult(-1, intent);
                finish();

            }
        });

    }

    @Override
    public void initDataAfter() {

        String titleName = "";
        // A missing or unknown type starts no task and leaves the title empty, so the list stays
        // blank.
        if (StringUtils.equals(type, "PROVINCE_TYPE")) {//省份
            titleName = "选择省份";
            doHandlerTask(1007);

        } else if (StringUtils.equals(type, "CITY_TYPE")) {//市
            titleName = "选择城市";
            doHandlerTask(1008);

        } else if (StringUtils.equals(type, "REGION_TYPE")) {//区县
            titleName = "选择县（区）";
            doHandlerTask(1009);

        }
        titletext.setText(titleName);
    }

    @Override
    public void initDataBefore() {
        // Both extras come from the caller; id is sent unchanged as regionId for every task.
        type = getIntent().getStringExtra("BUNDLE_CONNECT_TYPE");
        id = getIntent().getStringExtra("BUNDLE_CONNECT_REGION_ID");

    }

    @Override
    public void setViewAction() {

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {


        // taskId is ignored here; every type sends the same request.
        NetAide.HttpArgs temp = new NetAide.HttpArgs();
        temp.put("regionId", id);
        String result = NetAide.getJsonByPara(temp, "basicData/query/dlyAreaData");
        return result;

    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {

        Utils.dismissDialog();
        currentAreaBean = JsonUtils.getJsonBean(mContext, input, RegionBean.class);
        return currentAreaBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {

        // The list is kept so that the item click can map a position to its region.
        areaInfoBeanList = currentAreaBean.getData();
        my_info_select_address_listview.setAdapter(new MyInfoSelectAddressAdapter2(mContext, areaInfoBeanList));
    }
}
