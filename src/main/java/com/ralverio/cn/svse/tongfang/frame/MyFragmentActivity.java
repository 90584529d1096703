/*
 * Hosts the app's main screen: four bottom image tabs swap fragments inside R.id.content through
 * setTabSelection, which records the page in Global.currentPage, resets the tab icons, hides every
 * fragment already created, reshapes the title bar, and then either adds the chosen fragment the
 * first time or shows it and asks it to refresh. Tab switches also arrive from a broadcast
 * receiver and from the static UiHandler, both of which turn message codes into tab indices. When
 * the user is logged in, onCreate starts background task 900. TAsyncTask calls back onTask, which
 * sends the auto-login request, and then onAfterTask, which parses the reply into preferences,
 * MyApplication statics and the cart badge. The back key finishes the activity only on a second
 * press within two seconds.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.annotation.UtilReadMark;
import com.ralverio.cn.svse.tongfang.bean.version.VersionBean;
import com.ralverio.cn.svse.tongfang.bean.version.VersionDataBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.config.CodeRevertMap;
import com.ralverio.cn.svse.tongfang.config.Global;
import com.ralverio.cn.svse.tongfang.dialog.HintDialog;
import com.ralverio.cn.svse.tongfang.entity.LoginBean;
import com.ralverio.cn.svse.tongfang.entity.LoginRoot;
import com.ralverio.cn.svse.tongfang.idle.SeekActivtiy;
import com.ralverio.cn.svse.tongfang.login.UserSettingActivity;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.CustomToast;
import com.ralverio.cn.svse.tongfang.utils.ExitApplication;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.StringUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.BadgeView;

import java.util.Set;

@SuppressLint("HandlerLeak")
public class MyFragmentActivity extends Activity implements View.OnClickListener, ApiInfo, AsyncTaskListener {

    private final static String FIRST = "";
    /**
     * Title text for tab 1; THIRD is set for tab 2, and tab 0 sets an empty title directly in
     * setTabSelection.
     */
    private final static String SECOND = "购物车";
    private final static String THIRD = "积分";
    private Display display;
    private FragmentManager fragmentManager;
    /**
     * Assigned at the end of onCreate, so it is null until then; being static, it points at the
     * handler of the most recently created instance. Codes 1, 2 and 3 select tabs 1, 0 and 2; any
     * other code is ignored.
     */
    public static Handler UiHandler;
    /**
     * 同方关爱发现页面
     */
    private HomeTfFragment homeTfFragment;
    /**
     * 购物车页面
     */
    private ShoppingCarFragment shoppingCarFragment;
    /**
     * 关哎币页面
     */
    private GuanaibiFragment guanaibiFragment;
    /**
     * 个人中心页面
     */
    private PersonalCenterFragment personalCenterFragment;
    /**
     * Time in milliseconds of the previous back press. It starts at 0, so the first press always
     * gives a difference far above 2000 and shows the exit toast instead of finishing.
     */
    private long currentTime1;
    /**
     * Intent传入的CODE_YIQUXIAO值
     */
    private int yiQuXiaoCode;

    /**
     * 登录实体类
     */
    private LoginRoot loginRoot;

    /**
     * None of the TAInjectView fields is assigned in this class; onCreate calls UtilReadMark.read
     * on the decor view right after setContentView and before initViews, which first uses them.
     */
    @TAInjectView(id = R.id.myfragment_first_iv)
    public ImageView myfragment_first_iv;
    @TAInjectView(id = R.id.myfragment_second_iv)
    public ImageView myfragment_second_iv;
    @TAInjectView(id = R.id.myfragment_third_iv)
    public ImageView myfragment_third_iv;
    @TAInjectView(id = R.id.myfragment_fourth_iv)
    public ImageView myfragment_fourth_iv;
    @TAInjectView(id = R.id.titletext)
    public TextView titleText;

    @TAInjectView(id = R.id.titleimg)
    public ImageView titleimg;
    @TAInjectView(id = R.id.tv_drawable_right)
    public ImageView tv_drawable_right;

    @TAInjectView(id = R.id.tv_search)
    public TextView tv_search;

    @TAInjectView(id = R.id.coinBtn)
    public Button coinBtn;

    @TAInjectView(id = R.id.myfragment_title_top)
    public RelativeLayout myfragment_title_top;

    @TAInjectView(id = R.id.remindImgBtn)
    public ImageButton remindImgBtn;

    /**
     * Registered in initReceiver and unregistered in onDestroy; it stays null if initViews never
     * ran.
     */
    private SubmitSuccessReceiver submitSuccessReceiver;

    private Context context;

    /**
     * Overwritten in getData by the "currentTagId" extra, so it becomes null when the launching
     * intent lacks that extra.
     */
    private String currentTagId = "";

    /**
     * Listens for SUBMIT_BROADCAST_TAG. Type SUBMIT_BROADCAST_TYPE_TOMAIN posts message 1, which
     * selects tab 0; any other type, including a missing extra, posts message 0, which selects tab
     * 2. Posting to the handler makes the switch run from the main looper's queue rather than
     * inside onReceive.
     */
    class SubmitSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SUBMIT_BROADCAST_TAG")) {
                if (StringUtils.equals(intent.getStringExtra("SUBMIT_BROADCAST_TYPE"), "SUBMIT_BROADCAST_TYPE_TOMAIN")) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * Maps receiver messages to tabs: 0 selects tab 2 and 1 selects tab 0; other codes do nothing.
     * It is created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    setTabSelection(2);
                    break;
                case 1:
                    setTabSelection(0);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("进入MyFragmentActivity");
        context = this;
        display = getWindowManager().getDefaultDisplay();
        // A stored "complete" value other than 1 wipes the local login state before anything else
        // runs; for example, "0" calls emptyData. A non-numeric value makes parseInt throw a
        // NumberFormatException, and a missing value skips the check.
        String CompleteID = PreferencesUtils.getString(this, "complete");
        if (CompleteID != null) {
            if (Integer.parseInt(CompleteID) != 1) {
                emptyData();
            }
        }
        ExitApplication.getInstance().addActivity(this);
        // With a login in place, auto-login task 900 starts in the background. Without one,
        // LoginActivity opens with Type 0, but this activity still finishes its own setup
        // underneath.
        if (Utils.isLogin(this)) {
            doHandlerTask(900);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("Type", 0);
            startActivity(intent);
        }
        getData();
        System.out.println("jinrucr");
        // A non-null bundle means the system is recreating the activity. Instead of restoring, it
        // finishes and relaunches itself with the original intent and no transition animation.
        // This branch never calls setContentView, initViews or setTabSelection.
        if (savedInstanceState != null) {
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            System.out.println("jinrucr1");
        } else {
            System.out.println("jinrucr2");
            // requestWindowFeature has to come before setContentView; Android throws if a feature
            // is requested after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_myfragment);
            UtilReadMark.read(this, getWindow().getDecorView());
            initViews();
            fragmentManager = getFragmentManager();
            // A missing CODE_YIQUXIAO extra reads as 0 and opens tab 0; any non-zero value opens
            // tab 2.
            yiQuXiaoCode = getIntent().getIntExtra("CODE_YIQUXIAO", 0);
            System.out.println("third2==" + yiQuXiaoCode);
            if (yiQuXiaoCode == 0) {
                setTabSelection(0);
            } else {
                // 带有CODE_YIQUXIAO时进入关哎币页面
                setTabSelection(2);
            }
        }
        // The cart badge sits on the second tab icon and is kept in a MyApplication static, so the
        // login result and other screens can update its count. It starts hidden and is shown in
        // onAfterTask only when cartNum is above 0.
        MyApplication.badgeView = new BadgeView(this, myfragment_second_iv);
        MyApplication.badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        MyApplication.badgeView.setTextColor(Color.WHITE);
        MyApplication.badgeView.setBadgeBackgroundColor(Color.rgb(238, 49, 36)); // 0xffee3124
        MyApplication.badgeView.setTextSize(11);
        // Integer division positions the badge relative to screen width; on a 1080-pixel-wide
        // display the horizontal margin is 1080 / 11 = 98.
        MyApplication.badgeView.setBadgeMargin(display.getWidth() / 11, 16);
        MyApplication.badgeView.toggle();
        MyApplication.badgeView.setVisibility(View.GONE);

        // The coin badge is a plain red dot. Its side is 2.6% of the screen width, truncated; for
        // 1080 pixels that is 28.08, which becomes 28. The text "1" only gives it content and is
        // drawn transparent.
        int w = (int) (display.getWidth() * 0.026);
        MyApplication.coinBadgeView = new BadgeView(this, myfragment_third_iv);
        MyApplication.coinBadgeView.setWidth(w);
        MyApplication.coinBadgeView.setHeight(w);
        MyApplication.coinBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        MyApplication.coinBadgeView.setTextColor(Color.TRANSPARENT);
        MyApplication.coinBadgeView.setBadgeBackgroundColor(Color.rgb(238, 49, 36)); // 0xffee3124
        MyApplication.coinBadgeView.setTextSize(6);
        MyApplication.coinBadgeView.setBadgeMargin(display.getWidth() / 11, 16);

        MyApplication.coinBadgeView.setText("1");
        MyApplication.coinBadgeView.toggle();
        MyApplication.coinBadgeView.setVisibility(View.GONE);

        // Replaces the static handler on every creation, so messages sent through
        // MyFragmentActivity.UiHandler reach the newest instance.
        UiHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        setTabSelection(1);
                        break;
                    case 2:
                        setTabSelection(0);
                        break;
                    case 3:
                        setTabSelection(2);
                        break;
                }

            }

        };

    }

    /**
     * @param action 任务ID
     */
    protected void doHandlerTask(int action) {
        // The task ID set here is the one passed back to onTask and onAfterTask, which act only on
        // 807 and 900.
        TAsyncTask asyncTask = new TAsyncTask(this);
        asyncTask.setTaskID(action);
        asyncTask.execute();

    }

    private void getData() {
        Intent intent = getIntent();
        // Reads the extra from the intent that launched this instance.
        currentTagId = intent.getStringExtra("currentTagId");
    }

    /**
     * Wires all tab and title-bar clicks to onClick and registers the broadcast receiver. Since
     * onCreate calls it only in the non-recreated branch, the receiver exists only there.
     */
    private void initViews() {
        myfragment_first_iv.setOnClickListener(this);
        myfragment_second_iv.setOnClickListener(this);
        myfragment_third_iv.setOnClickListener(this);
        myfragment_fourth_iv.setOnClickListener(this);
        tv_drawable_right.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        initReceiver();
        coinBtn.setOnClickListener(this);
    }

    protected void initReceiver() {
        IntentFilter submitSuccessFilter = new IntentFilter("SUBMIT_BROADCAST_TAG");
        submitSuccessReceiver = new SubmitSuccessReceiver();
        registerReceiver(submitSuccessReceiver, submitSuccessFilter);
    }

    @Override
    public void onClick(View v) {
        // Each tab switches before the login check, so a logged-out user still gets the tab
        // selected, with LoginActivity opened on top.
        switch (v.getId()) {
            case R.id.myfragment_first_iv:
                setTabSelection(0);
                if (!Utils.isLogin(this)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("Type", 0);
                    startActivity(intent);
                }
                break;
            case R.id.myfragment_second_iv:
                setTabSelection(1);
                if (!Utils.isLogin(this)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("Type", 0);
                    startActivity(intent);
                }
                break;
            case R.id.myfragment_third_iv:
                setTabSelection(2);
                if (!Utils.isLogin(this)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("Type", 0);
                    startActivity(intent);
                }
                break;
            case R.id.myfragment_fourth_iv:
                setTabSelection(3);
                if (!Utils.isLogin(this)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("Type", 0);
                    startActivity(intent);
                }
                break;

            case R.id.coinBtn:
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("Title", "关爱币与优惠券使用规则");
                // The URL comes from MyApplication.getCompanyCareCoin, which onAfterTask fills
                // from the login reply's guanAiIntro field.
                intent.putExtra("WebUrl", MyApplication.getCompanyCareCoin());
                intent.putExtra("Type", 0);
                startActivity(intent);
                break;

            case R.id.tv_drawable_right:
                // setTabSelection shows this icon with the service-phone image on tab 0 and hides
                // it on tabs 1 and 2. On page 0 it opens ContactWayActivity; on any other page it
                // opens UserSettingActivity.
                if (Global.currentPage == 0) {
                    Utils.startActivity(this, ContactWayActivity.class);
                } else {
                    Utils.startActivity(this, UserSettingActivity.class);
                }

                break;

            case R.id.tv_search://搜索
                Utils.startActivity(this, SeekActivtiy.class);
                break;

        }
    }

    public void setTabSelection(int index) {
        // Set first because onKeyDown and the tv_drawable_right click read Global.currentPage to
        // decide their behaviour.
        Global.currentPage = index;
        // 每次选中之前先清楚掉上次的选中状态
        clearSelection();
        // fragmentManager is assigned in onCreate only after setContentView, so this method cannot
        // run before that point.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        switch (index) {
            case 0:
                titleText.setText("");
                titleimg.setVisibility(View.VISIBLE);
                myfragment_title_top.setVisibility(View.VISIBLE);
                tv_drawable_right.setVisibility(View.VISIBLE);
                remindImgBtn.setVisibility(View.GONE);
                tv_drawable_right.setBackgroundResource(R.drawable.service_phone);
                tv_search.setVisibility(View.GONE);
                myfragment_first_iv.setImageResource(R.drawable.fragment_first_select);
                coinBtn.setVisibility(View.VISIBLE);
                // The first visit adds the fragment, which loads on its own. Later visits show it
                // again and send message 1 to its static UiHandler so it refreshes.
                if (homeTfFragment == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    homeTfFragment = new HomeTfFragment();
                    transaction.add(R.id.content, homeTfFragment);
                } else {
                    // 如果Fragment不为空，则直接将它显示出来
                    transaction.show(homeTfFragment);
                    Message message = new Message();
                    message.what = 1;
                    HomeTfFragment.UiHandler.sendMessage(message);
                }
                break;
            case 1:
                titleText.setText(SECOND);
                titleimg.setVisibility(View.GONE);
                myfragment_title_top.setVisibility(View.VISIBLE);
                tv_drawable_right.setVisibility(View.GONE);
                remindImgBtn.setVisibility(View.GONE);
                coinBtn.setVisibility(View.GONE);
                myfragment_second_iv.setImageResource(R.drawable.fragment_second_new_select);
                if (shoppingCarFragment == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    shoppingCarFragment = new ShoppingCarFragment();
                    transaction.add(R.id.content, shoppingCarFragment);
                } else {
                    // 如果Fragment不为空，则直接将它显示出来
                    transaction.show(shoppingCarFragment);
                    // handle() runs only when an existing fragment is shown again; a newly added
                    // fragment is not called here.
                    shoppingCarFragment.handle();
                }
                break;
            case 2:
                // Tab 2 hides the whole top title bar, so the title and icon settings below only
                // matter if another tab shows the bar again.
                myfragment_title_top.setVisibility(View.GONE);
                titleText.setText(THIRD);
                titleimg.setVisibility(View.GONE);
                tv_drawable_right.setVisibility(View.GONE);
                remindImgBtn.setVisibility(View.GONE);
                tv_search.setVisibility(View.GONE);
                coinBtn.setVisibility(View.GONE);
                myfragment_third_iv.setImageResource(R.drawable.fragment_third_select);
                if (guanaibiFragment == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    guanaibiFragment = new GuanaibiFragment();
                    System.out.println("CODE_YIQUXIAO==" + yiQuXiaoCode);

                    transaction.add(R.id.content, guanaibiFragment);
                } else {
                    System.out.println("CODE_YIQUXIAO==" + yiQuXiaoCode);
                    // 如果Fragment不为空，则直接将它显示出来
                    transaction.show(guanaibiFragment);
                    guanaibiFragment.handle();
                }
                break;
            case 3:
                // Tab 3 hides the title bar and leaves the other title views in whatever state the
                // previous tab set.
                myfragment_title_top.setVisibility(View.GONE);
                myfragment_fourth_iv.setImageResource(R.drawable.fragment_fourth_select);

                if (personalCenterFragment == null) {
                    personalCenterFragment = new PersonalCenterFragment();
                    transaction.add(R.id.content, personalCenterFragment);
                } else {
                    transaction.show(personalCenterFragment);
                    personalCenterFragment.handle();
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // for example when triggered from a handler or broadcast, instead of throwing
        // IllegalStateException; such a change may be lost on restore. An index outside 0–3 still
        // commits, leaving every fragment hidden.
        transaction.commitAllowingStateLoss();
    }

    // 清除上次的选中状态
    private void clearSelection() {
        myfragment_first_iv.setImageResource(R.drawable.selector_first);
        myfragment_second_iv.setImageResource(R.drawable.selector_second_new);
        myfragment_third_iv.setImageResource(R.drawable.selector_third);
        myfragment_fourth_iv.setImageResource(R.drawable.selector_fourth);
    }

    // 将所有的Fragment都置为隐藏状态。
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already created are hidden, because hide needs a fragment instance and
        // the unvisited ones are still null.
        if (homeTfFragment != null) {
            transaction.hide(homeTfFragment);
        }
        if (shoppingCarFragment != null) {
            transaction.hide(shoppingCarFragment);
        }
        if (guanaibiFragment != null) {
            transaction.hide(guanaibiFragment);
        }
        if (personalCenterFragment != null) {
            transaction.hide(personalCenterFragment);
        }

    }

    /**
     * Exposes the CODE_YIQUXIAO value read in onCreate; the setter changes only the stored value
     * and does not switch tabs.
     */
    public int getYiQuXiaoCode() {
        return yiQuXiaoCode;
    }

    public void setYiQuXiaoCode(int yiQuXiaoCode) {
        this.yiQuXiaoCode = yiQuXiaoCode;
    }

    public String getCurrentTagId() {
        return currentTagId;
    }

    public void setCurrentTagId(String currentTagId) {
        this.currentTagId = currentTagId;
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, and the
        // empty catch swallows it so the teardown continues.
        if (submitSuccessReceiver != null) {
            try {
                unregisterReceiver(submitSuccessReceiver);
            } catch (Exception e) {
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Refreshes the personal centre on every resume once it has been created, even when
        // another tab is showing.
        if (personalCenterFragment != null) {
            personalCenterFragment.handle();
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On tab 0, if the home fragment's version data says an update is needed, it handles
            // the back key. Otherwise the double-press rule applies, for example: a press at 10000
            // ms shows the toast; a press at 11500 ms gives 1500 < 2000 and finishes.
            if (Global.currentPage == 0) {
                if (homeTfFragment.versionRoot != null && homeTfFragment.versionRoot.getData() != null
                        && homeTfFragment.versionRoot.getData().getVersion().isNeedUpdate()) {
                        homeTfFragment.onKeyDown(keyCode, event);
                } else {
                        long currentTime2 = System.currentTimeMillis();
                        if ((currentTime2 - currentTime1) < 2000) {
                            MyFragmentActivity.this.finish();
                        } else {
                            ToastUtil.showShortToast(this, "再按一次返回键退出同方关爱");
                        }
                        currentTime1 = currentTime2;
                }
            } else {
                long currentTime2 = System.currentTimeMillis();
                if ((currentTime2 - currentTime1) < 2000) {
                    this.finish();
                } else {
                    ToastUtil.showShortToast(this, "再按一次返回键退出同方关爱");
                }
                currentTime1 = currentTime2;
            }
            // Returning true consumes every back press, so the default back behaviour never runs
            // for this key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params)
            throws Exception {

        // TAsyncTask calls this with the ID set in doHandlerTask and hands the returned raw
        // response string to onAfterTask. IDs other than 807 and 900 return null.
        String result = null;
        NetAide.HttpArgs httpArgs;

        httpArgs = new NetAide.HttpArgs();

        if (807 == taskId) {
            result = NetAide.getJsonByPara("mobile/query/appVersion");
        }

        // Auto-login resends the stored user name and password. device_id is the phone model
        // directly followed by the IMEI, device_type "1" marks Android, companyId is "2" and
        // autoLogin is "1".
        if (900 == taskId) {
            httpArgs.put("uname", PreferencesUtils.getString(MyFragmentActivity.this, "user_name"));
            httpArgs.put("password", PreferencesUtils.getString(MyFragmentActivity.this, "user_pwd"));
            httpArgs.put("versionCode", String.valueOf(MyApplication.getLoactionAPkVersionCode()));
            httpArgs.put("device_id", MyApplication.getPhoneModel() + MyApplication.getIMEI());
            httpArgs.put("device_type", "1");// Android:1
            httpArgs.put("companyId", "2");
            httpArgs.put("autoLogin", String.valueOf(1));
            result = NetAide.postJSONByPara(httpArgs, "login");

        }

        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        // String.valueOf(null) yields "null", not "", so a null result skips the network dialog.
        // Only an empty response string reaches the else branch.
        if (!String.valueOf(result).equals("")) {
            if (807 == taskId) {
                VersionBean versionBean = JsonUtils.getJsonBean(context, (String) result, VersionBean.class);
                VersionDataBean versionDataBean = versionBean.getData();
                if (versionDataBean != null) {
                    try {
                        String name = getVersionName();
                        // Any difference between the installed versionName and the server's
                        // version string opens UpdateDialogActivity, newer or not. Exceptions from
                        // getVersionName are caught and printed.
                        if (!name.equals(versionDataBean.getVersion())) {
                            Intent updateIntent = new Intent(context, UpdateDialogActivity.class);
                            startActivity(updateIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (900 == taskId) {
                loginRoot = JsonUtils.getJsonBean(this, result.toString(), LoginRoot.class);
                // Status 1 is a successful login. It copies the service contacts and intro links
                // into MyApplication, shows the cart count badge, and stores the profile fields in
                // preferences.
                if (loginRoot.getStatus() == 1) {
                    CustomToast.showHintToast(this, 1, "登录成功");
                    LoginBean loginBean = loginRoot.getData();
                    MyApplication.setCarNum(loginBean.getCartNum());
                    MyApplication.setCompanyPhone(loginBean.getServicePhone());
                    MyApplication.setCompanyQQ(loginBean.getServiceQQ());
                    MyApplication.setCompanyWeixin(loginBean.getServiceWeixin());
                    MyApplication.setCompanyCareCoin(loginBean.getGuanAiIntro());
                    MyApplication.setCompanyIdleProtocol(loginBean.getXianZhiIntro());
                    if (loginBean.getCartNum() > 0) {
                        MyApplication.badgeView.setText(MyApplication.getCarNum() + "");
                        MyApplication.badgeView.setVisibility(View.VISIBLE);
                    }
                    PreferencesUtils.putString(this, "user_id", loginBean.getUserCookieId());
                    PreferencesUtils.putString(this, "user_name", loginBean.getuName());
                    PreferencesUtils.putString(this, "nickName", loginBean.getNickName());
                    PreferencesUtils.putString(this, "user_face", loginBean.getFace());

                    PreferencesUtils.putString(this, "user_pwd",
                            PreferencesUtils.getString(this, "user_pwd"));
                    PreferencesUtils.putString(this, "ClearPwd",
                            PreferencesUtils.getString(this, "ClearPwd"));
                    PreferencesUtils.putString(this, "userPhone", loginBean.getMobile());
                    PreferencesUtils.putString(this, "Name", loginBean.getName());
                    PreferencesUtils.putString(this, "complete", loginBean.getIs_complete());

                    // The tf_login_flag preference and MyApplication.flagLogin are set together;
                    // commit writes synchronously before the next step runs.
                    SharedPreferences sharedPreferences = this.getSharedPreferences("tf_login_flag", Activity.MODE_PRIVATE);
                    sharedPreferences.edit().putBoolean("flag", true).commit();
                    MyApplication.flagLogin = true;
                    MyApplication.setCompany(loginBean.getCompanyId());
                    // Message 1 to the home fragment's static handler is the same refresh signal
                    // setTabSelection sends when it shows the home tab again.
                    Message message = new Message();
                    message.what = 1;
                    HomeTfFragment.UiHandler.sendMessage(message);

                    System.out.println("别名：" + loginBean.getJgAlia());
                    // Registers the server-supplied alias with JPush for push targeting; a result
                    // code of 0 means success and is only logged.
                    JPushInterface.setAlias(this, loginBean.getJgAlia(), new TagAliasCallback() {

                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            if (code == 0) {
                                System.out.println("设置别名成功");
                            }
                        }
                    });

                    // An is_complete value other than "1" sends the user to UserInfoActivity with
                    // Type 1 to finish their profile.
                    if (Integer.parseInt(loginBean.getIs_complete()) != 1) {
                        Intent intent = new Intent(this, UserInfoActivity.class);
                        intent.putExtra("Type", 1);
                        startActivity(intent);
                    }
                } else if (loginRoot.getStatus() == 1201) {
                    String Name = PreferencesUtils.getString(this, "user_name");
                    PreferencesUtils.getClearSharePreVlaue(this);
                    PreferencesUtils.putString(this, "user_name", Name);
                    SharedPreferences sharedPreferences = this.getSharedPreferences("tf_login_flag", Activity.MODE_PRIVATE);
                    sharedPreferences.edit().putBoolean("flag", false).commit();
                    MyApplication.flagLogin = false;
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("Type", 0);
                    startActivity(intent);
                    if (CodeRevertMap.getInstance().getCode(loginRoot.getCode()) == null
                            || CodeRevertMap.getInstance().getCode(loginRoot.getCode()).equals("")
                            || CodeRevertMap.getInstance().getCode(loginRoot.getCode()).equals("null")) {

                        CustomToast.showHintToast(this, 0,
                                loginRoot.getCode());

                    } else {
                        CustomToast.showHintToast(this, 0,
                                CodeRevertMap.getInstance().getCode(loginRoot.getCode()));
                    }
                } else {
                    // Any other status opens the login screen without a message.
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("Type", 0);
                    startActivity(intent);
                }

            }
        } else {
            // Shown only for an empty response. Its close button restarts from SplashActivity and
            // finishes this screen.
            builder = new HintDialog.Builder(context);
            builder.setMessage("亲，请检测您的网络哦!");
            builder.setPositiveButton(R.id.hintCloseImgBtn, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(MyFragmentActivity.this, SplashActivity.class));
                    MyFragmentActivity.this.finish();
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    private HintDialog.Builder builder;

    /**
     * Resets only user_id and the two login flags and keeps the other stored profile values,
     * unlike the 1201 branch, which clears all preferences.
     */
    private void emptyData() {
        PreferencesUtils.putString(this, "user_id", "");
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                "tf_login_flag", Activity.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flag", false).commit();
        MyApplication.flagLogin = false;
    }

    /**
     * Reads the installed package's versionName. The checked exception from getPackageInfo
     * propagates to onAfterTask, which catches it.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),
                0);
        String version = packInfo.versionName;
        return version;
    }

}
