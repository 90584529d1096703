/*
 * Runs a screen that creates or edits a delivery address and saves it to the server.
 * initDataBefore reads the launch bundle: Type 1 means edit an existing address bean, and Type 2
 * carries an int that is forwarded on success. It also installs a static UiHandler that refreshes
 * the area and detail text from the static fields. initView then fills the form in edit mode,
 * reading the stored addr either as a JSON object or as plain text. The save button validates the
 * form, shows a progress dialog and runs task 914. That task packs the area and the detail into a
 * JSON string and posts it. The reply is parsed into myDlyAddressRoot; on status 1 another
 * screen's handler is notified and this screen closes. The area is shared through public static
 * fields, which onDestroy resets.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.MyDlyAddressBean;
import com.ralverio.cn.svse.tongfang.entity.MyDlyAddressRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.pop.AreaSelectPopupWindow;
import com.ralverio.cn.svse.tongfang.pop.YourLocationPopupWindow;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.utils.Verification;
import com.ralverio.cn.svse.tongfang.view.ClearEditText;
import com.ralverio.cn.svse.tongfang.view.WiperSwitch;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initView reads type and myDlyAddressBean, so initDataBefore must have run first, or the screen
 * fills as a new address.
 */
public class AddressActivity extends CommonBaseActivity{
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;
    /**
     * 保存按钮
     */
    @TAInjectView(id = R.id.titleKeepBtn)
    public Button titleKeepBtn;
    /**
     * 标题
     */
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;
    /**
     * 布局
     */
    @TAInjectView(id = R.id.addressRay)
    public RelativeLayout addressRay;
    /**
     * 选择地区布局
     */
    @TAInjectView(id = R.id.selectAreaLay)
    public LinearLayout selectAreaLay;
    /**
     * 定位布局
     */
    @TAInjectView(id = R.id.positionLay)
    public RelativeLayout positionLay;
    /**
     * 默认设置开关
     */
    @TAInjectView(id = R.id.addressDefaultWiperSwitch)
    public WiperSwitch addressDefaultWiperSwitch;


    @TAInjectView(id = R.id.consigneeNameEditText)
    public ClearEditText consigneeNameEditText;

    @TAInjectView(id = R.id.consigneePhoneEditText)
    public ClearEditText consigneePhoneEditText;

    @TAInjectView(id = R.id.addressInfoEditText)
    public EditText addressInfoEditText;
    @TAInjectView(id = R.id.addressDetailedEditText)
    public ClearEditText addressDetailedEditText;

    @TAInjectView(id = R.id.addressAreaText)
    public TextView addressAreaText;

    @TAInjectView(id = R.id.addressZipEditText)
    public EditText addressZipEditText;

    /**
     * Set in initDataBefore and used to hide the keyboard before the area popup opens.
     */
    private InputMethodManager inputMethodManager;

    private AreaSelectPopupWindow areaSelectPopupWindow;

    private YourLocationPopupWindow yourLocationPopupWindow;
    /**
     * Written by onAfterTaskGetBean and read by onAfterTaskAction for the same task id, so the
     * parse step must come first.
     */
    private MyDlyAddressRoot myDlyAddressRoot;
    /**
     * Only set when type is 1; in every other mode it stays null and is never read.
     */
    private MyDlyAddressBean myDlyAddressBean;
    // 当前地址的省
    public static String mCurrentProviceName = "";
    // 当前地址的市
    public static String mCurrentCityName = "";
    // 当前地区的区
    public static String mCurrentDistrictName = "";
    // 当前地区的邮政编码
    public static String mCurrentZipCode = "";
    /**
     * Static, so any code can set it before sending message 0 to UiHandler, which copies it into
     * the detail field.
     */
    public static String NewAddress=null;
    /**
     * 1 means edit mode in initView; any other value is treated as a new address, and 2 also
     * changes who is notified after saving.
     */
    private int type;
    /**
     * Only read when type is 2, where it becomes the message code sent to WorkAddActivity on a
     * successful save.
     */
    private int data;
    /**
     * 进度对话框
     */
    private ProgressDialog progressDialog;
    /** 收货人名字 */
    private String Name;
    /** 收货人电话 */
    private String phone;
    /** 收货人地址 */
    private String address;
    /** 设为默认地址 */
    private String DefAddress = "";
    /** 地址ID */
    private String AddressID;

    // 定义Map集合，存储解析的详细地址Json格式，为了上传至Json保存服务器
    private HashMap<String, String> addressMap = new HashMap<String, String>();

