/*
 * Drives the form for publishing a second-hand item, either a transfer (ReleaseType 0) or a wanted
 * request (ReleaseType 1), chosen by the launching intent. Pressing confirm runs a chain of checks
 * over title, description, quality, price, contact and region, and only when all pass does
 * CheckUserInfo start network work. Numbered tasks carry that work: 912 turns the chosen province,
 * city and district names into ids, 1105 uploads one photo from the static list per call, and 1104
 * posts the listing. Replies are parsed in onAfterTaskGetBean and acted on in onAfterTaskAction,
 * which counts successful uploads and starts 1104 once all have succeeded. The photo list is
 * static, so the back button, the title's return button and a successful post each clear it and
 * Bimp.tempSelectBitmap before finishing.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.SelectImgAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.camera.CameraActivity;
import com.ralverio.cn.svse.tongfang.camera.utils.Bimp;
import com.ralverio.cn.svse.tongfang.entity.AreaDataRoot;
import com.ralverio.cn.svse.tongfang.entity.IdleImgRoot;
import com.ralverio.cn.svse.tongfang.entity.ReleaseIdleRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.pop.AreaSelectPopupWindow;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.utils.Verification;
import com.ralverio.cn.svse.tongfang.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Descripation: 发布信息
 */

public class ReleaseInfoActivity extends CommonBaseActivity {
    /**
     * Only read in this class, never assigned here; they start empty, and CheckUserInfo blocks
     * submission while any of the three names is empty.
     */
    public static String mCurrentProviceName = "";
    public static String mCurrentCityName = "";
    public static String mCurrentDistrictName = "";
    public static String mCurrentZipCode = "";
    /**
     * Spinner labels in display order; each position maps through map to a percentage string, e.g.
     * position 2 gives "80".
     */
    private final String[] arr = {"全新", "九成新", "八成新", "七成新", "六成新", "五成新"};// 新旧成色
    /**
     * Filled in initDataBefore with each quality label mapped to the percentage string sent as
     * idle_quality.
     */
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * Static photo-path list shown by SelectImgAdapter; task 1105 uploads list.get(tag) and the
     * upload count is compared with its size, so the batch relies on it not changing while uploads
     * run.
     */
    public static List<String> list = new ArrayList<>();// 选取照片的集合
    /**
     * Set only from a successful 912 reply; ProviceId stays 0 until then, which CheckUserInfo
     * treats as no region chosen.
     */
    private int ProviceId;
    private int CityId;
    private int DistrictID = 0;

    private AreaSelectPopupWindow areaSelectPopupWindow;// 区域选择
    private ProgressDialog progressDialog;
    /**
     * Parsed replies for tasks 912, 1104 and 1105, stored by onAfterTaskGetBean and read by
     * onAfterTaskAction.
     */
    private AreaDataRoot areaDataRoot;
    private ReleaseIdleRoot releaseIdleRoot;
    private List<String> imgUrls = new ArrayList<String>();
    private IdleImgRoot idleImgRoot;
    /**
     * Index of the photo being uploaded: reset to -1 before a batch and pre-incremented in each
     * 1105 task, so the first upload takes index 0.
     */
    private int tag = -1;
    /**
     * Array-style string of uploaded paths, built once every upload in a batch has succeeded;
     * stays empty when no photos have ever been uploaded.
     */
    private String ImgStr = "";
    /**
     * Count of successful uploads in the current batch; submission starts when it reaches
     * list.size().
     */
    private int isImg = 0;

    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;// 返回按钮
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;
    @TAInjectView(id = R.id.releaseInfoRay)
    public RelativeLayout releaseInfoRay;

