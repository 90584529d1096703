/*
 * Shows and edits the signed-in member's profile: task 808 loads it into the form, and the 完成
 * button validates the form and saves it with task 631. The region shown as 省-市-区 text must be
 * turned into ids before saving. Tasks 611, 612 and 613 fetch the region list one level at a time,
 * match the stored names by their first two characters and keep province_id, city_id and local_id.
 * The fINISH flag links the two paths: when it is set, a successful district match starts the
 * save, and when a level finds no match, stopFinish drops the waiting save. Each task id is sent
 * in onTask, parsed in onAfterTaskGetBean and acted on in onAfterTaskAction.
 */
package com.ralverio.cn.svse.tongfang.mycenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.region.CityBean;
import com.ralverio.cn.svse.tongfang.bean.region.CityDataBean;
import com.ralverio.cn.svse.tongfang.bean.region.LocalBean;
import com.ralverio.cn.svse.tongfang.bean.region.LocalDataBean;
import com.ralverio.cn.svse.tongfang.bean.region.ProvinceBean;
import com.ralverio.cn.svse.tongfang.bean.region.ProvinceDataBean;
import com.ralverio.cn.svse.tongfang.bean.userinfo.InfoSubmitGetBean;
import com.ralverio.cn.svse.tongfang.bean.userinfo.InfoSubmitGetDataBean;
import com.ralverio.cn.svse.tongfang.bean.userinfo.UserInfoBean;
import com.ralverio.cn.svse.tongfang.bean.userinfo.UserInfoDataBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.datepicker.DatePickerFragment;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.login.SexActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.LongtoDateUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.xuanzedizhi.DiQuActivity;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

/**
 * 我的资料编辑
 */
public class MyInfoEdit extends CommonBaseActivity implements ApiInfo {

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the sex picker (432)
     * and the region picker (433) apart by them.
     */
    private static int REQUSETSEX=432;
    private static int REQUSETADDR=433;
    @TAInjectView(id = R.id.loading_ll)
    public LinearLayout loading_ll;
    @TAInjectView(id = R.id.my_info_name_show)
    public EditText my_info_name_show;
    @TAInjectView(id = R.id.my_info_sex_show)
    public EditText my_info_sex_show;
    @TAInjectView(id = R.id.my_info_birthday_show)
    public EditText my_info_birthday_show;

    @TAInjectView(id = R.id.my_info_member_code_show)
    public EditText my_info_member_code_show;
    @TAInjectView(id = R.id.my_info_life_add_show)
    public EditText my_info_life_add_show;

    @TAInjectView(id = R.id.my_info_address_show)
    public EditText my_info_address_show;
    @TAInjectView(id = R.id.my_info_zip_show)
    public EditText my_info_zip_show;

    @TAInjectView(id = R.id.my_info_qq_num_show)
    public EditText my_info_qq_num_show;
    @TAInjectView(id = R.id.my_info_mobile_show)
    public EditText my_info_mobile_show;
    @TAInjectView(id = R.id.my_info_tel_show)
    public EditText my_info_tel_show;
    @TAInjectView(id = R.id.my_info_email_show)
    public EditText my_info_email_show;
    /**
     * Parsed responses of tasks 808, 611, 612, 613 and 631 (infoSubmitGetBean below);
     * onAfterTaskGetBean stores them and onAfterTaskAction reads them.
     */
    private UserInfoBean userInfoBean;
    private ProvinceBean provinceBean;
    private CityBean cityBean;
    private LocalBean localBean;
    /**
     * Region names come from the profile load or the region picker; they feed the prefix match in
     * tasks 611 to 613 and are sent as they are on save.
     */
    private String province_name;
    private String city_name;
    private String local_name;
    /**
     * Region ids found by the 611-613 match; as fields they start at 0 until a match sets them,
     * and they are sent on save when a region is shown.
     */
    private int province_id;
    private int city_id;
    private int local_id;
    private InfoSubmitGetBean infoSubmitGetBean;
    /**
     * True while a save waits for region ids: the 完成 button sets it, and it is cleared when task
     * 613 starts the save or when stopFinish reports a failed match.
     */
    private boolean fINISH;
    /**
     * Zip code of the matched district; it is written into the zip field, so the next save sends
     * it.
     */
    private String zipcode;

