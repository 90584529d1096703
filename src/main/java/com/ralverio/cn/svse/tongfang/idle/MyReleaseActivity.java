/*
 * Collects the first step of an idle-item post: title, description, condition grade, transfer or
 * wanted type, and up to five pictures. Then it hands them to DataAvtivtiy in a bundle. On
 * creation it wires the views, clears the shared picture list Bimp.tempSelectBitmap, and runs task
 * 708 through TAsyncTask; onTask fetches the IDLE_QUALITY dictionary and onAfterTask parses it,
 * labels the six condition buttons and then calls tianchongData to prefill an existing post.
 * Pictures live in the static Bimp.tempSelectBitmap, which CameraActivity also fills; pic_ids and
 * pic_paths mirror its leading entries that came from the existing post.
 */
package com.ralverio.cn.svse.tongfang.idle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.idle.FaBuDataBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.ProductsBean;
import com.ralverio.cn.svse.tongfang.bean.xzwp.MyNewOldBean;
import com.ralverio.cn.svse.tongfang.bean.xzwp.MyNewOldDataBean;
import com.ralverio.cn.svse.tongfang.camera.CameraActivity;
import com.ralverio.cn.svse.tongfang.camera.DataAvtivtiy;
import com.ralverio.cn.svse.tongfang.camera.utils.Bimp;
import com.ralverio.cn.svse.tongfang.camera.utils.ImageItem;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布闲置的第一步界面：标题、描述、新旧程度和图片
 */
public class MyReleaseActivity extends Activity implements View.OnClickListener, AsyncTaskListener, ApiInfo
{
    private GridView                        noScrollgridview;
    /**
     * The adapter reads Bimp.tempSelectBitmap directly instead of holding its own copy, so every
     * change to that list must be followed by notifyDataSetChanged or a fresh adapter from init.
     */
    private GridAdapter                     adapter;

    private SimpleAdapter                   simpleAdapter;                                         // 适配器
    private ArrayList<HashMap<String, Object>> imageItem;
    /**
     * Set to 1 by the transfer tab and 0 by the wanted tab in onClick, and sent to the next screen
     * under "zhuanrang_qiugou_flag".
     */
    private int                             zhuanrang_qiugou_flag = 1;                             // 默认转让标志
    /**
     * 0 means no condition chosen yet; 1 to 6 name the condition buttons, and flagNewOld - 1 is
     * the matching index in myNewOldDataBeanList.
     */
    private int                             flagNewOld            = 0;
    private Context                         mContext;
    /**
     * Stays null until task 708 returns status 1; the next-step button checks for null and for a
     * short list before indexing it.
     */
    private ArrayList<MyNewOldDataBean>     myNewOldDataBeanList;
    private TextView                        tv_transfer_ing, tv_looking_done, tv_newold1, tv_newold2, tv_newold3, tv_newold4, tv_newold5, tv_newold6;
    private Button                          bt_next_step;
    private EditText                        et_headline, et_describe;
    public LinearLayout loading_ll;                                                                // 加载动画
    private MyNewOldBean                    myNewOldBean;
    /**
     * The post being edited, read from the launching intent in tianchongData; it stays null when a
     * new post is being created.
     */
    private FaBuDataBean                    faBuDataBean;
    private String cacheFaBuFlag;// 非空时不填充已有的发布数据
    private JSONArray jsonPicArray;// 填充数据时用于数据图片Id和路径