    @TAInjectView(id = R.id.idleGoodsTitleEdittext)
    public EditText idleGoodsTitleEdittext;// 闲置商品标题
    @TAInjectView(id = R.id.idleGoodsBewriteEdittext)
    public EditText idleGoodsBewriteEdittext;// 商品描述
    @TAInjectView(id = R.id.areaSelectLay)
    public LinearLayout areaSelectLay;// 所在省市区选择
    @TAInjectView(id = R.id.idleAreaText)
    public TextView idleAreaText;// 商品地址
    @TAInjectView(id = R.id.spinner)
    public Spinner spinner;// 新旧成色
    @TAInjectView(id = R.id.readCheckBox)
    public CheckBox readCheckBox;// 是否同意闲置发布协议
    @TAInjectView(id = R.id.readReliefText)
    public TextView readReliefText;// 闲置发布协议
    @TAInjectView(id = R.id.confirmReleaseInfoBtn)
    public Button confirmReleaseInfoBtn;// 提交发布信息
    @TAInjectView(id = R.id.bargainingCheckBox)
    public CheckBox bargainingCheckBox;// 议价
    @TAInjectView(id = R.id.bidCheckBox)
    public CheckBox bidCheckBox;// 自定义价格
    @TAInjectView(id = R.id.idleGoodsPriceEditText)
    public EditText idleGoodsPriceEditText;// 自定义价格输入框
    @TAInjectView(id = R.id.selectImgGridView)
    public MyGridView selectImgGridView;// 图片选择
    private SelectImgAdapter selectImgAdapter;// 图片选择Adapter
    @TAInjectView(id = R.id.contactWayotherEdittext)
    public EditText contactWayotherEdittext;// 联系方式其他
    @TAInjectView(id = R.id.contactsEdittext)
    public EditText contactsEdittext;// 联系人
    @TAInjectView(id = R.id.contactPhoneNumberEd)
    public EditText contactPhoneNumberEd;// 联系电话
    @TAInjectView(id = R.id.concreteAddressLay)
    public LinearLayout concreteAddressLay;// 详细地址布局
    @TAInjectView(id = R.id.idleDetailedAddressEdit)
    public EditText idleDetailedAddressEdit;// 具体地址

    private String NewAndOldDegree;// 新旧成色
    private String idleGoodsTitle;// 标题
    private String idleGoodsPrice;// 价格
    private String idleGoodsBewrite;// 商品描述
    private String idleDetailedAddress;// 具体地址
    private String contactsName;// 联系人
    private String contactPhone;// 联系方式手机号
    private String contactWayother;// 联系方式其他
    private int ReleaseType;// 0-转让信息，1-求购信息
    private InputMethodManager inputMethodManager;// 键盘管理

    @Override
    public int setLayoutId() {
        return R.layout.activity_release_info;
    }

