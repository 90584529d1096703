/*
 * Shows one parcel of a multi-parcel order: the order number, creation time and waybill number
 * from the arguments, then the tracking records for that waybill. onCreateView reads the arguments
 * and starts task 804 at once. onTask posts the user id, waybill number and shipping id to
 * getOrderTraceList. onAfterTask parses the reply into a LogisticsRoot. Depending on the state it
 * receives, it either fills in the company, phone and a reversed trace list, or shows a hint.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.LogisticsAdapter;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.entity.LogisticsItemBean;
import com.ralverio.cn.svse.tongfang.entity.LogisticsRoot;
import com.ralverio.cn.svse.tongfang.entity.ShowLogisticsBean;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.DateFormat;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多包裹物流中的一个包裹：订单号、下单时间、运单号，以及按运单查询的物流跟踪
 */
public class BaseLogisticsFragment extends Fragment implements AsyncTaskListener, ApiInfo {
	private TextView logisticsCompanyText, logisticsPhoneText, logisticsHintText;
	private ListView logisticsList;
	private ShowLogisticsBean showLogisticsBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_logistics, container, false);
		Bundle bundle = getArguments();
		// The arguments must carry ShowLogisticsBean, OrderNo and CreateTime. The bean is kept in
		// a field because onTask reads it later to build the request.
		showLogisticsBean = (ShowLogisticsBean) bundle.getSerializable("ShowLogisticsBean");
		((TextView) view.findViewById(R.id.logisticsNumber)).setText("订单编号：" + bundle.getString("OrderNo"));
		((TextView) view.findViewById(R.id.logisticsCreateTime)).setText("下单时间：" + DateFormat.date(bundle.getInt("CreateTime") + ""));
		((TextView) view.findViewById(R.id.logisticsNo)).setText("运单号：" + showLogisticsBean.getWaybill_num());
		logisticsCompanyText = (TextView) view.findViewById(R.id.logisticsCompanyText);
		logisticsPhoneText = (TextView) view.findViewById(R.id.logisticsPhoneText);
		logisticsHintText = (TextView) view.findViewById(R.id.logisticsHintText);
		logisticsList = (ListView) view.findViewById(R.id.logisticsList);
		TAsyncTask task = new TAsyncTask(this);
		task.setTaskID(804);
		task.execute();
		return view;
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		httpArgs.put("userCookieId", PreferencesUtils.getString(getActivity(), "user_id"));
		httpArgs.put("waybillNum", showLogisticsBean.getWaybill_num());
		httpArgs.put("shipCompanyCode", showLogisticsBean.getShipping_id());
		return NetAide.postJSONByPara(httpArgs, "getOrderTraceList");
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		// The fragment may have been detached before the reply arrives. Without an activity there
		// is no context for parsing or showing anything.
		if (getActivity() == null) {
			return;
		}
		LogisticsRoot logisticsRoot = JsonUtils.getJsonBean(getActivity(), (String) result, LogisticsRoot.class);
		// Stops here when JsonUtils.checkJsonData does not accept the parsed reply.
		if (!JsonUtils.checkJsonData(getActivity(), logisticsRoot, true, false)) {
			return;
		}
		// 与单包裹物流相同：状态 2、3 显示物流公司和跟踪（最新在上），其余显示提示
		int state = Integer.parseInt(logisticsRoot.getData().getState());
		if (state == 2 || state == 3) {
			logisticsCompanyText.setText("物流公司：" + logisticsRoot.getData().getCompanyName());
			logisticsPhoneText.setText("客服电话：" + logisticsRoot.getData().getCompanyPhone());
			List<LogisticsItemBean> list = new ArrayList<LogisticsItemBean>();
			// Copies the traces from back to front, so traces a, b, c are listed as c, b, a.
			for (int i = logisticsRoot.getData().getTracesList().size() - 1; i >= 0; i--) {
				list.add(logisticsRoot.getData().getTracesList().get(i));
			}
			logisticsList.setAdapter(new LogisticsAdapter(getActivity(), list));
		} else {
			logisticsHintText.setVisibility(View.VISIBLE);
			// Only states 4 and 5 get the problem-item hint. Every other state, such as 0 or 1,
			// gets the no-waybill-info hint.
			logisticsHintText.setText(state == 4 || state == 5 ? "此单号为问题件" : "暂无运单信息");
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
	}
}