    @Override
    public int setLayoutId() {
        return R.layout.my_info_edit;
    }

    @Override
    public void initView() {

        // The sex, birthday and region fields take no focus, so a tap goes to onClick, which opens
        // a picker instead of letting the user type.
        setEditFoucusable(my_info_sex_show,false);
        setEditFoucusable(my_info_birthday_show,false);
        setEditFoucusable(my_info_life_add_show,false);

    }

    @Override
    public void initDataAfter() {
        titletext.setText("我的资料");
        tv_right.setText("完成");
        tv_right.setVisibility(View.VISIBLE);
        button_left.setVisibility(View.VISIBLE);
        // Loads the current profile; onAfterTaskAction fills the form from the 808 response.
        doHandlerTask(808);

    }

    @Override
    public void initDataBefore() {

    }

    @Override
    public void setViewAction() {
        tv_right.setOnClickListener(this);
        my_info_sex_show.setOnClickListener(this);
        my_info_birthday_show.setOnClickListener(this);
        my_info_life_add_show.setOnClickListener(this);
    }

    protected void setEditFoucusable(EditText et,boolean bl){
        et.setFocusable(bl);
        et.setFocusableInTouchMode(bl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_right:
                // Saves only after validation passes. When a region is shown, its ids must be
                // resolved first, so the 611-612-613 chain runs and task 613 starts the save
                // because fINISH is set. Without a region, the save runs at once and sends no
                // region fields.
                if (checkGeShi()) {
                    if(!TextUtils.isEmpty(my_info_life_add_show.getText().toString().trim())){
                        fINISH = true;
                        doHandlerTask(611);
                    }else{
                        doHandlerTask(631);
                    }
                }

                break;
            case R.id.my_info_sex_show:

                Intent intent1=new Intent(mContext,SexActivity.class);
                // The chosen sex comes back in onActivityResult under REQUSETSEX.
                startActivityForResult(intent1,REQUSETSEX);


                break;
            case R.id.my_info_birthday_show:

                // The birthday field itself is handed to the fragment; no onActivityResult branch
                // handles the date, unlike sex and region.
                DatePickerFragment datePicker = new DatePickerFragment(my_info_birthday_show);
                datePicker.show(getFragmentManager(), "datePicker");
                break;
            case R.id.my_info_life_add_show:
                Intent intent=new Intent(mContext, DiQuActivity.class);
                // The picked province, city and district names come back in onActivityResult under
                // REQUSETADDR.
                startActivityForResult(intent,REQUSETADDR);
                break;
        }

    }

