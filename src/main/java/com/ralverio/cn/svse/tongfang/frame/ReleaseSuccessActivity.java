/*
 * Shows the screen reached after a release and sends the user onward from it. The ReleaseType int
 * from the launching intent is the only state. The "go see" button opens MyIdleActivity with a
 * Type derived from that value, and the "continue" button reopens ReleaseInfoActivity with the
 * value unchanged. Both buttons, the title return button and the back key close this screen.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

//闲置发布成功页面
public class ReleaseSuccessActivity extends CommonBaseActivity{

    /**
     * Release kind handed in by the caller; set once in initDataBefore and read by both buttons in
     * onClick.
     */
    private int ReleaseType;




    @Override
    public int setLayoutId() {
        return R.layout.activity_release_success;
    }

    @Override
    public void initView() {
        titleName.setText("发布成功");
    }

    @Override
    public void initDataBefore() {
        // Expects the launching intent to carry extras. Bundle.getInt yields 0 when the
        // ReleaseType key is absent, and the Type mapping in onClick treats 0 like any explicit 0.
        ReleaseType=getIntent().getExtras().getInt("ReleaseType");
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setViewAction() {
        titleReturnImgBtn.setOnClickListener(this);
        succesShowIdleBtn.setOnClickListener(this);
        succesRelapseBtn.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId,int num,boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId,int num,boolean isShowDlg,Object... param) throws Exception {
        return null;
    }

    @Override
    public void onTaskError(int taskId,int num,boolean isShowDlg,Exception ex) {

    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String jsonContent, int taskId) {

        return null;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titleReturnImgBtn:
                finish();
                break;
            case R.id.succesShowIdleBtn://点击去看看
                Intent intent=new Intent(this, MyIdleActivity.class);
                // The Type extra is the reverse of ReleaseType: 0 sends Type 1 and 1 sends Type 0.
                // Any other ReleaseType adds no Type extra at all.
                switch (ReleaseType){
                    case 0:
                        intent.putExtra("Type",1);
                        break;
                    case 1:
                        intent.putExtra("Type",0);
                        break;
                }
                startActivity(intent);
                finish();
                break;
            case R.id.succesRelapseBtn://继续发布
                Intent intent1=new Intent(this,ReleaseInfoActivity.class);
                // Hands the same ReleaseType value on, so the publish form reopens for the same
                // kind of release.
                intent1.putExtra("ReleaseType",ReleaseType);
                startActivity(intent1);
                finish();
                break;
        }
    }
    //返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press closes the screen. False is returned either way,
        // so the event is always reported as not consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }



    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;

    @TAInjectView(id = R.id.succesShowIdleBtn)
    public Button succesShowIdleBtn;
    @TAInjectView(id = R.id.succesRelapseBtn)
    public Button succesRelapseBtn;
}
