/*
 * Collects the second page of an idle listing (price, deadline, contact and address) and posts it
 * with its images. The post is either a new listing or an edit of the FaBuDataBean passed in. The
 * first page's values arrive in the "FABU_FIRST_DATA" bundle, and image paths are read in step
 * with Bimp.tempSelectBitmap. A submit tap reads the fields, validates them and asks for
 * confirmation. It then runs a chain of numbered TAsyncTask jobs: 608 uploads images one at a
 * time, 611, 612 and 613 look up province, city and region ids by name, and 609 posts the listing.
 * onAfterTask handles each job's result and starts the next, so the chain's state lives in fields
 * such as uploadCount, dataList and the id fields.
 */
package com.ralverio.cn.svse.tongfang.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.dizhi.City;
import com.ralverio.cn.svse.tongfang.bean.dizhi.Local;
import com.ralverio.cn.svse.tongfang.bean.dizhi.Province;
import com.ralverio.cn.svse.tongfang.bean.idle.FaBuDataBean;
import com.ralverio.cn.svse.tongfang.camera.utils.Bimp;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.datepicker.MinDatePickerFragment;
import com.ralverio.cn.svse.tongfang.idle.FaBuSuccessActivity;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.xuanzedizhi.DiQuActivity;

import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the AsyncTaskListener for every task it starts, so
 * onBeforeTask, onTask, onAfterTask and onTaskError all branch on the task id.
 */
