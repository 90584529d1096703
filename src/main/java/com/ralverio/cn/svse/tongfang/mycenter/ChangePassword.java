/*
 * Password change screen. Tapping commit runs checkData, and only if every field passes does it
 * start task 1005 through the base class. The task hooks share the three EditTexts and the loading
 * bar: onBeforeTask shows the bar, onTask sends the user id and the trimmed old, new and repeated
 * passwords to member/tran/changePassword, and onAfterTaskGetBean hides the bar and parses the
 * reply as a NoDataJsonBaseBean. onAfterTaskAction confirms with a toast and closes the screen.
 */
package com.ralverio.cn.svse.tongfang.mycenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.NoDataJsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.StringUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

/*
* 修改密码
* */
public class ChangePassword extends CommonBaseActivity {

    /**
     * Made visible in onBeforeTask and hidden again in onAfterTaskGetBean.
     */
    @TAInjectView(id = R.id.loading_ll)
    public LinearLayout loading_ll;//网络加载控件

    @TAInjectView(id = R.id.change_pwd_commit_bt)
    public Button change_pwd_commit_bt;

    @TAInjectView(id = R.id.change_pwd_old_pwd_et)
    public EditText change_pwd_old_pwd_et;

    @TAInjectView(id = R.id.change_pwd_new_pwd_et)
    public EditText change_pwd_new_pwd_et;

    @TAInjectView(id = R.id.change_pwd_repeat_pwd_et)
    public EditText change_pwd_repeat_pwd_et;

    @Override
    public int setLayoutId() {
        return R.layout.mycenter_changepwd;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void initDataBefore() {
        button_left.setVisibility(View.VISIBLE);
        titletext.setText("修改密码");
    }

    @Override
    public void setViewAction() {
        change_pwd_commit_bt.setOnClickListener(this);

        // The new password is compared with the old one only when its field loses focus, and a
        // match only shows a toast. checkData does not repeat this check, so identical passwords
        // can still be submitted.
        change_pwd_new_pwd_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {//判断新密码跟老密码一不一样
                if (!hasFocus) {
                    String old=change_pwd_old_pwd_et.getText().toString().trim();
                    String news=change_pwd_new_pwd_et.getText().toString().trim();
                    if(old.equals(news)){
                        ToastUtil.showShortToast(mContext,"新密码不能和原始密码相同");
                    }
                }
            }
        });

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        loading_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        // The same trimmed text that checkData validated is what gets sent, so leading or trailing
        // spaces are never part of a password.
        NetAide.HttpArgs args = new NetAide.HttpArgs();

        args.put("userCookieId", Utils.getUserId(mContext));
        args.put("oldPassword", change_pwd_old_pwd_et.getText().toString().trim());
        args.put("newPassword", change_pwd_new_pwd_et.getText().toString().trim());
        args.put("rePassword", change_pwd_repeat_pwd_et.getText().toString().trim());

        return NetAide.getJsonByPara(args, "member/tran/changePassword");
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_pwd_commit_bt: //提交
                if (checkData()) {
                    // onTask ignores the task id, so every task started from this screen sends the
                    // same request.
                    doHandlerTask(1005);
                }
                break;
        }
    }

    /**
     * Checks stop at the first failure and show one toast for it. For example, old "a1", new "abc"
     * and repeat "abd" fail on the mismatch check and return false, while three non-empty fields
     * with a matching new and repeat return true.
     */
    protected boolean checkData() {
        boolean flag = false;

        if (StringUtils.isEmpty(change_pwd_old_pwd_et.getText().toString().trim())) {
            ToastUtil.showShortToast(mContext, "请输入密码~");
        } else if (StringUtils.isEmpty(change_pwd_new_pwd_et.getText().toString().trim())) {
            ToastUtil.showShortToast(mContext, "请输入新密码~");
        } else if (StringUtils.isEmpty(change_pwd_repeat_pwd_et.getText().toString().trim())) {
            ToastUtil.showShortToast(mContext, "请再次输入密码~");
        } else if (!StringUtils.equals(change_pwd_repeat_pwd_et.getText().toString().trim(), change_pwd_new_pwd_et.getText().toString().trim())) {
            ToastUtil.showShortToast(mContext, "新密码不一致~");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        loading_ll.setVisibility(View.GONE);

        // The reply is parsed into a bean with no data payload; the bean is handed back to the
        // base class.
        NoDataJsonBaseBean jsonBaseBean = JsonUtils.getJsonBean(mContext, result, NoDataJsonBaseBean.class);

        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        // A toast confirms the change, then finish closes the screen.
        ToastUtil.showShortToast(mContext, "密码已修改~");
        finish();
    }
}
