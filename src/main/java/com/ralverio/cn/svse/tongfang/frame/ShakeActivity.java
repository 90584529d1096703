/*
 * Runs a timed shake-counting screen that polls the server, counts accelerometer shakes and
 * finally shows the user's result. A 500 ms timer posts message 0 to the handler, which requests
 * the activity status (task 1500) and, while the activity runs, also reports the count gained
 * since the previous report (1502) or fetches the member id that report needs (1501).
 * ShakeListener counts shakes only while Status is 1 and writes the score into
 * shakeNotStartNubTextView, and task 1502 reads that text back. Status replies switch the views
 * and start ShakeThread, which sleeps and then posts message 1 (ask for the result) or message 2
 * (end). The result request (1503) is repeated until a reply lets a ShakePopupWindow be shown.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.ActResultRoot;
import com.ralverio.cn.svse.tongfang.entity.DeltaRoot;
import com.ralverio.cn.svse.tongfang.entity.MemberIDRoot;
import com.ralverio.cn.svse.tongfang.entity.ShakeStatusRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.pop.ShakePopupWindow;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.NetAide.HttpArgs;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.view.CustomFontTextView;
import com.ralverio.cn.svse.tongfang.view.FontTextView;
import com.ralverio.cn.svse.tongfang.view.LoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 摇一摇活动页面
 * Handler what 0 轮询活动状态，1 拉取活动结果，2 活动结束
 */
@SuppressLint("HandlerLeak")
public class ShakeActivity extends CommonBaseActivity {

    @TAInjectView(id = R.id.shakeContentLay)
    public LinearLayout shakeContentLay;
    @TAInjectView(id = R.id.shakeLay)
    public LinearLayout shakeLay;
    @TAInjectView(id = R.id.shakeNotStartHintTextView)
    public CustomFontTextView shakeNotStartHintTextView;
    @TAInjectView(id = R.id.shakeNotStartNubTextView)
    public FontTextView shakeNotStartNubTextView;
    @TAInjectView(id = R.id.shakeNubLay)
    public LinearLayout shakeNubLay;
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;

