/*
 * Shows the full record of one item whose id comes from the launching intent's "IDLE_ID" extra.
 * The base activity's task hooks are tied together by task id 1103. initDataBefore starts the
 * task, and onBeforeTask shows the loading layout. onTask posts the id and user id to
 * "getIdleDetail", and onAfterTaskGetBean hides the loading layout and parses the reply into
 * idleDetailRoot. onAfterTaskAction then fills the picture carousel and the text fields, and
 * records the phone number that onClick later dials.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.IdleDetailBean;
import com.ralverio.cn.svse.tongfang.entity.IdleDetailImgBean;
import com.ralverio.cn.svse.tongfang.entity.IdleDetailRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.login.CircleImg;
import com.ralverio.cn.svse.tongfang.mainpage.MyViewPager;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.DateFormat;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.List;

/**
 * ClassName:IdleDetailsActivity<br/>
 * Function: (闲置详情).
 */
public class IdleDetailsActivity extends CommonBaseActivity {
	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	@TAInjectView(id = R.id.titleName)
	public TextView titleName;
	// 视图组
	@TAInjectView(id = R.id.idleViewGroup)
	public ViewGroup idleViewGroup;
	// 轮播图片显示ViewPager
	@TAInjectView(id = R.id.idleDeatilsImgsViewPager)
	public ViewPager idleDeatilsImgsViewPager;
	@TAInjectView(id = R.id.idleGoodsName)
	public TextView idleGoodsName;
	@TAInjectView(id = R.id.idleGoodsTimeText)
	public TextView idleGoodsTimeText;// 发布商品时间
	@TAInjectView(id = R.id.idleIntroduceText)
	public TextView idleIntroduceText;// 产品介绍
	@TAInjectView(id = R.id.idlePriceText)
	public TextView idlePriceText;// 商品价格
	@TAInjectView(id = R.id.idleAddressText)
	public TextView idleAddressText;// 商品地址
	@TAInjectView(id = R.id.oldLevelText)
	public TextView oldLevelText;// 新旧程度
	@TAInjectView(id = R.id.phoneText)
	public TextView phoneText;// 联系电话
	@TAInjectView(id = R.id.linkmanText)
	public TextView linkmanText;// 联系人姓名
	@TAInjectView(id = R.id.otherText)
	public TextView otherText;// 其它联系方式
	@TAInjectView(id = R.id.idleUserImg)
	public CircleImg idleUserImg;// 头像
	@TAInjectView(id = R.id.idleLoadingLay)
	public LinearLayout idleLoading;// LOADING布局

	@TAInjectView(id = R.id.callPhoneLay)
	public LinearLayout callPhoneLay;

	/**
	 * Image loader for carousel pictures, obtained in initDataBefore before any task result can
	 * arrive.
	 */
	private ImageLoader imageLoader;
	/**
	 * Wraps the injected ViewPager and indicator group; pictures are added one by one in
	 * onAfterTaskAction and only appear after show() is called.
	 */
	private MyViewPager myViewPager;
	/**
	 * Item id from the intent, sent as the string form of the number, e.g. 42 becomes "42".
	 */
	private int idleID;
	/**
	 * Parsed reply, written by onAfterTaskGetBean and read by onAfterTaskAction for the same task.
	 */
	private IdleDetailRoot idleDetailRoot;

	/**
	 * Number dialed by the call layout; set only when the reply carries a non-null tell value.
	 */
	private String Phone;
	/**
	 * False by default, so a tap on the call layout before data arrives, or when no phone was
	 * returned, shows the "no phone" toast instead of dialing.
	 */
	private boolean CallPhone;

	@Override
	public int setLayoutId() {
		return R.layout.activity_idle_details;
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
		callPhoneLay.setOnClickListener(this);
	}

	@Override
	public void initView() {
		titleName.setText("闲置详情");
	}

	@Override
	public void initDataBefore() {
		// 图片轮播
		myViewPager = new MyViewPager(this, idleDeatilsImgsViewPager, idleViewGroup);
		imageLoader = ImageLoader.getInstance(this);
		idleID = getIntent().getExtras().getInt("IDLE_ID");
		// 1103 is the task id that onTask, onAfterTaskGetBean and onAfterTaskAction each check
		// before acting.
		doHandlerTask(1103);
	}

