/*
 * Shows an about page inside the shared base activity frame by loading a remote HTML page into a
 * WebView with JavaScript enabled. Only setLayoutId and initView do any work. The click and
 * background-task hooks are empty, and both hooks that return a value return null.
 */
package com.ralverio.cn.svse.tongfang.mycenter;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

public class AboutEogo extends CommonBaseActivity {

    @TAInjectView(id = R.id.about_eogo_wv)
    public WebView about_eogo_wv;

    @Override
    public int setLayoutId() {
        return R.layout.mycenter_about_eogo;
    }

    @Override
    public void initView() {
        titletext.setText("关于我们");
        button_left.setVisibility(View.VISIBLE);

        about_eogo_wv.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认编码格式
        // Colour 0 is fully transparent ARGB, so the activity background shows behind the page
        // until its content paints.
        about_eogo_wv.setBackgroundColor(0);
        WebSettings settings = about_eogo_wv.getSettings();
        // Without this, scripts on the loaded page would not run.
        settings.setJavaScriptEnabled(true);
        about_eogo_wv.loadUrl("https://www.shop.example/shop/m/mobile//about.html");
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void initDataBefore() {

    }

    @Override
    public void setViewAction() {

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        return null;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAfterTaskAction(int taskId) {

    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        return null;
    }
}
