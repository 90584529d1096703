/*
 * Shows, as a dialog-like page, the list of comparison entries passed in the intent extra
 * "CompareInfo". Tapping a row opens that entry's comparison URL in WebActivity with Type 2 and
 * closes this page. The task callbacks do nothing and return null, as no network request is made
 * here.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.ComparePriceAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.CompareInfoBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

import java.util.List;

/**
 * 价格对比页面
 *
 */
public class ComparePriceActivity extends CommonBaseActivity{
	     /**关闭按钮*/
	     @TAInjectView(id=R.id.comparePriceCloseImgBtn)
         public ImageButton comparePriceCloseImgBtn;
		
	     /**标题*/
	     @TAInjectView(id=R.id.comparePriceTitle)
         public TextView comparePriceTitle;
		
	     /**对比商城列表*/
	     @TAInjectView(id=R.id.comparePriceListview)
         public ListView comparePriceListview;
	     
	     /**对比商城数据*/
	     private List<CompareInfoBean> list;
	     
	     /**对比交易适配器*/
	     private ComparePriceAdapter comparePriceAdapter;
	     
	     /**点击空余处关闭对话框*/
	     @Override
			public boolean onTouchEvent(MotionEvent event) {
				// Activity.onTouchEvent only receives touches that no view consumed, so a tap
				// outside the list and the button closes the page; the zero animations remove the
				// exit transition.
				finish();
				overridePendingTransition(0, 0);
				return true;
			}
			
			/**点击任意处关闭当前对话框*/
			public void unionpay(View v){
				finish();
				overridePendingTransition(0, 0);
			}
			
			/**点击叉叉关闭此对话框*/
			public void exit(View v){
				finish();
				overridePendingTransition(0, 0);
			}	
			
			
		@Override
		public int setLayoutId() {
			return R.layout.compare_price_activity;
		}
		
		@Override
		public void initView() {
			comparePriceTitle.setText("价格对比");
		}

		@Override
		public void initDataBefore() {

		}

		@Override
		public void initDataAfter() {
			//数据赋值
			list=(List<CompareInfoBean>) getIntent().getSerializableExtra("CompareInfo");
			comparePriceAdapter=new ComparePriceAdapter(this, list);
			comparePriceListview.setAdapter(comparePriceAdapter);
		}

		@Override
		public void setViewAction() {
		  comparePriceCloseImgBtn.setOnClickListener(this);
		  
		  comparePriceListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row's bean is read back from the tag of its image view, so the cast works
				// only if the adapter stored it there.
				CompareInfoBean compareInfoBean=(CompareInfoBean) view.findViewById(R.id.comparePriceItemImg).getTag();
		    	Intent intent = new Intent(ComparePriceActivity.this, WebActivity.class);
				intent.putExtra("Title", "");
				intent.putExtra("WebUrl", compareInfoBean.getCompare_url());
				intent.putExtra("Type", 2);
				startActivity(intent);
				// Finishing after starting the web page means that going back from it skips this
				// list.
				finish();
			}});
		}

		@Override
		public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

		}

		@Override
		public Object onTask(int taskId, int num, boolean isShowDlg,Object... params) throws Exception {
			return null;
		}

		@Override
		public void onTaskError(int taskId, int num, boolean isShowDlg,	Exception e) {

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.comparePriceCloseImgBtn:
				// Unlike the other close paths, this one keeps the default exit animation.
				finish();
				break;
			default:
				break;
			}
		}

		@Override
		public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
			return null;
		}

		@Override
		public void onAfterTaskAction(int taskId) {

		}
}