    /**
     * Last parsed reply of task 1503; read by onAfterTask and onAfterTaskAction to decide between
     * retrying, closing the dialog and showing the popup.
     */
    private ActResultRoot actResultRoot;
    /**
     * Last parsed status reply of task 1500; its data status 0, 1 or 2 selects the screen state in
     * onAfterTaskAction.
     */
    private ShakeStatusRoot shakeStatusRoot;
    /**
     * Reply of task 1501; the tick checks it before reporting, and task 1502 sends its data id.
     */
    private MemberIDRoot memberIDRoot;
    /**
     * Reply of task 1502; only used to log a successful report.
     */
    private DeltaRoot deltaRoot;
    /**
     * 计数 累加
     */
    private int Nub = 0, Status = 0;
    /**
     * Created in onResume and cancelled in onStop and whenever the end (message 2 or status 2) is
     * handled, which stops all further polling and reporting ticks.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Non-cancelable "处理中" dialog shown while the final result is awaited; closed by message 1, by
     * a shown popup or by onAfterTask.
     */
    private LoadingDialog loadingDialog;
    /**
     * Used only to hide the soft keyboard before the result popup opens.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Kept so an earlier popup can be closed before a new one is created and from the popup's own
     * click listener.
     */
    private ShakePopupWindow shakePopupWindow;
    /**
     * 摇一摇重力感应
     */
    private SensorManager sensorManager;
    /**
     * Gives 200 ms of feedback for each counted shake.
     */
    private Vibrator vibrator;
    /**
     * Score sent in the previous report. Each report sends the difference, so the server receives
     * increments rather than totals.
     */
    private int lastNub = 0;
    /**
     * 增量
     */
    private int Delta;
    /**
     * 摇一摇复写
     */
    private ShakeListener shakeListener;
    /**
     * Shake开始与否逻辑
     */
    Handler handler = new Handler() {
        // Runs on the thread that built the activity, as the Handler was created without a Looper,
        // so the timer and worker threads only post messages here and the view changes happen on
        // that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                // Each 500 ms tick asks for the status. While the activity is running, it also
                // reports the count gained since the last report, or asks again for the member id
                // that the report needs while it has not arrived.
                doHandlerTask(1500);
                // Status holds the previous status reply, because the 1500 request just queued has
                // not been answered yet.
                if (Status == 1) {
                    /**
                     * 自定义增量
                     */
                    doHandlerTask(memberIDRoot != null && memberIDRoot.getData() != null ? 1502 : 1501);
                }
                break;
            // Posted by the one-shot ShakeThread after time ms, or five seconds after an
            // already-ended activity is detected; it closes the dialog and asks for the result.
            case 1:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                doHandlerTask(1503);
                break;
            // Posted by ShakeThread once the server end time is reached; it repeats the status-2
            // screen change and then runs the final report and result request.
            case 2:
                /**
                 * 活动状态收起
                 */
                Status = 2;
                shakeNubLay.setVisibility(View.GONE);
                shakeNotStartHintTextView.setText(R.string.Shake_Over);
                shakeNotStartHintTextView.setVisibility(View.VISIBLE);
                // Without this cancel, ticks would keep asking for the status and reporting deltas
                // after the end.
                timer.cancel();
                /**
                 * 取消监听 
                 */
                sensorManager.unregisterListener(shakeListener);
                // Final report: sends whatever was shaken since the last 500 ms tick.
                doHandlerTask(1502);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The dialog is shown only while the activity is not finishing, because its window
                // is going away.
                if (!isFinishing()) {
                    loadingDialog = new LoadingDialog(ShakeActivity.this, R.style.mystyle, R.layout.loading, "处理中");
                    loadingDialog.show();
                }
                /**
                 * 5秒延时操作(刷新参与记录)
                 */
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Sleeping on a separate thread keeps the handler free during the
                            // wait; an interrupt skips the result request entirely.
                            Thread.sleep(5 * 1000);
                            doHandlerTask(1503);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            default:
                break;
            }
        }
    };
    /**
     * Cleared after the first ended-status handling, so the final report and the delayed result
     * pull run at most once per instance from that branch.
     */
    private boolean whetherPullResult = true;

    @Override
    public int setLayoutId() {
        return R.layout.activity_shake;
    }

    @Override
    public void initView() {
        titleName.setText("摇一摇");
        // 76 of 255 leaves the background about 30 percent opaque.
        shakeContentLay.getBackground().setAlpha(76);
    }

    @Override
    public void initDataBefore() {
        // onResume, onPause and the handler use these services without null checks.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        sensorManager = (SensorManager) ShakeActivity.this.getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) ShakeActivity.this.getSystemService(Service.VIBRATOR_SERVICE);
    }

    @Override
    public void initDataAfter() {
        // Asks for the member id at once, so it is usually present by the time the first running
        // tick wants to report.
        doHandlerTask(1501);
    }

    @Override
    public void setViewAction() {
        // The activity itself is the listener; its onClick only handles this button.
        titleReturnImgBtn.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
    }

    /**
     * Builds fresh arguments for each task id, posts them to the named endpoint and returns the
     * raw reply string; an id outside 1500 to 1503 returns null.
     */
    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result = null;
        HttpArgs hArgs = new HttpArgs();
        if (1500 == taskId) {
            hArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
            result = NetAide.postJSONByPara(hArgs, "actStatus");
        }
        if (1501 == taskId) {
            hArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
            result = NetAide.postJSONByPara(hArgs, "memberId");
        }
        if (1502 == taskId) {
            // The local Nub shadows the field: it is the displayed score, floor(field Nub * 1.5),
            // not the raw shake count. Text that is not an integer makes parseInt throw a
            // NumberFormatException out of onTask.
            int Nub = Integer.parseInt(shakeNotStartNubTextView.getText().toString());
            // Example: lastNub 6 and display 9 give Delta 3 and set lastNub to 9, so the next
            // report with the display still at 9 sends 0.
            Delta = Nub - lastNub;
            lastNub = Nub;
            System.out.println("增量：" + Delta);
            // memberIDRoot is loaded by task 1501, which starts in initDataAfter. The tick sends
            // this report only once it has arrived; the final report at the end relies on that.
            hArgs.put("id", String.valueOf(memberIDRoot.getData().getId()));
            hArgs.put("delta", String.valueOf(Delta));
            // Device id is the phone model directly followed by the IMEI, with no separator.
            hArgs.put("deviceId", new StringBuilder().append(MyApplication.getPhoneModel()).append(MyApplication.getIMEI()).toString());
            result = NetAide.postJSONByPara(hArgs, "addShakeList");
        }
        if (1503 == taskId) {
            hArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
            result = NetAide.postJSONByPara(hArgs, "actResult");
        }
        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        super.onAfterTask(taskId, num, isShowDlg, result);
        // A failed result request (NetAide answers "" when offline) or a status other than 1 never
        // reaches onAfterTaskAction: the loading dialog, which the user cannot close, is closed here.
        if (1503 == taskId && (actResultRoot == null || actResultRoot.getStatus() != 1) && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titleReturnImgBtn:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        JsonBaseBean jsonBaseBean = null;
        if (1500 == taskId) {
            shakeStatusRoot = JsonUtils.getJsonBean(this, result, ShakeStatusRoot.class);
            jsonBaseBean = shakeStatusRoot;
        } else if (1501 == taskId) {
            memberIDRoot = JsonUtils.getJsonBean(this, result, MemberIDRoot.class);
            jsonBaseBean = memberIDRoot;
        } else if (1502 == taskId) {
            deltaRoot = JsonUtils.getJsonBean(this, result, DeltaRoot.class);
            jsonBaseBean = deltaRoot;
        } else if (1503 == taskId) {
            actResultRoot = JsonUtils.getJsonBean(this, result, ActResultRoot.class);
            jsonBaseBean = actResultRoot;
        }
        return jsonBaseBean;
    }

    /**
     * 异步处理逻辑
     */
    @Override
    public void onAfterTaskAction(int taskId) {
        // An outer status of 1 means the request succeeded; the inner data status then means not
        // started (0), running (1) or over (2).
        if (1500 == taskId) {
            if (shakeStatusRoot != null && shakeStatusRoot.getStatus() == 1) {
                switch (shakeStatusRoot.getData().getStatus()) {
                case 0:
                    /**
                     * 活动未开始
                     */
                    Status = 0;
                    // Hides the score and shows the not-started hint; polling continues, so a
                    // later running reply switches the screen.
                    shakeNubLay.setVisibility(View.GONE);
                    shakeNotStartHintTextView.setText(R.string.Shake_NotStart);
                    shakeNotStartHintTextView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    /**
                     * 活动开启
                     */
                    Status = 1;
                    // Every running reply reaches this branch, once per 500 ms tick.
                    shakeNubLay.setVisibility(View.VISIBLE);
                    shakeNotStartHintTextView.setVisibility(View.GONE);
                    /**
                     * 开启线程 ，计时30秒（服务器时间内操作，服务器时间有变更，跟随线程）
                     */
                    if (carryOut) {
                        // carryOut starts true and is cleared below, so this thread that posts
                        // message 1 after time ms is created only once per instance.
                        ShakeThread = new Thread(new Runnable() {
                            
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(time);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        ShakeThread.start();
                        carryOut = false;
                    }
                    // Remaining milliseconds by the server's own clock. Example: end 1,000,020,000
                    // and timestamp 1,000,000,000 give 20000.
                    Long EndTime = shakeStatusRoot.getData().getEndTime() - shakeStatusRoot.getData().getTimestamp();
                    if (EndTime > 0) {
                        // A remainder longer than time leaves the threads alone. Once it is within
                        // time, time shrinks to it, so each later tick replaces the end thread:
                        // 20000 and then 19500 on the next tick.
                        if (EndTime <= time) {
                            time = EndTime;
                            // Interrupting makes the old thread's sleep throw, so it posts
                            // nothing; this also cancels the pending message-1 thread.
                            if (ShakeThread != null && !ShakeThread.isInterrupted()) {
                                ShakeThread.interrupt();
                            }
                            ShakeThread = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(time);
                                        Message msg = new Message();
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            ShakeThread.start();
                        }

                    } else {

                        // End already reached: message 2 is posted at once from a new thread, and
                        // the old thread is interrupted first.
                        if (ShakeThread != null && !ShakeThread.isInterrupted()) {
                            ShakeThread.interrupt();
                        }
                        ShakeThread = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }
                        });
                        ShakeThread.start();
                    }
                    break;
                case 2:
                    /**
                     * 活动已收起
                     */
                    Status = 2;
                    shakeNubLay.setVisibility(View.GONE);
                    shakeNotStartHintTextView.setText(R.string.Shake_Over);
                    shakeNotStartHintTextView.setVisibility(View.VISIBLE);
                    // timer was created in onResume, so it is set by the time a status reply
                    // arrives.
                    timer.cancel();
                    sensorManager.unregisterListener(shakeListener);

                    // ShakeThread is null only if no running reply was seen in this instance, for
                    // example when the screen opens after the end; the flag keeps this to one
                    // pass.
                    if (whetherPullResult && ShakeThread == null) {
                        doHandlerTask(1502);

                        if (!isFinishing()) {
                            loadingDialog = new LoadingDialog(this, R.style.mystyle, R.layout.loading, "处理中");
                            loadingDialog.show();
                        }
                        /**
                         * 5秒延时操作(刷新参与记录)
                         */
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // After five seconds message 1 closes the dialog and requests
                                    // the result.
                                    Thread.sleep(5 * 1000);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        whetherPullResult = false;
                    }
                    break;
                }
            }
        }
        // No action is needed: the parsed id is already stored and is read by the tick and by task
        // 1502.
        if (1501 == taskId) {
            if (memberIDRoot != null && memberIDRoot.getStatus() == 1) {
            }
        }
        if (1502 == taskId) {
            if (deltaRoot != null && deltaRoot.getStatus() == 1 && deltaRoot.getData().getStatus() == 1) {
                Log.d("Shake", "成功");
            }
        }
        if (1503 == taskId) {
            if (actResultRoot != null) {
                // Status 0 means no result yet, so the request is sent again immediately; this
                // repeats until another status arrives.
                switch (actResultRoot.getStatus()) {
                case 0:
                    /**
                     * 活动未死亡，无有效数据
                     */
                    doHandlerTask(1503);
                    break;
                case 1:
                    /**
                     * 活动返回有效数据
                     */
                    if (shakePopupWindow != null && shakePopupWindow.isShowing()) {
                        shakePopupWindow.dismiss();
                    }
                    // With shakes recorded, the popup waits for a positive money value and asks
                    // again otherwise; with no shakes recorded, it is shown at once.
                    if (actResultRoot.getData().getShakeNo() > 0) {
                        if (actResultRoot.getData().getMoney() > 0) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            if (!isFinishing()) {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                // Uses shakeContentLay's window token only to hide any open
                                // keyboard before the popup appears.
                                inputMethodManager.hideSoftInputFromWindow(shakeContentLay.getWindowToken(), 0);
                                // The popup receives OnClick, so its "look at" button can finish
                                // this activity.
                                shakePopupWindow = new ShakePopupWindow(this, actResultRoot.getData(), OnClick);
                                shakePopupWindow.showAtLocation(shakeLay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }
                        } else {
                            doHandlerTask(1503);
                        }
                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (!isFinishing()) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            inputMethodManager.hideSoftInputFromWindow(shakeContentLay.getWindowToken(), 0);
                            shakePopupWindow = new ShakePopupWindow(this, actResultRoot.getData(), OnClick);
                            shakePopupWindow.showAtLocation(shakeLay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                    break;
                // Other statuses do nothing here; onAfterTask closes the loading dialog for them.
                default:
                    break;
                }
            }
        }
    }

    /**
     * PopupWindow 点击事件
     */
    View.OnClickListener OnClick = new View.OnClickListener() {

        // Only the popup's lookAtFontTextView is handled; other clicks are ignored.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.lookAtFontTextView:
                /**
                 * 查看我的红包
                 */
                Message message = new Message();
                message.what = 3;
                // dispatchMessage handles message 3 synchronously on this thread instead of
                // queueing it, before the popup is closed and the activity finishes.
                MyFragmentActivity.UiHandler.dispatchMessage(message);
                if (shakePopupWindow != null && shakePopupWindow.isShowing()) {
                    shakePopupWindow.dismiss();
                }
                finish();
                break;
            }
        }
    };

    /**
     * 线程开关
     */
    private Thread ShakeThread;
    /**
     * Milliseconds ShakeThread sleeps, 30000 at first; lowered to the server's remaining time once
     * the end falls within it.
     */
    private long time = 30000;

    /**
     * One-shot flag that stops the message-1 thread being recreated on every running reply.
     */
    private boolean carryOut = true;

    @Override
    protected void onResume() {
        super.onResume();

        /**
         * 开启轮询
         */
        if (timer != null) {
            // Paused without being stopped (onStop cancels it), the last polling timer still runs.
            timer.cancel();
        }
        // A new Timer is needed on each resume, because a cancelled Timer cannot schedule again.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        // First tick at once, then every 500 ms; the TimerTask runs on the Timer's own thread, so
        // it only posts message 0.
        timer.schedule(task, 0, 500);

        /**
         * 注册加速度传感器监听，并保持屏幕常亮
         **/
        shakeListener = new ShakeListener();
        // A new listener is registered on each resume; onPause unregisters the current one, which
        // also resets its last readings and time.
        sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        // Keeps the screen awake while the page is visible, so shaking is not cut off by the
        // display sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    };

    @Override
    protected void onStop() {
        super.onStop();
        // onResume starts a new timer, so polling resumes when the page returns.
        timer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 程序暂停的时候取消重力感应
         */
        sensorManager.unregisterListener(shakeListener);

        if (ShakeThread != null) {
            // An interrupted ShakeThread posts nothing, but the field keeps pointing at it, so the
            // status-2 branch, which needs it to be null, stays skipped.
            ShakeThread.interrupt();
        }
    }

    /**
     * 重力感应复写方法
     * 
     */
    public class ShakeListener implements SensorEventListener {
        /**
         * Minimum milliseconds between two evaluated readings; closer readings are dropped.
         */
        static final int UPDATE_INTERVAL = 100;

        /**
         * 记录x,y,z三轴上次监听位置
         */
        float mLastX;
        float mLastY;
        float mLastZ;

        /**
         * Starts at 0, so the first reading always passes the interval check, and its change is
         * measured from 0, 0, 0.
         */
        long mLastUpdateTime;
        /**
         * Compared with the scaled speed below, not with a raw acceleration.
         */
        public int shakeThreshold = 705;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * Called on the main thread, because no Handler is passed to registerListener, so the
         * TextView can be set directly.
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            long currentUpdateTime = System.currentTimeMillis();
            long timeInterval = currentUpdateTime - mLastUpdateTime;
            /**
             * 判断距离上一次摇晃的时间间隔 这里限定为0.1秒
             */
            if (timeInterval < UPDATE_INTERVAL) {
                return;
            }
            // Updated before the threshold check, so the interval is always measured from the last
            // evaluated reading, shake or not.
            mLastUpdateTime = currentUpdateTime;

            /**
             * 保存当前的x, y, z坐标
             */
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            /**
             * 三个方向上的变化量，合成后大于设置的阈值时，就认为手机进行了一次晃动
             */
            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;

            /**
             * 当手机摇晃时更新x, y, z值
             */
            mLastX = x;
            mLastY = y;
            mLastZ = z;

            // Length of the change vector divided by the elapsed milliseconds, times 15000.
            // Example: a change of 5 over 100 ms gives 750 and counts, while the same change over
            // 110 ms gives about 682 and does not.
            float speed = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 15000.0);

            if (speed > shakeThreshold) {
                // Readings above the threshold while the activity is not running are not counted,
                // but they still update the last values.
                if (Status == 1) {
                    vibrator.vibrate(200);

                    Nub++;
                    // Example: Nub 1, 2 and 3 display 1, 3 and 4; the reports compute their deltas
                    // from this displayed value.
                    int incrementNub = (int) Math.floor(Nub * 1.5);
                    shakeNotStartNubTextView.setText(String.valueOf(incrementNub));
                }
            }
        }
    }

}
