/*
 * Builds the home screen from three separate requests. Task 601 fetches the notice list, 602 the
 * channel tags for the current company, and 603 the recommended goods for that company. Each reply
 * is parsed in onAfterTaskGetBean into its own field, and onAfterTaskAction turns it into the
 * notice title, the category grids, or the banner and hot-sale grid. The three tasks start from
 * initDataBefore when a company is set, and again whenever message 1 reaches the static UiHandler.
 * Taps on categories, goods and the banner open other activities with the chosen ids as extras.
 * onResume either sends a logged-out user to login or shows the cart count badge.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.GenreItemImgAdapter;
import com.ralverio.cn.svse.tongfang.adapter.GenreItemImgTwoAdapter;
import com.ralverio.cn.svse.tongfang.adapter.bestSellerAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.ChannelTagBean;
import com.ralverio.cn.svse.tongfang.entity.ChannelTagRoot;
import com.ralverio.cn.svse.tongfang.entity.NoticeBean;
import com.ralverio.cn.svse.tongfang.entity.NoticeRoot;
import com.ralverio.cn.svse.tongfang.entity.OperaBean;
import com.ralverio.cn.svse.tongfang.entity.OperaGoodsRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseFragment;
import com.ralverio.cn.svse.tongfang.utils.CountHeight;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 *
 */
@SuppressLint("NewApi")
public class HomeFragment extends CommonBaseFragment {
    @TAInjectView(id = R.id.noticeIconImg)
    public ImageView noticeIconImg;  //通知
    @TAInjectView(id = R.id.rollText)
    public TextView rollText;            //通知内容滚动
    @TAInjectView(id = R.id.classificationGridView)
    public GridView classificationGridView; //商品类别
    @TAInjectView(id = R.id.twoGridView)
    public GridView twoGridView; //两类商品类别
    @TAInjectView(id = R.id.recommendImgOne)
    public ImageView recommendImgOne; //推荐
    @TAInjectView(id = R.id.bestSellerGridView)
    public GridView bestSellerGridView; //hotsale
    @TAInjectView(id = R.id.hotSaleHintRay)
    public RelativeLayout hotSaleHintRay;//热销
    @TAInjectView(id = R.id.gridRay)
    public RelativeLayout gridRay;//GridView整个布局
    @TAInjectView(id = R.id.recommendTitleLay)
    public LinearLayout recommendTitleLay; //推荐
    @TAInjectView(id = R.id.homeScrollView)
    public ScrollView homeScrollView;

    /**
     * Taken from the Universal Image Loader singleton in initDataBefore and used only for the task
     * 603 banner image.
     */
    private ImageLoader imageLoader;

    //实体信息类
    //通知公告
    private NoticeRoot noticeRoot;
    //商品分类
    private ChannelTagRoot channelTagRoot;
    //推荐商品
    private OperaGoodsRoot operaGoodsRoot;
    //推荐
    private OperaBean operaBean;
    //适配器
    private bestSellerAdapter bestSellerAdapter;
    private GenreItemImgAdapter genreItemImgAdapter;
    private GenreItemImgTwoAdapter genreItemImgTwoAdapter;
    /**
     * Public and static, so it can be reached without a reference to this fragment; it is assigned
     * in initView. Message 1 re-runs all three home tasks, and other message codes are ignored.
     */
    public static Handler UiHandler;


    @Override
    public int setLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        //给通知添加图片动画
        noticeIconImg.setBackgroundResource(R.anim.notice_cartoon);
        // The notice icon's background is a frame animation. setOneShot(false) makes it loop, and
        // stopping it first when it is already running makes start() restart it rather than being
        // ignored.
        AnimationDrawable animaition = (AnimationDrawable) noticeIconImg
                .getBackground();
        animaition.setOneShot(false);
        if (animaition.isRunning()) {
            animaition.stop();
        }
        animaition.start();

        //给gridview设置默认状态
        twoGridView.setSelector(new ColorDrawable(0));
        classificationGridView.setSelector(new ColorDrawable(0));
        bestSellerGridView.setSelector(new ColorDrawable(0));

        UiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        doHandlerTask(601);
                        doHandlerTask(602);
                        doHandlerTask(603);
                        break;
                }

            }
        };


    }

    @Override
    public void initDataBefore() {
        // Without a company, none of the three tasks starts here, and the screen keeps its layout
        // defaults until message 1 arrives on UiHandler.
        imageLoader = ImageLoader.getInstance();
        if (MyApplication.getCompany() != null) {
            doHandlerTask(601);
            doHandlerTask(602);
            doHandlerTask(603);
        }

    }

    @Override
    public void initDataAfter() {
        //计算商品类别GridView的高
        CountHeight.setGridViewHeightBasedOnChildren(twoGridView);
        CountHeight.setGridViewHeightBasedOnChildren(classificationGridView);
        //计算热销GridView的高
        CountHeight.setGridViewHeightBasedOnChildren(bestSellerGridView);
        homeScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void setViewAction() {
        /**
         * 注释：商品分类
         * 操作：点击分类，由TagID获取到ChannelTagBean实体类（用setTag）
         * 实现：页面跳转
         */
        classificationGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ChannelTagBean is read from the tag on the cell's classificationImg view.
                // Tag id 84 opens LeaveUnusedActivity with no extras, and any other id opens
                // CategoryActivity with the tag's id and name.
                ChannelTagBean bean = (ChannelTagBean) view.findViewById(R.id.classificationImg).getTag();
                int TagId = bean.getTag_id();
                String TagName = bean.getTag_name();
                if (TagId == 84){
                    Intent intent = new Intent(getActivity(), LeaveUnusedActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), CategoryActivity.class);
                    intent.putExtra("ChannelTagID", TagId);
                    intent.putExtra("ChannelTagName", TagName);
                    startActivity(intent);
                }
            }
        });

        // Both views send their taps to onClick below.
        recommendImgOne.setOnClickListener(this);
        rollText.setOnClickListener(this);
        /**
         * 点击商品，进入商品详情
         */
        bestSellerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The goods id and tag id are read from the tags of the image and name views and
                // parsed; a tag that is not a decimal integer makes parseInt throw
                // NumberFormatException.
                int GoodsID = Integer.parseInt(view.findViewById(R.id.bestsellerImg).getTag().toString());
                int GoodsTagID = Integer.parseInt(view.findViewById(R.id.bestsellerNameText).getTag().toString());
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra("GoodsID", GoodsID);
                intent.putExtra("GoodsTagID", GoodsTagID);
                startActivity(intent);
            }
        });
        /**
         * 商品类别：两类
         * 点击之后，页面跳转
         */
        twoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same routing as the category grid, but the bean is read from the
                // classificationTwoImg view.
                ChannelTagBean bean = (ChannelTagBean) view.findViewById(R.id.classificationTwoImg).getTag();
                int TagId = bean.getTag_id();
                String TagName = bean.getTag_name();
                if (TagId == 84){
                    Intent intent = new Intent(getActivity(), LeaveUnusedActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), CategoryActivity.class);
                    intent.putExtra("ChannelTagID", TagId);
                    intent.putExtra("ChannelTagName", TagName);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        // The three ids are tested with separate ifs, but they are distinct, so each call builds
        // one request and an unknown id returns null. Notices are fetched without arguments, while
        // tags and goods send the company id.
        if (601 == taskId) {
            result = NetAide.getJsonByPara("getNoticeList");

        }
        if (602 == taskId) {
            httpArgs.put("companyId", MyApplication.getCompany());
            result = NetAide.getJsonByPara(httpArgs, "getChannelTagList");
        }
        if (603 == taskId) {
            httpArgs.put("companyId", MyApplication.getCompany());
            result = NetAide.getJsonByPara(httpArgs, "getOperaGoodsList");
        }
        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recommendImgOne:
                // operaBean is set only by a task 603 response; until then a tap does nothing.
                // Only target_type 0 opens goods details, and other types do nothing on click.
                if (operaBean != null && operaBean.getTarget_type() == 0) {
                    Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                    intent.putExtra("GoodsID", operaBean.getGoods_id());
                    intent.putExtra("GoodsTagID", operaBean.getAd_tag_id());
                    startActivity(intent);
                }
                break;
        }

    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
        JsonBaseBean jsonBaseBean = null;
        // Each parsed bean is kept in its own field because onAfterTaskAction reads it from there
        // by task id.
        if (601 == taskId) {
            noticeRoot = JsonUtils.getJsonBean(context, input,
                    NoticeRoot.class);
            jsonBaseBean = noticeRoot;
        } else if (602 == taskId) {
            channelTagRoot = JsonUtils.getJsonBean(context, input,
                    ChannelTagRoot.class);
            jsonBaseBean = channelTagRoot;
        } else if (603 == taskId) {
            operaGoodsRoot = JsonUtils.getJsonBean(context, input,
                    OperaGoodsRoot.class);
            jsonBaseBean = operaGoodsRoot;
        }
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if (601 == taskId) {
            // Only index 0 is used, so the first notice's title fills rollText; an empty list
            // leaves the text unchanged.
            for (int i = 0; i < noticeRoot.getData().size(); i++) {
                NoticeBean noticeBean = noticeRoot.getData().get(i);
                if (i == 0) {
                    //给界面设置标题
                    rollText.setText(noticeBean.getTitle());
                }
            }
        }
        /**
         * 以6类为分界点
         */
        if (602 == taskId) {
            // Any count other than 6 splits the tags. The first two go to twoGridView and the rest
            // to classificationGridView, the grid container gets 8 px side padding, the recommend
            // title is hidden and the hot-sale hint shown. With 8 tags that gives 2 and 6; with 1
            // tag the lower grid gets an empty list. Exactly 6 tags all go to
            // classificationGridView, and the other views keep their state.
            if (channelTagRoot.getData().size() != 6) {
                twoGridView.setVisibility(View.VISIBLE);
                gridRay.setPadding(8,0,8,0);
                recommendTitleLay.setVisibility(View.GONE);
                hotSaleHintRay.setVisibility(View.VISIBLE);
                List<ChannelTagBean> two = new ArrayList<>();
                List<ChannelTagBean> list = new ArrayList<>();
                for (int i = 0; i < channelTagRoot.getData().size(); i++) {
                    if (i < 2) {
                        two.add(channelTagRoot.getData().get(i));
                    } else {
                        list.add(channelTagRoot.getData().get(i));
                    }
                }
                genreItemImgTwoAdapter = new GenreItemImgTwoAdapter(getActivity(), two);
                twoGridView.setAdapter(genreItemImgTwoAdapter);

                genreItemImgAdapter = new GenreItemImgAdapter(getActivity(), list);
                classificationGridView.setAdapter(genreItemImgAdapter);
            } else {

                genreItemImgAdapter = new GenreItemImgAdapter(getActivity(), channelTagRoot.getData());
                classificationGridView.setAdapter(genreItemImgAdapter);
            }

        }
        if (603 == taskId && !operaGoodsRoot.getData().isEmpty()) {
            // Only the first entry is used; an empty list leaves the banner and grid as they are.
            // Its image fills the banner, and its goods list feeds the hot-sale grid.
            operaBean = operaGoodsRoot.getData().get(0);
            // The banner address is a fixed prefix joined with the bean's mobile_image value.
            imageLoader.displayImage("https://www.mall.example/pic/" + operaBean.getMobile_image(), recommendImgOne);
            //操作：热销适配器 goodslist是商品的总集合
            bestSellerAdapter = new bestSellerAdapter(getActivity(), operaBean.getGoodsList());
            bestSellerGridView.setAdapter(bestSellerAdapter);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume while logged out, the badge is hidden and LoginActivity is opened with
        // Type 0.
        if (!Utils.isLogin(getActivity())) {
            MyApplication.badgeView.setVisibility(View.GONE);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("Type", 0);
            startActivity(intent);
        } else {
            // A cart count of 0 leaves the badge as it was rather than hiding it.
            if (MyApplication.getCarNum() != 0) {
                MyApplication.badgeView.setVisibility(View.VISIBLE);
                MyApplication.badgeView.setText(MyApplication.getCarNum() + "");
            }

        }

    }

}
