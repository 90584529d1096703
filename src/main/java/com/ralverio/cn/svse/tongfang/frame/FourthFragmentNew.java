/*
 * Shows the signed-in user's personal center: it fills the menu rows with icons and labels, loads
 * the profile to show the name and avatar, and opens a different screen for each row that is
 * tapped. Changing the avatar runs as a chain: a tap on the picture opens a popup, the camera or
 * gallery result is sent to a crop screen, and the cropped bitmap is saved to a file. That file is
 * uploaded by task 809, and the value the upload returns is sent as the new face by task 810.
 * Every network call goes through doHandlerTask, which hands a numeric task id to a TAsyncTask
 * built with this listener, and each callback branches on that id. onAfterTaskGetBean stores the
 * parsed beans in fields that onAfterTaskAction and later tasks read, and the flag field skips one
 * profile reload after an upload starts.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.ralverio.cn.svse.tongfang.evaluate.MyEvaluateActivity;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseFragment;
import com.ralverio.cn.svse.tongfang.idle.MyQiuGouActivtiy;
import com.ralverio.cn.svse.tongfang.idle.MyZhuanRangReleaseActivtiy;
import com.ralverio.cn.svse.tongfang.login.CircleImg;
import com.ralverio.cn.svse.tongfang.login.SelectPicPopupWindow;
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

public class FourthFragmentNew extends CommonBaseFragment implements FragmentCallback, AsyncTaskListener, ApiInfo {
    /**
     * Name of the file in external storage that the camera writes to and that onActivityResult
     * reads back, so both places must use the same name.
     */
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
    private static final int REQUESTCODE_PICK = 0;
    private static final int REQUESTCODE_TAKE = 1;
    private static final int REQUESTCODE_CUTTING = 2;
    private static final int REQUESTCODE_TUI_LOGIN = 3;
    /**
     * A result code rather than a request code; it is compared with resultCode next to
     * REQUESTCODE_TUI_LOGIN in onActivityResult.
     */
    private static final int TUI_LOGIN_OK = 4;
    @TAInjectView(id = R.id.mycenter_user_image)
    public CircleImg mycenter_user_image;
    @TAInjectView(id = R.id.mycenter_user_name)
    public TextView mycenter_user_name;
    @TAInjectView(id = R.id.my_buy_rl)
    public RelativeLayout my_buy_rl;
    @TAInjectView(id = R.id.my_transfer_rl)
    public RelativeLayout my_transfer_rl;
    @TAInjectView(id = R.id.mycenter_changepwd_rl)
    public RelativeLayout mycenter_changepwd_rl;
    @TAInjectView(id = R.id.mycenter_myaddress_rl)
    public RelativeLayout mycenter_myaddress_rl;
    @TAInjectView(id = R.id.mycenter_user_info_rl)
    public RelativeLayout mycenter_user_info_rl;
    @TAInjectView(id = R.id.mycenter_logout_bt)
    public Button mycenter_logout_bt;
    @TAInjectView(id = R.id.my_share_rl)
    public RelativeLayout my_share_rl;
    private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
    private String picturePath;// 存放图片的路径地址
    /**
     * Local path of the saved cropped avatar; setPicToView sets it and task 809 uploads it.
     */
    private String urlpath;
    private String imageUrl = "";
    private String imgUrl = "";
    /**
     * Created in setPicToView just before task 809 starts, and dismissed when that task either
     * parses its result or fails.
     */
    private ProgressDialog pd;
    private UserInfoBean userInfoBean;
    private ImageLoader imageLoader;
    /**
     * Set to true when an upload starts so that the next onResume skips the profile reload;
     * onResume clears it again.
     */
    private boolean flag;
    private PostNewFaceBean postNewFaceBean;
    private VersionBean versionBean;
    private UpdataNewFaceBean updataNewFaceBean;
    private String resultStr = "";
    @TAInjectView(id = R.id.my_comment_rl)
    public RelativeLayout my_comment_rl;
    /**
     * Handles the buttons in the avatar popup, and closes the popup before acting on any button.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {


            // 隐藏弹出窗口
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn:// 拍照
                    // EXTRA_OUTPUT makes the camera write the full photo to IMAGE_FILE_NAME, and
                    // the REQUESTCODE_TAKE branch then reads it from there.
                    Intent takeIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // 指定调用相机拍照后照片的储存路径
                    takeIntent
                            .putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(Environment
                                            .getExternalStorageDirectory(),
                                            IMAGE_FILE_NAME)));
                    startActivityForResult(takeIntent, REQUESTCODE_TAKE);
                    break;
                case R.id.pickPhotoBtn:// 相册选取
                    Intent pickIntent = new Intent(Intent.ACTION_PICK,
                            null);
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
    public int setLayoutId() {
        return R.layout.fragment_mycenter_new;
    }

    @Override
    public void initView() {


        // Each row reuses one item layout, and initRl sets that row's icon and label.
        initRl(my_transfer_rl, R.drawable.transfer_picture, "我的转让");
        initRl(my_buy_rl, R.drawable.news_purchase, "我的求购");

        initRl(my_comment_rl, R.drawable.myinfo_comment, "我的评价");
        initRl(mycenter_myaddress_rl, R.drawable.myinfo_news, "地址管理");
        initRl(mycenter_changepwd_rl, R.drawable.myinfo_lock, "修改密码");

        initRl(my_share_rl, R.drawable.share_user, "分享我们的官网");


        imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * Assumes every row contains mycenter_items_image and mycenter_items_textview; if a row lacks
     * either one, the setter calls throw a NullPointerException.
     */
    private void initRl(RelativeLayout rl, int imgId, String text) {
        ImageView mycenter_items_image = (ImageView) rl.findViewById(R.id.mycenter_items_image);
        TextView mycenter_items_textview = (TextView) rl.findViewById(R.id.mycenter_items_textview);
        mycenter_items_image.setImageResource(imgId);
        mycenter_items_textview.setText(text);


    }

    @Override
    public void initDataAfter() {
        // Task 808 loads the profile once the data setup has finished.
        doHandlerTask(808);

    }

    @Override
    public void initDataBefore() {
        // Shows the cached user name straight away, before the profile request returns.
        mycenter_user_name.setText(PreferencesUtils.getString(context, "user_name"));
    }

    @Override
    public void setViewAction() {
        mycenter_user_image.setOnClickListener(this);
        mycenter_user_info_rl.setOnClickListener(this);
        mycenter_myaddress_rl.setOnClickListener(this);
        mycenter_changepwd_rl.setOnClickListener(this);
        my_transfer_rl.setOnClickListener(this);
        my_buy_rl.setOnClickListener(this);
        mycenter_logout_bt.setOnClickListener(this);
        my_share_rl.setOnClickListener(this);

        my_comment_rl.setOnClickListener(this);


    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        // The id picks the request: 808 is the profile, 807 the app version, 809 the avatar file
        // upload and 810 the face update. Any other id returns null.
        String result = null;
        if (808 == taskId) {
            NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
            httpArgs.put("userCookieId", Utils.getUserId(context));
            result = NetAide.getJsonByPara(httpArgs, "member/query/myInfo");
        }
        if (807 == taskId) {
            result = NetAide.getJsonByPara("mobile/query/appVersion");
        }
        if (809 == taskId) {
            result = NetAide.uploadFile(urlpath, "upload/member");
        }
        if (810 == taskId) {
            NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
            httpArgs.put("userCookieId", Utils.getUserId(context));
            // Sends the value that the 809 upload returned; task 810 is only started from the 809
            // branch of onAfterTaskAction, after that bean has been filled.
            httpArgs.put("newFace", postNewFaceBean.getData());
            result = NetAide.getJsonByPara(httpArgs, "member/tran/updateFace");
        }


        return result;
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
        JsonBaseBean jsonBaseBean = null;
        if (808 == taskId) {
            userInfoBean = JsonUtils.getJsonBean(context, input, UserInfoBean.class);
            String code = userInfoBean.getCode();
            // If the server reports that the session has ended and a user_id is still stored, the
            // login screen is opened. The bean is still returned, so onAfterTaskAction runs as
            // well.
            if ("user no login".equals(code)) {
                String userId = PreferencesUtils.getString(context, "user_id");
                System.out.println("userId==" + userId);
                if (userId != null) {
                    System.out.println("跳进登录界面");
                    Intent intent6 = new Intent(context, com.ralverio.cn.svse.tongfang.login.LoginActivity.class);
                    startActivity(intent6);
                }
            }
            jsonBaseBean = userInfoBean;
        } else if (807 == taskId) {
            versionBean = JsonUtils.getJsonBean(context, input, VersionBean.class);
            jsonBaseBean = versionBean;
        } else if (809 == taskId) {
            postNewFaceBean = JsonUtils.getJsonBean(context, input, PostNewFaceBean.class);

            // pd is always set in setPicToView before task 809 starts, so it exists here.
            pd.dismiss();
            jsonBaseBean = postNewFaceBean;
        } else if (810 == taskId) {
            System.out.println("input==" + input);
            updataNewFaceBean = JsonUtils.getJsonBean(context, input, UpdataNewFaceBean.class);
            jsonBaseBean = updataNewFaceBean;
        }


        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if (808 == taskId) {
            // Shows the profile face URL through the image loader, or the default head drawable
            // when face is null; nothing changes when data is null.
            UserInfoDataBean userInfoDataBean = userInfoBean.getData();
            if (userInfoDataBean != null) {
                System.out.println("userInfoDataBean.getFace()==" + userInfoDataBean.getFace());
                if (userInfoDataBean.getFace() != null) {
                    imageLoader.DisplayImage(userInfoDataBean.getFace(), mycenter_user_image);
                } else {
                    System.out.println("进入userInfoDataBean.getFace() == null");
                    mycenter_user_image.setImageDrawable(getResources().getDrawable(R.drawable.head_def));
                }
            }
        }
        if (807 == taskId) {
            // Shows the installed version name as a toast, and a second toast if it equals the
            // server version. Any exception, such as a null server version being compared, is
            // caught and printed.
            VersionDataBean versionDataBean = versionBean.getData();

            if (versionDataBean != null) {
                try {

                    String name = getVersionName();
                    System.out.println("hahahah" + name);
                    ToastUtil.showShortToast(context, name);


                    if (name.equals(versionDataBean.getVersion())) {
                        ToastUtil.showShortToast(context, "当前已是最新版本~");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (809 == taskId) {

            String data = postNewFaceBean.getData();
            System.out.println("data ==" + data);
            // The face update (810) is chained only when the upload returned a non-empty value,
            // for example a returned path; with an empty or null value the chain stops here.
            if (data != null && data.length() > 0) {
                doHandlerTask(810);
            }

        }
        if (810 == taskId) {
            String data = updataNewFaceBean.getData();
            System.out.println("data ==" + data);
            // Shows the avatar from the value the face update returned, replacing the local
            // preview.
            imageLoader.DisplayImage(data, mycenter_user_image);
        }
    }

    /**
     * Reads versionName for this app's own package from the PackageManager; a failed lookup throws
     * to the caller.
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packInfo.versionName;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
        // Only a failed upload needs cleanup here, because it is the only task that shows a
        // progress dialog.
        if (809 == taskId && pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.mycenter_user_info_rl:
                Utils.startActivity(context, MyInfoEdit.class);
                break;
            case R.id.mycenter_user_image:
                // 实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(context, itemsOnClick);
                menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER, 0, 0);


                break;
            case R.id.mycenter_myaddress_rl:
                Utils.startActivity(context, MyInfoConnectAddress.class);


                break;

            case R.id.mycenter_changepwd_rl:
                Utils.startActivity(context, ChangePassword.class);

                break;
            case R.id.mycenter_logout_bt:
                Intent intent1 = new Intent(context, DialogActivity.class);
                startActivity(intent1);
                // Passing 0 and 0 turns off the transition animation for the logout dialog.
                getActivity().overridePendingTransition(0, 0);
                break;

            case R.id.my_transfer_rl: {
                System.out.println("点击我的转让");
                Intent intents1 = new Intent(context, MyZhuanRangReleaseActivtiy.class);
                startActivity(intents1);
                break;
            }

            case R.id.my_buy_rl: {

                Intent intents3 = new Intent(context, MyQiuGouActivtiy.class);
                startActivity(intents3);
                break;
            }


            case R.id.my_comment_rl: {
                Intent intents7 = new Intent(context, MyEvaluateActivity.class);
                startActivity(intents7);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The avatar flow runs through three request codes: a pick or take result goes to the
        // cropper, and the crop result goes to setPicToView.
        switch (requestCode) {
            case REQUESTCODE_PICK:// 直接从相册获取
                try {
                    // When the gallery is cancelled, data is null, so the NullPointerException is
                    // caught and nothing else happens.
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();// 用户点击取消操作
                }
                break;
            case REQUESTCODE_TAKE:// 调用相机拍照
                // The file is read back only when the camera reports RESULT_OK, so a cancelled
                // capture leaves the avatar unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory()
                            + "/" + IMAGE_FILE_NAME);
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);


        // After a logout confirmation, the code clears the stored preferences, sets IS_FIRST_IN
        // and the dl_flag "flag" to false, and opens the login screen.
        if (requestCode == REQUESTCODE_TUI_LOGIN && resultCode == TUI_LOGIN_OK) {
            Boolean isOk = data.getBooleanExtra("ISOK", false);
            if (isOk) {

                PreferencesUtils.getClearSharePreVlaue(context);
                PreferencesUtils.putBoolean(context, "IS_FIRST_IN", false);

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("dl_flag", Context.MODE_PRIVATE);
                sharedPreferences.edit().putBoolean("flag", false).commit();

                Utils.startActivity(context, com.ralverio.cn.svse.tongfang.login.LoginActivity.class);

            }
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        // Asks a crop activity for a 1:1 crop scaled to 300 by 300; return-data makes it send the
        // bitmap back in the "data" extra, which setPicToView reads.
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
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        // Extras can be null, and then nothing is saved or uploaded.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(null, photo);
            // The bitmap is saved as temphead.jpg so that task 809 can upload it from urlpath.
            urlpath = FileUtil.saveFile(context, "temphead.jpg", photo);
            mycenter_user_image.setImageDrawable(drawable);
            pd = ProgressDialog.show(context, null, "正在上传图片，请稍候...");
            // Stops the onResume that follows this result from reloading the profile, which would
            // replace the new preview with the old face.
            flag = true;
            doHandlerTask(809);
        }
    }


    @Override
    protected void doHandlerTask(int taskID) {
        // Each call builds a new task with this fragment as the listener, so tasks can run one
        // after another, as 809 then 810 do.
        TAsyncTask tAsyncTask = new TAsyncTask(this);
        tAsyncTask.setTaskID(taskID);
        tAsyncTask.execute();
    }

    @Override
    public void handle() {
        mycenter_user_name.setText(PreferencesUtils.getString(context, "user_name"));
        doHandlerTask(808);

    }


    @Override
    public void onResume() {
        System.out.println("进入onresume");
        // Skips exactly one reload after an upload starts, then resets the flag so later resumes
        // reload again.
        if (!flag) {
            doHandlerTask(808);
        }
        flag = false;
        super.onResume();

    }


}
