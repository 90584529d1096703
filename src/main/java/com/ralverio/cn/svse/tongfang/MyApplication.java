/*
 * Keeps app-wide state in static fields and sets up third-party libraries when the process starts.
 * The static state covers activity lists, order and refresh flags, company contact strings, the
 * cart count and device IDs. onCreate first stores the system-created instance and the application
 * context. It then configures the image loader, Umeng analytics, the crash handler, the device
 * IMEI and maker, JPush with its registration ID, the launcher badge and the Baidu map SDK. Other
 * classes read and write the static fields through plain getters and setters with no locking, and
 * the package-info helpers work only after onCreate has run.
 */
package com.ralverio.cn.svse.tongfang;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.ralverio.cn.svse.tongfang.utils.AppShortCutUtil;
import com.ralverio.cn.svse.tongfang.utils.CrashHandler;
import com.ralverio.cn.svse.tongfang.utils.FileUtil;
import com.ralverio.cn.svse.tongfang.view.BadgeView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Application，保存全局变量
 */
public class MyApplication extends Application {

    //全局的MyApplication实例
    private static MyApplication myApplication = new MyApplication();



    /**
     * The three lists are plain shared ArrayLists; this class never adds to or clears them, so the
     * callers own their contents.
     */
    public static List<Activity> activityList = new ArrayList<>();//activity堆栈，用于应用整体销毁Activity
    public static List<Activity> updataActivityList = new ArrayList<>();//activity堆栈（只管有数据修改或提交过的所有页面，如果无任何修改无需提交销毁，有提交或修改将全部更新），用于销毁数据修改activity
    public static List<Activity> buyActivityList = new ArrayList<>();//activity堆栈，用于支付成功或失败各返回fragment页面

    public static String orderSn;//订单编号
    public static String appId;


    public static int quXiaoDingDan = 0;//是否销毁确认订单页面（订单未提交时）
    public static int yifukuan_Fanhui = 0;//是否销毁(已付款)确认订单页面（点击确认支付）


    /**
     * Holds the application context from onCreate; it stays null until then unless setMcontext
     * sets it earlier.
     */
    public static Context mcontext;//应用的全局context

    private static String phoneModel;//手机型号
    public static BadgeView badgeView;

    public static BadgeView coinBadgeView;

    private static int CarNum;//购物车商品数量

    public static String Company;//获取COMPANY的值

    public static Context getMcontext() {
        return mcontext;
    }

    public static void setMcontext(Context mcontext) {
        MyApplication.mcontext = mcontext;
    }

    public static String getIMEI() {
        return IMEI;
    }

    public static void setIMEI(String IMEI) {
        MyApplication.IMEI = IMEI;
    }

    /**
     * Filled in onCreate from TelephonyManager.getDeviceId, so it may be null where the device
     * reports no ID.
     */
    private static String IMEI;

    public static int getCarNum() {
        return CarNum;
    }

    public static void setCarNum(int carNum) {
        CarNum = carNum;
    }

    public static String getCompany() {
        return Company;
    }

    public static void setCompany(String company) {
        Company = company;
    }



    public static String getPhoneModel() {
        return phoneModel;
    }

    public static void setPhoneModel(String phoneModel) {
        MyApplication.phoneModel = phoneModel;
    }





    /**
     * Unlike the static fields this belongs to one instance, so read it through getInstance() once
     * onCreate has set it.
     */
    private String RegId;



    public String getRegId() {
        return RegId;
    }

    public void setRegId(String regId) {
        RegId = regId;
    }

    /**
     * Starts false and changes only through setCheckVersion.
     */
    private static boolean checkVersion = false;

    public static boolean isCheckVersion() {
        return checkVersion;
    }

    public static boolean delete_XiajiaFlag = false;

    public static boolean quxiaofanhui = false;//取消订单成功后返回订单页面

    public static boolean flagLogin = false;//是否已登录
    public static boolean zhifucenter = false;//从支付中心返回订单详情
    public static boolean fabiao_comment = false;//发表评价后刷新订单列表
    public static boolean updateAnonymous = false;//修改匿名后刷新我的评价


    public static String CompanyQQ;//获取版本中各个公司的QQ

    public static String CompanyWeixin;//获取版本中各个公司的Weixin

    public static String CompanyPhone;//公司客服联系方式

    public static String CompanyCareCoin;//公司关怀币或自卖自买积分名字

    public static String CompanyIdleProtocol;//公司二手交易审核通过发布口号

    public static String getCompanyQQ() {
        return CompanyQQ;
    }

    public static void setCompanyQQ(String companyQQ) {
        CompanyQQ = companyQQ;
    }

    public static String getCompanyWeixin() {
        return CompanyWeixin;
    }

