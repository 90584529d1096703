/*
 * Countdown that greys out a TextView used as a button on each tick and restores its orange,
 * clickable look when the shared Global.activationCount reaches zero. The count lives in Global
 * rather than in the timer, so RegistActivity reads and resets the same value. onFinish does
 * nothing.
 */
package com.ralverio.cn.svse.tongfang.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.config.Global;

public class MyCount extends CountDownTimer {
    private Context context;
    private TextView dynamicTextView;

    public MyCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public MyCount(Context context, long millisInFuture, long countDownInterval,
                   TextView myPoolTextView) {
        super(millisInFuture, countDownInterval);
        dynamicTextView = myPoolTextView;
        this.context = context;
    }


    @Override
    public void onFinish() {

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer seconds left minus one are shown. With 61000 ms left, 61000/1000 - 1 = 60.
        dynamicTextView.setText((millisUntilFinished / 1000 - 1) + "秒后重新发送");
        dynamicTextView.setTextColor(context.getResources().getColor(R.color.text_grey));
        dynamicTextView.setBackgroundResource(R.drawable.rec_btn_big_corner_grey_drawable);

        // Each tick lowers the shared count. At zero the count is refilled from Global.count and
        // the view becomes clickable again.
        Global.activationCount--;
        if (Global.activationCount == 0) {
            dynamicTextView.setText("重新获取验证码");
            Global.activationCount = Global.count;
            dynamicTextView.setTextColor(context.getResources().getColor(R.color.origin));
            dynamicTextView.setBackgroundResource(R.drawable.selector_origin2_bigcorner_bg);
            dynamicTextView.setClickable(true);

        }
    }

}