	@Override
	public void initDataAfter() {
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		// Made visible here and hidden again in onAfterTaskGetBean once the reply is handled.
		idleLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		// Stays null for any task id other than 1103.
		String result = null;
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		if (1103 == taskId) {
			httpArgs.put("idle_id", idleID + "");
			httpArgs.put("userCookieId", Utils.getUserId(this.mContext));
			result = NetAide.postJSONByPara(httpArgs, "getIdleDetail");
		}
		return result;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleReturnImgBtn:
				finish();
				break;
			case R.id.callPhoneLay:
				// CallPhone and Phone are both set together in onAfterTaskAction, so a true flag
				// means Phone holds the returned number.
				if (CallPhone == true) {
					try {
						// ACTION_CALL places the call directly rather than opening the dialer; any
						// failure to start it is caught and only logged.
						Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + Phone));
						startActivity(intent);
					} catch (Exception e) {
						Log.e("SampleApp", "Failed to invoke call", e);
					}
				} else {
					Utils.showToast(this, "无联系电话");
				}
				break;
		}
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String doTaskResult, int taskId) {
		// Hidden before the task id is checked, so the loading layout disappears for every task
		// result.
		idleLoading.setVisibility(View.GONE);
		if (1103 == taskId) {
			// Kept in a field because onAfterTaskAction runs later without the parsed bean as an
			// argument.
			idleDetailRoot = JsonUtils.getJsonBean(this, doTaskResult, IdleDetailRoot.class);
			return idleDetailRoot;
		}
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		if (1103 == taskId) {
			// With no parsed reply or no data object, nothing is bound and the screen keeps its
			// empty layout with loading already hidden.
			if (idleDetailRoot == null || idleDetailRoot.getData() == null) {
				return;
			}
			IdleDetailBean idleDetailBean = idleDetailRoot.getData();
			/** 将轮播图片添加到轮播中 ************/
			List<IdleDetailImgBean> IdleDetailImgList = idleDetailBean.getPictures();

			// Each picture becomes its own cropped ImageView; a null path gets the placeholder
			// drawable so the page count still matches the list.
			for (int i = 0; i < IdleDetailImgList.size(); i++) {
				IdleDetailImgBean idleDetailImgBean = IdleDetailImgList.get(i);
				ImageView IdleDetailimg = new ImageView(this);
				IdleDetailimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (idleDetailImgBean.getPic_path() != null) {
					imageLoader.DisplayImage(idleDetailImgBean.getPic_path(), IdleDetailimg);// 显示轮播图片
				} else {
					IdleDetailimg.setImageResource(R.drawable.goods_detail_load_icon);
				}

				myViewPager.addImageView(IdleDetailimg);
			}
			// Called once after all images are added so the carousel is built from the complete
			// set.
			myViewPager.show();
			// 设置商品名称
			idleGoodsName.setText(idleDetailBean.getTitle());
			// 设置发布时间
			idleGoodsTimeText.setText(DateFormat.date(String.valueOf(idleDetailBean.getData_time())));
			// 设置详情介绍
			idleIntroduceText.setText(idleDetailBean.getDescription());
			// 设置金额
			idlePriceText.setText(CurrencyUtil.formatDouble(idleDetailBean.getPrice()));

			// 设置地址
			if (idleDetailBean.getCity_name().equals(idleDetailBean.getRegion_name())) {
				// When city and region names are equal, the city is left out so it is not shown
				// twice, e.g. province | region | address; the parts are joined by a bar with a
				// tab on each side, and the address part is dropped when null.
				if (idleDetailBean.getAddress() != null) {
					idleAddressText.setText(idleDetailBean.getProvince_name() + "\t|\t" + idleDetailBean.getRegion_name() + "\t|\t" + idleDetailBean.getAddress());
				} else {
					idleAddressText.setText(idleDetailBean.getProvince_name() + "\t|\t" + idleDetailBean.getRegion_name());
				}
			} else {
				// Otherwise all four parts are shown, province | city | region | address, again
				// dropping the address when it is null.
				if (idleDetailBean.getAddress() != null) {
					idleAddressText.setText(idleDetailBean.getProvince_name() + "\t|\t" + idleDetailBean.getCity_name() + "\t|\t" + idleDetailBean.getRegion_name() + "\t|\t" + idleDetailBean.getAddress());
				} else {
					idleAddressText.setText(idleDetailBean.getProvince_name() + "\t|\t" + idleDetailBean.getCity_name() + "\t|\t" + idleDetailBean.getRegion_name());
				}
			}

			// 设置新旧程度
			oldLevelText.setText(idleDetailBean.getQuality());
			// 设置联系电话

			if (idleDetailBean.getTell() != null) {
				phoneText.setText(idleDetailBean.getTell());
				// Saved for onClick, which builds the "tel:" URI from it.
				Phone = idleDetailBean.getTell();
				CallPhone = true;
			} else {
				phoneText.setText("暂无联系电话");
				// Phone is left as it was; onClick checks only this flag.
				CallPhone = false;
			}

			// 设置联系人
			linkmanText.setText(idleDetailBean.getContacts());

			// 判断联系方式,设置其他联系方式
			if (idleDetailBean.getWeixin_num() != null && !idleDetailBean.getWeixin_num().equals("null") && !idleDetailBean.getWeixin_num().equals("")) {
				// WeChat takes priority over QQ; a value counts as missing when it is null, empty
				// or the literal text "null".
				otherText.setText("WeChat:" + idleDetailBean.getWeixin_num());
			} else if (idleDetailBean.getQq_num() != null && !idleDetailBean.getQq_num().equals("null") && !idleDetailBean.getQq_num().equals("")) {
				otherText.setText("QQ:" + idleDetailBean.getQq_num());
			} else {
				// Shown when neither WeChat nor QQ has a usable value.
				otherText.setText("暂无其他联系方式");
			}
		}
	}

}
