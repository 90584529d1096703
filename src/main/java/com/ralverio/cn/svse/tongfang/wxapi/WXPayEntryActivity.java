/*
 * Handles the WeChat SDK's payment result and confirms success with the server before moving on.
 * onCreate creates and registers the IWXAPI with MyApplication.appId, then passes the launching
 * intent to handleIntent with this activity as event handler. A pay response with errCode 0 starts
 * a status check under task ID 1001, built in onTask from the order number and the stored user id.
 * onAfterTask reads the reply as PayStatusRoot. Failure codes, a touch or Back close the screen.
 */
package com.ralverio.cn.svse.tongfang.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.entity.PayStatusRoot;
import com.ralverio.cn.svse.tongfang.frame.PaySuccessActivity;
import com.ralverio.cn.svse.tongfang.frame.orderPayActivity;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, ApiInfo, AsyncTaskListener {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_result);
        mContext = this;

        api = WXAPIFactory.createWXAPI(this, MyApplication.appId);
        // 将该app注册到微信
        api.registerApp(MyApplication.appId);

        // Delivers the launching intent's payload to onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    /**
     * Requests are ignored, and only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Only pay responses are handled, so any other response type leaves this screen open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {//支付成功
                // Success from the SDK only starts the server-side check, and the success screen
                // waits for its answer.
                doHandlerTask(1001);
            } else {//支付失败
                Utils.showToast((Activity) mContext, "支付失败");
                finish();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch closes the result screen and consumes the event.
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        // Only Back is consumed; it closes the screen. Other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开启异步任务
     */
    private void doHandlerTask(int taskID) {
        // Each call makes a new task, and the task ID is what onTask and onAfterTask branch on.
        TAsyncTask task = new TAsyncTask(this);
        task.setTaskID(taskID);
        task.execute();
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        Object result = null;
        NetAide.HttpArgs args = new NetAide.HttpArgs();
        // Any other task ID returns null.
        if (1001 == taskId) {
            args.put("orderSn", MyApplication.orderSn);
            args.put("userCookieId", PreferencesUtils.getString(mContext, "user_id"));
            result = NetAide.getJsonByPara(args, "checkPayStatus");
        }

        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        // Parsing runs before the task ID check and calls result.toString, so it relies on a
        // non-null result.
        PayStatusRoot payStatusRoot = (PayStatusRoot) JsonUtils.getJsonBean(this, result.toString(), PayStatusRoot.class);
        if (1001 == taskId) {
            // Status 1 opens the success screen and sends what=1 to orderPayActivity's handler;
            // any other status, or no readable reply (a failed request), just closes.
            if (payStatusRoot != null && payStatusRoot.getStatus() == 1) {
                Intent intent = new Intent(mContext, PaySuccessActivity.class);
                intent.putExtra("orderSn", MyApplication.orderSn);
                mContext.startActivity(intent);

                Message msg = new Message();
                msg.what = 1;
                orderPayActivity.UiHandler.sendMessage(msg);
                finish();
            } else {
                finish();
            }
            System.out.println("支付结果：" + result.toString());
            // This toast is shown after finish was requested. It shows the raw reply, or a
            // query-failure message when parsing gave null.
            Utils.showToast((Activity) mContext, payStatusRoot == null ? "查询支付结果失败" : result.toString());
        }
    }

    /**
     * Does nothing, so it neither finishes this screen nor shows a message.
     */
    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }
}