    public static void setCompanyWeixin(String companyWeixin) {
        CompanyWeixin = companyWeixin;
    }

    public static String getCompanyPhone() {
        return CompanyPhone;
    }

    public static void setCompanyPhone(String companyPhone) {
        CompanyPhone = companyPhone;
    }

    public static String getCompanyCareCoin() {
        return CompanyCareCoin;
    }

    public static void setCompanyCareCoin(String companyCareCoin) {
        CompanyCareCoin = companyCareCoin;
    }

    public static String getCompanyIdleProtocol() {
        return CompanyIdleProtocol;
    }

    public static void setCompanyIdleProtocol(String companyIdleProtocol) {
        CompanyIdleProtocol = companyIdleProtocol;
    }



    public static void setCheckVersion(boolean checkVersion) {
        MyApplication.checkVersion = checkVersion;
    }







    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: the JPush registration lookup, the badge reset and the package-info
        // helpers all go through myApplication, which until now is the instance built by the field
        // initializer rather than the one the system created.
        myApplication = this;
        mcontext = getApplicationContext();//获取应用的全局的context
        initializeImageloader();
        initializeUmeng();

        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());



        // getDeviceId needs the READ_PHONE_STATE permission; a SecurityException from it is not
        // caught here and would end onCreate before JPush and the map SDK are set up.
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        setIMEI(TelephonyMgr.getDeviceId());//IMEI

        // Stores Build.MANUFACTURER, the device maker's name rather than the model name, in
        // phoneModel.
        setPhoneModel(android.os.Build.MANUFACTURER);//手机型号


        JPushInterface.setDebugMode(false);
        // 初始化极光推送
        JPushInterface.init(this);
        // Read only after JPushInterface.init, since the registration ID comes from the
        // initialized push service.
        setRegId(JPushInterface.getRegistrationID(myApplication));

        //清除桌面标记
        AppShortCutUtil.setBadgeCount(myApplication, 0);

        // Runs once per process with the application context, so map classes used later find the
        // SDK already set up.
        SDKInitializer.initialize(getApplicationContext());
        getSharedPreferences("First", Context.MODE_PRIVATE);



    }


    //返回全局的MyApplication实例
    public static MyApplication getInstance() {
        return myApplication;
    }

    /**
     * Builds one global ImageLoader configuration, and init must run before any image is
     * displayed, which is why onCreate calls this early. RGB_565 stores 2 bytes per pixel instead
     * of 4 for ARGB_8888, so a 1000x1000 bitmap takes about 2 MB instead of 4 MB, at the cost of
     * transparency.
     */
    public void initializeImageloader() {
        // 显示图片的配置
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                // 图片缓存在内存
                .cacheOnDisc(true)
                // 图片缓存在SD卡
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 所有图片的格式为RGB_565
                .build();
        // 缓存文件的目录
        String cacheDir = FileUtil.getTmpDir();
        // 初始化ImageLoader的配置
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                getApplicationContext());

        // NORM_PRIORITY is 5, so loader threads run at priority 3, below the normal priority of
        // the UI thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);// 线程的优先级
        // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
        config.denyCacheImageMultipleSizesInMemory();
        // 设置磁盘缓存目录
        config.diskCache(new UnlimitedDiskCache(new File(cacheDir)));
        // Cache file names are MD5 hashes of the image URI, which turns any URI into a valid file
        // name of fixed length.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 80 * 1024 * 1024 = 83,886,080 bytes, that is 80 MB.
        config.diskCacheSize(80 * 1024 * 1024);
        // With LIFO the newest request is served first, so while a list scrolls, the images for
        // rows now on screen load before those already scrolled past.
        config.tasksProcessingOrder(QueueProcessingType.LIFO); // 工作队列后进先出
        config.writeDebugLogs();// 打印LOG

        config.defaultDisplayImageOptions(options);// 设置图片显示配置

        // ImageLoader初始化配置
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Throws NullPointerException when getLoactionApkInfo returns null, and the version-code
     * helper below behaves the same way.
     */
    public static String getLoactionAPkVersionName(){
        return getLoactionApkInfo().versionName;
    }

    public static int getLoactionAPkVersionCode(){
        return getLoactionApkInfo().versionCode;
    }

    /**
     * Looks up this app's own package with flags 0; on NameNotFoundException it prints the stack
     * trace and returns null.
     */
    public static PackageInfo getLoactionApkInfo(){
        PackageInfo packageInfo = null;
        PackageManager packageManager = myApplication.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(myApplication.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    private void initializeUmeng() {
        // E_UM_NORMAL selects Umeng's normal app scenario, and debug mode makes the SDK write its
        // own logs.
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(true);
    }
}
