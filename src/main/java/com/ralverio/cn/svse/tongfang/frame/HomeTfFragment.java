/*
 * Runs a shop home screen: it asks the server for channels, notices, ads, a hot-sale tag, featured
 * goods, banners and an unread flag, and fills one section of the screen with each answer. Each
 * request has a numeric task id. onTask builds its parameters and returns raw JSON,
 * onAfterTaskGetBean parses that JSON into the matching *Root field, and onAfterTaskAction reads
 * the field to fill the views. A static Handler does the UI work that other threads ask for:
 * message 1 refreshes every section, 2 and 3 report the progress and the end of an update
 * download, and 4 moves the rolling notice strip. A version check can open an update dialog, which
 * starts a download split across several threads, shows it in a notification and then hands the
 * APK to the package installer.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.YouGouHotListAdapter;
import com.ralverio.cn.svse.tongfang.adapter.YouGouHotSaleAdapter;
import com.ralverio.cn.svse.tongfang.adapter.YougouChannelAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.dialog.VersionUpdateDialog;
import com.ralverio.cn.svse.tongfang.entity.BannerBean;
import com.ralverio.cn.svse.tongfang.entity.BannerRoot;
import com.ralverio.cn.svse.tongfang.entity.ChanneGoodBean;
import com.ralverio.cn.svse.tongfang.entity.ChannelTagBean;
import com.ralverio.cn.svse.tongfang.entity.ChannelTagRoot;
import com.ralverio.cn.svse.tongfang.entity.HotSaleRoot;
import com.ralverio.cn.svse.tongfang.entity.NoticeBean;
import com.ralverio.cn.svse.tongfang.entity.NoticeRoot;
import com.ralverio.cn.svse.tongfang.entity.OperaGoodsBean;
import com.ralverio.cn.svse.tongfang.entity.OperaGoodsRoot;
import com.ralverio.cn.svse.tongfang.entity.PlaybillBean;
import com.ralverio.cn.svse.tongfang.entity.PlaybillRoot;
import com.ralverio.cn.svse.tongfang.entity.TagUnreadCountBean;
import com.ralverio.cn.svse.tongfang.entity.TagUnreadCountRoot;
import com.ralverio.cn.svse.tongfang.entity.UnreadPointRoot;
import com.ralverio.cn.svse.tongfang.entity.VersionRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseFragment;
import com.ralverio.cn.svse.tongfang.utils.CountHeight;
import com.ralverio.cn.svse.tongfang.utils.CustomToast;
import com.ralverio.cn.svse.tongfang.utils.FileDownloadThread;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.AdvertisementComponent;
import com.ralverio.cn.svse.tongfang.view.LoadingDialog;
import com.ralverio.cn.svse.tongfang.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HomeTfFragment extends CommonBaseFragment {
    @TAInjectView(id = R.id.channelGridView)
    public MyGridView channelGridView;
    @TAInjectView(id = R.id.ygHomeHotSaleGridview)
    public GridView ygHomeHotSaleGridview;

    @TAInjectView(id = R.id.yougouHotListview)
    public ListView yougouHotListview;
    @TAInjectView(id = R.id.yougouHomeTagImg)
    public ImageView yougouHomeTagImg;
    @TAInjectView(id = R.id.ygPlaybillLay)
    public LinearLayout ygPlaybillLay;
    @TAInjectView(id = R.id.telephoneFareLay)
    public LinearLayout telephoneFareLay;
    @TAInjectView(id = R.id.jingDongECardLay)
    public LinearLayout jingDongECardLay;
    @TAInjectView(id = R.id.shopOneLay)
    public LinearLayout shopOneLay;
    @TAInjectView(id = R.id.transportationCardLay)
    public LinearLayout transportationCardLay;
    @TAInjectView(id = R.id.yougouHomeTagNameText)
    public TextView yougouHomeTagNameText;
    @TAInjectView(id = R.id.youGouHomeSv)
    public ScrollView youGouHomeSv;
    @TAInjectView(id = R.id.yougouMoreLay)
    public LinearLayout yougouMoreLay;
    @TAInjectView(id = R.id.NoticeyContentTv)
    public TextView NoticeyContentTv;
    @TAInjectView(id = R.id.advertisementComponent)
    public AdvertisementComponent advertisementComponent;
    @TAInjectView(id = R.id.noticeFLay)
    public FrameLayout noticeFLay;
    @TAInjectView(id = R.id.ygNoticeImgView)
    public ImageView ygNoticeImgView;
    @TAInjectView(id = R.id.ygHomeMoreTextview)
    public TextView ygHomeMoreTextview;
    @TAInjectView(id = R.id.ygHomeMoreIconImg)
    public ImageView ygHomeMoreIconImg;

    private YougouChannelAdapter yougouChannelAdapter;
    private YouGouHotSaleAdapter hotSaleAdapter;
    private YouGouHotListAdapter youGouHotListAdapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Tag id and title for the hot-sale section, set by task 608. 0 and null mean it has not
     * loaded yet, and the "more" click does nothing until both are set.
     */
    private int MoreTagID = 0;
    private String MoreTagName = null;
    private ChannelTagRoot channelTagRoot;
    private NoticeRoot noticeRoot;
    private PlaybillRoot playbillRoot;
    private HotSaleRoot hotSaleRoot;
    private OperaGoodsRoot operaGoodsRoot;
    public VersionRoot versionRoot;
    private BannerRoot bannerRoot;
    private UnreadPointRoot unreadPointRoot;
    private TagUnreadCountRoot tagUnreadCountRoot;
    /**
     * Unread counts from task 1551 answers, kept in the order they arrive and passed whole to the
     * channel adapter after each one. It is cleared before the channels reload.
     */
    private List<TagUnreadCountBean> TagCountList = new ArrayList<>();
    /**
     * Tag ids of the type-2 channel (index 0) and the type-3 channel (index 1). Task 602 fills
     * them from the channel list and task 1551 sends them as tagId. A slot stays 0 when no channel
     * of that type exists.
     */
    private int[] TagIDs = new int[2];
    /**
     * Chooses which slot task 1551 queries. While true, the run picks the type-2 channel and sets
     * the flag to false, so the next run picks the type-3 channel. Task 602 sets it back to true
     * before it fires the pair of requests.
     */
    private boolean tagload = true;


    @Override
    public int setLayoutId() {
        return R.layout.fragment_tongfang_home;
    }



    /**
     * Static, so that sendMsg on the download thread and the notice timer can post to it. initView
     * replaces it each time it runs.
     */
    public static Handler UiHandler;
    private SharedPreferences sharedPreferences;
    private VersionUpdateDialog.Builder builder;
    private NotificationManager mNotificationManager = null;
    private Notification mNotification;
    private LoadingDialog loadingDialog;
    /**
     * Path of the downloaded APK, which message 3 passes to installApk.
     */
    private String saveFileName;
    /**
     * Byte counts written by the download thread and read while handling messages 2 and 3.
     * fileSize comes from the response's content length.
     */
    private int fileSize = 0;
    private int downLoadFileSize = 0;
    private RelativeLayout reyLayout;

    private ViewFlipper contentViewFlipper;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Index in the noticeRoot data of the notice most recently added to the flipper. The notice
     * click handlers read it at the moment of the click.
     */
    private int CurrPos;

    @Override
    public void initView() {
        // A fully transparent selector hides the pressed highlight on grid items.
        channelGridView.setSelector(new ColorDrawable(0));
        ygHomeHotSaleGridview.setSelector(new ColorDrawable(0));
        ygNoticeImgView.setBackgroundResource(R.anim.notice_cartoon);
        // The animation resource set as background comes back as an AnimationDrawable. Making it
        // repeat and restarting it keeps the notice icon looping even if it was already running.
        AnimationDrawable animaition = (AnimationDrawable) ygNoticeImgView.getBackground();
        animaition.setOneShot(false);
        if (animaition.isRunning()) {
            animaition.stop();
        }
        animaition.start();

        // Handles messages posted from worker threads and the notice timer, so every view and
        // notification update below runs on the thread that created this Handler in initView.
        UiHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Full refresh. The version check (1300) is requested only while the user is
                    // flagged as logged in and MyApplication has not marked the check as done.
                    case 1:
                        doHandlerTask(602);
                        doHandlerTask(601);
                        doHandlerTask(607);
                        doHandlerTask(608);
                        doHandlerTask(603);
                        if (MyApplication.flagLogin && MyApplication.isCheckVersion()==false) {
                            doHandlerTask(1300);
                        }
                        doHandlerTask(600);
                        doHandlerTask(1550);
                        break;
                    case 2:
                        // The cast to long stops the product from overflowing int. For a
                        // 30,000,000-byte file, 30,000,000 × 100 exceeds int's maximum; halfway
                        // (15,000,000 bytes) the result is 1,500,000,000 / 30,000,000 = 50.
                        int result = (int) ((long) downLoadFileSize * 100 / fileSize);
                        if (result > 0) {
                            mNotification.contentView.setTextViewText(
                                    R.id.notificationTitleText, "同方关爱 正在下载中...\t\t" + result + "%");
                        } else {
                            int percent = result;
                            mNotification.contentView.setTextViewText(
                                    R.id.notificationTitleText, "同方关爱 正在下载中...\t\t" + percent + "%");
                        }

                        // The progress bar takes the raw byte counts as its max and progress.
                        // Reusing notification id 0 makes each update replace the same
                        // notification.
                        mNotification.contentView.setProgressBar(
                                R.id.notificationProgressBar, fileSize, downLoadFileSize, false);
                        mNotificationManager.notify(0, mNotification);
                        Log.e("size", "文件" + downLoadFileSize + ":" + fileSize + ":" + result);

                        break;
                    // Download finished: show 100%, close the blocking dialog that is used for
                    // forced updates, then launch the installer for the saved file.
                    case 3:
                        mNotification.contentView.setTextViewText(
                                R.id.notificationTitleText, "同方关爱 下载完成...\t\t" + 100 + "%");

                        mNotification.contentView.setProgressBar(
                                R.id.notificationProgressBar, fileSize, downLoadFileSize, false);
                        mNotificationManager.notify(0, mNotification);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        installApk(saveFileName);
                        break;
                    // Timer tick from initRollNotice. It is skipped when there are no notices or
                    // the fragment is detached, because moveNext needs both.
                    case 4:
                        if (noticeRoot != null && noticeRoot.getData().size() > 0 && getActivity() != null) {
                            moveNext();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void initDataBefore() {
        // The shared ImageLoader is set up only once, with defaults. The options cache images on
        // disk but not in memory, and decode them as RGB_565, two bytes per pixel.
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false).cacheOnDisc(true).build();

        // Only a logged-in user gets the first fetch. The unread counts are cleared first, so the
        // channel reload starts from an empty list.
        if (MyApplication.flagLogin) {
            TagCountList.clear();
            doHandlerTask(601);
            doHandlerTask(602);
            doHandlerTask(607);
            doHandlerTask(608);
            doHandlerTask(603);
            doHandlerTask(600);
        }
        // Holds the isUpdate flag, which decides whether the version dialog is shown.
        sharedPreferences = getActivity().getSharedPreferences("TongFanUpdate", getActivity().MODE_PRIVATE);

    }

    @Override
    public void initDataAfter() {
        // The hot-sale grid and the featured list get a fixed height equal to all their rows, then
        // youGouHomeSv is scrolled back to the top.
        CountHeight.setGridViewHeightBasedOnChildren(ygHomeHotSaleGridview);
        setListViewHeight(yougouHotListview);
        youGouHomeSv.smoothScrollTo(0, 0);
    }

    @Override
    public void setViewAction() {
        yougouMoreLay.setOnClickListener(this);
        channelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter stores values as view tags. The content text's tag is a type id: -1
                // opens the unused-items screen, 6 opens the activity screen with the title tag as
                // its name, and any other value opens the sorted list with type, tag id and name.
                int TypeId = (int) view.findViewById(R.id.ygChannelContentText).getTag();
                switch (TypeId) {
                    case -1:
                        startActivity(new Intent(getActivity(), LeaveUnusedActivity.class));
                        break;
                    case 6:
                        String TagName1 = view.findViewById(R.id.ygChannelTitleText).getTag().toString();
                        Intent intent1 = new Intent(getActivity(), MovementActivity.class);
                        intent1.putExtra("ChannelTagName", TagName1);
                        startActivity(intent1);
                        break;
                    default:
                        int TagID = (int) view.findViewById(R.id.ygChannelImgview).getTag();
                        String TagName = view.findViewById(R.id.ygChannelTitleText).getTag().toString();
                        Intent intent = new Intent(getActivity(), SortListActivity.class);
                        intent.putExtra("TAGTypeID", TypeId);
                        intent.putExtra("ChannelTagID", TagID);
                        intent.putExtra("ChannelTagName", TagName);
                        startActivity(intent);
                        break;
                }

            }
        });

        ygHomeHotSaleGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Goods id and tag id come from tags the adapter stored on the item's image and
                // title views.
                int GoodsID = (int) view.findViewById(R.id.hotsaleItemImgView).getTag();
                int TagID = (int) view.findViewById(R.id.hotsaleItemTitleNameText).getTag();
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("GoodsID", GoodsID);
                intent.putExtra("GoodsTagID", TagID);
                startActivity(intent);

            }
        });
        yougouHotListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole OperaGoodsBean is stored as the image view's tag, so both ids are read
                // from it.
                OperaGoodsBean bean = (OperaGoodsBean) view.findViewById(R.id.yougouHotImgview).getTag();
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("GoodsID", bean.getGoods_id());
                intent.putExtra("GoodsTagID", bean.getTag_id());
                startActivity(intent);
            }
        });
        // The four shortcut layouts share this fragment's onClick, which tells them apart by view
        // id.
        telephoneFareLay.setOnClickListener(this);
        jingDongECardLay.setOnClickListener(this);
        shopOneLay.setOnClickListener(this);
        transportationCardLay.setOnClickListener(this);

        advertisementComponent.setOnItemClick(new AdvertisementComponent.OnItemClickLister() {
            @Override
            public void onClick(int pos) {
                // Clicks are ignored until the banners have loaded. The banner's type string is
                // parsed as an int, so a type that is not a number throws NumberFormatException.
                if (bannerRoot != null) {

                    switch (Integer.parseInt(bannerRoot.getData().get(pos).getType())) {
                        case 0:
                            Intent intent = new Intent(context, GoodsDetailsActivity.class);
                            intent.putExtra("GoodsID", Integer.parseInt(bannerRoot.getData().get(pos).getBusiness_id()));
                            intent.putExtra("GoodsTagID", Integer.parseInt(bannerRoot.getData().get(pos).getBusiness_ext_id()));
                            context.startActivity(intent);
                            break;
                        case 1:
                            Intent intent1 = new Intent(context, CategoryActivity.class);
                            intent1.putExtra("ChannelTagID", Integer.parseInt(bannerRoot.getData().get(pos).getBusiness_ext_id()));
                            intent1.putExtra("ChannelTagName", bannerRoot.getData().get(pos).getName());
                            context.startActivity(intent1);
                            break;
                        case 2:
                            // A web page opens only when the link is not null, not the literal
                            // text "null" and not empty.
                            if (bannerRoot.getData().get(pos).getAct_link() != null && !bannerRoot.getData().get(pos).getAct_link().equals("null") && !bannerRoot.getData().get(pos).getAct_link().equals("")) {
                                Intent intentW = new Intent(context, WebActivity.class);
                                intentW.putExtra("Title", bannerRoot.getData().get(pos).getName());
                                intentW.putExtra("WebUrl", bannerRoot.getData().get(pos).getAct_link());
                                intentW.putExtra("Type", 0);
                                context.startActivity(intentW);
                            }
                            break;
                        case 3:
                            // Type 3 picks one of three screens by a fixed keyword in act_link.
                            // Any other keyword does nothing.
                            if ("yyy".equals(bannerRoot.getData().get(pos).getAct_link())) {
                                context.startActivity(new Intent(context, ShakeActivity.class));
                            } else if ("hd".equals(bannerRoot.getData().get(pos).getAct_link())) {
                                Intent intentA = new Intent(context, MovementActivity.class);
                                intentA.putExtra("ChannelTagName", "员工活动");
                                context.startActivity(intentA);
                            } else if ("outing".equals(bannerRoot.getData().get(pos).getAct_link())) {
                                context.startActivity(new Intent(context, TourismActivity.class));
                            }
                            break;
                    }
                }
            }
        });

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        // Each branch fills httpArgs for one task id and fetches its JSON. An unknown id returns
        // null. Tasks 1300, 1550 and 1551 use POST; the others use GET.
        String json = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        if (602 == taskId) {
            httpArgs.put("companyId", "2");
            json = NetAide.getJsonByPara(httpArgs, "getChannelTagList");
            System.out.println("标签频道数据:" + json);
        }
        if (601 == taskId) {
            httpArgs.put("companyId", "2");
            httpArgs.put("userCookieId", PreferencesUtils.getString(context, "user_id"));
            json = NetAide.getJsonByPara(httpArgs, "getNoticeList");
            System.out.println("通知数据:" + json);
        }
        if (607 == taskId) {
            httpArgs.put("companyId", "2");
            json = NetAide.getJsonByPara(httpArgs, "getAdInfo");
            System.out.println("推荐数据:" + json);
        }

        if (608 == taskId) {
            httpArgs.put("companyId", "2");
            httpArgs.put("tagType", "2");
            httpArgs.put("userCookieId", PreferencesUtils.getString(context, "user_id"));
            json = NetAide.getJsonByPara(httpArgs, "getTagGoodsForFP");
            System.out.println("热卖数据:" + json);
        }
        if (603 == taskId) {
            httpArgs.put("companyId", "2");
            httpArgs.put("userCookieId", PreferencesUtils.getString(context, "user_id"));
            json = NetAide.getJsonByPara(httpArgs, "getOperaGoodsList");
            System.out.println("oper数据:" + json);
        }
        // Asks for the latest version record. onAfterTaskAction compares its versionLevel with the
        // installed version code.
        if (1300 == taskId) {
            httpArgs.put("appName", "TongFang");
            httpArgs.put("platform", String.valueOf(1));
            json = NetAide.postJSONByPara(httpArgs, "getVersionInfo");
        }
        if (600 == taskId) {
            httpArgs.put("userCookieId", PreferencesUtils.getString(context, "user_id"));
            httpArgs.put("companyId", "2");
            json = NetAide.getJsonByPara(httpArgs, "getcarouselList");
            System.out.println("轮播图：" + json);
        }
        if (1550 == taskId) {
            httpArgs.put("userCookieId", PreferencesUtils.getString(context, "user_id"));
            httpArgs.put("companyId", "2");
            json = NetAide.postJSONByPara(httpArgs, "unreadPointChange");
            System.out.println("关爱币未读提示：" + json);
        }
        // Walks the channels to the first one of the wanted type. Example: for channels typed [1,
        // 2, 3], the first run (tagload true) skips type 1, sends TagIDs[0] at type 2 and clears
        // tagload; the second run skips 1 and 2 and sends TagIDs[1] at type 3.
        if (1551 == taskId) {
            for (ChannelTagBean channelTagBean : channelTagRoot.getData()) {
                if (tagload) {
                    switch (channelTagBean.getType_id()) {
                        case 2:
                            httpArgs.put("tagId", String.valueOf(TagIDs[0]));
                            tagload = false;
                            break;
                        default:
                            continue;

                    }
                } else {
                    switch (channelTagBean.getType_id()) {
                        case 3:
                            httpArgs.put("tagId", String.valueOf(TagIDs[1]));
                            break;
                        default:
                            continue;
                    }
                }
                break;
            }
            // If no channel matched, the request goes out without a tagId.
            httpArgs.put("userCookieId", PreferencesUtils.getString(context, "user_id"));
            json = NetAide.postJSONByPara(httpArgs, "tagGoodsUnreadCount");
            System.out.println("频道未读数量：" + json);

        }
        return json;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }

    @Override
    public void onClick(View v) {
        // The three card shortcuts open the same CardActivity and differ only in the Type extra:
        // 1, 2 or 3.
        switch (v.getId()) {
            case R.id.telephoneFareLay:
                startActivity(new Intent(getActivity(), PhoneFareActivity.class));
                break;
            case R.id.jingDongECardLay:
                Intent intent = new Intent(getActivity(), CardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("Type", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.shopOneLay:
                Intent intent1 = new Intent(getActivity(), CardActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("Type", 2);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.transportationCardLay:
                Intent intent2 = new Intent(getActivity(), CardActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("Type", 3);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.yougouMoreLay:
                // The "more" link needs the tag set by task 608.
                if (MoreTagID != 0 && MoreTagName != null) {
                    Intent intent4 = new Intent(getActivity(), CategoryActivity.class);
                    intent4.putExtra("ChannelTagID", MoreTagID);
                    intent4.putExtra("ChannelTagName", MoreTagName);
                    startActivity(intent4);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
        // Each parsed root is stored in its own field before it is returned, because
        // onAfterTaskAction reads these fields for the same task id.
        JsonBaseBean jsonBaseBean = null;
        if (602 == taskId) {
            channelTagRoot = JsonUtils.getJsonBean(context, json, ChannelTagRoot.class);
            jsonBaseBean = channelTagRoot;
        } else if (601 == taskId) {
            noticeRoot = JsonUtils.getJsonBean(context, json, NoticeRoot.class);
            jsonBaseBean = noticeRoot;
        } else if (607 == taskId) {
            playbillRoot = JsonUtils.getJsonBean(context, json, PlaybillRoot.class);
            jsonBaseBean = playbillRoot;
        } else if (608 == taskId) {
            hotSaleRoot = JsonUtils.getJsonBean(context, json, HotSaleRoot.class);
            jsonBaseBean = hotSaleRoot;
        } else if (603 == taskId) {
            operaGoodsRoot = JsonUtils.getJsonBean(context, json, OperaGoodsRoot.class);
            jsonBaseBean = operaGoodsRoot;
        } else if (1300 == taskId) {
            versionRoot = JsonUtils.getJsonBean(context, json, VersionRoot.class);
            jsonBaseBean = versionRoot;
        } else if (600 == taskId) {
            bannerRoot = JsonUtils.getJsonBean(context, json, BannerRoot.class);
            jsonBaseBean = bannerRoot;
        } else if (1550 == taskId) {
            unreadPointRoot = JsonUtils.getJsonBean(context, json, UnreadPointRoot.class);
            jsonBaseBean = unreadPointRoot;
        } else if (1551 == taskId) {
            tagUnreadCountRoot = JsonUtils.getJsonBean(context, json, TagUnreadCountRoot.class);
            jsonBaseBean = tagUnreadCountRoot;
        }
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if (602 == taskId) {
            if (channelTagRoot != null && channelTagRoot.getStatus() == 1) {
                // Records the tag id of the type-2 and type-3 channels. If several channels share
                // a type, the last one wins.
                for (ChannelTagBean channelTagBean : channelTagRoot.getData()) {
                    switch (channelTagBean.getType_id()) {
                        case 2:
                            TagIDs[0] = channelTagBean.getTag_id();
                            break;
                        case 3:
                            TagIDs[1] = channelTagBean.getTag_id();
                            break;
                        default:
                            continue;

                    }
                }
                TagCountList.clear();
                tagload = true;
                // Fires two 1551 requests, one per TagIDs slot. The tagload flag, not the loop
                // index, decides which slot each request queries.
                for (int i = 0; i < TagIDs.length; i++) {
                    doHandlerTask(1551);
                }
                // Results of task 1551 call TagCount on this adapter.
                yougouChannelAdapter = new YougouChannelAdapter(context, channelTagRoot.getData());
                channelGridView.setAdapter(yougouChannelAdapter);
            }
        }

        if (601 == taskId) {
            // Restarts the rolling notice each time a successful notice list arrives.
            if (noticeRoot.getStatus() == 1) {
                if (noticeRoot.getData() != null) {
                    initRollNotice();
                }
            }
        }
        if (607 == taskId) {
            // The old ad images are removed so that repeated refreshes don't pile up copies.
            ygPlaybillLay.removeAllViews();
            for (int i = 0; i < playbillRoot.getData().size(); i++) {

                final PlaybillBean playbillBean = playbillRoot.getData().get(i);
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.getScaleType();
                // MATRIX scaling with adjusted bounds keeps each ad at full width and lets its
                // height follow the image.
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                imageView.setAdjustViewBounds(true);
                imageLoader.displayImage("https://www.shop.example/pic/" + playbillBean.getAd_pic(), imageView, options);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Target type 0 opens a product, 1 a category, 2 a web page. Other values
                        // do nothing.
                        switch (playbillBean.getTarget_type()) {
                            case 0:
                                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                                intent.putExtra("GoodsID", playbillBean.getGoods_id());
                                intent.putExtra("GoodsTagID", playbillBean.getAd_tag_id());
                                startActivity(intent);
                                break;
                            case 1:
                                Intent intent1 = new Intent(getActivity(), CategoryActivity.class);
                                intent1.putExtra("ChannelTagID", playbillBean.getAd_tag_id());
                                intent1.putExtra("ChannelTagName", playbillBean.getAd_tag_name());
                                startActivity(intent1);
                                break;
                            case 2:
                                Intent intent2 = new Intent(getActivity(), WebActivity.class);
                                intent2.putExtra("Title", playbillBean.getAd_tag_name());
                                intent2.putExtra("WebUrl", playbillBean.getAct_link());
                                startActivity(intent2);
                                break;
                        }
                    }
                });
                ygPlaybillLay.addView(imageView);
            }
        }
        if (608 == taskId) {
            if (hotSaleRoot.getStatus() == 1) {
                // Remembers the tag for the "more" link and shows the tag's icon and title.
                MoreTagID = hotSaleRoot.getData().getTag_id();
                MoreTagName = hotSaleRoot.getData().getTag_title();
                Glide.with(getActivity()).load("https://www.shop.example/pic/" + hotSaleRoot.getData().getSmall_icon()).into(yougouHomeTagImg);
                yougouHomeTagNameText.setText(hotSaleRoot.getData().getTag_title());
                int Size = hotSaleRoot.getData().getGoodsList().size();
                // the grid shows three per row, so drop the incomplete last row
                if (Size % 3 != 0) {
                    // With 8 goods, 8 % 3 is 2, so the copy keeps indices 0 to 5 (six items, two
                    // full rows).
                    List<ChanneGoodBean> list = new ArrayList<>();
                    for (int i = 0; i < Size - (Size % 3); i++) {
                        list.add(hotSaleRoot.getData().getGoodsList().get(i));
                    }
                    hotSaleAdapter = new YouGouHotSaleAdapter(context, list);
                } else {
                    hotSaleAdapter = new YouGouHotSaleAdapter(context, hotSaleRoot.getData().getGoodsList());
                }

                ygHomeHotSaleGridview.setAdapter(hotSaleAdapter);
            }
        }
        if (603 == taskId) {
            // The adapter is built from the goods of the first data group. The list height is
            // computed again after the adapter is set, because the list is sized to its rows.
            for (int i = 0; i < operaGoodsRoot.getData().size(); i++) {
                youGouHotListAdapter = new YouGouHotListAdapter(context, operaGoodsRoot.getData().get(0).getGoodsList());
                yougouHotListview.setAdapter(youGouHotListAdapter);
                setListViewHeight(yougouHotListview);
            }
        }

        if (1300 == taskId) {
            // The dialog can appear only when the server's versionLevel is greater than the
            // installed version code.
            if (versionRoot != null && versionRoot.getStatus() == 1 &&
                    versionRoot.getData().getVersion().getVersionLevel() > MyApplication.getLoactionAPkVersionCode()) {
                // A dialog that is already showing is closed first, so repeated checks leave only
                // one on screen.
                if (builder != null && builder.getDialog() != null && builder.getDialog().isShowing()) {
                    builder.getDialog().dismiss();
                }
                builder = new VersionUpdateDialog.Builder(context);
                // A forced update writes isUpdate=true, so the dialog is shown even if the user
                // declined an earlier optional update.
                if (versionRoot.getData().getVersion().isNeedUpdate()) {
                    builder.setNeedUpdate(true);

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isUpdate", true);
                    editor.commit();
                } else {
                    builder.setNeedUpdate(false);
                }


                builder.setMessage(versionRoot.getData().getVersion().getDescription());
                builder.setVersionCode("发现新版本：" + versionRoot.getData().getVersion().getVersionName());
                builder.setPositiveButton(R.id.versionUpdateBtn, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The notification must exist before doDownload starts the thread whose
                        // progress messages update it. For a forced update, a loading dialog
                        // blocks the screen until message 3 closes it, and the check is marked as
                        // done.
                        notificationInit();
                        doDownload();
                        dialog.dismiss();
                        if (versionRoot.getData().getVersion().isNeedUpdate()) {
                            loadingDialog = new LoadingDialog(getActivity(),
                                    R.style.mystyle, R.layout.loading, "下载中");
                            loadingDialog.show();
                            MyApplication.setCheckVersion(true);
                        }

                    }
                });
                builder.setNegativeButton(R.id.versionUpdateBtn, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining an optional update stores isUpdate=false, which hides the
                        // dialog on later checks until a forced update sets it again. It also
                        // marks the check as done, so message 1 stops requesting task 1300.
                        // Declining a forced update only closes the dialog.
                        if (!versionRoot.getData().getVersion().isNeedUpdate()) {

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("isUpdate", false);
                            editor.commit();
                            MyApplication.setCheckVersion(true);
                        }

                    }
                });

                // The default is true, so the dialog shows on the first check after install.
                Boolean isUpdateIn = sharedPreferences.getBoolean("isUpdate", true);
                if (isUpdateIn) {
                    builder.create().show();
                }

            }
        }
        if (600 == taskId) {
            if (bannerRoot != null && bannerRoot.getStatus() == 1) {
                // Each banner image path is the server's picture folder plus the banner's mobile
                // image name, in the same order as bannerRoot data. That order lets the click
                // handler use pos as an index.
                List<String> mImgPath = new ArrayList<String>();
                for (BannerBean bannerBean : bannerRoot.getData()) {
                    mImgPath.add("https://www.shop.example/pic/" + bannerBean.getMobile_image());
                }
                advertisementComponent.setImageUrls(mImgPath);

            }

        }
        if (1550 == taskId) {
            if (unreadPointRoot != null && unreadPointRoot.getStatus() == 1) {
                // Shows or hides the app-wide coin badge.
                if (unreadPointRoot.getData().isUnread()) {
                    MyApplication.coinBadgeView.setVisibility(View.VISIBLE);
                } else {
                    MyApplication.coinBadgeView.setVisibility(View.GONE);
                }
            }
        }
        if (1551 == taskId) {
            if (tagUnreadCountRoot != null && tagUnreadCountRoot.getStatus() == 1) {
                // The list grows with each answer: after the first 1551 answer the adapter gets
                // one count, after the second it gets two.
                TagCountList.add(tagUnreadCountRoot.getData());
                yougouChannelAdapter.TagCount(TagCountList);
            }

        }

    }


    /**
     * Gives the list a fixed height equal to all its rows, so it never scrolls on its own. It
     * measures every row with an unspecified size and adds the dividers between rows: 4 rows of
     * 120 px with a 2 px divider give 480 + 2 × 3 = 486. It does nothing when the list has no
     * adapter.
     */
    public void setListViewHeight(ListView siteCommentListView) {
        YouGouHotListAdapter listAdapter = (YouGouHotListAdapter) siteCommentListView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                View listItem = listAdapter.getView(i, null, siteCommentListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = siteCommentListView.getLayoutParams();
            params.height = totalHeight + siteCommentListView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
            siteCommentListView.setLayoutParams(params);
        }
    }

    /**
     * Lets the download thread hand progress (2) and completion (3) to UiHandler, which updates
     * the notification on its own thread.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        UiHandler.sendMessage(msg);
    }


    /**
     * Builds the download notification with a custom RemoteViews layout from this app's package.
     * Its content intent is an empty intent with request code 0.
     */
    private void notificationInit() {
        Intent intent = new Intent();
        PendingIntent pIntent = PendingIntent.getActivity(getActivity(), 0, intent,
                0);
        mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotification = new Notification();
        mNotification.icon = R.drawable.icon_logo;
        mNotification.tickerText = "开始下载";
        mNotification.contentView = new RemoteViews(MyApplication.getLoactionApkInfo().packageName, R.layout.notification_lay);
        mNotification.contentIntent = pIntent;
    }

    /**
     * Saves into a Download folder on external storage, creating it if needed. The file name is
     * the part of the URL after the last slash, so ".../app/release.apk" becomes "release.apk".
     * Five threads share the download.
     */
    private void doDownload() {
        String path = Environment.getExternalStorageDirectory()
                + "/EgeoTongfang/Download/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String downloadUrl = versionRoot.getData().getVersion().getUrl();
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        int threadNum = 5;
        saveFileName = path + fileName;

        downloadTask task = new downloadTask(downloadUrl, threadNum, saveFileName);
        task.start();
    }

    private void installApk(String saveFileName) {
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        getActivity().startActivity(i);
    }

    /**
     * Background thread that asks for the file size, starts the part downloads, then polls them
     * until all are done.
     */
    class downloadTask extends Thread {
        private String downloadUrl;
        private int threadNum;
        private String filePath;
        private int blockSize;

        public downloadTask(String downloadUrl, int threadNum, String fileptah) {
            this.downloadUrl = downloadUrl;
            this.threadNum = threadNum;
            this.filePath = fileptah;
        }

        @Override
        public void run() {
            FileDownloadThread[] threads = new FileDownloadThread[threadNum];
            try {
                URL url = new URL(downloadUrl);
                URLConnection conn = url.openConnection();
                // The connection is used only to read the content length, then dropped. A length
                // of -1 (unknown) or 0 takes the failure branch.
                fileSize = conn.getContentLength();
                if (conn instanceof HttpURLConnection) {
                    ((HttpURLConnection) conn).disconnect();
                }
                if (fileSize > 0) {
                    // The block size is the ceiling of fileSize / threadNum, so the blocks cover
                    // the whole file. For 1,000,003 bytes and 5 threads, 1,000,003 % 5 is 3,
                    // giving 200,000 + 1 = 200,001.
                    blockSize = (fileSize % threadNum) == 0 ? fileSize
                            / threadNum : fileSize / threadNum + 1;
                    File file = new File(filePath);
                    for (int i = 0; i < threads.length; i++) {
                        // Each thread gets the shared target file, the block size and its 1-based
                        // index.
                        threads[i] = new FileDownloadThread(url, file,
                                blockSize, (i + 1));
                        threads[i].setName("Thread:" + i);
                        threads[i].start();
                    }
                    boolean isfinished = false;
                    // Once a second, adds up the bytes of all threads into downLoadFileSize and
                    // posts message 2. The loop ends only when every thread reports completion.
                    while (isfinished == false) {
                        isfinished = true;
                        downLoadFileSize = 0;
                        for (int i = 0; i < threads.length; i++) {
                            downLoadFileSize += threads[i].getDownloadLength();
                            Log.e("download", "current downloadSize:"
                                    + downLoadFileSize);
                            if (!threads[i].isCompleted()) {
                                isfinished = false;
                            }
                        }
                        sendMsg(2);
                        Thread.sleep(1000);
                    }
                    // Sent once, after the polling loop has seen all threads complete.
                    sendMsg(3);
                } else {
                    // An unknown or zero length stops the download before any thread starts: the
                    // loading dialog is closed and a toast is shown. Exceptions below are only
                    // printed and post no message, so the notification keeps its last progress.
                    System.out.println("读取文件失败");
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil.showLongToast(getActivity(), "读取文件失败");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomToast.cancleToast();
        if (!Utils.isLogin(context)) {
            MyApplication.badgeView.setVisibility(View.GONE);
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("Type", 0);
            startActivity(intent);
        } else {
            if (MyApplication.getCarNum() != 0) {
                MyApplication.badgeView.setVisibility(View.VISIBLE);
                MyApplication.badgeView.setText(String.valueOf(MyApplication.getCarNum()));
            }
            Message message = new Message();
            message.what = 1;
            UiHandler.sendMessage(message);
        }

    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops message 4 from being posted after the fragment is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Treats the back key as handled (true) after a short toast; any other key is not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean b;
        if(keyCode==event.KEYCODE_BACK){
            ToastUtil.showShortToast(getActivity(),"sds");
            b=true;
        }else {
            b=false;
        }
        return b;
    }
    private void initRollNotice() {
        // Replaces the notice strip with a fresh flipper and cancels any earlier timer, so
        // repeated notice loads leave only one timer running.
        noticeFLay.removeAllViews();
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (getActivity() != null) {
            reyLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layouthome_home_notice, null);
            contentViewFlipper = (ViewFlipper) reyLayout.findViewById(R.id.contentViewFlipper);
            noticeFLay.addView(reyLayout);
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 4;
                    UiHandler.sendMessage(message);
                }
            };
            timer = new Timer();
            // The first tick fires at once, then every 3000 ms.
            timer.schedule(timerTask, 0, 3000);
        }
    }

    private void moveNext() {
        // Adds the next notice to the flipper, then slides it in from the bottom.
        setView(CurrPos, CurrPos + 1);
        contentViewFlipper.setInAnimation(getActivity(), R.anim.in_bottomtop);
        contentViewFlipper.setOutAnimation(getActivity(), R.anim.out_bottomtop);
        contentViewFlipper.showNext();
    }

    private void setView(int curr, int next) {
        // Nothing happens while the fragment is detached.
        if (getActivity() != null) {
            View noticeView = getActivity().getLayoutInflater().inflate(R.layout.notice_item, null);
            TextView notice_tv = (TextView) noticeView.findViewById(R.id.layoutNoticeContentText);
            ImageView layoutNoticeRightImg = (ImageView) reyLayout.findViewById(R.id.layoutNoticeRightImg);
            if (noticeRoot != null) {

                // The next index wraps at either end. With 3 notices and curr 2, next 3 becomes 0;
                // stepping backward from 0, next -1 becomes 2.
                if (curr < next && next > noticeRoot.getData().size() - 1) {
                    next = 0;
                } else if (curr > next && next < 0) {
                    next = noticeRoot.getData().size() - 1;
                }
                notice_tv.setText(noticeRoot.getData().get(next).getTitle());
                notice_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads CurrPos when clicked. After setView returns, CurrPos is the index
                        // of the notice this view shows.
                        NoticeBean noticeBean = noticeRoot.getData().get(CurrPos);
                        switch (Integer.parseInt(noticeBean.getType())) {
                            case 0:
                                Intent inten = new Intent(getActivity(), ActivityNotice.class);
                                inten.putExtra("NoticeContent", noticeBean.getNotice_content());
                                inten.putExtra("NoticeTitle", noticeBean.getTitle());
                                startActivity(inten);
                                break;
                            case 1:
                                Intent intent = new Intent(getActivity(), WebActivity.class);
                                intent.putExtra("Title", "公告详情");
                                intent.putExtra("WebUrl", noticeBean.getNotice_content());
                                startActivity(intent);

                                break;
                        }
                    }
                });
            }
            layoutNoticeRightImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeBean noticeBean = noticeRoot.getData().get(CurrPos);
                    switch (Integer.parseInt(noticeBean.getType())) {
                        case 0:
                            Intent inten = new Intent(getActivity(), ActivityNotice.class);
                            inten.putExtra("NoticeContent", noticeBean.getNotice_content());
                            inten.putExtra("NoticeTitle", noticeBean.getTitle());
                            startActivity(inten);
                            break;
                        case 1:
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("Title", "公告详情");
                            intent.putExtra("WebUrl", noticeBean.getNotice_content());
                            startActivity(intent);

                            break;
                    }

                }
            });
            // The oldest child is removed before adding, so the flipper holds at most two views:
            // the one leaving and the one coming in.
            if (contentViewFlipper.getChildCount() > 1)
                contentViewFlipper.removeViewAt(0);
            contentViewFlipper.addView(noticeView, contentViewFlipper.getChildCount());
            CurrPos = next;
        }
    }
}
