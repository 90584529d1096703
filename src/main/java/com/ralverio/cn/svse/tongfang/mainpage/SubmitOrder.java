/*
 * Confirms and places an order for one product. It shows the chosen spec values, the name and the
 * image from the SerializableMap extra, then runs a chain of network tasks keyed by numeric id.
 * Task 703 adds the goods to the cart; when it finishes, 707 loads the checkout data; when that
 * finishes, the price and delivery fields are filled and 705 fetches the shipping fee, after which
 * the total is computed. Picking an address runs 705 again, and the commit button runs 704 to
 * create the order and open the payment page. Each id is built in onTask, parsed in
 * onAfterTaskGetBean and followed up in onAfterTaskAction.
 */
package com.ralverio.cn.svse.tongfang.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.AddGoodsBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.SerializableMap;
import com.ralverio.cn.svse.tongfang.bean.mainpage.CreateOrderBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.InitCheckoutBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.InitCheckoutGoodsItem;
import com.ralverio.cn.svse.tongfang.bean.mainpage.InitCheckoutTypeList;
import com.ralverio.cn.svse.tongfang.bean.mainpage.SendStyleBean;
import com.ralverio.cn.svse.tongfang.bean.mycenter.ConnectDataInfoBean;
import com.ralverio.cn.svse.tongfang.config.Global;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.mycenter.MyInfoConnectAddress;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.StringUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrder extends CommonBaseActivity
{
	/**
	 * The address picker is started under ORDER_REQUEST_CODE. A RESULT_OK under
	 * ORDER_REQUEST_CODE2 closes this page with success.
	 */
	public static final int ORDER_REQUEST_CODE=1000;
	public static final int ORDER_REQUEST_CODE2=2000;
	@TAInjectView(id = R.id.mainpage_submitorder_addressname)
	public TextView mainpage_submitorder_addressname;
	@TAInjectView(id = R.id.mainpage_submitorder_addressphone)
	public TextView mainpage_submitorder_addressphone;
	@TAInjectView(id = R.id.mainpage_submitorder_addressplace)
	public TextView mainpage_submitorder_addressplace;
	@TAInjectView(id = R.id.mainpage_submitorder_goods_pic)
	public ImageView mainpage_submitorder_goods_pic;
	@TAInjectView(id = R.id.mainpage_submitorder_goods_name)
	public TextView mainpage_submitorder_goods_name;
	@TAInjectView(id = R.id.mainpage_submitorder_count)
	public TextView mainpage_submitorder_count;
	@TAInjectView(id = R.id.mainpage_submitorder_select_textview)
	public TextView mainpage_submitorder_select_textview;
	@TAInjectView(id = R.id.mainpage_submitorder_send_style)
	public TextView mainpage_submitorder_send_style;
	@TAInjectView(id = R.id.mainpage_submitorder_send_money)
	public TextView mainpage_submitorder_send_money;
	@TAInjectView(id = R.id.mainpage_submitorder_goods_pay)
	public TextView mainpage_submitorder_goods_pay;
	@TAInjectView(id = R.id.mainpage_submitorder_total_pay)
	public TextView mainpage_submitorder_total_pay;
	@TAInjectView(id = R.id.mainpage_submitorder_goods_count)
	public TextView mainpage_submitorder_goods_count;
	@TAInjectView(id = R.id.submitorder_commit)
	public TextView submitorder_commit;
	@TAInjectView(id = R.id.mainpage_submitorder_select_address)
	public RelativeLayout mainpage_submitorder_select_address;
	@TAInjectView(id = R.id.mainpage_submitorder_nodata_select_address)
	public RelativeLayout mainpage_submitorder_nodata_select_address;
	@TAInjectView(id = R.id.mainpage_submitorder_select_ll)
	public LinearLayout mainpage_submitorder_select_ll;
	@TAInjectView(id = R.id.loading_ll)
	public LinearLayout loading_ll;

	private  ImageLoader imageLoader;//图片加载
	/**
	 * Holds the order draft from the launching intent. Every task reads the product id from it, so
	 * it must be non-null from initDataBefore on.
	 */
	private SerializableMap serializableMap;
	/**
	 * Holds the address picked in MyInfoConnectAddress. While it is null, tasks 704 and 705 use
	 * the default address ids stored in preferences, and onResume keeps reloading the stored
	 * default.
	 */
	private ConnectDataInfoBean resultConnectDataInfoBean;
	private SendStyleBean sendStyleBean;
	/**
	 * Holds the checkout result of task 707. setCheckoutData, the total computed after 705 and the
	 * payment intent built after 704 all read its first goods item.
	 */
	private InitCheckoutBean initCheckoutBean;
	/**
	 * Goods count times unit price plus shipping fee. It is set after task 705 and passed,
	 * formatted, to the payment page.
	 */
	private double totalPrice;

	private CreateOrderBean createOrderBean;
	
	@Override
	public int setLayoutId()
	{
		return R.layout.mainpage_submitorder_new;
	}
	
	@Override
	public void initView()
	{
		button_left.setVisibility(View.VISIBLE);
		titletext.setText("提交订单");
	}

	@Override
	public void initDataAfter()
	{
		doHandlerTask(703);
	}
	
	@Override
	public void initDataBefore()
	{
		imageLoader=ImageLoader.getInstance(mContext);
		serializableMap=(SerializableMap) getIntent().getSerializableExtra("BUNDLE_ORDER_MAP");

		String productText = "";

		// Adds one row per spec entry to the select list and joins the same entries into one
		// summary line, each followed by a full-width space. For example, {color=red, size=L}
		// gives "color:red", then "size:L", in the map's key order. With an empty map no rows are
		// added and the summary is blank.
		Map<String, String> orderMap=serializableMap.getOrderMap();

		Set<String> keySet=orderMap.keySet();

		for (String key:keySet) {
			View ordetItem= LayoutInflater.from(mContext).inflate(R.layout.mainpage_order_item_new,null);
			TextView goodsspec_content=(TextView) ordetItem.findViewById(R.id.goodsspec_content);
			goodsspec_content.setText(key+":"+orderMap.get(key));
			mainpage_submitorder_select_ll.addView(ordetItem);
			productText+=key+":"+orderMap.get(key)+"　";
		}
		
		mainpage_submitorder_select_textview.setText(productText);
		mainpage_submitorder_goods_name.setText(serializableMap.getName());
		imageLoader.DisplayImage(serializableMap.getIamgeUrl(), mainpage_submitorder_goods_pic);

	}
	/**
	 * Fills the address block from the default contact saved in preferences. An empty stored name
	 * counts as no address, and the select-address placeholder is shown instead. The place line
	 * joins province, city, region and street with no separators.
	 */
	protected void initAddress()
	{
		String connect_name= PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_NAME");
		if(!StringUtils.isEmpty(connect_name))
		{
			String connect_phone=PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_PHONE");
			String connect_province=PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_PROVINCE");
			String connect_city=PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_CITY");
			String connect_region=PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_REGION");
			String connect_addr=PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_ADDR");
			mainpage_submitorder_addressname.setText(connect_name);
			mainpage_submitorder_addressphone.setText(connect_phone);
			mainpage_submitorder_addressplace.setText(connect_province+connect_city+connect_region+connect_addr);
			showAddress(true);
		}
		else
		{
			showAddress(false);
		}
	}
	
	@Override
	public void setViewAction()
	{
		submitorder_commit.setOnClickListener(this);
		mainpage_submitorder_select_address.setOnClickListener(this);
		mainpage_submitorder_nodata_select_address.setOnClickListener(this);
	}
	
	/**
	 * Shows exactly one of the filled address row and the empty placeholder. Both are clickable
	 * and open the same picker.
	 */
	private void showAddress(boolean flag)
	{
		if(flag)
		{
			mainpage_submitorder_select_address.setVisibility(View.VISIBLE);
			mainpage_submitorder_nodata_select_address.setVisibility(View.GONE);
		}
		else
		{
			mainpage_submitorder_select_address.setVisibility(View.GONE);
			mainpage_submitorder_nodata_select_address.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg)
	{
		// Task 705 runs without the loading overlay. The overlay shown for 703 and 707 stays up
		// until the 705 result hides it, because the 703 and 707 results never hide it.
		if(705!=taskId)
			loading_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception
	{
		// The raw JSON text for the task is returned, or null for an id not listed here.
		String jsonByPara=null;
		NetAide.HttpArgs httpArgs=new NetAide.HttpArgs();
		if(704==taskId)
		{
			httpArgs.put("cartFlag", "1");
			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			httpArgs.put("remark", "androidApp");
			httpArgs.put("productIds", serializableMap.getProductId());
			httpArgs.put("payTypeId", "1");
			httpArgs.put("dlyTypeId", "1");
			String addrId;
			// A picked address wins over the stored default address id.
			if(resultConnectDataInfoBean==null){
				addrId = PreferencesUtils.getString(mContext,"DEFAULT_CONNECT_ADDR_ID");
			}else {
				addrId = resultConnectDataInfoBean.getAddr_id()+"";
			}
			httpArgs.put("addressTypeId", addrId);
			jsonByPara=NetAide.getJsonByPara(httpArgs, "order/tran/create");
			System.out.println("result=="+jsonByPara);
		}else if (703==taskId){
			httpArgs.put("cartFlag", "1");
			httpArgs.put("productId", serializableMap.getProductId());
			httpArgs.put("num", serializableMap.getCount());

			// haveSpec is "0" when the product has no spec entries and "1" otherwise. For example,
			// an empty order map sends "0".
			if(serializableMap.getOrderMap().keySet().size()==0){
				httpArgs.put("haveSpec", "0");
			}else{
				httpArgs.put("haveSpec", "1");
			}

			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			jsonByPara=NetAide.getJsonByPara(httpArgs,"cart/biz/addGoods");
		}else if(705==taskId){
			httpArgs.put("dlyTypeId", "1");//配送方式：快递
			String regionId;
			// With no picked address, the stored default region id is used, or "0" if none was
			// ever saved.
			if(resultConnectDataInfoBean!=null){
				regionId = resultConnectDataInfoBean.getRegion_id()+"";
			}else{
				regionId = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_REGION_ID", "0");//如果没有地址取默认地址
			}
			httpArgs.put("regionId",regionId);
			httpArgs.put("productIds",serializableMap.getProductId());
			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			jsonByPara=NetAide.getJsonByPara(httpArgs,"checkout/query/orderTotal");
		}else if (707==taskId){
			httpArgs.put("cartFlag", "1");
			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			httpArgs.put("productIds",serializableMap.getProductId());
			jsonByPara=NetAide.getJsonByPara(httpArgs,"checkout/query/initCheckoutData");
		}

		return jsonByPara;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception ex)
	{
	}
	/**
	 * A blank name label counts as no address chosen. The label is filled only by initAddress or a
	 * picker result, so this checks what the user actually sees.
	 */
	private boolean checkAddress()
	{
		boolean flag=true;
		String name=mainpage_submitorder_addressname.getText().toString().trim();
		if(StringUtils.isEmpty(name))
		{
			flag=false;
			ToastUtil.showShortToast(mContext, "请选择收货地址");
		}
		return flag;
	}

	@Override
	public void onClick(View v) { 
		Bundle bundle;
		switch (v.getId())
		{
		case R.id.submitorder_commit:
			if(checkAddress())
			{
				// Registers this page in the application-wide buyActivityList before the
				// create-order request is sent.
				MyApplication.buyActivityList.add(this);
				//[正式提交订单]
				doHandlerTask(704);
			}
			break;
		// Both address rows act the same. Only logged-in users reach the picker, which is opened
		// with MY_INFO_CONNECT_FLAG set to true and answers under ORDER_REQUEST_CODE.
		case R.id.mainpage_submitorder_select_address:
			if(Utils.isLogin(mContext)){
				bundle=new Bundle();
				bundle.putBoolean("MY_INFO_CONNECT_FLAG", true);
				Utils.startActivityForResult(mContext, MyInfoConnectAddress.class, bundle, ORDER_REQUEST_CODE);
			}else {
				ToastUtil.showShortToast(mContext, "请先登录~");
			}
			break;
		case R.id.mainpage_submitorder_nodata_select_address:
			if(Utils.isLogin(mContext)) {
				bundle=new Bundle();
				bundle.putBoolean("MY_INFO_CONNECT_FLAG", true);
				Utils.startActivityForResult(mContext, MyInfoConnectAddress.class, bundle, ORDER_REQUEST_CODE);
			}else {
				ToastUtil.showShortToast(mContext, "请先登录~");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 选择地址返回后显示该地址并重新查询运费；支付流程返回成功后关闭本页
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==RESULT_OK&&requestCode==ORDER_REQUEST_CODE) {
			// The result extras must carry BUNDLE_CONNECT_BEAN. Once this field is set, later 704
			// and 705 requests and onResume use this address instead of the stored default.
			resultConnectDataInfoBean = (ConnectDataInfoBean) data.getExtras().getSerializable("BUNDLE_CONNECT_BEAN");
			mainpage_submitorder_addressname.setText(resultConnectDataInfoBean.getName());
			mainpage_submitorder_addressphone.setText(resultConnectDataInfoBean.getMobile());
			mainpage_submitorder_addressplace.setText(resultConnectDataInfoBean.getProvince()+resultConnectDataInfoBean.getCity()+
							resultConnectDataInfoBean.getRegion()+resultConnectDataInfoBean.getAddr());
			showAddress(true);
			// Queries the shipping fee again for the new address's region, which recomputes the
			// total.
			doHandlerTask(705);
		}else if (resultCode==RESULT_OK&&requestCode==ORDER_REQUEST_CODE2) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String result, int taskId)
	{
		JsonBaseBean jsonBaseBean=null;
		// Create-order result. A null result or unparsable JSON shows a network toast. Only status
		// 1 counts as success; any other status returns a null bean with no toast.
		if(704==taskId)
		{
			loading_ll.setVisibility(View.GONE);
			boolean flag=false;
			createOrderBean = null;
			JSONObject jsonObject=null;
			try
			{
				if(result!=null)
				{
					jsonObject=new JSONObject(result);
					int status= jsonObject.getInt("status");
					if(1==status)
					{
						flag=true;
						loading_ll.setVisibility(View.GONE);
					}
				}
				else
				{
					loading_ll.setVisibility(View.GONE);
					ToastUtil.showShortToast(SubmitOrder.this, "网络不给力");
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
				ToastUtil.showShortToast(SubmitOrder.this, "网络不给力");
			}

			if(flag)
			{
				JSONObject jsonObject2 = null;
				try {
					// On success, reads data.ordersn and opens the payment page with the order
					// number, the goods name and the formatted total.
					jsonObject2 = jsonObject.getJSONObject("data");
					String ordersn = jsonObject2.getString("ordersn");
					Intent intent = new Intent(SubmitOrder.this, ZhiFuCenter.class);
					intent.putExtra("ordersn",ordersn);
					intent.putExtra("submitorder_goods_name", serializableMap.getName());
					intent.putExtra("total_price", StringUtils.numFormat(totalPrice));
					// goods_tag comes from the first checkout item, so task 707 must have
					// completed before the order is committed.
					intent.putExtra("goods_tag", initCheckoutBean.getData().getGoodsItemList().get(0).getItemTagId());

					startActivity(intent);
					createOrderBean = new CreateOrderBean();
					createOrderBean.ordersn = ordersn;
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// This bean stays null unless the order was created and the payment page was started.
			jsonBaseBean=createOrderBean;
		}else if (703==taskId){
			// The add-to-cart result is only parsed here. Its follow-up in onAfterTaskAction
			// starts 707.
			jsonBaseBean = JsonUtils.getJsonBean(mContext, result, AddGoodsBean.class);
		}else if (705 == taskId){
			loading_ll.setVisibility(View.GONE);
			// The shipping query result is kept so that onAfterTaskAction can add the fee to the
			// total.
			sendStyleBean = JsonUtils.getJsonBean(mContext, result, SendStyleBean.class);
			jsonBaseBean = sendStyleBean;
		}else if (707 == taskId){
			initCheckoutBean = JsonUtils.getJsonBean(mContext, result, InitCheckoutBean.class);
			jsonBaseBean = initCheckoutBean;

		}
		return jsonBaseBean;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		if(704==taskId){

		}else if(703==taskId){
			doHandlerTask(707);
		}else if (705==taskId){
			// Needs both the 707 and 705 results. For example, num "2", price "15.5" and shipping
			// "8" give 2 × 15.5 + 8 = 39.0. Double.valueOf throws NumberFormatException on text
			// that is not a number.
			totalPrice = Double.valueOf(initCheckoutBean.getData().getGoodsItemList().get(0).getNum())*Double.valueOf(initCheckoutBean.getData().getGoodsItemList().get(0).getPrice())+
					Double.valueOf(sendStyleBean.getData().getShippingPrice());//[总价=商品数量*商品价格+快递费]

			mainpage_submitorder_total_pay.setText(StringUtils.numFormat(totalPrice)+"元");
		}else if(707==taskId){
			// The checkout fields are filled first. The fee query then runs, and its follow-up
			// computes the total from initCheckoutBean.
			setCheckoutData();
			doHandlerTask(705);



		}
	}

	/**
	 * 显示订单确认信息：配送方式与运费、商品价格与数量，并保存默认收货地址
	 */
	private void setCheckoutData() {
		//送货方式
		mainpage_submitorder_send_style.setText(initCheckoutBean.getData().getDlyTypeList().get(0).getName());
		// Only the first delivery type is shown. The fee shown here comes from the checkout data,
		// while the total uses the shipping price returned by 705.
		mainpage_submitorder_send_money.setText(initCheckoutBean.getData().getDlyTypeList().get(0).getPrice()+"元");

		//商品付款
		mainpage_submitorder_goods_pay.setText(initCheckoutBean.getData().getGoodsItemList().get(0).getPrice()+"元");
		mainpage_submitorder_goods_count.setText("x"+initCheckoutBean.getData().getGoodsItemList().get(0).getNum());

		//收获人信息
		if(initCheckoutBean != null && initCheckoutBean.getData() != null && initCheckoutBean.getData().getAddressList() != null){
			// The first address with def_addr 1 is saved through PreferencesUtils, and initAddress
			// then redraws the address block from preferences.
			for(ConnectDataInfoBean connectDataInfoBean : initCheckoutBean.getData().getAddressList()){
				if(connectDataInfoBean.getDef_addr() == 1){
					PreferencesUtils.saveAddressInfo(mContext,connectDataInfoBean);
					break;
				}
			}

			initAddress();
		}
	}

	@Override
	protected void onResume() {
		// The first resume only sets the flag, because initAddress runs later from
		// setCheckoutData. Later resumes reload the stored default address unless one was picked.
		if(Global.isInitAddress){
			if(resultConnectDataInfoBean==null){
				initAddress();
			}
		}else {
			// The flag lives on Global, and nothing in this class sets it back to false.
			Global.isInitAddress = true;
		}
		super.onResume();
	}
}
