/*
 * Runs the personal-centre screen: it shows the stored user name, loads the profile with task 808
 * to display the face image, and opens the settings screens. Changing the avatar follows a chain:
 * pick a picture or take a photo, crop it, upload it with task 809, then send the uploaded path
 * with task 810. The steps share state in order: setPicToView sets urlpath and shows pd before
 * 809, 809's reply fills postNewFaceBean, and 810 reads it. Logout goes through a confirm dialog
 * that clears stored preferences and opens login. Every task runs in a new TAsyncTask that calls
 * back into this fragment.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.userinfo.PostNewFaceBean;
import com.ralverio.cn.svse.tongfang.bean.userinfo.UpdataNewFaceBean;
import com.ralverio.cn.svse.tongfang.bean.userinfo.UserInfoBean;
import com.ralverio.cn.svse.tongfang.bean.userinfo.UserInfoDataBean;
import com.ralverio.cn.svse.tongfang.bean.version.VersionBean;
import com.ralverio.cn.svse.tongfang.bean.version.VersionDataBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseFragment;
import com.ralverio.cn.svse.tongfang.login.CircleImg;
import com.ralverio.cn.svse.tongfang.login.LoginActivity;
import com.ralverio.cn.svse.tongfang.login.SelectPicPopupWindow;
import com.ralverio.cn.svse.tongfang.mycenter.AboutEogo;
import com.ralverio.cn.svse.tongfang.mycenter.ChangePassword;
import com.ralverio.cn.svse.tongfang.mycenter.MyInfoConnectAddress;
import com.ralverio.cn.svse.tongfang.mycenter.MyInfoEdit;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.io.File;

import sun.geoffery.uploadpic.FileUtil;

public class FourthFragment extends CommonBaseFragment implements FragmentCallback, AsyncTaskListener ,ApiInfo{

    /**
     * Shows the face loaded by task 808; setPicToView replaces it with the cropped bitmap before
     * the upload.
     */
    @TAInjectView(id = R.id.mycenter_user_image)
    public CircleImg mycenter_user_image;
    @TAInjectView(id = R.id.mycenter_user_name)
    public TextView mycenter_user_name;
    @TAInjectView(id = R.id.mycenter_user_info_rl)
    public RelativeLayout mycenter_user_info_rl;
    @TAInjectView(id = R.id.mycenter_myaddress_rl)
    public RelativeLayout mycenter_myaddress_rl;
    @TAInjectView(id = R.id.mycenter_changepwd_rl)
    public RelativeLayout mycenter_changepwd_rl;
    @TAInjectView(id = R.id.mycenter_about_rl)
    public RelativeLayout mycenter_about_rl;
    @TAInjectView(id = R.id.mycenter_checkversion_rl)
    public RelativeLayout mycenter_checkversion_rl;
    @TAInjectView(id = R.id.mycenter_logout_bt)
    public Button mycenter_logout_bt;

    private UserInfoBean userInfoBean;
    private ImageLoader imageLoader;
    private VersionBean versionBean;
    /**
     * Holds the upload reply from task 809. Its data is sent as newFace by task 810.
     */
    private PostNewFaceBean postNewFaceBean;
    /**
     * Path of the cropped image saved by setPicToView, which task 809 uploads.
     */
    private String urlpath;
    /**
     * Set in setPicToView and dismissed when the upload response arrives.
     */
    private ProgressDialog pd;

    private SelectPicPopupWindow menuWindow;        // 自定义的头像编辑弹出框
    /**
     * onActivityResult dispatches on these codes. Both the pick path and the take path end in a
     * REQUESTCODE_CUTTING crop request.
     */
    private static final int REQUESTCODE_PICK = 0;      // 相册选图标记
    private static final int REQUESTCODE_TAKE = 1;      // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2;   // 图片裁切标记
    /**
     * The camera writes to this name under external storage, and onActivityResult rebuilds the
     * same path to crop it.
     */
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";// 临时的头像文件名
    private String imageUrl = "";
    private String imgUrl = "";
    private String resultStr = "";
    private String picturePath ;
    @Override
    public int setLayoutId() {
        return R.layout.fragment_mycenter;
    }

    @Override
    public void initView() {
        // Each row uses the same item layout, and initRl fills its icon and label.
        initRl(mycenter_myaddress_rl,R.drawable.myinfo_news,"我的收货地址");
        initRl(mycenter_changepwd_rl,R.drawable.myinfo_lock,"修改密码");
        initRl(mycenter_about_rl,R.drawable.myinfo_user,"关于我们");
        initRl(mycenter_checkversion_rl,R.drawable.myinfo_refresh,"版本更新");

        // Used by onAfterTaskAction to load the profile face into mycenter_user_image.
        imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * Looks the children up inside the given row, so the item ids shared by all four rows resolve
     * to that row's own views.
     */
    private void initRl(RelativeLayout rl,int imgId,String text){
        ImageView mycenter_items_image = (ImageView) rl.findViewById(R.id.mycenter_items_image);
        TextView mycenter_items_textview = (TextView) rl.findViewById(R.id.mycenter_items_textview);
        mycenter_items_image.setImageResource(imgId);
        mycenter_items_textview.setText(text);
    }

    @Override
    public void initDataAfter() {
        // Loads the profile, whose face URL is shown in onAfterTaskAction.
        doHandlerTask(808);
    }

    @Override
    public void initDataBefore() {
        // handle() reads the same preference again, so the name can be refreshed later.
        mycenter_user_name.setText(PreferencesUtils.getString(context,"user_name"));

    }

    @Override
    public void setViewAction() {
        mycenter_user_image.setOnClickListener(this);
        mycenter_user_info_rl.setOnClickListener(this);
        mycenter_myaddress_rl.setOnClickListener(this);
        mycenter_changepwd_rl.setOnClickListener(this);
        mycenter_about_rl.setOnClickListener(this);
        mycenter_checkversion_rl.setOnClickListener(this);
        mycenter_logout_bt.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result =null;
        // The if blocks are separate, but only one of them matches a given id; any other id
        // returns null.
        if(808 == taskId){
            NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
            httpArgs.put("userCookieId",Utils.getUserId(context));
            result = NetAide.getJsonByPara(httpArgs,"member/query/myInfo");
        }
        if(807 == taskId){
            result = NetAide.getJsonByPara("mobile/query/appVersion");
        }

        // 上传头像
        if(809 == taskId ){
            // Uploads the file at urlpath, which setPicToView must have set before starting task
            // 809.
            result = NetAide.uploadFile(urlpath,"upload/member");
        }

        // 更新头像
        if (810 == taskId){
            NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
            httpArgs.put("userCookieId",Utils.getUserId(context));
            // Depends on task 809 having finished, because newFace is the path from the upload
            // reply.
            httpArgs.put("newFace",postNewFaceBean.getData());
            result = NetAide.getJsonByPara(httpArgs,"member/tran/updateFace");
        }
        return result;
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
        JsonBaseBean baseBean = null;
        if(808 == taskId ){
            userInfoBean = JsonUtils.getJsonBean(context,input, UserInfoBean.class);

            baseBean = userInfoBean;
        }else if(807 == taskId){
            versionBean = JsonUtils.getJsonBean(context,input,VersionBean.class);
            baseBean = versionBean;
        } else if(809 == taskId){
            postNewFaceBean = JsonUtils.getJsonBean(context,input,PostNewFaceBean.class);
            // Closes the upload dialog once the reply is parsed; onTaskError closes it when the
            // upload fails.
            pd.dismiss();
            baseBean = postNewFaceBean;
        }else if(810 == taskId){
            System.out.println("input=="+input);
            UpdataNewFaceBean updataNewFaceBean =JsonUtils.getJsonBean(context,input,UpdataNewFaceBean.class);
            baseBean = updataNewFaceBean;
        }
        return baseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if(808 == taskId ){
            UserInfoDataBean userInfoDataBean = userInfoBean.getData();
            // With no data in the reply, the current face image is left as it is.
            if(userInfoDataBean != null){
                System.out.println("userInfoDataBean.getFace()=="+userInfoDataBean.getFace());

                imageLoader.DisplayImage(userInfoDataBean.getFace(),mycenter_user_image);
            }
        }
        if(807 == taskId){
            VersionDataBean versionDataBean = versionBean.getData();
            if(versionDataBean != null){
                String versionCode = versionDataBean.getVersion();
                // Compares the server version with the literal "1.0" and shows the toast only when
                // they are equal; any other value does nothing.
                if("1.0".equals(versionCode)){
                    ToastUtil.showShortToast(context,"当前已是最新版本~");
                }
            }
        }
        if(809 == taskId ){
            String data = postNewFaceBean.getData();
            System.out.println("data =="+data);
            // Chains the face update after the upload, when postNewFaceBean already holds the
            // upload result. A reply without the uploaded file's path sends no update.
            if (data != null && data.length() > 0) {
                doHandlerTask(810);
            }

        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        // Without this, a failed upload would leave the progress dialog open.
        if (809 == taskId) {
            pd.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mycenter_user_image:      // 更换头像
                // 实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(context, itemsOnClick);
                // 显示窗口
                menuWindow.showAtLocation(View.inflate(context, R.layout.fragment_mycenter,null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.mycenter_user_info_rl:
                Utils.startActivity(context,MyInfoEdit.class);
                break;
            case R.id.mycenter_myaddress_rl:
                Utils.startActivity(context,MyInfoConnectAddress.class);
                break;
            case R.id.mycenter_changepwd_rl:
                Utils.startActivity(context,ChangePassword.class);
                break;
            case R.id.mycenter_about_rl:
                Utils.startActivity(context,AboutEogo.class);
                break;
            case R.id.mycenter_checkversion_rl:
                try {
                    // Prints the total cache size from DataCleanManager; any exception is printed
                    // and the click does nothing else.
                    System.out.println(DataCleanManager.getTotalCacheSize(context));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mycenter_logout_bt:
                // Stored login data is cleared only when the user confirms in the dialog.
                tanChuDialog();
                break;
        }
    }
    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // Closes the popup first, whichever button was pressed.
            menuWindow.dismiss();
            switch (v.getId()) {
                // 拍照
                case R.id.takePhotoBtn:
                    // The photo is written to the external file, not returned in the result, so
                    // REQUESTCODE_TAKE crops the file path instead.
                    Intent takeIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);

                    // 指定调用相机拍照后照片的储存路径
                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                            .fromFile(new File(Environment
                                    .getExternalStorageDirectory(),
                                    IMAGE_FILE_NAME)));
                    startActivityForResult(takeIntent, REQUESTCODE_TAKE);
                    break;
                // 相册图片
                case R.id.pickPhotoBtn:
                    // Picks any image type from external media storage, and the result comes back
                    // under REQUESTCODE_PICK.
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);

                    pickIntent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(pickIntent, REQUESTCODE_PICK);
                    break;
                default:
                    break;
            }
        }

    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 如果是直接从相册获取
            case REQUESTCODE_PICK:
                try {
                    // When the user cancels, data is null and the NullPointerException is caught.
                    // resultCode is not checked on this path.
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();// 用户点击取消操作
                }
                break;
            // 如果是调用相机拍照时
            case REQUESTCODE_TAKE:
                // Crops only when the camera reports RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory()
                            + "/" + IMAGE_FILE_NAME);
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            // 取得裁剪后的图片
            case REQUESTCODE_CUTTING:
                // A cancelled crop returns no intent, so no upload starts.
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        // Requests a square crop at 300 by 300 with return-data set, so the bitmap comes back in
        // the result extras under "data", which setPicToView reads.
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
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }
    /**
     * Does nothing when the result carries no extras, so neither the upload nor the dialog starts.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(null, photo);
            // 上传图片
            urlpath = FileUtil.saveFile(context, "temphead.jpg", photo);
            mycenter_user_image.setImageDrawable(drawable);
            //访问服务器地址上传到服务器
            pd = ProgressDialog.show(context, null, "正在上传图片，请稍候...");
            doHandlerTask(809);
        }
    }
    @Override
    protected void doHandlerTask(int taskID) {
        // Each call builds a new task with this fragment as listener and sets the id before
        // execute, so overlapping calls each carry their own id.
        TAsyncTask task = new TAsyncTask(this);
        task.setTaskID(taskID);
        task.execute();
    }

    @Override
    public void handle() {
        mycenter_user_name.setText(PreferencesUtils.getString(context,"user_name"));
    }
    /**
     * Shows the logout dialog; the cancel button only closes it.
     */
    private void tanChuDialog() {
        // 提示对话框
        AlertDialog.Builder alert = new AlertDialog.Builder(context).setMessage("确定退出登录吗?").setTitle("提示")

                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PreferencesUtils.getClearSharePreVlaue(context);
                        PreferencesUtils.putBoolean(context, "IS_FIRST_IN", false);
                        // Sets "flag" in "tf_login_flag" back to false, which is the value
                        // FirstFragmentXianZhi reads to choose between the idle screen and the
                        // login screen.
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("tf_login_flag",Context.MODE_PRIVATE);
                        // commit writes synchronously, so the flag is stored before LoginActivity
                        // starts.
                        sharedPreferences.edit().putBoolean("flag",false).commit();
                        Utils.startActivity(context, LoginActivity.class);
                    }
                });
        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }
}