    /**
     * 检测格式是否正确
     */
    private boolean checkGeShi() {
        //判断员工编号是不是1-20位的英文字母或数字
        if(my_info_member_code_show.getText().toString().trim().length()!=0&&
                !my_info_member_code_show.getText().toString().trim().matches("[a-zA-Z0-9]{1,20}"
                )){
            // The checks run in order and only the first failing one shows a toast. Member code,
            // QQ and landline may be left blank; mobile and email are required.
            ToastUtil.showShortToast(mContext,"员工编号必须是1-20位的英文字母，数字");

        } else if(my_info_address_show.getText().toString().trim().length()>50){
            // Length is counted after trim, so 50 characters plus surrounding spaces still passes.
            ToastUtil.showShortToast(mContext,"详细地址最大长度为50个字符");
        }   else if(my_info_qq_num_show.getText().toString().trim().length()!=0&&
                !Utils.isQQNO(my_info_qq_num_show.getText().toString().trim())){
            ToastUtil.showShortToast(mContext,"qq号必须是3-20个字符");
        }else if(my_info_mobile_show.getText().toString().trim().length() == 0 ){
            //手机号码为必填项
            ToastUtil.showShortToast(mContext,"请输入手机号码");
        }else  if(!Utils.isMobileNO(my_info_mobile_show.getText().toString().trim())){
            //判断是不是11位数字
            ToastUtil.showShortToast(mContext,"手机号码必须为11位数字");
        }else if(my_info_tel_show.getText().toString().trim().length()!=0&&
                !Utils.isTelNO(my_info_tel_show.getText().toString().trim())){
            ToastUtil.showShortToast(mContext,"请输入正确的固定电话");
        }else     if(my_info_email_show.getText().toString().trim().equals("")){
            ToastUtil.showShortToast(mContext,"请输入邮箱");
        }else if(!Utils.isEmail(my_info_email_show.getText().toString().trim())){
            //判断输入邮箱是不是合法
            ToastUtil.showShortToast(mContext,"请输入正确的邮箱");
        }else{
            // Reached only when every check has passed; each failing branch falls through to
            // return false.
            return true;
        }


        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The sex picker returns display text such as 男 under CURRENT_SEX; task 631 later maps 男
        // to 1 and anything else to 0.
        if(requestCode==REQUSETSEX&&resultCode==RESULT_OK){

            my_info_sex_show.setText(data.getStringExtra("CURRENT_SEX"));

        }

        if(requestCode==REQUSETADDR&&resultCode==RESULT_OK){

            // Shows the picked names as 省-市-区, the same format the profile load uses, then starts
            // task 611. The 完成 button has not set fINISH on this path, so the chain only refreshes
            // the ids and the zip field, and saving still needs the button.
            my_info_life_add_show.setText(data.getStringExtra("CURRENT_PROVICENAME")+"-"+data.getStringExtra("CURRENT_CITYNAME")+"-"+data.getStringExtra("CURRENT_DISTRICTNAME"));
            province_name = data.getStringExtra("CURRENT_PROVICENAME");
            city_name = data.getStringExtra("CURRENT_CITYNAME");
            local_name = data.getStringExtra("CURRENT_DISTRICTNAME");
            doHandlerTask(611);
        }

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        // The loading view stays visible until onAfterTaskGetBean hides it.
        loading_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        // Returns the raw JSON text for the task, or null for a task id not listed here.
        String result = null;
        if (808 == taskId) {

        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        httpArgs.put("userCookieId", Utils.getUserId(mContext));
        result = NetAide.getJsonByPara(httpArgs,"member/query/myInfo");

        }
        if(611 == taskId){
            NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
            // regionId 0 returns the list parsed as provinces; 612 and 613 pass the parent id
            // found at the previous level.
            httpArgs.put("regionId","0");
            result = NetAide.getJsonByPara(httpArgs,"basicData/query/dlyAreaData");
        }
        if(612 == taskId){
            NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
            httpArgs.put("regionId",province_id+"");
            result = NetAide.getJsonByPara(httpArgs,"basicData/query/dlyAreaData");
        }
        if(613 == taskId){
            NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
            httpArgs.put("regionId",city_id+"");
            result = NetAide.getJsonByPara(httpArgs,"basicData/query/dlyAreaData");
        }
        if(631 == taskId){
            // The save uses HttpArgs1 and sendPostMessage1 against NETURL plus the save path,
            // unlike the query tasks.
            NetAide.HttpArgs1 httpArgs = new NetAide.HttpArgs1();
            httpArgs.put("userCookieId", Utils.getUserId(mContext));
            httpArgs.put("birthday",my_info_birthday_show.getText().toString().trim());
            httpArgs.put("email",my_info_email_show.getText().toString().trim());
            httpArgs.put("member_code",my_info_member_code_show.getText().toString().trim());
            httpArgs.put("mobile",my_info_mobile_show.getText().toString().trim());
            httpArgs.put("nickname",my_info_name_show.getText().toString().trim());
            httpArgs.put("qq",my_info_qq_num_show.getText().toString().trim());
            int sex;
            // Example: 男 sends sex=1, while 女 or an empty field sends sex=0.
            if("男".equals(my_info_sex_show.getText().toString().trim())){
                sex=1;
            }else{
                sex=0;
            }
            httpArgs.put("sex",sex+"");
            httpArgs.put("tel",my_info_tel_show.getText().toString().trim());
            httpArgs.put("zip",my_info_zip_show.getText().toString().trim());
            httpArgs.put("address",my_info_address_show.getText().toString().trim());
            // Region names and ids are sent only when a region is shown; the ids come from the
            // last 611-613 match.
            if(!TextUtils.isEmpty(my_info_life_add_show.getText().toString().trim())){
                httpArgs.put("region",local_name);
                httpArgs.put("region_id",local_id+"");
                httpArgs.put("province",province_name);
                httpArgs.put("province_id",province_id+"");
                httpArgs.put("city",city_name);
                httpArgs.put("city_id",city_id+"");
            }
            URL url=new URL(NetAide.NETURL+"member/tran/saveInfo");
            result = NetAide.sendPostMessage1(httpArgs, url);

        }

        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

    }