public class DataAvtivtiy extends Activity implements View.OnClickListener,AsyncTaskListener,ApiInfo {
	/**返回键*/
	private TextView tv_left_return;
	/**
	 * Input fields; the date and goods-address fields are made non-focusable in initview, so only
	 * the date picker and the region picker fill them.
	 */
	private EditText regist_price_et,regist_riqi_et, regist_name_et, regist_tel_et,
	    regist_qq_et, regist_detail_address_et,regist_goods_address_et;
	   private Button bt_to_submit;
	    /**得到的价格*/
	    private String idle_price;
	    /**截至日期*/
	    private String idle_deadline;
	    /**联系人*/
	    private String idle_contacts;
	    /**电话联系*/
	    private String idle_tell;
	    /**qq联系人*/
	    private String idle_qq;
	    /**商品详细地址*/
	    private String idle_address;
	    /**待上传图片的路径*/
	    private List<String> imagepathList;
	    /**标题头*/
	    private String title;
	    /**描述*/
	    private String describe;
	    /**成色*/
	    private String idle_quality;
	    /**是否更改*/
	    private boolean isUpdate = false;
	    /**记录上传图片的个数*/
	    private int uploadCount=0;
	    /**省份id*/
	    private int province_id;
	    /**城市id*/
	    private int city_id;
	    /**地区id*/
	    private int region_id;
	    /**
	     * Names chosen in the region picker; they drive the name-to-id lookups in tasks 611 to 613
	     * and are sent as they are with the listing.
	     */
	    private String province_name;
	    private String city_name;
	    private String region_name;
	    /**上传到服务器图片返回的路径*/
	    private List<String> dataList = new ArrayList<String>();
	    /**上传图片的个数*/
	    private int shangchuanPicCount=0;
	    /**判断商品的数据信息是否正确*/
	    private boolean submitFlag;
	    /**
	     * Ids and server paths of images already stored for the listing; task 609 reads both lists
	     * by the same index, so pic_paths must be at least as long as pic_ids.
	     */
	    private ArrayList<Integer> pic_ids;
		private ArrayList<String> pic_paths;
		/**原来的省名*/
		private String oldProvinceName;
		/**原来的市名*/
		private String oldCityName;
		/**原来的区名*/
		private String oldRegionName;
		/**存之前在bean中的宝贝地址*/
		private String oldgoodsAddress;
		/**商品的地址时候改变了*/
		private boolean isChangeGoodsAddress = true;
		/**删除的图片路径集合*/
		private ArrayList<String> delPic_paths;
		/**地址*/
		private List<Local> localList = new ArrayList<Local>();
		/**
		 * Lookup results for tasks 611, 612 and 613; entries are appended on each run and the
		 * lookup loops stop at the first name match.
		 */
		private List<City> cityList = new ArrayList<City>();
		private List<Province> provinceList = new ArrayList<Province>();
		private Context mContext;
	    /**加载框*/
	    private LinearLayout loading_ll;
	    /**判断是转让还是求购*/
	    private int zhuanrang_qiugou_flag;
	    /**
	     * Request code that ties onActivityResult to the region picker started from the
	     * goods-address field.
	     */
	    private static int REQUSET = 433;
	    /**
	     * Non-null only when an existing listing is being edited; its presence sets isUpdate and
	     * supplies idle_id, data_time and the old address ids.
	     */
	    private FaBuDataBean faBuDataBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  setContentView(R.layout.release_interface_tow);
		  mContext = this;
		  // initview needs the layout set first, because it looks up every view by id.
		  initview();
	}
	
	private void initview() {

		tv_left_return = (TextView) findViewById(R.id.tv_left_return);
		tv_left_return.setVisibility(View.VISIBLE);
		tv_left_return.setOnClickListener(this);
		/** 请输入价格 */
		regist_price_et = (EditText) findViewById(R.id.regist_price_et);
		/** 截止日期 */
		regist_riqi_et = (EditText) findViewById(R.id.regist_riqi_et);
		/** 联系人 */
		regist_name_et = (EditText) findViewById(R.id.regist_name_et);
		/** 联系电话 */
		regist_tel_et = (EditText) findViewById(R.id.regist_tel_et);
		/** qq */
		regist_qq_et = (EditText) findViewById(R.id.regist_qq_et);
		/**商品的地址*/
		regist_goods_address_et = (EditText) findViewById(R.id.regist_goods_address_et);
		/** 详细地址 */
		regist_detail_address_et = (EditText) findViewById(R.id.regist_detail_address_et);
		/** 提交数据 */
		bt_to_submit = (Button) findViewById(R.id.bt_to_submit);
		loading_ll=(LinearLayout) findViewById(R.id.loading_ll);
		// Index i of imagepathList matches index i of Bimp.tempSelectBitmap, which is how task 608
		// finds the file for the current uploadCount.
		imagepathList = new ArrayList<String>();

		/** 获取传递过来的图片路径 */
		Bundle bundle = getIntent().getBundleExtra("FABU_FIRST_DATA");
		/**得到成色*/
		idle_quality = bundle.getString("NEWOLD");
		
			// The sender stores one path per selected image under numbered keys; with three
			// selected images this reads "XUANZE_PIC_PATH0" to "XUANZE_PIC_PATH2".
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				String imagepath = bundle.getString("XUANZE_PIC_PATH"+i);
				imagepathList.add(imagepath);
				System.out.println("imagepath==" + imagepath);
			}

		title = bundle.getString("TITLE_M_D");
		pic_ids = bundle.getIntegerArrayList("pic_ids");
		// The bundle must carry pic_ids, even when empty, because its size is read here and again
		// in tasks 608 and 609.
		System.out.println("DataActivity中得到的pic_ids的大小" + pic_ids.size());
		pic_paths = bundle.getStringArrayList("pic_paths");
		delPic_paths = bundle.getStringArrayList("delPic_paths");
		if(delPic_paths != null && delPic_paths.size() > 0)
		{
			System.out.println("删除的图片路径==" + delPic_paths.get(0));
		}
		describe = bundle.getString("DESCRIBE_M_D");
		zhuanrang_qiugou_flag = bundle.getInt("zhuanrang_qiugou_flag");
		faBuDataBean = (FaBuDataBean) bundle.getSerializable("faBuDataBean");
		// Edit mode: the form is filled from the stored listing so that unchanged values are sent
		// again on submit.
		if (faBuDataBean != null) {
			System.out.println("DataACtivity得到faBuDataBean，bean不为null");
			isUpdate = true;
			// A price_discuss of "1" marks a negotiable price, so the price box stays empty; task
			// 609 sends price_discuss "1" again when the box is empty.
			if(!faBuDataBean.price_discuss.equals("1")){
				regist_price_et.setText("" + faBuDataBean.price);}
			// The stored text "null" is treated like a missing value, so the box stays blank
			// instead of showing that word.
			if(faBuDataBean.deadline==null||faBuDataBean.deadline.equals("null")){
				regist_riqi_et.setText("");
			}else{
				regist_riqi_et.setText(faBuDataBean.deadline);
			}
			
			regist_name_et.setText(faBuDataBean.contacts);
		
			if(faBuDataBean.tell==null||faBuDataBean.tell.equals("null")){
				regist_tel_et.setText("");
			}else{
				/**电话*/
				regist_tel_et.setText(faBuDataBean.tell);
			}
			
			if(faBuDataBean.qq_num==null||faBuDataBean.qq_num.equals("null")){
				regist_qq_et.setText("");
			}else{
				/**QQ*/
				regist_qq_et.setText(faBuDataBean.qq_num);
			}
			
			
			// The old names are kept apart so task 609 can send them back unchanged when the
			// address is not edited.
			oldProvinceName = faBuDataBean.province_name;
			oldCityName = faBuDataBean.city_name;
			oldRegionName = faBuDataBean.region_name;
			/**商品地址*/
			regist_goods_address_et.setText(oldProvinceName+oldCityName+oldRegionName);
			// Built the same way as the text onActivityResult writes, so a plain string compare in
			// submitData and onAfterTask tells whether a new region was picked.
			oldgoodsAddress = oldProvinceName+oldCityName+oldRegionName;
			if(faBuDataBean.address==null||faBuDataBean.address.equals("null")){
				/**详细地址*/
				regist_detail_address_et.setText("");
			}else{
				/**详细地址*/
				regist_detail_address_et.setText(faBuDataBean.address);
			}
		
			
		}
		// Not focusable, so no keyboard opens; only the date picker, which writes into this field,
		// can set the deadline.
		regist_riqi_et.setFocusable(false);
		regist_riqi_et.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MinDatePickerFragment newFragment = new MinDatePickerFragment(regist_riqi_et);
				newFragment.show(getFragmentManager(), "datePicker");
			}
		});
		/**对商品地址的监听*/
		regist_goods_address_et.setFocusable(false);
		// Opens the region picker; its result comes back in onActivityResult under request code
		// REQUSET.
		regist_goods_address_et.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DataAvtivtiy.this,DiQuActivity.class);
				startActivityForResult(intent, REQUSET);
			}
		});
		/**点击提交数据的按钮触发*/
		bt_to_submit.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the earlier names and address text as they were.
		if(requestCode == REQUSET && resultCode == RESULT_OK)
		{
			 province_name = data.getStringExtra("CURRENT_PROVICENAME");
			  city_name = data.getStringExtra("CURRENT_CITYNAME");
			region_name = data.getStringExtra("CURRENT_DISTRICTNAME");
			// This joined text is later compared with oldgoodsAddress to decide whether the ids
			// must be looked up again.
			regist_goods_address_et.setText(data.getStringExtra("CURRENT_PROVICENAME") + data.getStringExtra("CURRENT_CITYNAME") + data.getStringExtra("CURRENT_DISTRICTNAME"));
		}
	}
	
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_left_return:
				/**完成返回事件*/
				DataAvtivtiy.this.finish();
				break;

			// The flow continues only if panDuanData leaves submitFlag true; nothing is sent until
			// the user confirms in tanChuDialog.
			case R.id.bt_to_submit:
				/**得到输入框的数据*/
				getData();
				/**判断数据是否正确*/
				panDuanData();
				/**提交数据弹出对话框*/
				if(submitFlag){
					tanChuDialog();
				}
				
				break;
			default:
				break;
			}
		}
		
		/**
		 * The confirm button dismisses the dialog and calls submitData; the cancel button only
		 * dismisses it.
		 */
		private void tanChuDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setMessage("确定提交数据吗?").setTitle("提示").setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			submitData();
			}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() 
			{// 设置取消的监听
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
			dialog.dismiss();
			}
			});
			builder.create().show();
			}
		
		/**
		 * 获取输入框的数据
		 */
		private void getData() {
			/**得到输入的意向价格*/
			idle_price = regist_price_et.getText().toString();
			/** 拿到具体截止日期 */
			idle_deadline = regist_riqi_et.getText().toString();
			/** 联系人姓名 */
			idle_contacts = regist_name_et.getText().toString();
			/** 联系人电话 */
			idle_tell = regist_tel_et.getText().toString();
			/** qq联系人 */
			idle_qq = regist_qq_et.getText().toString();
			/** 商品的具体地址 */
			idle_address = regist_detail_address_et.getText().toString();
		}
		
		/**
		 * 判断数据是否正确
		 */
		private boolean panDuanData() {
			// Reset on every call; onClick reads this field instead of the return value, and
			// submitData checks it again. The checks run in order and stop at the first failure
			// with a toast.
			submitFlag = true;

			// The contact name must be 1 to 15 characters long; a 16-character name fails here.
			if (TextUtils.isEmpty(idle_contacts)) {
				Toast.makeText(mContext, "请输入您的姓名", 0).show();
				submitFlag = false;
				return submitFlag;
			} else {
				if (idle_contacts.length() > 15) {
					Toast.makeText(mContext, "联系人最大长度为15个字符", 0).show();
					submitFlag = false;
					return submitFlag;
				}
			}

			// At least one of phone or QQ is required; which branch runs depends on which of the
			// two is filled.
			if (TextUtils.isEmpty(idle_tell) && TextUtils.isEmpty(idle_qq)) {
				Toast.makeText(mContext, "请输入您的联系电话或者QQ", 0).show();
				submitFlag = false;
				return submitFlag;
			} else if (TextUtils.isEmpty(idle_tell)
					&& !TextUtils.isEmpty(idle_qq)) {
				// A QQ given without a phone must be 5 to 20 digits, so "1234" fails and "12345"
				// passes.
				if (!idle_qq.matches("\\d{5,20}")) {
					Toast.makeText(mContext, "请输入正确的QQ号码", 0).show();
					submitFlag = false;
					return submitFlag;
				} else {
					// This checks the picked region text, not the name fields, so an edit that
					// keeps the prefilled address passes.
					if(TextUtils.isEmpty(regist_goods_address_et.getText().toString())){
						Toast.makeText(mContext, "请选择您的宝贝地址", 0).show();
						submitFlag = false;
						return submitFlag;
					}else {
						// The detailed address may be empty; 50 characters pass and 51 fail.
						if(idle_address.length() > 50)
						{
							Toast.makeText(mContext, "详细地址不能大于50个字符", 0).show();
							submitFlag = false;
							return submitFlag;
						}
					}
				}
			} else {
				// Either pattern may match: 11 digits starting with 1, such as 13800000000, or a
				// number with an area code and an optional hyphen.
				if(idle_tell.matches("1\\d{10}") || idle_tell.matches("\\d{3,4}-{0,1}\\d{6,9}"))
				{
					// The phone is valid; an optional QQ must then meet the same 5-to-20-digit
					// rule.
					if (!TextUtils.isEmpty(idle_qq)) 
			{
				if (!idle_qq.matches("\\d{5,20}")) {
					Toast.makeText(mContext, "请输入正确的QQ号码", 0).show();
					submitFlag = false;
					return submitFlag;
				} else {
					if(TextUtils.isEmpty(regist_goods_address_et.getText().toString())){
						Toast.makeText(mContext, "请选择您的宝贝地址", 0).show();
						submitFlag = false;
						return submitFlag;
					}else {
						if(idle_address.length() > 50)
						{
							Toast.makeText(mContext, "详细地址不能大于50个字符", 0).show();
							submitFlag = false;
							return submitFlag;
						}
					}
					}
					} else {
						// No QQ was given, so only the region and address-length checks remain.
						if(TextUtils.isEmpty(regist_goods_address_et.getText().toString())){
							Toast.makeText(mContext, "请选择您的宝贝地址", 0).show();
							submitFlag = false;
							return submitFlag;
						}else {
							if(idle_address.length() > 50)
							{
								Toast.makeText(mContext, "详细地址不能大于50个字符", 0).show();
								submitFlag = false;
								return submitFlag;
							}
					}
				}
				}else{
					// The phone is filled in but matches neither pattern, for example "12345".
					Toast.makeText(mContext, "请输入正确的联系电话", 0).show();
					submitFlag = false;
					return submitFlag;
				}
				
			}
			// Reached only when every check passed, so this returns true.
			return submitFlag;
		}
		
		/**
		 * 提交数据的逻辑
		 */
		private void submitData() {
			// 添加图片后上传服务器
			if(submitFlag)
			{
				// The address is assumed changed until the compare below shows otherwise; task 609
				// reads this flag.
				isChangeGoodsAddress = true;
				// When images are selected, the upload chain starts at index 0 with cleared
				// results; onAfterTask moves on to the address step after the last image.
				if(Bimp.tempSelectBitmap.size()>0){
					System.out.println("上传图片");
					uploadCount = 0;
					shangchuanPicCount = 0;
					dataList.clear();
					doHandlerTask(608);
				}else {
					//直接提交
					if(oldgoodsAddress !=null){
						// Same region text as the stored listing: the lookups are skipped and the
						// post uses the old ids.
						if(oldgoodsAddress.equals(regist_goods_address_et.getText().toString())){
							isChangeGoodsAddress = false;
							doHandlerTask(609);
						}else{
							
							// A new region was picked, so the province, city and region ids are
							// resolved through tasks 611, 612 and 613 before posting.
							doHandlerTask(611);
						}
		        	}else{
		        		// A new listing always goes through the lookups, since the picker returns
		        		// only names.
		        		doHandlerTask(611);
		        	}
				}
			}

		}
		
		  /** 启动异步任务 */
		    private void doHandlerTask(int taskID) {
		            // A new task is made for each call; its id tells onTask and onAfterTask which
		            // step this is.
		            TAsyncTask task = new TAsyncTask(this);
		            task.setTaskID(taskID);
		            task.execute();
		    }

		        /**
		         * Shown at the start of every step; it is hidden only after task 609, after a
		         * failed lookup, or in onTaskError.
		         */
		        @Override
		        public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		            //显示加载窗口对话框
		        	loading_ll.setVisibility(View.VISIBLE);
		        }

		        @Override
		        public Object onTask(int taskId, int num, boolean isShowDlg,
		                Object... params) throws Exception {
		            // Stays null when no request is made, such as for an image already on the
		            // server; onAfterTask then shows the network toast.
		            String result = null;
		            // 上传图片
		            if(608 == taskId){
		            	// A failed upload is caught here, so result stays null instead of the
		            	// exception reaching onTaskError.
		            	try {
		        			// Only the image at uploadCount is handled; each task uploads at most
		        			// one image.
		        			if (imagepathList.size() > 0 && uploadCount<Bimp.tempSelectBitmap.size()) {
		        					System.out.println("所有的选择图片id=="+Bimp.tempSelectBitmap.get(uploadCount).imageId);
		                     // With no stored images, every selected image is uploaded under
		                     // "upload/idle".
		                     if(pic_ids.size() == 0){
		                    	 System.out.println("pic_ids.size() == 0");
		        					result = NetAide.uploadFile(
		        							imagepathList.get(uploadCount),"upload/idle");
		        				}else{
		        					// An image whose imageId equals one of pic_ids is already
		        					// stored, so its upload is skipped; imageId "12" is skipped
		        					// when pic_ids holds 12.
		        					boolean stored = false;
		        					for (int j = 0; j < pic_ids.size(); j++) {
		        						System.out.println(pic_ids.size());
		        						if (Bimp.tempSelectBitmap.get(uploadCount).imageId.equals(""+String.valueOf(pic_ids.get(j)))) {
		        							stored = true;
		        						} 
		        					}
		        					if (!stored) {
		        						System.out.println("上传的图片路径前"+imagepathList.get(uploadCount));
		        						result = NetAide.uploadFile(
		        								imagepathList.get(uploadCount),"upload/idle");
		        					}
		        				}
		        			
		        			}
		        		} catch (Exception e) {
		        			System.out.println("没找到文件");
		        			e.printStackTrace();
		        		}
		        		System.out.println("上传图片的返回的结果"+result);
		            }
		            // 获取全部省份
					if(611 == taskId){
		            	// Region id "0" asks for the top level of the area data; tasks 612 and 613
		            	// pass the parent's id to go down one level each.
		            	NetAide.HttpArgs httpArgs =new NetAide.HttpArgs();
		            	httpArgs.put("regionId", "0");
		            	result = NetAide.getJsonByPara(httpArgs, "basicData/query/dlyAreaData");
		            }
		            // 获取省份下的城市
		            if(612 == taskId){
		            	NetAide.HttpArgs httpArgs =new NetAide.HttpArgs();
		            	// province_id was set by onAfterTask when task 611 finished.
		            	httpArgs.put("regionId", province_id+"");
		            	result = NetAide.getJsonByPara(httpArgs, "basicData/query/dlyAreaData");
		            }
		            // 获取城市下的地区
		            if(613 == taskId){
		            	NetAide.HttpArgs httpArgs =new NetAide.HttpArgs();
		            	httpArgs.put("regionId", city_id+"");
		            	result = NetAide.getJsonByPara(httpArgs, "basicData/query/dlyAreaData");
		            }
		            // 提交发布数据
		            if(609 == taskId){
		            	System.out.println("进入提交数据的方法");
		            	NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		    			// A blank price is sent as price_discuss "1" in place of idle_price.
		    			httpArgs.put("idleType", zhuanrang_qiugou_flag+"");
		    			System.out.println("zhuanrang_qiugou_flag=="+zhuanrang_qiugou_flag);
		    			httpArgs.put("idle_title", title);
		    			httpArgs.put("idle_quality", idle_quality);
		    			if (TextUtils.isEmpty(idle_price)) {
		    				httpArgs.put("price_discuss", "1");
		    			} else {
		    				httpArgs.put("idle_price", idle_price);
		    			}
		    			/** 封装一个列表数组的数据 */
		    			JSONArray jsonList = new JSONArray();

		    			// New uploads come first with id 0, then stored images with their own ids;
		    			// two uploads and one kept image give an array of three entries.
		    			for (int i = 0; i < dataList.size(); i++) {
		    				JSONObject json = new JSONObject();
		    				json.put("path", dataList.get(i));
		    				json.put("id",0);
		    				jsonList.put(json);
		    			}
		    			for (int i = 0; i < pic_ids.size(); i++) {
		    				JSONObject json = new JSONObject();
		    				json.put("path", pic_paths.get(i));
		    				json.put("id", pic_ids.get(i));
		    				jsonList.put(json);
		    			}

		    			// Image fields are sent only if there is at least one image; the cover is
		    			// the first stored image if any, otherwise the first new upload.
		    			if (pic_ids.size() + dataList.size() != 0) {
		    				httpArgs.put("imgStr", jsonList.toString());
		    				String imgPath = "";
		    				if (pic_ids.size() > 0) {
		    					imgPath = pic_paths.get(0);
		    				} else {
		    					imgPath = dataList.get(0);
		    				}
		    				httpArgs.put("imgDefault", imgPath);
		    			}
		    			httpArgs.put("idle_desc", describe);

		    			// Edit mode also sends idle_id and data_time from the stored listing.
		    			if (isUpdate) {
		    				// 如果改变了商品的地址信息,则传新的地址信息
		    				if (isChangeGoodsAddress) {
		    					System.out.println("改变了商品的地址");
		    					httpArgs.put("province_id", province_id+"");
		    					httpArgs.put("city_id", city_id+"");
		    					httpArgs.put("region_id", region_id+"");
		    					httpArgs.put("province_name", province_name);
		    					httpArgs.put("city_name", city_name);
		    					httpArgs.put("region_name", region_name);
		    				} else {
		    					/** 地址未改变，使用原来的地址信息 */
		    					httpArgs.put("province_id", faBuDataBean.province_id+"");
		    					httpArgs.put("city_id", faBuDataBean.city_id+"");
		    					httpArgs.put("region_id", faBuDataBean.region_id+"");
		    					/**解码原来的省名*/
		    					String provinceFlag = URLDecoder.decode(oldProvinceName, "UTF-8");
		    					// Only the province name is URL-decoded as UTF-8; the city and
		    					// region names are sent as stored.
		    					httpArgs.put("province_name",provinceFlag );
		    					httpArgs.put("city_name", oldCityName);
		    					httpArgs.put("region_name", oldRegionName);
		    				}

		    				httpArgs.put("data_time", faBuDataBean.data_time+"");

		    				httpArgs.put("idle_id", faBuDataBean.idle_id+"");

		    				// Deleted paths are joined with ";", so ["a.jpg","b.jpg"] becomes
		    				// "a.jpg;b.jpg"; delImgStr is sent only when the list is non-empty.
		    				StringBuffer sb = new StringBuffer();
		    				if (delPic_paths != null) {
		    					/** 被删除的图片 */
		    					for (int i = 0; i < delPic_paths.size(); i++) {
		    						if (i == delPic_paths.size() - 1) {
		    							sb.append(delPic_paths.get(i));
		    						} else {
		    							sb.append(delPic_paths.get(i)).append(";");
		    						}
		    					}
		    					if (delPic_paths.size() > 0) {
		    						httpArgs.put("delImgStr", sb.toString());
		    					}
		    				}
		    			} else {
		    				// For a new listing the ids come from the lookup chain and the names
		    				// from the picker.
		    				httpArgs.put("province_id", province_id+"");
		    				httpArgs.put("city_id", city_id+"");
		    				httpArgs.put("region_id", region_id+"");
		    				httpArgs.put("province_name", province_name);
		    				httpArgs.put("city_name", city_name);
		    				httpArgs.put("region_name", region_name);
		    			}

		    			httpArgs.put("idle_address", idle_address);
		    			httpArgs.put("idle_contacts", idle_contacts);
		    			httpArgs.put("idle_tell", idle_tell);
		    			httpArgs.put("idle_qq", idle_qq);
		    			httpArgs.put("idle_deadline", idle_deadline);
		    			// The user id comes from the "eogo" preferences; an empty string is sent
		    			// when none is stored.
		    			String userCookieId = getSharedPreferences("eogo", 0).getString("user_id", "");
		    			httpArgs.put("userCookieId", userCookieId);
		    			URL url = new URL(NetAide.NETURL+"idle/tran/save"
		    					);
		    			result = NetAide.sendPostMessage(httpArgs, url);
		            }

		            return result;
		        }

		    @Override
		    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		        // A reply counts as a success only when it parses as JSON with status 1; a null
		        // result shows the network toast and leaves flag false.
		        JSONObject dataJson = null;
		        boolean flag=false;
		        try {
		            if(result != null){
		                dataJson = new JSONObject((String) result);
		                int status = dataJson.getInt("status");
		                if(1 == status){
		                    flag = true;
		                }

		            }else{
		            ToastUtil.showShortToast(DataAvtivtiy.this, "网络不给力");
		            }
		        } catch (JSONException e) {
		            e.printStackTrace();
		        }
		        /**判断是上传图片*/
		        if(608 == taskId){
		        	shangchuanPicCount++;
                    // A successful upload returns the server path in "data", and task 609 later
                    // sends it in imgStr.
                    if(flag){
    	                    	try {
    								String data =dataJson.getString("data");
    								dataList.add(data);
    								System.out.println("上传图片成功的data=="+data);
    								
    							} catch (JSONException e) {
    								e.printStackTrace();
    							}	
    	                    }else{
    	                    	// A failed or skipped upload does not stop the chain; the next
    	                    	// image is still tried.
    	                    	jsonErrorProcess();	
    	                    }
    				
                    /*如果剩余的有图片，继续上传*/
                    if(uploadCount+1<Bimp.tempSelectBitmap.size()){
            			// With three selected images, tasks run for indexes 0, 1 and 2; after
            			// index 2 the chain moves to the address step.
            			uploadCount++;
            			doHandlerTask(608);
            		}else{
            			//提交数据
            			
    					if(oldgoodsAddress !=null){
    						// The same address check as in submitData, made once the last upload
    						// has finished.
    						if(oldgoodsAddress.equals(regist_goods_address_et.getText().toString())){
    							isChangeGoodsAddress = false;
    							doHandlerTask(609);
    						}else{
    			        		//如果地址修改则再次获取最新的省的数据
    							doHandlerTask(611);
    						}
    		        	}else{
    		        		doHandlerTask(611);
    		        	}
            		}
				}
		        
		        if(611 == taskId){
		        	if(flag){
		        		System.out.println("进入省份");
                        try {
        					// Each entry gives a "region_id" and a "local_name".
        					JSONArray jsonResult = dataJson.getJSONArray("data");
        					System.out.println("jsonResult.length()====="+jsonResult.length());
        					 for(int i = 0;i<jsonResult.length();i++){
        							int region_id = jsonResult.getJSONObject(i).getInt("region_id");
        							String name = jsonResult.getJSONObject(i).getString("local_name");
        							Province p = new Province();
        							p.name = name;
        							p.id = region_id;
        							provinceList.add(p);
        						}
        					 System.out.println("provinceList.size()==="+provinceList.size());
        					    System.out.println("province_name=="+province_name);
        						for(int i = 0;i<provinceList.size();i++){
        							System.out.println("provinceList.get(i).name=="+provinceList.get(i).name);
        							System.out.println("省份的前一部分"+province_name.substring(0, 2));
        							// The picked province name is matched on its first two
        							// characters against the top-level names. The first match sets
        							// province_id; if nothing matches, province_id keeps its
        							// earlier value.
        							if(province_name.substring(0, 2).equals(provinceList.get(i).name)){
        								province_id = provinceList.get(i).id;
        								System.out.println("province_id==="+province_id);
        								break;
        							}
        						}
        					 
    						// The city lookup starts whether or not a province matched.
    						doHandlerTask(612);
        					
        				} catch (JSONException e) {
        					e.printStackTrace();
        				}
					}
		        }
		        if(612 == taskId){
		        	if(flag){
                        try {
        					JSONArray jsonResult = dataJson.getJSONArray("data");
        					System.out.println("jsonResult.length()====="+jsonResult.length());
        					 for(int i = 0;i<jsonResult.length();i++){
     							String name = jsonResult.getJSONObject(i).getString("local_name");
     							int region_id = jsonResult.getJSONObject(i).getInt("region_id");
     							City c = new City();
     							c.name = name;
     							c.id = region_id;
     							cityList.add(c);
     						}
     						for(int i = 0;i<cityList.size();i++){
     							// City and region names must match in full, unlike the province.
     							if(city_name.equals(cityList.get(i).name)){
     								city_id = cityList.get(i).id;
     							
     								break;
     							}
     						}
     						doHandlerTask(613);
        				} catch (JSONException e) {
        					e.printStackTrace();
        				}
					}
		        }
		        if(613 == taskId){
		        	if(flag){
                        try {
        					JSONArray jsonResult = dataJson.getJSONArray("data");
        					System.out.println("jsonResult.length()====="+jsonResult.length());
        					 for(int i = 0;i<jsonResult.length();i++){
     							String name = jsonResult.getJSONObject(i).getString("local_name");
     							int region_id = jsonResult.getJSONObject(i).getInt("region_id");
     							Local l = new Local();
     							l.name = name;
     							l.id = region_id;
     							localList.add(l);
     						}
     						for(int i = 0;i<localList.size();i++){
     							if(region_name.equals(localList.get(i).name)){
     								region_id = localList.get(i).id;
     							
     								break;
     							}
     						}
     						System.out.println(province_id+"s"+city_id+"s"+region_id);
     						// All three ids are now set, so the listing is posted.
     						doHandlerTask(609);
        				} catch (JSONException e) {
        					e.printStackTrace();
        				}
					}
		        }
		        // A failed lookup ends the chain here, so the loading view is hidden and nothing
		        // is posted.
		        if((611 == taskId || 612 == taskId || 613 == taskId) && !flag){
		        	loading_ll.setVisibility(View.GONE);
		        	Toast.makeText(mContext, "提交数据出错", 0).show();
		        }
		        // The loading view is hidden here at the end of the chain, or above when a lookup fails.
		        if(609 == taskId){
		        	loading_ll.setVisibility(View.GONE);		//隐藏加载框
		        	if(flag){
                        try {
        					// Status 1 alone is not enough; the post also needs the code "success"
        					// before the success page opens.
        					String code = dataJson.getString("code");
        					
        						if ("success".equals(code)) {
        							System.out.println("提交后的数据=="+result);
        							//跳转到发布成功的页面
							Intent intentSubmit = new Intent(getApplicationContext(), FaBuSuccessActivity.class);
							intentSubmit.putExtra("idleType", zhuanrang_qiugou_flag);
        							// The activity is added to MyApplication.activityList, and the
        							// success page gets the listing type as idleType.
        							MyApplication.activityList.add(DataAvtivtiy.this);
        							startActivity(intentSubmit);
        						} else {
        							Toast.makeText(mContext, "提交数据出错", 0).show();
        						}
        				} catch (JSONException e) {
        					e.printStackTrace();
        				}
					}else{
						Toast.makeText(mContext, "提交数据出错", 0).show();
					}
		        }
		    }
		   
		    /**请求出错时的处理*/
			protected void jsonErrorProcess() {
				
			}

		    @Override
		    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
		    	// Any task error hides the loading view and ends the chain, since no next task is
		    	// started.
		    	loading_ll.setVisibility(View.GONE);
		    	ToastUtil.showShortToast(DataAvtivtiy.this, "网络不给力");
		    }
		
		    /** 清空资源，回收垃圾 */
		    @Override
		    protected void onDestroy() {
		        super.onDestroy();
		        System.gc();
		    }

}
