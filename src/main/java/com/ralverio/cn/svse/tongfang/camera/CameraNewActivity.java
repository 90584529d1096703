/*
 * Shows a photo-picking grid whose first cell opens the camera and whose other cells toggle images
 * in and out of a selection shared through Bimp.tempSelectBitmap. initData builds dataList from
 * the AlbumHelper buckets, either the one bucket chosen by the "flag" extra or all of them. It
 * then swaps in the ImageItem objects that are already selected, so that a toggle acts on the same
 * instances the shared list holds. Each toggle updates the shared list and this screen's
 * tempSelectBitmap together. Meanwhile selectBitmap records items added during this visit and
 * deleteBitmap records removed items that were selected before it. Cancel undoes the visit using
 * those two lists, OK repeats the removals and returns RESULT_OK, and a kept camera shot is
 * appended to the selection before the screen closes.
 */
package com.ralverio.cn.svse.tongfang.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.camera.utils.AlbumGridViewAdapter;
import com.ralverio.cn.svse.tongfang.camera.utils.AlbumHelper;
import com.ralverio.cn.svse.tongfang.camera.utils.Bimp;
import com.ralverio.cn.svse.tongfang.camera.utils.ImageBucket;
import com.ralverio.cn.svse.tongfang.camera.utils.ImageItem;
import com.king.photo.util.FileUtils;
import com.king.photo.util.PublicWay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraNewActivity extends Activity implements View.OnClickListener {

    private Context mContext;

    private RelativeLayout rl_top;// 顶部控件
    private TextView titletext;
    private ImageView iv_spread;
    private SelectAlbumPopupWindow menuWindow;// popwindow;
    private TextView cancel;// 返回按钮
    private TextView ok_button;// 发送按钮

    /**
     * Static, so it refers to the grid of whichever instance ran ininView most recently.
     */
    static GridView noScrollgridview;
    private AlbumHelper helper;

    /**
     * Album buckets reloaded on every initData; the "flag" extra indexes into it with an offset of
     * one.
     */
    public static List<ImageBucket> contentList;

    private AlbumGridViewAdapter gridImageAdapter;// 自定义Adapter
    private ArrayList<ImageItem> dataList;// 初始化数据源
    /**
     * Items checked during this visit of the screen; cancel removes them from both selection lists
     * again.
     */
    private ArrayList<ImageItem> selectBitmap;
    /**
     * Items unchecked during this visit that were not added during it, so cancel can put them
     * back.
     */
    private ArrayList<ImageItem> deleteBitmap;
    /**
     * Only the shared selections tagged with the current Bimp.posi; its size is what the
     * PublicWay.num limit is checked against.
     */
    private ArrayList<ImageItem> tempSelectBitmap;// 暂存GridView的数据源(主要避免点击其他相册数据没法更新)

    private static final int TAKE_PICTURE = 1;

    private static final int PHOTO_WITH_CAMERA = 0;
    private TextView tv;

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            gridImageAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Bucket selector from the intent: 0 shows every bucket, n > 0 shows contentList entry n - 1
     * (the popup sends row 2 as flag 3, which shows contentList.get(2)).
     */
    private int flag;
    private ArrayList<File> FilesList = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_storage);

        mContext = this;

        ininView();
    }

    private void ininView() {
        // 初始化控件
        cancel = (TextView) findViewById(R.id.cancel);// 取消按钮
        cancel.setOnClickListener(this);
        ok_button = (TextView) findViewById(R.id.ok_button);// 确定按钮
        ok_button.setOnClickListener(this);
        tv = (TextView) findViewById(R.id.myText);
        rl_top = (RelativeLayout) findViewById(R.id.album_file);
        titletext = (TextView) findViewById(R.id.titletext);
        titletext.setOnClickListener(this);
        noScrollgridview = (GridView) findViewById(R.id.myGrid);
        iv_spread = (ImageView) findViewById(R.id.iv_spread);
        // initData must run first because initListener attaches to gridImageAdapter, which
        // initData creates.
        initData();// 加载Data
        initListener();// init OnListener
    }

    // 根据flag取不同数据进行赋值
    private void initData() {

        flag = getIntent().getIntExtra("flag", 0);
        System.out.println("进入initData");
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        contentList = helper.getImagesBucketList(false);
        dataList = new ArrayList<ImageItem>();
        selectBitmap = new ArrayList<ImageItem>();
        deleteBitmap = new ArrayList<ImageItem>();
        // 加载dataList
        dataList.clear();
        // 第一张图，拍照
        ImageItem takePhoto = new ImageItem();
        takePhoto.setSelected(false);
        // Index 0 is a placeholder with no image path; the click handler treats position 0 as the
        // camera cell, so real images start at index 1.
        dataList.add(0, takePhoto);

        // A flag larger than contentList.size() makes get throw IndexOutOfBoundsException; the
        // popup only ever sends row + 1.
        if (flag > 0) {
            // flag>0,显示每个类型中的详细图片
            dataList.addAll(contentList.get(flag - 1).imageList);
        } else {
            // flag =0,显示手机全部图片
            for (int i = 0; i < contentList.size(); i++) {
                dataList.addAll(contentList.get(i).imageList);
            }
        }
        System.out.println("dataList.size()==" + dataList.size());

        // 将选中的图片数组赋值给暂存的tempSelectBitmap
        tempSelectBitmap = new ArrayList<ImageItem>();
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            // This local flag is the item's own tag and hides the field; items tagged with a
            // different posi stay in the shared list but are not counted or shown as checked here.
            int flag = Bimp.tempSelectBitmap.get(i).getFlag();
            if (flag == Bimp.posi) {
                tempSelectBitmap.add(Bimp.tempSelectBitmap.get(i));
            }
        }
        // 相册每次打开都重新读出图片对象：已选的图片换回选中时的那个对象，再点才能取消、不会重复添加
        for (int i = 1; i < dataList.size(); i++) {
            // The outer loop starts at 1 to leave the camera cell alone, and selected items with a
            // null path never match anything.
            for (ImageItem selected : tempSelectBitmap) {
                if (selected.getImagePath() != null && selected.getImagePath().equals(dataList.get(i).getImagePath())) {
                    dataList.set(i, selected);
                }
            }
        }

        gridImageAdapter = new AlbumGridViewAdapter(mContext, dataList, tempSelectBitmap);

        gridImageAdapter.notifyDataSetChanged();
        noScrollgridview.setAdapter(gridImageAdapter);
        // 条目为空时显示的View
        noScrollgridview.setEmptyView(tv);
    }

    private void initListener() {
        System.out.println("进入initListener()时" + Bimp.tempSelectBitmap.size());

        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) {
                // ACTION_IMAGE_CAPTURE is sent without an output URI, so the camera returns only a
                // small bitmap in the "data" extra, which onActivityResult saves.
                if (position == 0) {
                    System.out.println("点击" + position);
                    // 去拍照页
                    System.out.println("点击0时" + Bimp.tempSelectBitmap.size());
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(openCameraIntent, TAKE_PICTURE);

                } else {
                    // At the limit any tap leaves the cell unchecked. removeOneData drops the item
                    // if it was already selected, and only a new pick beyond the limit shows the
                    // toast. Example with PublicWay.num 5 and five selected: tapping a checked
                    // image deselects it, and tapping an unchecked one is refused.
                    if (tempSelectBitmap.size() >= PublicWay.num) {
                        toggleButton.setChecked(false);
                        chooseBt.setVisibility(View.GONE);
                        if (!removeOneData(dataList.get(position))) {
                            Toast.makeText(CameraNewActivity.this, "最只能选择5张", Toast.LENGTH_SHORT).show();
                        }
                        System.out.println(position);
                        return;
                    }

                    if (isChecked) {
                        System.out.println("检查的前" + Bimp.tempSelectBitmap.size());
                        // 如果是未选中的,点击事件逻辑
                        chooseBt.setVisibility(View.VISIBLE);
                        // The Bimp.posi tag lets initData's filter find this item the next time
                        // the screen opens.
                        dataList.get(position).setFlag(Bimp.posi);
                        Bimp.tempSelectBitmap.add(dataList.get(position));
                        tempSelectBitmap.add(dataList.get(position));

                        // Recorded so that cancel can take this pick back out of both selection
                        // lists.
                        selectBitmap.add(dataList.get(position));
                        System.out.println("selectBitmap.size() == " + selectBitmap.size());
                        System.out.println("Bimp.tempSelectBitmap.size() == " + Bimp.tempSelectBitmap.size());

                    } else {
                        // 取消点击逻辑
                        Bimp.tempSelectBitmap.remove(dataList.get(position));
                        tempSelectBitmap.remove(dataList.get(position));

                        // The item is already out of both lists. deleteBitmap repeats the removal
                        // when OK is pressed, and cancel restores what it holds.
                        if (!selectBitmap.remove(dataList.get(position))) {
                            deleteBitmap.add(dataList.get(position));
                        }
                        chooseBt.setVisibility(View.GONE);
                        System.out.println(position);

                    }
                    // 确定按钮是否显示标签按钮
                    isShowOkBt();
                }
            }
        });

    }

    // 设置标签按钮显示
    private void isShowOkBt() {
        // 完成按钮的逻辑
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSelected()) {
                ok_button.setPressed(true);
                ok_button.setClickable(true);
                ok_button.setTextColor(getResources().getColor(R.color.origin));
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照返回码
        switch (requestCode) {
            case TAKE_PICTURE:
                System.out.println("返回响应");
                // Counts against this screen's list. A photo is kept only when fewer than
                // PublicWay.num items are selected and the camera returned RESULT_OK.
                if (tempSelectBitmap.size() < PublicWay.num && resultCode == RESULT_OK) {

                    // The same timestamp name builds both paths below, so the new item points at
                    // the file saveBitmap was asked to write.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    // This is the thumbnail bitmap the camera returns when no output URI was
                    // given.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    FileUtils.saveBitmap(bm, fileName);

                    ImageItem takePhoto = new ImageItem();
                    takePhoto.imagePath = Environment.getExternalStorageDirectory() + "/Photo_LJ/" + fileName + ".jpg";
                    takePhoto.thumbnailPath = Environment.getExternalStorageDirectory() + "/Photo_LJ/" + fileName + ".jpg";
                    // Tagged and added to both lists, so it counts toward the limit and survives a
                    // reopen like any other pick.
                    takePhoto.setFlag(Bimp.posi);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    tempSelectBitmap.add(takePhoto);

                    // Only a kept photo closes the screen; when the limit is reached or the camera
                    // did not return RESULT_OK, the user stays in the album.
                    finish();
                }
                break;
        }
    }

    // 双重删除防御
    private boolean removeOneData(ImageItem imageItem) {
        if (Bimp.tempSelectBitmap.contains(imageItem)) {
            Bimp.tempSelectBitmap.remove(imageItem);
            tempSelectBitmap.remove(imageItem);
            if (!selectBitmap.remove(imageItem)) {
                deleteBitmap.add(imageItem);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titletext:// 加载popwindow
                System.out.println("点击手机相册");
                menuWindow = new SelectAlbumPopupWindow(mContext, null);
                // 显示窗口
                menuWindow.showAsDropDown(rl_top, 0, 0);
                break;
            case R.id.cancel:
                // 如果Bimp.tempSelectBitmap中存在selectBitmap里面没有的图片,需要将其删除
                for (int i = 0; i < selectBitmap.size(); i++) {
                    Bimp.tempSelectBitmap.remove(selectBitmap.get(i));
                    tempSelectBitmap.remove(selectBitmap.get(i));

                }
                for (int i = 0; i < selectBitmap.size(); i++) {
                    selectBitmap.remove(i);
                }
                // Restores items unchecked during this visit; the contains check keeps a restore
                // from adding a duplicate entry.
                for (int i = 0; i < deleteBitmap.size(); i++) {
                    if (!Bimp.tempSelectBitmap.contains(deleteBitmap.get(i))) {
                        Bimp.tempSelectBitmap.add(deleteBitmap.get(i));
                        tempSelectBitmap.add(deleteBitmap.get(i));
                    }
                }

                // Closes without setting a result; the undo has already been applied to the shared
                // list.
                finish();

                break;

            case R.id.ok_button:
                // 如果Bimp.tempSelectBitmap中存在deleteBitmap里面已删除的图片,需要将其删除
                Intent data = new Intent();
                for (int i = 0; i < deleteBitmap.size(); i++) {
                    Bimp.tempSelectBitmap.remove(deleteBitmap.get(i));
                    tempSelectBitmap.remove(deleteBitmap.get(i));
                }
                System.out.println("点击确定按钮之后" + Bimp.tempSelectBitmap.size());

                // The returned intent carries no extras; the selection itself travels through
                // Bimp.tempSelectBitmap.
                setResult(RESULT_OK, data);
                finish();

                break;
        }
    }

    /**
     * 手机所有相册显示popwindow
     *
     */
    public class SelectAlbumPopupWindow extends PopupWindow {
        private View mMenuView;

        /**
         * 创建一个PoPupWindow
         *
         * @param context 上下文
         */
        @SuppressLint("InflateParams")
        public SelectAlbumPopupWindow(Context context, View.OnClickListener itemsOnClick) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.plugin_camera_image_file, null);
            ListView listview = (ListView) mMenuView.findViewById(R.id.listview);
            AlbumAdapterNew folderAdapter = new AlbumAdapterNew(context);
            listview.setAdapter(folderAdapter);
            // 设置视图
            this.setContentView(mMenuView);
            // 设置属性
            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight(LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setAnimationStyle(R.style.PopupAnimation2);// 设置动画
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0x30000000);
            this.setBackgroundDrawable(dw);// 点击外部消失
            // listview的item点击事件
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // Starts a fresh instance with flag position + 1 and finishes this one, so the
                    // grid is rebuilt for that bucket. overridePendingTransition(0, 0) removes the
                    // switch animation.
                    Intent inten = new Intent(mContext, CameraNewActivity.class);
                    inten.putExtra("flag", position + 1);
                    startActivity(inten);
                    CameraNewActivity.this.overridePendingTransition(0, 0);
                    finish();
                }
            });
            // mMenuView添加OnTouchListener监听判断获取触屏位置,如果在选择框外面销毁弹出框
            mMenuView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // A release above the top of pop_layout, measured in mMenuView coordinates,
                    // dismisses the popup; returning true consumes every touch on the root view.
                    int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });

        }
    }
}
