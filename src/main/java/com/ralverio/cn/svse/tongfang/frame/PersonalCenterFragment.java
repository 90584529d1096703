/*
 * Drives the personal centre tab. It shows the logged-in user's name, avatar and badges, sends
 * each menu row to its screen or to login, and lets the user replace the avatar. The avatar change
 * runs as a chain: popup choice, then camera or gallery, then crop. setPicToView saves the cropped
 * bitmap and starts task 904 to upload it; a good 904 reply starts task 903 to record the new
 * face, whose reply stores and shows it. Each task id passes through three steps: onTask sends the
 * request, onAfterTaskGetBean parses the reply into a field, and onAfterTaskAction acts on that
 * field. onResume redraws everything from preferences and fetches the unread-coin flag with task
 * 1550.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.FaceRoot;
import com.ralverio.cn.svse.tongfang.entity.MemberRoot;
import com.ralverio.cn.svse.tongfang.entity.UnreadPointRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseFragment;
import com.ralverio.cn.svse.tongfang.login.CircleImg;
import com.ralverio.cn.svse.tongfang.login.SelectPicPopupWindow;
import com.ralverio.cn.svse.tongfang.permission.Permission;
import com.ralverio.cn.svse.tongfang.permission.PermissionCallback;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import sun.geoffery.uploadpic.FileUtil;

@SuppressLint( { "HandlerLeak", "NewApi" })
public class PersonalCenterFragment extends CommonBaseFragment{
	// Request codes for startActivityForResult. onActivityResult switches on them, so the three
	// values must stay distinct.
	private static final int REQUESTCODE_TAKE = 1;//返回码判断为照相
	private static final int REQUESTCODE_PICK = 0;//返回码判断为相册
	private static final int REQUESTCODE_CUTTING = 2;//返回码判断为剪切
	// Name of the camera output file in the external storage root. onActivityResult rebuilds the
	// same path for the below-API-24 case.
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	// 7.0以上相机写入的媒体库地址，REQUESTCODE_TAKE 时从这里裁剪
	private Uri photoUri;
	private ImageLoader imageLoader;
	@TAInjectView(id=R.id.personalRay)
	public RelativeLayout personalRay;
	@TAInjectView(id=R.id.noPayLay)
	public LinearLayout noPayLay;
	@TAInjectView(id=R.id.noTakeDeliveryLay)
	public LinearLayout noTakeDeliveryLay;
	@TAInjectView(id=R.id.personalOrderLay)
	public LinearLayout personalOrderLay;
	@TAInjectView(id=R.id.personalEventLay)
	public LinearLayout personalEventLay;
	@TAInjectView(id=R.id.personalMakeOverLay)
	public LinearLayout personalMakeOverLay;
	@TAInjectView(id=R.id.personalBuyLay)
	public LinearLayout personalBuyLay;
	@TAInjectView(id=R.id.personalUserImg)
	public CircleImg personalUserImg;
	@TAInjectView(id=R.id.personalLoginBtn)
	public Button personalLoginBtn;
	@TAInjectView(id=R.id.userPersonalName)
	public TextView userPersonalName;
	@TAInjectView(id=R.id.personalUserInfoLay)
	public LinearLayout personalUserInfoLay;
	@TAInjectView(id=R.id.personalAddressManage)
	public LinearLayout personalAddressManage;
	@TAInjectView(id=R.id.personalChangePwd)
	public LinearLayout personalChangePwd;
	@TAInjectView(id=R.id.mySetingLay)
	public LinearLayout mySetingLay;
	@TAInjectView(id=R.id.personalScrollView)
	public ScrollView personalScrollView;
	private SelectPicPopupWindow menuWindow;
	public static Handler UiHandler;
	// Parsed replies of tasks 903, 904 and 1550. Each is written in onAfterTaskGetBean and read in
	// onAfterTaskAction for the same id.
	private FaceRoot faceRoot;
	// Local path of the cropped avatar saved by setPicToView. Task 904 uploads the file at this
	// path.
	private String urlpath;
	private MemberRoot memberRoot;
	private UnreadPointRoot unreadPointRoot;
	

	@Override
	public int setLayoutId() {
		return R.layout.fragment_personalcenter;
	}
	
	@Override
	public void initView() {
		// Logged out: hide the name, show the default portrait and show the login button.
		if (!Utils.isLogin(getActivity())) {
			userPersonalName.setVisibility(View.GONE);
			personalUserImg.setImageResource(R.drawable.default_user_portrait);
			personalLoginBtn.setVisibility(View.VISIBLE);
		} else {
			// A stored nickname takes precedence; user_name is the fallback when none is stored.
			String nickName=PreferencesUtils.getString(getActivity(), "nickName");
			if(nickName!=null){
				userPersonalName.setText(nickName);
			}else{
				userPersonalName.setText(PreferencesUtils.getString(getActivity(), "user_name"));
			}
			// user_face holds a path that is appended to the fixed picture base address.
			// imageLoader is assigned in initDataBefore, so that must have run before this branch.
			if (PreferencesUtils.getString(getActivity(), "user_face")!=null) {
				imageLoader.displayImage(
						"https://www.shop.example/pic/"
								+ PreferencesUtils.getString(getActivity(), "user_face"),
						personalUserImg);
			} else {
				personalUserImg.setImageResource(R.drawable.default_user_portrait);
			}
			// A zero cart count hides the badge. Any other count only sets its text, so the
			// badge's visibility is left as it was.
			if(MyApplication.getCarNum()==0){
				MyApplication.badgeView.setVisibility(View.GONE);
			}else{
				MyApplication.badgeView.setText(MyApplication.getCarNum()+"");
			}
		}
	}

	@Override
	public void initDataBefore() {
		imageLoader=ImageLoader.getInstance();
	}
	
	@Override
	public void initDataAfter() {
		
	}

	@Override
	public void setViewAction() {
		personalLoginBtn.setOnClickListener(this);
		noPayLay.setOnClickListener(this);
		noTakeDeliveryLay.setOnClickListener(this);
		personalOrderLay.setOnClickListener(this);
		personalEventLay.setOnClickListener(this);
		personalMakeOverLay.setOnClickListener(this);
		personalBuyLay.setOnClickListener(this);
		personalUserInfoLay.setOnClickListener(this);
		personalAddressManage.setOnClickListener(this);
		personalChangePwd.setOnClickListener(this);
		mySetingLay.setOnClickListener(this);
		personalUserImg.setOnClickListener(this);
		userPersonalName.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params)
			throws Exception {
		// Task ids other than 903, 904 and 1550 fall through and return null.
		String json = null;
		NetAide.HttpArgs header = new NetAide.HttpArgs();
		if (903 == taskId) {
			// newFace is the path the server returned for the task 904 upload, so 903 only works
			// after a successful 904 has filled memberRoot.
			header.put("newFace", memberRoot.getData());
			header.put("userCookieId",PreferencesUtils.getString(getActivity(), "user_id"));
			json = NetAide.postJSONByPara(header,"updateFace");
		}
		if (904 == taskId) {
			// Uploads the file at urlpath, which setPicToView sets just before it starts 904.
			json = NetAide.uploadFile(urlpath,"/egeoshop/rest/upload/member");
		}
		if (1550==taskId) {
			// Asks whether unread coin notices exist for this user, always with company id "2".
			header.put("userCookieId",PreferencesUtils.getString(context, "user_id"));
			header.put("companyId","2");
			json=NetAide.postJSONByPara(header, "unreadPointChange");
			System.out.println("关爱币未读提示："+json);
		}
		return json;
	}
	
	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception e) {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Logged in: open the camera/gallery popup. Logged out: open login instead.
		case R.id.personalUserImg:
			if (Utils.isLogin(getActivity())) {
				menuWindow = new SelectPicPopupWindow(context, itemsOnClick);
				menuWindow.showAtLocation(View.inflate(context,R.layout.fragment_personalcenter, null), Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0,0);
			} else {
				Utils.startActivity(getActivity(), LoginActivity.class);
			}
			break;
		// Unlike the avatar, the name opens its screen without a login check.
		case R.id.userPersonalName:
			Utils.startActivity(getActivity(), UpdateNickNameActivity.class);
			break;	
		case R.id.personalLoginBtn:
			Intent loginIntent=new Intent(getActivity(),LoginActivity.class);
			// This login launch is the only one in this class that carries an extra (Type 1); the
			// others send none.
			loginIntent.putExtra("Type", 1);
			startActivity(loginIntent);
			break;
		case R.id.noPayLay:
			Intent noPayLayIntent;
			// The Nub extra is 0 here, 1 for noTakeDeliveryLay and 2 for personalOrderLay.
			// Logged-out users get LoginActivity with no extra.
			if (Utils.isLogin(getActivity())) {
				noPayLayIntent = new Intent(getActivity(),OrderActivity.class);
				noPayLayIntent.putExtra("Nub", 0);
			} else {
				noPayLayIntent=new Intent(getActivity(),LoginActivity.class);
			}
			startActivity(noPayLayIntent);
			break;
		case R.id.noTakeDeliveryLay:
			Intent noTakeDeliveryLayIntent;
			if (Utils.isLogin(getActivity())) {
				noTakeDeliveryLayIntent=new Intent(getActivity(),OrderActivity.class);
				noTakeDeliveryLayIntent.putExtra("Nub", 1);
			} else {
				noTakeDeliveryLayIntent=new Intent(getActivity(),LoginActivity.class);
			}
			startActivity(noTakeDeliveryLayIntent);
			break;
		case R.id.personalOrderLay:
			Intent personalOrderLayIntent;
			if (Utils.isLogin(getActivity())) {
				personalOrderLayIntent=new Intent(getActivity(),OrderActivity.class);
				personalOrderLayIntent.putExtra("Nub", 2);
			} else {
				personalOrderLayIntent=new Intent(getActivity(),LoginActivity.class);
			}
			startActivity(personalOrderLayIntent);
			break;
		// The event, make-over and buy rows open without a login check.
		case R.id.personalEventLay:
			startActivity(new Intent(getActivity(),MyRecordActivity.class));
			break;
		case R.id.personalMakeOverLay:
			Intent makeOverIntent=new Intent(getActivity(),MyIdleActivity.class);
			// MyIdleActivity is opened from two rows: Type 1 from this one, Type 0 from
			// personalBuyLay.
			makeOverIntent.putExtra("Type", 1);
			startActivity(makeOverIntent);
			break;
		case R.id.personalBuyLay:
			Intent personalBuyLayIntent=new Intent(getActivity(),MyIdleActivity.class);
			personalBuyLayIntent.putExtra("Type", 0);
			startActivity(personalBuyLayIntent);
			break;
		case R.id.personalUserInfoLay:
			if (Utils.isLogin(getActivity())) {
				Intent personalUserInfoLayIntent=new Intent(getActivity(),UserInfoActivity.class);
				personalUserInfoLayIntent.putExtra("Type", 0);
				startActivity(personalUserInfoLayIntent);
			} else {
				Utils.startActivity(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.personalAddressManage:
			if(Utils.isLogin(getActivity())){
				Utils.startActivity(getActivity(),AddressManageActivity.class);
			}else{
				Utils.startActivity(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.personalChangePwd:
			if(Utils.isLogin(getActivity())){
				Utils.startActivity(getActivity(),UpdatePwdActivity.class);
			}else{
				// Unlike the other rows, a logged-out tap here only shows a toast and opens no
				// login screen.
				Utils.showToast(getActivity(), "请先登录");
			}
			break;
		case R.id.mySetingLay:
			Utils.startActivity(getActivity(),MySettingActivity.class);
			break;
		default:
			break;
		}
	}
	
	 // Click handler for the avatar popup's buttons. Every one of its three cases dismisses the
	 // popup.
	 View.OnClickListener itemsOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.takePhotoBtn:
				Permission
				.create(getActivity())
				.animStyle(R.style.PermissionAnimFade)
				.checkMutiPermission(new PermissionCallback() {
					
					@Override
					public void onClose() {
						// 关闭调用，
						Log.e("Permission", getString(R.string.permission_on_close));
					}
					
					@Override
					public void onFinish() {
						// 完成后调用：申请是异步的，相机权限已授予才拍照
						Log.e("Permission", getString(R.string.permission_completed));
						// The permission request is asynchronous, so the camera grant is checked
						// again here. If it was refused, nothing opens.
						if (getActivity().checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
							return;
						}
						if(android.os.Build.VERSION.SDK_INT<24){
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intentFromCapture.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											IMAGE_FILE_NAME)));
							startActivityForResult(intentFromCapture,
									REQUESTCODE_TAKE);
						}else{
							Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							 // 7.0以上通过MediaStore插入记录取得Uri
							  File file = new File(Environment.getExternalStorageDirectory(),IMAGE_FILE_NAME);
							  ContentValues contentValues = new ContentValues(1);
							  contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
							  // photoUri is kept so that onActivityResult can crop from it on
							  // success or delete the empty row on cancel. Below API 24 it is
							  // never set.
							  Uri uri = photoUri = getActivity().getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
							  imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							// Like the other requests this goes through the fragment, so the result is
							// delivered to this fragment's onActivityResult.
							startActivityForResult(imageCaptureIntent, REQUESTCODE_TAKE);
						}
					}
					
					@Override
					public void onDeny(String permission, int position) {
						// 单个权限拒绝后调用
					}
					
					@Override
					public void onGuarantee(String permission, int position) {
						// 单个权限确认后调用
					}
				});
				
				// The popup is dismissed at once; the camera opens from onFinish when the
				// user has allowed it (at once when already allowed).
				menuWindow.dismiss();
				break;
			case R.id.pickPhotoBtn:
				Permission
				.create(getActivity())
				.animStyle(R.style.PermissionAnimFade)
				.checkMutiPermission(new PermissionCallback() {
					
					@Override
					public void onClose() {
						// 关闭调用，
						Log.e("Permission", getString(R.string.permission_on_close));
					}
					
					@Override
					public void onFinish() {
						// 完成后调用
						Log.e("Permission", getString(R.string.permission_completed));
					}
					
					@Override
					public void onDeny(String permission, int position) {
						// 单个权限拒绝后调用
					}
					
					@Override
					public void onGuarantee(String permission, int position) {
						// 单个权限确认后调用
					}
				});
				// The gallery opens right away, without waiting for onFinish of the permission
				// check above.
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);

				intentFromGallery.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
				startActivityForResult(intentFromGallery, REQUESTCODE_PICK);
			
				menuWindow.dismiss();
				break;
			case R.id.cancelBtn:
				menuWindow.dismiss();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUESTCODE_PICK:// 直接从相册获取
			try {
				// A cancelled pick returns null data, so data.getData() throws. The catch absorbs
				// that, and no crop starts.
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();// 用户点击取消操作
			}
			break;
		case REQUESTCODE_TAKE:// 调用相机拍照
			// Any result other than OK deletes the MediaStore row created before capture and
			// clears photoUri, so no empty image entry is left behind. Below API 24 photoUri is
			// null and nothing is deleted.
			if (resultCode != Activity.RESULT_OK) {
				if (photoUri != null) {
					getActivity().getContentResolver().delete(photoUri, null, null);
					photoUri = null;
				}
				break;
			}
			// Same place as the EXTRA_OUTPUT given before capture: the file below 7.0, the media
			// store entry from 7.0 on. Renaming IMAGE_FILE_NAME changes both places.
			File temp = new File(Environment.getExternalStorageDirectory()	+ "/" + IMAGE_FILE_NAME);
			// A non-null photoUri means the API 24+ path ran; otherwise the crop reads the file
			// the camera wrote.
			startPhotoZoom(photoUri != null ? photoUri : Uri.fromFile(temp));
			break;
		case REQUESTCODE_CUTTING:// 取得裁剪后的图片
			// Cancelling the crop returns null data, and that case is skipped.
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		// For every request code, the result is passed on to the base class after it is handled
		// here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法实现
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// Starts the system crop activity; its result comes back under REQUESTCODE_CUTTING.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// return-data true puts the cropped square bitmap, 300 by 300 at a 1:1 aspect, into the
		// result extras under "data". setPicToView reads it from there.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * 裁剪图片，保存到本地，并改变头像
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		// No extras means no bitmap came back; nothing is then saved or uploaded.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// 取得裁剪后的图片
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(null, photo);
			// Saved as temphead.jpg through FileUtil. The returned path goes into urlpath for the
			// upload task.
			urlpath = FileUtil.saveFile(context, "temphead.jpg", photo);
			// 开启线程上传图片
			personalUserImg.setImageDrawable(drawable);
			doHandlerTask(904);
		}
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
		
		// Each reply is parsed into the field that onAfterTaskAction reads for the same id; any
		// other id gives null.
		if (903 == taskId) {
			faceRoot = JsonUtils.getJsonBean(getActivity(), json,
					FaceRoot.class);
			return faceRoot;
		}
		if (904 == taskId) {
			memberRoot = JsonUtils.getJsonBean(getActivity(), json,
					MemberRoot.class);
			return memberRoot;
		}
		if (1550==taskId) {
			unreadPointRoot=JsonUtils.getJsonBean(context,json, UnreadPointRoot.class);
			return unreadPointRoot;
		}
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		if (903 == taskId) {
			// Status 1 means the face was recorded: its path is stored under user_face, reloaded
			// from the picture server and confirmed with a toast. Any other status leaves the old
			// user_face in preferences, while the view still shows the local crop.
			if (faceRoot.getStatus() == 1) {
				PreferencesUtils.putString(getActivity(), "user_face", faceRoot.getData());
				imageLoader.displayImage(
						"https://www.shop.example/pic/"
								+ PreferencesUtils.getString(getActivity(), "user_face"),
								personalUserImg);
				Utils.showToast(getActivity(), "修改成功");
			}
		}
		if (904 == taskId) {
			// A successful upload triggers tag 903, which records the uploaded file as the user's
			// face. A reply without the uploaded file's path sends no update.
			if (memberRoot.getStatus() == 1 && memberRoot.getData() != null && memberRoot.getData().length() > 0) {
				doHandlerTask(903);
			}
		}
		//关爱币未读
		if (1550==taskId) {
			// A null reply or a status other than 1 leaves the coin badge as it was.
			if (unreadPointRoot != null&& unreadPointRoot.getStatus() == 1) {
				if (unreadPointRoot.getData().isUnread()) {
					MyApplication.coinBadgeView.setVisibility(View.VISIBLE);
				}else{
					MyApplication.coinBadgeView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	// Restores the logged-out look, including hiding the cart badge. When the user is logged in it
	// changes nothing.
	public void handle() {
		if (!Utils.isLogin(getActivity())) {
			MyApplication.badgeView.setVisibility(View.GONE);
			userPersonalName.setVisibility(View.GONE);
			personalUserImg.setImageResource(R.drawable.default_user_portrait);
			personalLoginBtn.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume, so that login or a nickname change made on another screen shows
		// on return.
		if (Utils.isLogin(getActivity())) {
			userPersonalName.setVisibility(View.VISIBLE);
			personalLoginBtn.setVisibility(View.GONE);
			String nickName=PreferencesUtils.getString(getActivity(), "nickName");
			if(nickName!=null){
				userPersonalName.setText(nickName);
			}else{
			userPersonalName.setText(PreferencesUtils.getString(getActivity(), "user_name"));
			}
			if (PreferencesUtils.getString(getActivity(), "user_face")!=null) {
				imageLoader.displayImage("https://www.shop.example/pic/"+ PreferencesUtils.getString(getActivity(), "user_face"),
				personalUserImg);
			} else {
				personalUserImg.setImageResource(R.drawable.default_user_portrait);
			}
			
			// Only logged-in users ask the server for the unread coin flag.
			doHandlerTask(1550);
		} else {
			userPersonalName.setVisibility(View.GONE);
			personalUserImg.setImageResource(R.drawable.default_user_portrait);
			personalLoginBtn.setVisibility(View.VISIBLE);
		}
		// Scrolls back to the top each time the tab resumes.
		personalScrollView.smoothScrollTo(0, 0);
	}
}