    /**
     * pic_ids and pic_paths are index-aligned with each other and with the first pic_ids.size()
     * entries of Bimp.tempSelectBitmap; the grid click handler relies on that to tell old pictures
     * from new ones.
     */
    private ArrayList<Integer>              pic_ids               = new ArrayList<Integer>();      // 放置原来图片的id
    private ArrayList<String>               pic_paths             = new ArrayList<String>();       // 放置原来图片的path路径

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_interface_four);

        mContext = this;

        // Views must be bound before the task starts, because onBeforeTask and onAfterTask touch
        // loading_ll and the condition TextViews.
        ininView();
        initdata();
    }

    private void initdata()
    {

        // Task 708 loads the condition dictionary; its result arrives in onAfterTask, which then
        // runs the prefill.
        doHandlerTask(708);

    }

    protected void doHandlerTask(int taskID)
    {
        // This activity is the listener for every task id, so each callback below checks the id
        // before acting.
        TAsyncTask task = new TAsyncTask(this);
        task.setTaskID(taskID);
        task.execute();
    }

    private void ininView()
    {
        loading_ll = (LinearLayout) findViewById(R.id.loading_ll);
        et_headline = (EditText) findViewById(R.id.et_headline);
        // The title is checked when focus leaves the field, giving a toast for an empty or
        // out-of-range title.
        et_headline.setOnFocusChangeListener(new View.OnFocusChangeListener()// 标题判断
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    panDuanTitle();

                }

            }
        });
        et_describe = (EditText) findViewById(R.id.et_describe);
        et_describe.setOnClickListener(this);
        et_describe.setOnFocusChangeListener(new View.OnFocusChangeListener()// 描述判断
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    // The description is checked on blur only when the title is already 5 to 60
                    // characters long, so a description toast never follows a title toast.
                    if (et_headline.getText().toString().length() >= 5 && et_headline.getText().toString().length() <= 60)
                    {

                        panDuanMiaoshu();

                    }
                }
            }
        });
        View leftReturnLay = findViewById(R.id.leftReturnLay);
        leftReturnLay.setOnClickListener(this);
        leftReturnLay.setVisibility(View.VISIBLE);

        // 转让
        tv_transfer_ing = (TextView) findViewById(R.id.tv_transfer_ing);
        tv_transfer_ing.setOnClickListener(this);

        // 求购
        tv_looking_done = (TextView) findViewById(R.id.tv_looking_done);
        tv_looking_done.setOnClickListener(this);

        // 新旧程度1

        tv_newold1 = (TextView) findViewById(R.id.tv_newold1);
        tv_newold1.setOnClickListener(this);

        // 新旧程度2

        tv_newold2 = (TextView) findViewById(R.id.tv_newold2);
        tv_newold2.setOnClickListener(this);

        // 新旧程度3

        tv_newold3 = (TextView) findViewById(R.id.tv_newold3);
        tv_newold3.setOnClickListener(this);

        // 新旧程度4

        tv_newold4 = (TextView) findViewById(R.id.tv_newold4);
        tv_newold4.setOnClickListener(this);

        // 新旧程度5

        tv_newold5 = (TextView) findViewById(R.id.tv_newold5);
        tv_newold5.setOnClickListener(this);

        // 新旧程度6

        tv_newold6 = (TextView) findViewById(R.id.tv_newold6);
        tv_newold6.setOnClickListener(this);

        // 下一步
        bt_next_step = (Button) findViewById(R.id.bt_next_step);
        bt_next_step.setOnClickListener(this);

        // 选择图片
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        // The list is static and shared with the camera screens, so it is emptied here to drop
        // pictures left over from an earlier session before the prefill adds the post's own
        // pictures.
        Bimp.tempSelectBitmap.clear();
        System.gc();
        BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_focused);
        init();
    }

    /**
     * 判断输入的标题的字符串
     */
    public boolean panDuanTitle()
    {
        // Returns true only for lengths 5 to 60 inclusive, counted in UTF-16 chars so each Chinese
        // character counts as one. Worked cases: 3 gives the range toast, 0 gives the enter-title
        // toast, 61 gives the range toast, 20 returns true.
        boolean panDuan = false;
        int titleString = et_headline.getText().toString().length();
        if (titleString < 5 && titleString > 0)
        {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(mContext, "请把标题内容限制在5-60个字符以内", 0).show();
        }
        else if (titleString == 0)
        {
            Toast.makeText(mContext, "请输入标题", 0).show();
        }
        else if (titleString > 60)
        {
            Toast.makeText(mContext, "请把标题内容限制在5-60个字符以内", 0).show();
        }
        else
        {
            panDuan = true;
        }
        return panDuan;
    }

    /**
     * 判断输入的描述的字符串
     */
    public boolean panDuanMiaoshu()
    {
        // Same scheme as panDuanTitle with bounds 10 to 500: 9 gives the range toast, 0 asks for a
        // description, 501 gives the range toast, 100 returns true.
        boolean panDuan = false;
        int desString = et_describe.getText().toString().length();
        if (desString < 10 && desString > 0)
        {
            Toast.makeText(mContext, "请把描述内容限制在10-500个字符以内", 0).show();
        }
        else if (desString == 0)
        {
            Toast.makeText(mContext, "请输入描述", 0).show();
        }
        else
        {
            if (desString > 500)
            {
                Toast.makeText(mContext, "请把描述内容限制在10-500个字符以内", 0).show();
            }
            else
            {
                panDuan = true;
            }

        }
        return panDuan;
    }

    private void init()
    {
        System.out.println("被选中的图片的个数" + Bimp.tempSelectBitmap.size());
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        // A transparent selector hides the default press highlight on the picture tiles.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // A fresh adapter is built each time init runs, so calls after the camera returns or after
        // the prefill adds a picture show the current contents of Bimp.tempSelectBitmap.
        adapter = new GridAdapter();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The tile whose position equals the picture count is the add tile; getCount only
                // creates it while fewer than five pictures are held.
                if (position == Bimp.tempSelectBitmap.size())
                {
                    Log.i("ddddddd", "----------");

                    // 将输入框中的文本缓存的bimp中
                    Bimp.headLine = et_headline.getText().toString();
                    Bimp.describe = et_describe.getText().toString();

                    System.out.println("启动照片");

                    Intent intent = new Intent(mContext, CameraActivity.class);
                    // Request code 20 is the one onActivityResult handles.
                    startActivityForResult(intent, 20);

                }
                else
                {// 判断当前需要删除的图片是否属于原来的图片还是新选择的图片
                    // Tapping any other tile removes that picture. Positions below pic_ids.size()
                    // belong to the existing post, so their id and path are dropped too and the
                    // full path is queued in Bimp.delPic_paths. Example: 2 old pictures plus 1
                    // camera picture; tapping position 2 removes only the camera picture, while
                    // tapping position 0 shrinks all three lists so indices stay aligned.
                    if (pic_ids.size() > position && pic_paths.size() > position)
                    {// 是属于原来的图片

                        System.out.println("删除了原来的一张");
                        pic_ids.remove(position);
                        pic_paths.remove(position);

                        // Read before the removal below, because the entry must still be at this
                        // index; for old pictures the entry's image path is the server pic_path,
                        // while pic_paths holds the small path.
                        String pic_path = Bimp.tempSelectBitmap.get(position).getImagePath();
                        Bimp.delPic_paths.add(pic_path);


                    }
                    if (Bimp.tempSelectBitmap.size() > 0)
                    {
                        System.out.println("删除了");
                        Bimp.tempSelectBitmap.remove(position);
                        // 内存回收
                        System.gc();
                    }
                    adapter.notifyDataSetChanged();
                }
                // 内存回收
                System.gc();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 20 is handled; a cancelled camera result leaves the grid as it was.
        switch (requestCode)
        {
            case 20:
            {
                if (resultCode == RESULT_OK)
                {
                    init();
                }

                break;
            }
        }
    }

    /**
     * Builds one tile per entry of Bimp.tempSelectBitmap plus an add tile, using pic_ids.size() to
     * decide whether a tile is loaded from the network or from a local file.
     */
    public class GridAdapter extends BaseAdapter
    {
        // 实例化imageLoader
        private ImageLoader imageLoader;

        public GridAdapter()
        {
            imageLoader = ImageLoader.getInstance(mContext);
        }

        /**
         * One tile per picture plus the add tile, capped at five: 4 pictures give 5 tiles with the
         * add tile last, 5 pictures give 5 tiles and no add tile.
         */
        public int getCount()
        {
            if (Bimp.tempSelectBitmap.size() == 5)
            {
                return 5;
            }
            return (Bimp.tempSelectBitmap.size() + 1);
        }

        /**
         * The click handler works from the position alone, so getItem and getItemId return fixed
         * placeholders.
         */
        public Object getItem(int arg0)
        {

            return null;
        }

        public long getItemId(int arg0)
        {

            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {

            // A new view is inflated on every call and convertView is not reused.
            View view = View.inflate(mContext, R.layout.item_published_grida, null);

            final ImageView iv_image = (ImageView) view.findViewById(R.id.item_grida_image);
            ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);


            // The add tile shows the add drawable and hides the close icon.
            if (position == Bimp.tempSelectBitmap.size())
            {


                iv_close.setVisibility(View.GONE);
                iv_image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add));

                if (position >= 5)
                {
                    iv_image.setVisibility(View.GONE);
                }

            }
            else
            {
                // Pictures from the existing post are loaded through ImageLoader, using the image
                // path and falling back to the thumbnail path when the image path is null.
                if (position < pic_ids.size())
                {
                    // 原来的图片从网络加载
                    if (Bimp.tempSelectBitmap.get(position).getImagePath() == null)
                    {
                        imageLoader.DisplayImage(Bimp.tempSelectBitmap.get(position).getThumbnailPath(), iv_image);
                    }
                    else
                    {
                        imageLoader.DisplayImage(Bimp.tempSelectBitmap.get(position).getImagePath(), iv_image);
                    }
                }
                else
                {

                    if (Bimp.tempSelectBitmap.get(position).getBitmap() == null)
                    {
                        System.out.println("+21");
                    }
                    else
                    {
                        System.out.println("+22");
                    }
                    // New pictures are decoded from their file path with downsampling;
                    // BitmapFactory rounds inSampleSize down to a power of two, so 5 acts as 4 and
                    // a 4000x3000 photo decodes at 1000x750.
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inSampleSize = 5;  // 缩放


                    iv_image.setImageBitmap(BitmapFactory.decodeFile((Bimp.tempSelectBitmap.get(position).getImagePath()), option));

                }

                // Each picture tile shows the close icon, but a tap anywhere on the tile triggers
                // the removal in the click handler.
                iv_close.setVisibility(View.VISIBLE);
            }

            return view;
        }

    }

    @Override
    protected void onRestart()
    {
        // The shared picture list may have changed in another screen while this one was stopped,
        // so the grid is refreshed on return.
        adapter.notifyDataSetChanged();
        super.onRestart();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_transfer_ing:// 正在转让
            {

                // Only the style is set by selectIngItem; the flag is what gets sent onward.
                zhuanrang_qiugou_flag = 1;
                selectIngItem();
                break;
            }

            case R.id.tv_looking_done:// 正在求购
            {

                zhuanrang_qiugou_flag = 0;

                System.out.println("点击求购==" + zhuanrang_qiugou_flag);
                selectDngItem();
                break;
            }
            case R.id.tv_newold1:// 新旧程度1的点击页面
            {
                // The description is validated as a side effect of choosing a condition; only a
                // toast results, the return value is ignored.
                panDuanMiaoshu();
                selectNewOldItem(1);

                break;
            }
            case R.id.tv_newold2:// 新旧程度2的点击页面
            {
                panDuanMiaoshu();
                selectNewOldItem(2);
                break;
            }
            case R.id.tv_newold3:// 新旧程度3的点击页面
            {
                panDuanMiaoshu();
                selectNewOldItem(3);
                break;
            }
            case R.id.tv_newold4:// 新旧程度4的点击页面
            {
                panDuanMiaoshu();
                selectNewOldItem(4);
                break;
            }
            case R.id.tv_newold5:// 新旧程度5的点击页面
            {
                panDuanMiaoshu();
                selectNewOldItem(5);
                break;
            }
            case R.id.tv_newold6:// 新旧程度6的点击页面
            {
                panDuanMiaoshu();
                selectNewOldItem(6);
                break;
            }


            case R.id.bt_next_step:// 下一步
            {
                // The Bimp fields are written before validation, so they hold the latest text even
                // when the checks below fail.
                Bimp.headLine = et_headline.getText().toString();
                Bimp.describe = et_describe.getText().toString();
                Bimp.newOld = flagNewOld;

                // The && stops at a failing title, so only one toast shows at a time.
                if (panDuanTitle() && panDuanMiaoshu())
                {
                    if (flagNewOld == 0)
                    {
                        Toast.makeText(mContext, "请选择新旧程度", 0).show();
                    }
                    else if (myNewOldDataBeanList == null || myNewOldDataBeanList.size() < flagNewOld)
                    {
                        ToastUtil.showShortToast(this, "网络不给力");
                    }
                    else
                    {
                        Intent intennt = new Intent(getApplicationContext(), DataAvtivtiy.class);

                        // The bundle goes under "FABU_FIRST_DATA" and carries the pictures to
                        // delete, the kept old picture ids and small paths, the condition value,
                        // every picture path, the texts and the transfer or wanted flag.
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("delPic_paths", Bimp.delPic_paths);
                        System.out.println("MyReleaseActivity中即将要发布的pic_ids的大小" + pic_ids.size());
                        bundle.putIntegerArrayList("pic_ids", pic_ids);
                        bundle.putStringArrayList("pic_paths", pic_paths);
                        // The server-side dict_value of the chosen entry is sent, not its display
                        // label.
                        bundle.putString("NEWOLD", myNewOldDataBeanList.get(flagNewOld - 1).getDict_value());
                        System.out.println("Bimp.tempSelectBitmap.size() = " + Bimp.tempSelectBitmap.size());
                        // One key per picture, numbered from 0: three pictures give
                        // XUANZE_PIC_PATH0, XUANZE_PIC_PATH1 and XUANZE_PIC_PATH2, and no separate
                        // count is stored.
                        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++)
                        {
                            bundle.putString("XUANZE_PIC_PATH" + i, Bimp.tempSelectBitmap.get(i).getImagePath());
                        }
                        bundle.putString("TITLE_M_D", Bimp.headLine);
                        bundle.putString("DESCRIBE_M_D", Bimp.describe);
                        bundle.putInt("zhuanrang_qiugou_flag", zhuanrang_qiugou_flag);
                        System.out.println("zhuanrang_qiugou_flag==" + zhuanrang_qiugou_flag);
                        intennt.putExtra("FABU_FIRST_DATA", bundle);
                        bundle.putSerializable("faBuDataBean", faBuDataBean);
                        MyApplication.activityList.add(this);
                        startActivity(intennt);
                    }
                }
                break;
            }
            case R.id.leftReturnLay:
                // Back empties the shared picture list from the end before finishing, so the next
                // visit starts with no pictures.
                for (int i = Bimp.tempSelectBitmap.size() - 1; i >= 0; i--)
                {
                    Bimp.tempSelectBitmap.remove(i);
                    System.gc();
                }
                Intent in = new Intent(mContext, IdleActivtiy.class);
                finish();
                break;
        }

    }

    /**
     * 选择正在转让的样式
     */
    protected void selectIngItem()
    {
        // 正在转让
        tv_transfer_ing.setBackgroundResource(R.drawable.rec_btn_small_left_corner_origin_drawable_winte);
        // Only appearance is changed here; the transfer or wanted flag is set by the caller.
        tv_transfer_ing.setTextColor(Color.WHITE);
        // 正在求购
        tv_looking_done.setBackgroundResource(R.drawable.rec_btn_small_left_corner_origin_full_drawable_full);
        tv_looking_done.setTextColor(getResources().getColor(R.color.top_title_background));
        System.gc();
    }

    /**
     * 选择正在求购的样式
     */
    protected void selectDngItem()
    {

        // 正在转让
        tv_transfer_ing.setBackgroundResource(R.drawable.rec_btn_small_left_corner_origin_drawable);
        tv_transfer_ing.setTextColor(getResources().getColor(R.color.top_title_background));
        // 正在求购
        tv_looking_done.setBackgroundResource(R.drawable.rec_btn_small_right_corner_origin_full_drawable);
        tv_looking_done.setTextColor(Color.WHITE);
        System.gc();
    }

    /**
     * 选中了多少个新旧程度的样式
     */
    protected void selectNewOldItem(int x)
    {

        // The value is stored first; the switch then highlights button x and greys the other five,
        // and a value outside 1 to 6 only stores the number.
        flagNewOld = x;
        switch (x)
        {
            case 1:
                tv_newold1.setBackgroundResource(R.drawable.rec_btn_small_newold_dianji_origin_drawable);
                tv_newold1.setTextColor(getResources().getColor(R.color.top_title_background));
                tv_newold2.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold2.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold3.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold3.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold4.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold4.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold5.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold5.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold6.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold6.setTextColor(getResources().getColor(R.color.text_grey));
                System.gc();
                break;
            case 2:
                tv_newold2.setBackgroundResource(R.drawable.rec_btn_small_newold_dianji_origin_drawable);
                tv_newold2.setTextColor(getResources().getColor(R.color.top_title_background));
                tv_newold1.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold1.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold3.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold3.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold4.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold4.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold5.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold5.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold6.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold6.setTextColor(getResources().getColor(R.color.text_grey));
                System.gc();
                break;
            case 3:
                tv_newold3.setBackgroundResource(R.drawable.rec_btn_small_newold_dianji_origin_drawable);
                tv_newold3.setTextColor(getResources().getColor(R.color.top_title_background));
                tv_newold1.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold1.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold2.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold2.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold4.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold4.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold5.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold5.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold6.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold6.setTextColor(getResources().getColor(R.color.text_grey));
                System.gc();
                break;
            case 4:
                tv_newold4.setBackgroundResource(R.drawable.rec_btn_small_newold_dianji_origin_drawable);
                tv_newold4.setTextColor(getResources().getColor(R.color.top_title_background));
                tv_newold1.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold1.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold2.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold2.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold3.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold3.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold5.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold5.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold6.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold6.setTextColor(getResources().getColor(R.color.text_grey));
                System.gc();
                break;
            case 5:
                tv_newold5.setBackgroundResource(R.drawable.rec_btn_small_newold_dianji_origin_drawable);
                tv_newold5.setTextColor(getResources().getColor(R.color.top_title_background));
                tv_newold1.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold1.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold2.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold2.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold3.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold3.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold4.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold4.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold6.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold6.setTextColor(getResources().getColor(R.color.text_grey));
                System.gc();
                break;
            case 6:
                tv_newold6.setBackgroundResource(R.drawable.rec_btn_small_newold_dianji_origin_drawable);
                tv_newold6.setTextColor(getResources().getColor(R.color.top_title_background));
                tv_newold1.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold1.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold2.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold2.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold3.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold3.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold5.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold5.setTextColor(getResources().getColor(R.color.text_grey));
                tv_newold4.setBackgroundResource(R.drawable.rec_btn_small_newold_origin_drawable);
                tv_newold4.setTextColor(getResources().getColor(R.color.text_grey));
                System.gc();
                break;
        }
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg)
    {
        // Task 708 shows the loading overlay while the dictionary request runs.
        if (708 == taskId)
        {
            loading_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result)
    {
        if (708 == taskId)
        {
            // The overlay is hidden first, whatever the outcome.
            loading_ll.setVisibility(View.GONE);
            JSONObject json = null;
            boolean isOK = false;
            try
            {
                // The result is parsed as a JSON string with an integer "status"; only status 1
                // sets isOK. Any other status or a parse failure leaves isOK false and leads to
                // jsonErrorProcess.
                json = new JSONObject((String) result);
                int status = json.getInt("status");
                if (result != null)
                {
                    switch (status)
                    {

                        case 1:
                            isOK = true;
                            loading_ll.setVisibility(View.GONE);
                            break;

                    }
                }
                else
                {

                    ToastUtil.showShortToast(this, "网络不给力");

                }
            }
            catch (JSONException e1)
            {
                e1.printStackTrace();
            }

            if (isOK)
            {
                try
                {
                    // Each element of "data" gives a label in dict_text, an id in dict_id and a
                    // value in dict_value; array order decides the button, so element 0 labels
                    // tv_newold1 and element 5 labels tv_newold6.
                    JSONArray jsonArray = json.getJSONArray("data");
                    myNewOldDataBeanList = new ArrayList<MyNewOldDataBean>();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        MyNewOldDataBean myNewOldDataBean = new MyNewOldDataBean();
                        myNewOldDataBean.setDict_text(jsonArray.getJSONObject(i).getString("dict_text"));
                        myNewOldDataBean.setDict_id(jsonArray.getJSONObject(i).getInt("dict_id"));
                        myNewOldDataBean.setDict_value(jsonArray.getJSONObject(i).getString("dict_value"));
                        myNewOldDataBeanList.add(myNewOldDataBean);
                    }
                    tv_newold1.setText(myNewOldDataBeanList.get(0).getDict_text());

                    tv_newold2.setText(myNewOldDataBeanList.get(1).getDict_text());

                    tv_newold3.setText(myNewOldDataBeanList.get(2).getDict_text());

                    tv_newold4.setText(myNewOldDataBeanList.get(3).getDict_text());
                    tv_newold5.setText(myNewOldDataBeanList.get(4).getDict_text());
                    tv_newold6.setText(myNewOldDataBeanList.get(5).getDict_text());
                    // The prefill runs only after the dictionary is loaded, because matching the
                    // saved quality needs the dict_value list.
                    tianchongData();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }


            }
            else
            {

                jsonErrorProcess();
            }
        }


    }
    private void tianchongData() {
        // An edit is signalled by a "FaBuXinXi" bundle holding a serializable faBuDataBean;
        // without the bundle the screen stays empty for a new post.
        Bundle bundle = getIntent().getBundleExtra("FaBuXinXi");
        if (bundle != null){
             faBuDataBean = (FaBuDataBean) bundle.getSerializable("faBuDataBean");
             if (faBuDataBean != null && cacheFaBuFlag==null){
                System.out.println("进入数据的填充");
                 et_headline.setText(faBuDataBean.title);
                 et_describe.setText(faBuDataBean.description);

                 for (int i = 0;i<myNewOldDataBeanList.size();i++){
                     System.out.println("faBuDataBean.quality==="+faBuDataBean.quality);
                     System.out.println("myNewOldDataBeanList.get(i).getDict_value()==="+myNewOldDataBeanList.get(i).getDict_value());
                    // The saved quality is turned into a string and compared with each dict_value;
                    // the first match selects its button. Example: quality 3 matching dict_value
                    // "3" at index 2 selects button 3. If nothing matches, flagNewOld stays 0.
                    if((faBuDataBean.quality+"").equals(myNewOldDataBeanList.get(i).getDict_value())){
                        System.out.println("i=="+i);
                        selectNewOldItem(i+1);
                        break;
                    }
                }
                 // idle_type "1" applies the transfer style and "0" the wanted style; any other
                 // value leaves the tabs as they are.
                 if (faBuDataBean.idle_type.equals("1")){
                     Bimp.newOld = 1;
                     selectIngItem();
                 }else if (faBuDataBean.idle_type.equals("0")) {
                     Bimp.newOld = 0;
                     selectDngItem();
                 }
                System.out.println("faBuDataBean.pictures==="+faBuDataBean.pictures);

                try {
                    // pictures is a JSON array string whose objects carry pic_id, pic_path and
                    // pic_small_path. All three keys are read before any list is touched, so an
                    // element missing one is skipped whole and index i stays the same in pic_ids,
                    // pic_paths and Bimp.tempSelectBitmap.
                    jsonPicArray = new JSONArray(faBuDataBean.pictures);
                    System.out.println("jsonPicArray.length()=="+jsonPicArray.length());
                    for (int i = 0 ; i<jsonPicArray.length();i++){
                        try {
                            String pic_small_path = jsonPicArray.getJSONObject(i).getString("pic_small_path");
                            String pic_path = jsonPicArray.getJSONObject(i).getString("pic_path");
                            int pic_id = jsonPicArray.getJSONObject(i).getInt("pic_id");
                            pic_ids.add(pic_id);
                            pic_paths.add(pic_small_path);
                            ImageItem imageItem = new ImageItem();
                            imageItem.imageId = pic_id+"";
                            imageItem.imagePath = pic_path;
                            // The thumbnail path is what GridAdapter falls back to when imagePath
                            // is null.
                            imageItem.thumbnailPath = pic_small_path;
                            imageItem.isSelected = true;
                            Bimp.tempSelectBitmap.add(imageItem);
                            // The grid is rebuilt after each added picture so it shows the
                            // prefilled entries.
                            init();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception)
    {

    }

    public boolean showNetErrorMsg(int taskId)
    {
        return true;
    }

    protected void jsonErrorProcess()
    {
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception
    {
        if (708 == taskId)
        {
            // The dictionary is requested by name IDLE_QUALITY from the basicData/query/dictInfo
            // endpoint, and the raw response string is returned unchanged for onAfterTask to
            // parse.
            NetAide.HttpArgs args = new NetAide.HttpArgs();
            args.put("dictName", "IDLE_QUALITY");
            String result = NetAide.getJsonByPara(args, "basicData/query/dictInfo");
            return result;
        }
        else
        {
            return null;
        }

    }

    public boolean showInMid(int taskId)
    {

        return false;
    }

    private Object onAfterTaskGetBean(String result, int taskId)
    {
        if (708 == taskId)
        {
            myNewOldBean = JsonUtils.getJsonBean(this, result, MyNewOldBean.class);
            return myNewOldBean;
        }
        else
        {
            return null;
        }

    }


}