    /**
     * Called when a level of the region match finds nothing. It warns only if a save was waiting,
     * and it clears fINISH so that a later chain does not save unasked.
     */
    private void stopFinish(){
        if(fINISH){
            fINISH = false;
            ToastUtil.showShortToast(mContext,"未能识别所选地区，资料未保存");
        }
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
        // Hides the loading view before parsing, for every task id.
        loading_ll.setVisibility(View.GONE);
        JsonBaseBean jsonBaseBean = null;
        if(808 == taskId){
        userInfoBean = JsonUtils.getJsonBean(mContext, input, UserInfoBean.class);
        jsonBaseBean = userInfoBean;
        }else if(611 == taskId){
            provinceBean = JsonUtils.getJsonBean(mContext,input,ProvinceBean.class);
            jsonBaseBean = provinceBean;
        }else if(612 == taskId){
            cityBean = JsonUtils.getJsonBean(mContext,input,CityBean.class);
            jsonBaseBean = cityBean;
        }else if(613 == taskId){
            localBean = JsonUtils.getJsonBean(mContext,input,LocalBean.class);
            jsonBaseBean = localBean;
        }else if(631 == taskId){
            infoSubmitGetBean = JsonUtils.getJsonBean(mContext,input,InfoSubmitGetBean.class);
            jsonBaseBean = infoSubmitGetBean;
        }
        // Null for a task id not listed above.
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {

        if (808 == taskId) {//个人资料

            UserInfoDataBean userInfoDataBean = userInfoBean.getData();
            if(userInfoDataBean!=null){
                my_info_name_show.setText(userInfoDataBean.getUname());
                if(userInfoDataBean.getSex()==1){
                    //系统是男性
                    my_info_sex_show.setText("男");
                }else {
                    my_info_sex_show.setText("女");
                }

                System.out.println("=="+userInfoDataBean.getBirthday()*1000l);
                System.out.println("=="+LongtoDateUtils.longToDateToRi(userInfoDataBean.getBirthday()*1000l));
                // The stored birthday is multiplied by 1000l, so the product is a long, before it
                // is formatted as a date.
                my_info_birthday_show.setText(LongtoDateUtils.longToDateToRi(userInfoDataBean.getBirthday()*1000l));
                my_info_member_code_show.setText(userInfoDataBean.getMember_code());
                System.out.println("省份"+userInfoDataBean.getProvince());
                System.out.println(userInfoDataBean.getProvince()==null);
                // A null province leaves the region field empty, which also skips the 611 chain
                // below; otherwise the three names are joined as 省-市-区.
                if(userInfoDataBean.getProvince()==null){
                    my_info_life_add_show.setText("");
                }else{
                    my_info_life_add_show.setText(userInfoDataBean.getProvince()+"-"+userInfoDataBean.getCity()+"-"+userInfoDataBean.getRegion());
                }
                my_info_address_show.setText(userInfoDataBean.getAddress());
                my_info_zip_show.setText(userInfoDataBean.getZip());
                my_info_qq_num_show.setText(userInfoDataBean.getQq());
                my_info_mobile_show.setText(userInfoDataBean.getMobile());
                my_info_tel_show.setText(userInfoDataBean.getTel());
                my_info_email_show.setText(userInfoDataBean.getEmail());
                // Keeps the names for the prefix match. The chain starts only when the region
                // field is not blank, and this path does not set fINISH, so it resolves the ids
                // and zip without saving.
                province_name = userInfoDataBean.getProvince();
                city_name = userInfoDataBean.getCity();
                local_name = userInfoDataBean.getRegion();
                if(!TextUtils.isEmpty(my_info_life_add_show.getText().toString().trim())){
                    doHandlerTask(611);
                }
            }
        }

        if (631 == taskId) {//个人资料

            // The save response carries the profile back, and the form is refilled from it,
            // birthday excepted. Sex arrives as a string here, so "1" shows 男.
            InfoSubmitGetDataBean infoSubmitGetDataBean = infoSubmitGetBean.getData();
            if(infoSubmitGetDataBean!=null){
                System.out.println("userInfoDataBean.getProvince()=="+ infoSubmitGetDataBean.getProvince());
                my_info_name_show.setText(infoSubmitGetDataBean.getUname());
                if(infoSubmitGetDataBean.getSex().equals("1")){
                    //系统是男性
                    my_info_sex_show.setText("男");
                }else {
                    my_info_sex_show.setText("女");
                }

                my_info_member_code_show.setText(infoSubmitGetDataBean.getMember_code());
                if(infoSubmitGetDataBean.getProvince()==null){
                    my_info_life_add_show.setText("");
                }else{
                    my_info_life_add_show.setText(infoSubmitGetDataBean.getProvince()+"-"+infoSubmitGetDataBean.getCity()+"-"+infoSubmitGetDataBean.getRegion());
                }
                my_info_address_show.setText(infoSubmitGetDataBean.getAddress());
                my_info_zip_show.setText(infoSubmitGetDataBean.getZip());
                my_info_qq_num_show.setText(infoSubmitGetDataBean.getQq());
                my_info_mobile_show.setText(infoSubmitGetDataBean.getMobile());
                my_info_tel_show.setText(infoSubmitGetDataBean.getTel());
                my_info_email_show.setText(infoSubmitGetDataBean.getEmail());

                ToastUtil.showShortToast(mContext,"更新资料成功");
            }
        }


        if (611 == taskId) {//地址识别
            // Null data counts as no match and reaches stopFinish.
            List<ProvinceDataBean> provinceDataBeanList = provinceBean.getData();
            boolean found = false;
            if(provinceDataBeanList!=null){
                for (ProvinceDataBean provinceDataBean1:provinceDataBeanList
                        ) {
                    System.out.println("province_name)=="+province_name);
                    System.out.println("provinceDataBean.getLocal_name()=="+provinceDataBean1.getLocal_name());

                    // A province matches when its local_name starts with the first two characters
                    // of the stored name. City and district compare two characters on both sides.
                    // The first match wins and requests the next level.
                    if(provinceDataBean1.getLocal_name()!=null&&provinceDataBean1.getLocal_name().startsWith(province_name.substring(0,2))){
                        // Example: a stored 广东省 gives the prefix 广东, so the first entry whose
                        // local_name starts with 广东 supplies province_id, and task 612 fetches its
                        // cities. province_name needs at least two characters here.
                        province_id=provinceDataBean1.getRegion_id();
                        System.out.println("province_id==="+province_id);
                        found = true;
                        doHandlerTask(612);
                        break;
                    }
                }
                }
            if(!found){
                stopFinish();
            }
        }

        if (612 == taskId) {
            List<CityDataBean> cityDataBeanList = cityBean.getData();
            boolean found = false;
            if(cityDataBeanList!=null){
                for (CityDataBean cityDataBean:cityDataBeanList
                        ) {
                    // Both city_name and each entry's local_name are cut to two characters, so
                    // both need at least two.
                    if(city_name.substring(0,2).equals(cityDataBean.getLocal_name().substring(0,2))){
                        city_id=cityDataBean.getRegion_id();
                        System.out.println("city_id==="+city_id);
                        found = true;
                        doHandlerTask(613);
                        break;
                    }
                }
                }
            if(!found){
                stopFinish();
            }
        }


        if (613 == taskId) {
            List<LocalDataBean> localDataBeanList = localBean.getData();
            boolean found = false;
            if(localDataBeanList!=null){
                for (LocalDataBean localDataBean:localDataBeanList
                        ) {

                    if(local_name.substring(0,2).equals(localDataBean.getLocal_name().substring(0,2))){
                        local_id=localDataBean.getRegion_id();
                        // The district's zip code replaces the zip field, so a save that follows
                        // sends the matched code.
                        zipcode = localDataBean.getZipcode();
                        my_info_zip_show.setText(zipcode);
                        System.out.println("local_id==="+local_id);
                        // A waiting save starts now that all three ids are set; fINISH is cleared
                        // so later chains do not save again.
                        if(fINISH){

                            doHandlerTask(631);
                            fINISH = false;
                        }

                        found = true;
                        break;
                    }
                }
            }
            if(!found){
                stopFinish();
            }
        }
    }
}
