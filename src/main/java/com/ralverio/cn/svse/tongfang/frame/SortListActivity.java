/*
 * Shows one channel tag as a row of category tabs above a swipeable pager, where each page is a
 * whole SortPageActivity running inside this screen. The tag ID from the launching intent drives
 * request 609. When its reply has status 1, initGroup builds one radio tab per category, and
 * iniVariable starts one embedded page per category from the same list in the same order, so tab i
 * and page i belong together. Checking a tab slides the underline image and moves the pager, and
 * swiping the pager clicks the matching tab. The help button opens the web rules page at Url,
 * which the embedded pages set from their own replies.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.TagSortListBean;
import com.ralverio.cn.svse.tongfang.entity.TagSortRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SortListActivity extends CommonBaseActivity {

    @TAInjectView(id = R.id.title_lay)
    public LinearLayout titleLayout;
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;
    @TAInjectView(id = R.id.helpInfoImgBtn)
    public ImageButton helpInfoImgBtn;

    /**
     * Help-page address held in a static field; SortPageActivity writes it from each successful
     * goods reply, and onClick opens it only when it is not null, empty or the text "null".
     */
    public static String Url = null;

    @TAInjectView(id = R.id.lay)
    public LinearLayout layout;

    @TAInjectView(id = R.id.img1)
    public ImageView mImageView;

    @TAInjectView(id = R.id.horizontalScrollView)
    public HorizontalScrollView mHorizontalScrollView;

    @TAInjectView(id = R.id.pager)
    public ViewPager mViewPager;


    /**
     * Hosts the embedded SortPageActivity instances whose decor views become pager pages; it is
     * created in initDataBefore, before getView starts any page through it, and the lifecycle
     * overrides below pass this activity's state on to it.
     */
    private LocalActivityManager manager = null;

    /**
     * Left edge in pixels of the last checked tab; each tab change starts the underline's slide
     * from here, so the first slide starts from 0.
     */
    private float mCurrentCheckedRadioLeft;

    private RadioGroup myRadioGroup;

    /**
     * Pager pages in category order; index i is the decor view of the embedded activity started
     * under the key "View" + i.
     */
    private ArrayList<View> mViews;

    /**
     * Base for tab view IDs: tab i gets ID _id + i, so three categories give IDs 1000, 1001 and
     * 1002, and subtracting _id gives back the pager index.
     */
    private int _id = 1000;

    private int TagID;

    private String TagName;

    private TagSortRoot tagSortRoot;

    private int TAGTypeID;

    /**
     * Static, so it holds the handler of whichever instance last ran initDataAfter; any message
     * sent to it finishes that activity.
     */
    public static Handler mHandler;

    @Override
    public int setLayoutId() {
        return R.layout.activity_lists;
    }

    @Override
    public void initView() {
        titleName.setText(TagName);
        helpInfoImgBtn.setBackgroundResource(R.drawable.coin_icon);
        helpInfoImgBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void initDataBefore() {
        manager = new LocalActivityManager(this, true);
        // The manager receives the saved state here, before any embedded page is started through
        // getView.
        manager.dispatchCreate(savedInstanceState);
        TagName = getIntent().getStringExtra("ChannelTagName");
        TagID = getIntent().getIntExtra("ChannelTagID", 0);
        TAGTypeID = getIntent().getIntExtra("TAGTypeID", 0);
        // The tag ID defaults to 0 when the extra is missing; in that case no category request is
        // made and the screen gets no tabs or pages.
        if (TagID != 0) {
            doHandlerTask(609);
        }
    }

    @Override
    public void initDataAfter() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                finish();
            }
        };
    }

    // The embedded pages follow this activity's lifecycle, so they pause, stop and are destroyed
    // with it.
    @Override
    protected void onResume() {
        super.onResume();
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the manager whether the embedded pages are ending with this screen or
        // only pausing.
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        manager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.dispatchDestroy(isFinishing());
    }

    @Override
    public void setViewAction() {
        titleReturnImgBtn.setOnClickListener(this);
        helpInfoImgBtn.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... args) throws Exception {
        // Only request 609 is sent: the tag ID and the stored user ID are posted to
        // tagGoodsCatList and the raw reply string is returned; any other task ID returns null.
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        if (taskId == 609) {
            httpArgs.put("tagId", String.valueOf(TagID));
            httpArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
            result = NetAide.postJSONByPara(httpArgs, "tagGoodsCatList");
        }
        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.titleReturnImgBtn:
                finish();
                break;
            case R.id.helpInfoImgBtn:
                if (Url != null && !Url.equals("") && !Url.equals("null")) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("Title", "关爱币使用规则");
                    intent.putExtra("WebUrl", Url);
                    intent.putExtra("Type", 0);
                    startActivity(intent);
                }
                break;
        }

    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        JsonBaseBean jsonBaseBean = null;
        if (taskId == 609) {
            // The parsed root is kept in a field so that onAfterTaskAction can build the tabs and
            // pages from it.
            tagSortRoot = JsonUtils.getJsonBean(SortListActivity.this, result, TagSortRoot.class);
            jsonBaseBean = tagSortRoot;
        }
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if (taskId == 609) {
            if (tagSortRoot != null && (tagSortRoot.getStatus() == 1)) {
                // Tabs are built before pages, both from the same list order; setCurrentItem(0)
                // then shows the page that matches the first tab, which initGroup checks.
                initGroup(tagSortRoot);
                iniVariable(tagSortRoot);
                mViewPager.setCurrentItem(0);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen on its first press and ignores repeats of a held key; every
        // key, back included, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }


    /**
     * 初始化radioGroup
     *
     * @param tagSort
     */
    private void initGroup(final TagSortRoot tagSort) {
        myRadioGroup = new RadioGroup(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        myRadioGroup.setLayoutParams(layoutParams);
        myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        layout.addView(myRadioGroup);
        // Each category becomes a RadioButton whose check circle is hidden by a transparent
        // drawable and whose look comes from the selector background.
        for (int i = 0; i < tagSort.getData().getList().size(); i++) {
            final TagSortListBean tagSortListBean = tagSort.getData().getList().get(i);
            RadioButton radio = new RadioButton(this);
            radio.setBackgroundResource(R.drawable.radiobtn_selector);
            radio.setButtonDrawable(android.R.color.transparent);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 17.0f);
            radio.setLayoutParams(params);
            radio.setGravity(Gravity.CENTER);
            radio.setPadding(20, 15, 20, 15);
            // ID _id + i ties the tab to pager page i; the tag keeps the category bean.
            radio.setId(_id + i);
            radio.setText(tagSortListBean.getCat_name());

            // Only the first tab starts in the checked color; afterwards the change listener
            // recolors all tabs.
            if (i == 0) {
                radio.setTextColor(0xffee3124);
            } else {
                radio.setTextColor(0xff646464);
            }

            radio.setTag(tagSortListBean);
            if (i == 0) {
                radio.setChecked(true);
                // The underline's first width is the label width plus both paddings: a 60-pixel
                // label gives 20 + 60 + 20 = 100 pixels at a height of 4. The tab is not laid out
                // yet, so its own width is not available here.
                int itemWidth = (int) radio.getPaint().measureText(tagSortListBean.getCat_name());
                mImageView.setLayoutParams(new LinearLayout.LayoutParams(radio.getPaddingLeft() + itemWidth + radio.getPaddingRight(), 4));
            }

            myRadioGroup.addView(radio);
        }

        myRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // The checked tab is read back from the group, and every child is
                        // recolored by its checked state.
                        int id = group.getCheckedRadioButtonId();
                        RadioButton rdoGrp = (RadioButton) findViewById(id);
                        for (int i = 0; i < group.getChildCount(); i++) {
                            RadioButton rb = (RadioButton) group.getChildAt(i);
                            if (rb.isChecked()) {
                                rb.setTextColor(0xffee3124);
                            } else {
                                rb.setTextColor(0xff646464);
                            }
                        }
                        AnimationSet animationSet = new AnimationSet(true);
                        TranslateAnimation translateAnimation;

                        // The underline slides from the previous tab's left edge to the new one
                        // over 300 ms; fill-after keeps it at the end position once the animation
                        // stops.
                        translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rdoGrp.getLeft(), 0f, 0f);

                        animationSet.addAnimation(translateAnimation);
                        animationSet.setFillBefore(true);
                        animationSet.setFillAfter(true);
                        animationSet.setDuration(300);
                        mImageView.startAnimation(animationSet);

                        // The checked ID minus _id is the page index, for example 1003 - 1000 = 3.
                        mViewPager.setCurrentItem(id - _id);

                        // Stored after the animation starts, so the next change slides from this
                        // tab.
                        mCurrentCheckedRadioLeft = rdoGrp.getLeft();

                        // Scrolls the strip so the new tab sits the rdo2 dimension in from the
                        // left edge; for the first tabs a negative target is clamped by the scroll
                        // view.
                        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                        // The underline then takes the full laid-out width of the checked tab.
                        mImageView.setLayoutParams(new LinearLayout.LayoutParams((rdoGrp.getRight() - rdoGrp.getLeft()), 4));


                    }
                });
    }


    /**
     * 初始化数据
     */
    private void iniVariable(TagSortRoot tagSort) {
        mViews = new ArrayList<>();
        // Starts one embedded SortPageActivity per category, passing its category ID, its tag ID
        // and this screen's TAGTypeID; the adapter is set only after all pages exist.
        for (int i = 0; i < tagSort.getData().getList().size(); i++) {
            TagSortListBean tagSortListBean = tagSort.getData().getList().get(i);
            Intent intent = new Intent(this, SortPageActivity.class);
            intent.putExtra("catId", tagSortListBean.getCat_id());
            intent.putExtra("tagId", tagSortListBean.getTag_id());
            intent.putExtra("TAGTypeID", TAGTypeID);
            mViews.add(getView("View" + i, intent));
        }
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    private View getView(String id, Intent intent) {
        // Starts the embedded activity under the key id and returns the top view of its window for
        // use as a pager page.
        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * Serves the prebuilt views in mViews: a page is added to the pager on demand and removed when
     * it leaves, while mViews keeps it so it can be added again. The view itself is the page key,
     * so isViewFromObject is an identity check, and saveState stores nothing.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mViews.size();
        }


        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }    }


    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

            // A swipe to page n clicks tab _id + n, which checks that tab and runs the tab
            // listener that moves the underline and scrolls the strip.
            RadioButton radioButton = (RadioButton) findViewById(_id + arg0);
            radioButton.performClick();
        }
    }

}