    @Override
    public void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Relies on initDataBefore having read ReleaseType; any value other than 0 or 1 leaves the
        // title unchanged.
        switch (ReleaseType) {
            case 0:
                titleName.setText("发布转让物品");
                break;
            case 1:
                titleName.setText("发布求购物品");
                break;
            default:
                break;
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_items, R.id.spinnerName, arr);
        spinner.setAdapter(arrayAdapter);
        // Relies on map already being filled by initDataBefore; otherwise this is null and confirm
        // stops at the quality check until the spinner reports a selection.
        NewAndOldDegree = map.get(arr[0]);// 设置初始新旧成色
        bargainingCheckBox.setChecked(true);// 默认是议价商品
        idleGoodsPriceEditText.setVisibility(View.GONE);
        readCheckBox.setChecked(true);// 默认同意协议
        // The adapter is built over the static list itself, so later changes to that list show
        // after notifyDataSetChanged.
        selectImgAdapter = new SelectImgAdapter(this, list);
        selectImgGridView.setSelector(new ColorDrawable(0));// 去掉点击时背景色
        selectImgGridView.setAdapter(selectImgAdapter);


    }

    @Override
    public void initDataBefore() {
        // getExtras() is used without a null check, so the launching intent must carry extras; a
        // missing ReleaseType key yields 0, the transfer form.
        ReleaseType = getIntent().getExtras().getInt("ReleaseType");// 0-转让信息，1-求购信息

        map.put("全新", "100");
        map.put("九成新", "90");
        map.put("八成新", "80");
        map.put("七成新", "70");
        map.put("六成新", "60");
        map.put("五成新", "50");
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setViewAction() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Keeps NewAndOldDegree in step with the spinner; e.g. picking "七成新" sets it to
                // "70".
                NewAndOldDegree = map.get(arr[pos]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // 初始化默认是议价商品
        bargainingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bidCheckBox.setChecked(!isChecked); // 议价与自定义价格互斥
                if (isChecked) {
                    idleGoodsPriceEditText.setVisibility(View.GONE);
                } else {
                    idleGoodsPriceEditText.setVisibility(View.VISIBLE);
                }
            }
        });
        bidCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked notifies only on an actual change, so the two listeners settle after
                // one round: checking bid unchecks bargaining, whose listener calls
                // bid.setChecked(true) with no change, leaving the price box visible.
                bargainingCheckBox.setChecked(!isChecked);// 如果点击自定义价格，那么去掉议价
                if (isChecked) {
                    idleGoodsPriceEditText.setVisibility(View.VISIBLE);

                } else {
                    idleGoodsPriceEditText.setVisibility(View.GONE);
                }
            }
        });
        // 限制自定义价格长度：整数最多8位，小数点后最多两位
        idleGoodsPriceEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String Price = idleGoodsPriceEditText.getText().toString();
                // The filter limits the total text length from the integer part. For "12345."
                // integerDigits is 5, so the limit is 8, which allows "12345.67", two decimals.
                // Without a dot the limit is 8 characters. The new filter applies to the next edit,
                // not to the text already typed.
                if (Price.indexOf(".") != -1) {
                    int integerDigits = Price.subSequence(0, Price.indexOf(".")).length();
                    idleGoodsPriceEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(integerDigits + 3)});
                } else {
                    idleGoodsPriceEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                }
            }
        });
        areaSelectLay.setOnClickListener(this);
        // 点击选择图片
        selectImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                /**
                 * 自定义相机调用
                 */
                Intent intent = new Intent(mContext, CameraActivity.class);
                // Request code 20 is matched in onActivityResult, which refreshes the grid when
                // the camera returns RESULT_OK.
                startActivityForResult(intent, 20);
                selectImgAdapter.notifyDataSetChanged();
            }
        });
        titleReturnImgBtn.setOnClickListener(this);
        confirmReleaseInfoBtn.setOnClickListener(this);
        // 是否同意条款
        readCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Submission is possible only while the agreement box is checked; unchecking
                // disables the confirm button and swaps its background.
                if (isChecked) {// 选中
                    confirmReleaseInfoBtn.setBackgroundResource(R.drawable.btn_bg);
                    confirmReleaseInfoBtn.setEnabled(true);
                } else {
                    confirmReleaseInfoBtn.setBackgroundResource(R.drawable.confirm_card_order_btn_def);
                    confirmReleaseInfoBtn.setEnabled(false);
                }
            }
        });
        readReliefText.setOnClickListener(this);

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        // Builds and sends one request depending on taskId and returns the raw reply string, or
        // null when the id matches none of the three tasks.
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        // Resolves the chosen region names to numeric ids; the reply is parsed as AreaDataRoot.
        if (912 == taskId) {
            httpArgs.put("province", mCurrentProviceName);
            httpArgs.put("city", mCurrentCityName);
            httpArgs.put("region", mCurrentDistrictName);
            result = NetAide.postJSONByPara(httpArgs, "getRegionIdArrayByName");

        }
        if (1105 == taskId) {
            // The pre-increment picks the next photo: with three photos and tag reset to -1,
            // successive calls upload indexes 0, 1 and 2.
            tag++;
            result = NetAide.uploadFile(list.get(tag), "/egeoshop/rest/upload/idle");

        }
        // Posts the listing from fields captured during the confirm checks and, when photos exist,
        // from ImgStr and imgUrls filled by finished uploads.
        if (1104 == taskId) {

            httpArgs.put("idle_title", idleGoodsTitle);// 闲置商品标题
            httpArgs.put("idle_quality", NewAndOldDegree);// 闲置成色
            // A negotiable item omits idle_price entirely; otherwise the validated price string is
            // sent with price_discuss "0".
            if (bargainingCheckBox.isChecked()) {
                httpArgs.put("price_discuss", "1");// 是否是议价商品
            } else {
                httpArgs.put("idle_price", idleGoodsPrice);// 闲置物品价格
                httpArgs.put("price_discuss", "0");// 是否是议价商品
            }
            // idleType is the inverse of ReleaseType: 0 (transfer) sends "1", 1 (wanted) sends
            // "0"; any other value sends no idleType.
            if (ReleaseType == 0) {
                httpArgs.put("idleType", "1");// 是转让还是求购1-转让，0-求购
            } else if (ReleaseType == 1) {
                httpArgs.put("idleType", "0");
            }
            httpArgs.put("imgStr", ImgStr);
            if (imgUrls.size() > 0) {
                // The first entry becomes the default image; imgUrls is ordered by when each
                // upload reported success.
                httpArgs.put("imgDefault", imgUrls.get(0));
            } else {
                httpArgs.put("imgDefault", "");// 闲置物品默认图片
            }
            // Ids go out as decimal strings; DistrictID stays 0 until a 912 reply sets it.
            httpArgs.put("province_id", ProviceId + "");// 省ID
            httpArgs.put("city_id", CityId + "");// 市ID
            httpArgs.put("region_id", DistrictID + "");// 区ID
            httpArgs.put("province_name", mCurrentProviceName);// 商品地址-省
            httpArgs.put("city_name", mCurrentCityName);// 商品地址-市
            httpArgs.put("region_name", mCurrentDistrictName);// 商品地址-县
            httpArgs.put("idle_address", idleDetailedAddress);// 商品详细地址
            httpArgs.put("idle_desc", idleGoodsBewrite);// 商品描述
            httpArgs.put("idle_contacts", contactsName);// 联系人
            httpArgs.put("idle_tell", contactPhone);// 联系方式-手机号
            // The user id is read from shared preferences under the key "user_id".
            httpArgs.put("userCookieId", PreferencesUtils.getString(ReleaseInfoActivity.this, "user_id"));//用户ID
            httpArgs.put("idle_weixin", contactWayother);// 联系方式-微信
            result = NetAide.postJSONByPara(httpArgs, "addIdleInfo");
        }
        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        // 上传图片失败，重置上传序号并关闭进度框
        if (1105 == taskId) {
            // Setting tag back to -1 makes the next batch start at index 0; CheckUserInfo also
            // resets it before each batch.
            tag = -1;
            if(progressDialog.isShowing() && progressDialog != null){
                progressDialog.dismiss();
            }
        } else if (1104 == taskId) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Utils.showToast(this, "发布失败");
        } else if (912 == taskId) {
            // Only a toast: the ids keep their previous values, so with none yet ProviceId stays 0
            // and submission stays blocked.
            Utils.showToast(this, "获取所在地失败，请重新选择");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.areaSelectLay:// 所在地区选择
                // 隐藏键盘
                inputMethodManager.hideSoftInputFromWindow(areaSelectLay.getWindowToken(), 0);
                // Passes onClickListener so the popup's confirm button is handled by the listener
                // defined below.
                areaSelectPopupWindow = new AreaSelectPopupWindow(this, onClickListener, 1);
                areaSelectPopupWindow.showAtLocation(releaseInfoRay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.readReliefText:// 查看闲置发布协议
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("Title", "闲置交换免责申明");
                // Opens the disclaimer page in WebActivity with a title, the URL from
                // MyApplication and Type 0.
                intent.putExtra("WebUrl", MyApplication.getCompanyIdleProtocol());
                intent.putExtra("Type", 0);
                startActivity(intent);
                break;

            case R.id.confirmReleaseInfoBtn:// 确认发布信息
                // Checks run in order and stop at the first failure, each with its own toast:
                // title, description, quality, price when bargaining is off, then CheckUserInfo
                // for contact and region.
                if (CheckTitle(idleGoodsTitleEdittext)) {
                    idleGoodsTitle = idleGoodsTitleEdittext.getText().toString();
                    if (CheckGoodsBewrite(idleGoodsBewriteEdittext)) {
                        idleGoodsBewrite = idleGoodsBewriteEdittext.getText().toString();
                        if (NewAndOldDegree != null) {
                            if (bargainingCheckBox.isChecked()) {//议价商品
                                CheckUserInfo();
                            } else {//自定义价格商品
                                if (idleGoodsPriceEditText.getText().toString().length() > 0) {
                                    // A non-empty price must also pass Verification.isNumber
                                    // before it is stored in idleGoodsPrice.
                                    if (Verification.isNumber(idleGoodsPriceEditText.getText().toString())) {
                                        idleGoodsPrice = idleGoodsPriceEditText.getText().toString();
                                        CheckUserInfo();
                                    } else {
                                        Utils.showToast(this,"自定义价格有误哦~");
                                    }
                                } else {
                                   Utils.showToast(this,"宝贝价格不能为空哦~");
                                }
                            }
                        } else {
                            Toast.makeText(ReleaseInfoActivity.this, "请选择新旧程度", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case R.id.titleReturnImgBtn:// 返回

                // Clears the shared photo state so the next launch starts without this selection;
                // onKeyDown and a successful post do the same.
                if (Bimp.tempSelectBitmap.size() > 0) {
                    Bimp.tempSelectBitmap.clear();
                }
                if (list.size() > 0) {
                    list.clear();
                }
                finish();
                break;
        }
    }

    /**
     * @Description: 判断标题是否正确
     */

    private boolean CheckTitle(EditText view) {
        // Accepts lengths 5 to 60, counted in UTF-16 chars; e.g. "abcd" (4) gets the too-short
        // toast and 61 chars get the range toast.
        boolean Title = false;
        int TitleLength = view.getText().toString().length();
        if (TitleLength > 0 && TitleLength < 5) {
            Toast.makeText(ReleaseInfoActivity.this, "标题至少为5字符哦~", Toast.LENGTH_SHORT).show();
        } else if (TitleLength == 0) {
            Toast.makeText(ReleaseInfoActivity.this, "标题不能为空哦~", Toast.LENGTH_SHORT).show();
        } else if (TitleLength > 60) {
            Toast.makeText(ReleaseInfoActivity.this, "标题为5~60个字符字符哦~", Toast.LENGTH_SHORT).show();
        } else {
            Title = true;
        }
        return Title;
    }

    /**
     * @Description: 判断商品描述
     */

    private boolean CheckGoodsBewrite(EditText view) {
        // Same pattern with bounds 10 to 500; an empty field gets its own toast rather than the
        // too-short one.
        boolean Bewrite = false;
        int BewriteLength = view.getText().toString().length();
        if (BewriteLength > 0 && BewriteLength < 10) {
            Toast.makeText(ReleaseInfoActivity.this, "商品描述至少为10字符哦~", Toast.LENGTH_SHORT).show();
        } else if (BewriteLength == 0) {
            Toast.makeText(ReleaseInfoActivity.this, "商品描述不能为空哦~", Toast.LENGTH_SHORT).show();
        } else if (BewriteLength > 500) {
            Toast.makeText(ReleaseInfoActivity.this, "商品描述为10~500个字符字符哦~", Toast.LENGTH_SHORT).show();
        } else {
            Bewrite = true;
        }
        return Bewrite;
    }

    /**
     * @Description: 判断联系人信息和所在地，通过后开始提交
     */

    private void CheckUserInfo() {
        // The contact name only has to be non-empty and the phone must pass
        // Verification.isMobileNumber; the other contact way and the detailed address are taken as
        // typed, even when empty.
        if (contactsEdittext.getText().toString().length() > 0) {
            contactsName = contactsEdittext.getText().toString();// 联系人
            if (Verification.isMobileNumber(contactPhoneNumberEd.getText().toString())) {
                contactPhone = contactPhoneNumberEd.getText().toString();// 联系方式手机号
                contactWayother = contactWayotherEdittext.getText().toString();// 联系方式其他
                // ProviceId == 0 means no 912 reply has succeeded yet, so the region names alone
                // are not enough to submit.
                if (mCurrentProviceName.equals("") || mCurrentCityName.equals("") || mCurrentDistrictName.equals("") || ProviceId == 0) {
                    Utils.showToast(this,"请选择所在地哦~");
                } else {
                    // 具体地址
                    idleDetailedAddress = idleDetailedAddressEdit.getText().toString();
                    // Dismissed after a successful submit, or when an upload or the submission
                    // fails.
                    progressDialog = ProgressDialog.show(this, "", "提交中...");
                    // Resets batch state before starting: tag to -1 for the pre-increment in
                    // onTask, and isImg and imgUrls emptied so counting starts fresh.
                    tag = -1;
                    isImg = 0;
                    imgUrls.clear();
                    if (list.size() > 0) {
                        // Requests one 1105 task per photo; each task picks its photo through tag
                        // rather than through this loop index.
                        for (int i = 0; i < list.size(); i++) {
                            doHandlerTask(1105);
                        }
                    } else {
                        // With no photos the listing is posted directly, with ImgStr as it stands
                        // and an empty imgDefault.
                        doHandlerTask(1104);
                    }
                }
            } else {
                Utils.showToast(this,"联系号码有误哦~");
            }
        } else {
            Utils.showToast(this,"联系人姓名不能为空哦~");
        }
    }


    /**
     * Handler given to AreaSelectPopupWindow; reacts only to its confirm button.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.areaConfirmBtn:// 所在地确认
                    // Reads the static names at the moment of the click; the matching ids arrive
                    // later through onAfterTaskAction for task 912.
                    doHandlerTask(912);//请求省市区对应ID
                    idleAreaText.setText(mCurrentProviceName + " | " + mCurrentCityName + " | " + mCurrentDistrictName);
                    // The detailed address field appears only after a region has been confirmed.
                    concreteAddressLay.setVisibility(View.VISIBLE);
                    areaSelectPopupWindow.dismiss();// 隐藏窗口
                    break;
            }
        }
    };

    @Override
    public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
        // Parses the reply into the task's own field, which onAfterTaskAction reads for the same
        // id; returns null for any other id.
        JsonBaseBean bean = null;
        if (1105 == taskId) {// 图片上传
            idleImgRoot = JsonUtils.getJsonBean(this, input, IdleImgRoot.class);
            bean = idleImgRoot;
        } else if (912 == taskId) {// 所在地对应ID
            areaDataRoot = JsonUtils.getJsonBean(this, input, AreaDataRoot.class);
            bean = areaDataRoot;
        } else if (1104 == taskId) {// 发布信息
            System.out.println("发布数据：" + input);
            releaseIdleRoot = JsonUtils.getJsonBean(this, input, ReleaseIdleRoot.class);
            bean = releaseIdleRoot;
        }
        return bean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if (1105 == taskId) {
            // A non-1 status shows a toast and closes the progress dialog without starting 1104.
            if (idleImgRoot.getStatus() == 1) {
                isImg++;
                imgUrls.add(idleImgRoot.getData());
                // Submission fires once, when the success count equals the photo count; a single
                // failed upload means the count never reaches it.
                if (isImg == list.size()) {
                    // Builds the image string: for paths a and b this yields
                    // [{id:0,path:'a'},{id:0,path:'b'}], and for a alone [{id:0,path:'a'}].
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < imgUrls.size(); i++) {
                        // The last element closes the array; with only one element it must also
                        // open it, which is why the size check comes before the i == 0 branch.
                        if (i == imgUrls.size() - 1) {
                            if (imgUrls.size() > 1) {
                                sb.append("{id:0,path:'" + imgUrls.get(i) + "'}]");
                            } else {
                                sb.append("[{id:0,path:'" + imgUrls.get(i) + "'}]");
                            }
                        } else if (i == 0) {
                            sb.append("[{id:0,path:'" + imgUrls.get(i) + "'},");
                        } else {
                            sb.append("{id:0,path:'" + imgUrls.get(i) + "'},");
                        }
                    }
                    ImgStr = sb.toString();// 组装闲置物品图片字段
                    doHandlerTask(1104);
                }
            } else {
                Toast.makeText(ReleaseInfoActivity.this, "图片上传错误", Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

        if ((912 == taskId)) {
            if (areaDataRoot.getStatus() == 1) {
                // Ids arrive as strings and are parsed to int, so a non-numeric value throws
                // NumberFormatException; a non-1 status leaves the ids unchanged.
                ProviceId = Integer.parseInt(areaDataRoot.getData().getProvinceId());
                CityId = Integer.parseInt(areaDataRoot.getData().getCityId());
                DistrictID = Integer.parseInt(areaDataRoot.getData().getRegionId());
                System.out.println("省ID：" + ProviceId + "城市ID：" + CityId + "区ID：" + DistrictID);
            }
        }

        if (1104 == taskId) {
            // On success the result screen receives ReleaseType, the shared photo state is cleared
            // and this screen finishes; any other status leaves the form filled so the user can
            // submit again.
            if (releaseIdleRoot.getStatus() == 1) {
                if(progressDialog.isShowing() && progressDialog != null){
                    progressDialog.dismiss();
                }
                Intent intent = new Intent(this, ReleaseSuccessActivity.class);
                intent.putExtra("ReleaseType", ReleaseType);
                startActivity(intent);
                if (Bimp.tempSelectBitmap.size() > 0) {
                    Bimp.tempSelectBitmap.clear();
                }
                if (list.size() > 0) {
                    list.clear();
                }
                finish();
            } else {
                Utils.showToast(this,"发布失败");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes only for camera request code 20 with RESULT_OK; the grid shows the static
        // list, so it reflects whatever that list now holds.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            selectImgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ignores repeat events from a held back key; the first back press clears the shared photo
        // state and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (Bimp.tempSelectBitmap.size() > 0) {
                Bimp.tempSelectBitmap.clear();
            }
            if (list.size() > 0) {
                list.clear();
            }
            finish();
        }
        // Returns false for every key, including a back press already handled above.
        return false;
    }
}