    /**
     * Static and replaced each time initDataBefore runs, so senders reach the most recently
     * created instance of this screen.
     */
    public static Handler UiHandler;

    @Override
    public int setLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    public void initView() {
        if (type == 1) {
            titleName.setText("修改地址");
            consigneeNameEditText.setText(myDlyAddressBean.getName());
            // Each showCursor call after a setText moves the caret to the end of the filled text.
            showCursor(consigneeNameEditText);
            consigneePhoneEditText.setText(myDlyAddressBean.getMobile());
            showCursor(consigneePhoneEditText);
            addressAreaText.setText(myDlyAddressBean.getProvince() + myDlyAddressBean.getCity() + myDlyAddressBean
                    .getRegion());
            addressDetailedEditText.setText(myDlyAddressBean.getAddr());
            showCursor(addressDetailedEditText);
            showCursor(addressInfoEditText);
            if (myDlyAddressBean.getDef_addr() == 1) {
                addressDefaultWiperSwitch.setChecked(true);
            }

            // The id and default flag are kept as strings because they are sent as request
            // parameters.
            AddressID = String.valueOf(myDlyAddressBean.getAddr_id());
            DefAddress = String.valueOf(myDlyAddressBean.getDef_addr());

            // Seeds the area from the bean's own columns; a JSON addr below overrides these.
            mCurrentProviceName = myDlyAddressBean.getProvince();
            mCurrentCityName = myDlyAddressBean.getCity();
            mCurrentDistrictName = myDlyAddressBean.getRegion();

            // addr is either a JSON object with the keys address, province, city and region (the
            // form task 914 writes) or plain text.
            String addr = myDlyAddressBean.getAddr();
            if (isJSONValid(addr)
                    ) {
                try {
                    JSONObject json = new JSONObject(addr);
                    // getString throws JSONException when a key is missing, which skips the
                    // remaining assignments and every text update in this block.
                    address = json.getString("address");
                    mCurrentProviceName = json.getString("province");
                    mCurrentCityName = json.getString("city");
                    mCurrentDistrictName = json.getString("region");
                    addressInfoEditText.setText(address);
                    // org.json's getString turns a JSON null into the string "null". For example,
                    // {"province":null,...} yields "null" here, so the prompt text is shown
                    // instead of a joined area.
                    if (!TextUtils.isEmpty(mCurrentProviceName)&&!TextUtils.isEmpty(mCurrentCityName)&&!TextUtils.isEmpty(mCurrentDistrictName)&&!"null".equals(mCurrentProviceName)&&!"null".equals(mCurrentCityName)&&!"null".equals(mCurrentDistrictName)){
                        addressAreaText.setText(mCurrentProviceName+mCurrentCityName+mCurrentDistrictName);
                        addressAreaText.setTextColor(getResources().getColor(R.color.text_black_new));
                    }else {
                        addressAreaText.setText("请选择省份，城市，区县");
                        // A second, fixed ARGB text color marks the prompt state, against the
                        // normal black resource color.
                        addressAreaText.setTextColor(0xFFFF8546);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Plain-text addr goes straight into the detail field; the area then comes only
                // from the bean columns.
                addressInfoEditText.setText(myDlyAddressBean.getAddr());
                if (!TextUtils.isEmpty(mCurrentProviceName)&&!TextUtils.isEmpty(mCurrentCityName)&&!TextUtils.isEmpty(mCurrentDistrictName)&&!"null".equals(mCurrentProviceName)&&!"null".equals(mCurrentCityName)&&!"null".equals(mCurrentDistrictName)){
                    addressAreaText.setText(mCurrentProviceName+mCurrentCityName+mCurrentDistrictName);
                    addressAreaText.setTextColor(getResources().getColor(R.color.text_black_new));
                }else {
                    addressAreaText.setText("请选择省份，城市，区县");
                    addressAreaText.setTextColor(0xFFFF8546);

                }
            }

            // The zip is copied into the static field as well as into the field on screen.
            addressZipEditText.setText(myDlyAddressBean.getZip());
            mCurrentZipCode = myDlyAddressBean.getZip();


        } else {
            titleName.setText("新增地址");
            // A new address is sent with id "0" and is not the default; the switch listener can
            // later change DefAddress.
            AddressID = "0";
            DefAddress = "0";
        }
        titleKeepBtn.setVisibility(View.VISIBLE);

    }

    /**
     * Jackson readTree accepts any JSON value, so a valid number or array also returns true. In
     * that case the caller's JSONObject parse fails and is caught. Text such as a street name
     * fails to parse here and returns false.
     */
    public boolean isJSONValid(String jsonInString) {
        try {
            final ObjectMapper mapper = new ObjectMapper();
            mapper.readTree(jsonInString);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void initDataBefore() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The launching Intent must carry a bundle under "Data"; without it bundle is null and the
        // getInt call fails.
        Bundle bundle = getIntent().getBundleExtra("Data");
        type = bundle.getInt("Type");
        if (type == 1) {
            myDlyAddressBean = (MyDlyAddressBean) bundle.getSerializable("AddressBean");
        }
        if (type == 2) {
            data = bundle.getInt("Data");
        }
        // Message 10 refreshes only the area text; message 0 also replaces the detail field with
        // NewAddress.
        UiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 10) {
                    addressAreaText.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                    addressAreaText.setTextColor(getResources().getColor(R.color.text_black_new));
                }
                if (msg.what == 0) {

                    addressInfoEditText.setText(NewAddress);
                    addressAreaText.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                    addressAreaText.setTextColor(getResources().getColor(R.color.text_black_new));

                }
            }
        };
    }

    @Override
    public void initDataAfter() {
    }

    @Override
    public void setViewAction() {
        titleReturnImgBtn.setOnClickListener(this);
        titleKeepBtn.setOnClickListener(this);
        selectAreaLay.setOnClickListener(this);
        // Maps the switch state to the "1"/"0" strings that the request sends as def_addr.
        addressDefaultWiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                if (checkState) {
                    DefAddress = "1";
                } else {
                    DefAddress = "0";
                }
            }
        });

        positionLay.setOnClickListener(this);
        addressInfoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns once the detail text reaches 50 characters; it does not trim it, and
                // it warns again on every later edit at that length.
                if (addressInfoEditText.getText().toString().length() >= 50) {
                    Utils.showToast(AddressActivity.this, "详细地址最多50个字");
                }
            }
        });

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
    }

    /**
     * Builds the form request for the task id and returns the server reply; any id other than 911
     * or 914 returns null.
     */
    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        Object ret = null;
        NetAide.HttpArgs http = new NetAide.HttpArgs();
        /**
         * 新增地址
         */
        if (911 == taskId) {
            // The user id is read from saved preferences on each call, not kept in a field.
            http.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
            http.put("name", Name);
            http.put("mobile", phone);
            http.put("province", mCurrentProviceName);
            http.put("city", mCurrentCityName);
            http.put("region", mCurrentDistrictName);
            http.put("addr", address);
            http.put("def_addr", DefAddress);
            http.put("addr_id", AddressID);
            ret = NetAide.postJSONByPara(http, "addDlyAddress");
        }

        /**
         * 使用json保存新增地址接口
         */
        if (914 == taskId) {
            // 上传参数为Json格式数据
            addressMap.put("province", mCurrentProviceName);
            addressMap.put("city", mCurrentCityName);
            addressMap.put("region", mCurrentDistrictName);
            addressMap.put("address", addressInfoEditText.getText().toString());

            ObjectMapper om = new ObjectMapper();
            // For example, Guangdong, Guangzhou, Tianhe and "Road 1" become one JSON object string
            // with the keys province, city, region and address. Key order follows the HashMap, not
            // the order of the puts.
            String addr = om.writeValueAsString(addressMap);
            //接口初始化
            http.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
            http.put("name", Name);
            http.put("mobile", phone);
            http.put("address", addr);
            http.put("def_addr", DefAddress);
            // This endpoint names the id addressId, while task 911 sends it as addr_id.
            http.put("addressId", AddressID);
            ret = NetAide.postJSONByPara(http, "saveGeneratedDlyAddress");
        }

        return ret;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception excepiton) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleReturnImgBtn:
                finish();
                break;
            case R.id.titleKeepBtn:
                // Checks run in order — name, phone present, phone format, area, detail — and the
                // first failure shows a toast and stops the save. Name is stored before the phone
                // is checked.
                if (consigneeNameEditText.getText().toString().length() > 0) {
                    Name = consigneeNameEditText.getText().toString();
                    if (consigneePhoneEditText.getText().toString().length() > 0) {
                        if (Verification.isMobileNumber(consigneePhoneEditText.getText().toString())) {
                            // 手机号码填写正确时
                            phone = consigneePhoneEditText.getText().toString();
                            // This branch fires only when all three parts are the literal "null"
                            // from a JSON null; mixed values fall through to the empty-string
                            // check.
                            if ("null".equals(mCurrentProviceName)&&"null".equals(mCurrentCityName)&&"null".equals(mCurrentDistrictName)){
                                Utils.showToast(this, "请选择所在地区");
                            }else {
                                if ("".equals(mCurrentProviceName) || "".equals(mCurrentCityName) || "".equals
                                        (mCurrentDistrictName)) {
                                    Utils.showToast(this, "请选择所在地区");
                                } else {
                                    if (addressInfoEditText.getText().toString().length() > 0) {
                                        // The dialog is created before the task starts so that
                                        // onAfterTaskAction has something to dismiss.
                                        progressDialog = ProgressDialog.show(this, "", "保存中...");
                                        doHandlerTask(914);
                                    }else {
                                        Utils.showToast(this, "请输入详细地址");
                                    }
                                }
                            }

                        } else {
                            Utils.showToast(this, "联系电话填写有误哦~");
                        }
                    } else {
                        Utils.showToast(this, "请输入您的手机号码");

                    }
                } else {
                    Utils.showToast(this, "请输入姓名");
                }
                break;

            case R.id.positionLay:
                // Passes the current area and detail text to PositionActivity as extras under the
                // keys province, city, district and address.
                Intent intent=new Intent(AddressActivity.this,PositionActivity.class);
                intent.putExtra("province",mCurrentProviceName);
                intent.putExtra("city",mCurrentCityName);
                intent.putExtra("district",mCurrentDistrictName);
                intent.putExtra("address",addressInfoEditText.getText().toString());
                startActivity(intent);
                break;
            case R.id.selectAreaLay:
                // The keyboard is hidden first so it does not cover the popup anchored at the
                // bottom of addressRay.
                inputMethodManager.hideSoftInputFromWindow(selectAreaLay.getWindowToken(), 0);
                yourLocationPopupWindow = new YourLocationPopupWindow(mContext);
                yourLocationPopupWindow.showAtLocation(addressRay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
        if (911 == taskId) {
            myDlyAddressRoot = JsonUtils.getJsonBean(this, json, MyDlyAddressRoot.class);
            return myDlyAddressRoot;
        } else if (914 == taskId) {
            myDlyAddressRoot = JsonUtils.getJsonBean(this, json, MyDlyAddressRoot.class);
            return myDlyAddressRoot;
        } else {
            return null;
        }

    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if (911 == taskId) {
            if (myDlyAddressRoot.getStatus() == 1) {
                // In mode 2 the caller's own code is forwarded to WorkAddActivity; every other
                // mode sends code 1 to AddressManageActivity. Both rely on that class's static
                // handler being set.
                if (type == 2) {
                    Message message = new Message();
                    message.what = data;
                    WorkAddActivity.UiHandler.sendMessage(message);
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    finish();
                } else {
                    Message message = new Message();
                    message.what = 1;
                    AddressManageActivity.UiHandler.sendMessage(message);
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    finish();
                }

            } else {
                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

        }
        // Same outcome handling as task 911, applied to the JSON-based save.
        if (914 == taskId) {
            if (myDlyAddressRoot.getStatus() == 1) {
                if (type == 2) {
                    Message message = new Message();
                    message.what = data;
                    WorkAddActivity.UiHandler.sendMessage(message);
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    finish();
                } else {
                    Message message = new Message();
                    message.what = 1;
                    AddressManageActivity.UiHandler.sendMessage(message);
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    finish();
                }

            } else {
                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

        }
    }

    // 将光标移到文尾
    public void showCursor(EditText view) {
        // Selection only applies to Spannable text; an EditText normally returns an Editable,
        // which is Spannable, so the caret lands after the last character.
        view.postInvalidate();
        Editable text = view.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared area fields outlive this screen. Clearing them stops one address's area from
        // carrying into the next screen; empty, so the save check asks for an area again.
        mCurrentProviceName = "";
        mCurrentCityName = "";
        mCurrentDistrictName = "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }
    /**
     * Handles the area picker's confirm button by showing the static area fields joined in the
     * order province, city, district.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.areaConfirmBtn:
                    // 显示所选地址
                    addressAreaText.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                    addressAreaText.setTextColor(getResources().getColor(R.color.text_black_new));
                    break;
            }
        }
    };

}
