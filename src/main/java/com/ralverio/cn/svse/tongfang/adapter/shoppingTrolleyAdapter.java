/*
 * Binds each row of the shopping-cart list to its picture, name, price, quantity and spec line,
 * and turns taps on a row's check box, delete icon and plus or minus buttons into changes to the
 * shared cart list. Check box changes apply locally at once. Deletes and quantity changes are
 * first posted to the server through doHandlerTask, onTask and onAfterTask, and the list changes
 * only when the reply parses and has status 1. After each change the adapter sums num times price
 * over the checked rows into ShoppingCarFragment.AllTotalPrice, sets
 * ShoppingCarFragment.isCheckAll, and posts a message to ShoppingCarFragment.UiHandler. A
 * successful delete also updates the cart count in MyApplication and its badge view.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.dialog.CustomDialog;
import com.ralverio.cn.svse.tongfang.entity.GoodsNubRoot;
import com.ralverio.cn.svse.tongfang.entity.ShoppingCarBean;
import com.ralverio.cn.svse.tongfang.entity.ShoppingCartSpecBean;
import com.ralverio.cn.svse.tongfang.frame.ShoppingCarFragment;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter passes itself to each TAsyncTask as its AsyncTaskListener, so the request building
 * and the reply handling for cart changes live in this class.
 */
public class shoppingTrolleyAdapter extends BaseAdapter implements AsyncTaskListener, ApiInfo {
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * holder and shoppingCarBean hold only the row most recently bound in getView; the click
     * listeners read list.get(position) and do not use these fields.
     */
    private ViewHolder holder = null;
    /**
     * Static, so this one list is shared by every adapter instance and read by other classes. The
     * constructor points it at the caller's list, so removals made here show in that list too.
     */
    public static List<ShoppingCarBean> list = new ArrayList<>();
    private ShoppingCarBean shoppingCarBean = null;

    /**
     * Holds the most recently parsed server reply; both task branches overwrite it.
     */
    private GoodsNubRoot goodsNubRoot;
    /**
     * CatID, productId, type, Position and DeleteID carry a request's arguments from the click
     * handlers. A later click overwrites them, so doHandlerTask hands each task its own cart id, type
     * and product id, and puts back its own Position and type before its reply is read.
     */
    private int CatID;//购物车id
    private int productId;//商品id
    private long serverTime;
    private int type;//要进行的操作的类型，1表示加，2表示减
    private int Position;
    private int DeleteID;


    /**
     * The inflater and the shared ImageLoader instance are fetched once here and reused by every
     * getView call.
     */
    public shoppingTrolleyAdapter(Context context, List<ShoppingCarBean> list, long serverTime) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so the id of a row changes when a row above it is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its ViewHolder in its tag, so findViewById runs only when a new
        // row view is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.shoppingtrolley_item, null, true);
            holder.TrolleyCheckBox = (CheckBox) convertView.findViewById(R.id.TrolleyCheckBox);//checkbox
            holder.cartTrolleyGooodsImg = (ImageView) convertView.findViewById(R.id.cartTrolleyGooodsImg);//商品图片
            holder.cartTrolleyGoodsNameText = (TextView) convertView.findViewById(R.id.cartTrolleyGoodsNameText);//商品名称
            holder.cartDeleteItemTrolleyImg = (ImageView) convertView.findViewById(R.id.cartDeleteItemTrolleyImg);//删除商品
            holder.cartGoodsPigmentTrolleyText = (TextView) convertView.findViewById(R.id.cartGoodsPigmentTrolleyText);//商品规格
            holder.cartPriceTrolleyText = (TextView) convertView.findViewById(R.id.cartPriceTrolleyText);//价格
            holder.subtractNubTrolleyText = (TextView) convertView.findViewById(R.id.subtractNubTrolleyText);//减法
            holder.cartGoodsTrolleyNub = (TextView) convertView.findViewById(R.id.cartGoodsTrolleyNub);//商品个数
            holder.addNubTrolleyText = (TextView) convertView.findViewById(R.id.addNubTrolleyText);//加法
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //赋值
        shoppingCarBean = list.get(position);
        if(shoppingCarBean.getImage_default()!=null){
            // The stored value is a path appended to the site prefix. A null path clears the picture.
            imageLoader.displayImage("https://www.mall.example/pic/" + shoppingCarBean.getImage_default(), holder.cartTrolleyGooodsImg);
        } else {
            imageLoader.cancelDisplayTask(holder.cartTrolleyGooodsImg);
            holder.cartTrolleyGooodsImg.setImageDrawable(null);
        }
        holder.cartTrolleyGoodsNameText.setText(shoppingCarBean.getName());//商品名称
        holder.cartPriceTrolleyText.setText("¥" + CurrencyUtil.formatDouble(shoppingCarBean.getPrice()));//价格
        holder.cartGoodsTrolleyNub.setText(shoppingCarBean.getNum() + "");//个数
        // Each spec adds name:value followed by a tab, and a null spec list leaves the line empty.
        // Example: specs color=red and size=M give "color:red\tsize:M\t".
        String GoodsSpec = "";
        if (shoppingCarBean.getSpecList() != null) {
            for (int i = 0; i < shoppingCarBean.getSpecList().size(); i++) {
                ShoppingCartSpecBean shoppingCartSpecBean = shoppingCarBean.getSpecList().get(i);
                GoodsSpec = GoodsSpec + shoppingCartSpecBean.getName() + ":" + shoppingCartSpecBean.getValue() + "\t";
            }
        }
        holder.cartGoodsPigmentTrolleyText.setText(GoodsSpec + "");//商品规格
        //商品id
        holder.cartTrolleyGooodsImg.setTag(shoppingCarBean.getGoods_id());
        holder.cartTrolleyGoodsNameText.setTag(shoppingCarBean.getItemTagId());


        // The listener is attached before the setChecked call below, so that call reaches this
        // row's listener whenever a recycled box changes state.
        holder.TrolleyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking an overdue row is undone: the bean is forced unchecked and
                // notifyDataSetChanged redraws the box. A valid check sets the fragment's Position
                // to -1, and a valid uncheck stores this row's index there.
                if (isChecked == true) {

                    if (list.get(position).isOverdue() == true) {//如果活动结束了，就不让选中
                        list.get(position).setChecked(false);
                        notifyDataSetChanged();
                        Utils.showToast((Activity) context,"此商品活动已结束哦~");
                    } else {//没结束可以选中
                        list.get(position).setChecked(isChecked);
                        ShoppingCarFragment.Position = -1;
                    }
                } else {
                    // Unchecking an overdue row leaves the bean unchanged and only shows the
                    // toast.
                    if (list.get(position).isOverdue() == true) {
                        Utils.showToast((Activity) context,"此商品活动已结束哦~");
                    } else {
                        list.get(position).setChecked(isChecked);
                        ShoppingCarFragment.Position = position;
                    }

                }
                // The totals are recounted from the whole list, not adjusted by this one row.
                // Example: rows (num 2, price 3.5, checked) and (num 1, price 10, unchecked) give
                // TotalPrice 7.0 and nub 1, so isCheckAll is false. An empty list gives nub 0,
                // equal to size 0, so it counts as all checked.
                int nub = 0;
                //求总价
                double TotalPrice = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        TotalPrice = TotalPrice + (list.get(i).getNum() * list.get(i).getPrice());
                        nub++;
                    }
                }
                ShoppingCarFragment.AllTotalPrice = TotalPrice;
                if (nub == list.size()) {
                    ShoppingCarFragment.isCheckAll = true;
                } else {
                    ShoppingCarFragment.isCheckAll = false;
                }
                // Message code 3 follows each update of AllTotalPrice and isCheckAll in this
                // adapter.
                Message message = new Message();
                message.what = 3;
                ShoppingCarFragment.UiHandler.sendMessage(message);

            }
        });

        // Puts the bean's own state onto a recycled box. Through the listener above, this also
        // recounts the totals when the state flips.
        holder.TrolleyCheckBox.setChecked(shoppingCarBean.isChecked());

        holder.cartDeleteItemTrolleyImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setMessage("确定要删除该商品吗？");
                builder.setPositiveButton(R.id.login_out_confirm_bt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // CatID must be set before the task starts, because the delete branch of
                        // onTask reads this field and not the task's parameters. DeleteID marks
                        // the row that onAfterTask removes once the server confirms.
                        CatID = list.get(position).getCart_id();
                        doHandlerTask(703);//删除购物车中的商品
                        DeleteID=position;
                    }
                });

                builder.setNegativeButton(R.id.login_out_confirm_bt_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();

            }
        });


        holder.subtractNubTrolleyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The decrement is refused at 1, so this button never takes a quantity below 1.
                // The local count drops only after a successful server reply.
                if (list.get(position).getNum() > 1) {
                    type = 2;//减
                    CatID = list.get(position).getCart_id();//购物车id
                    productId = list.get(position).getProduct_id();//商品id
                    Position = position;
                    doHandlerTask(702);//修改购物车中的数量
                } else {
                    Utils.showToast((Activity) context,"商品数量不能为零！");
                }
            }
        });



        holder.addNubTrolleyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The increment is refused when it would exceed stock. Example: num 5 and store 5
                // give 6 > 5, so a toast is shown and no request is sent.
                if ((list.get(position).getNum() + 1) > list.get(position).getStore()) {
                    Utils.showToast((Activity) context,"库存不足!");
                } else {
                    type = 1;//加
                    CatID = list.get(position).getCart_id();//购物车id
                    productId = list.get(position).getProduct_id();//商品id
                    Position = position;
                    doHandlerTask(702);//修改购物车中的数量
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public CheckBox TrolleyCheckBox;//checkbox

        public ImageView cartTrolleyGooodsImg;//商品图片
        public TextView cartTrolleyGoodsNameText;//商品名称
        public ImageView cartDeleteItemTrolleyImg;//删除商品
        public TextView cartGoodsPigmentTrolleyText;//商品规格
        public TextView cartPriceTrolleyText;//价格
        public TextView subtractNubTrolleyText;//减法
        public TextView cartGoodsTrolleyNub;//商品个数
        public TextView addNubTrolleyText;//加法
    }

    /**
     * Nothing is prepared before a task runs.
     */
    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
    }

    /**
     * Builds the form for one request and returns NetAide's raw reply text. A task id other than
     * 703 or 702 returns null.
     */
    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg,
                         Object... params) throws Exception {
        String result = null;
        NetAide.HttpArgs args = new NetAide.HttpArgs();
        //删除购物车中的商品
        if (703 == taskId) {
            // The user id comes from the stored preference "user_id", as it does for quantity
            // changes.
            args.put("cartId", String.valueOf(CatID));
            args.put("userCookieId",PreferencesUtils.getString(context, "user_id"));
            result = NetAide.postJSONByPara(args, "deleteCartItem");
        }
        //修改购物车中的数量
        if (702 == taskId) {
            // params holds the cart id, type and product id, in that order, as doHandlerTask
            // passed them to execute.
            args.put("cartId", String.valueOf(params[0]));//购物车id
            args.put("type", String.valueOf(params[1]));//要进行的操作的类型，1表示加，2表示减
            // The server change is always one unit, which matches the single step that onAfterTask
            // applies to the local count.
            args.put("num", String.valueOf(1));//要修改的数量
            args.put("productId", String.valueOf(params[2]));//商品id
            args.put("userCookieId",PreferencesUtils.getString(context, "user_id"));
            result = NetAide.postJSONByPara(args, "updateCartNum");
        }

        return result;
    }

    /**
     * Receives the reply text from onTask. The list changes only when the reply parses to a
     * GoodsNubRoot with status 1; any other reply leaves the rows and totals as they were.
     */
    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg,
                            Object result) {
        //删除购物车中的商品
        if (703 == taskId) {
            goodsNubRoot = JsonUtils.getJsonBean(context, String.valueOf(result), GoodsNubRoot.class);
            if (goodsNubRoot != null) {
                if (goodsNubRoot.getStatus() == 1) {
                    // The server's cart count drives the badge: zero hides it, and any other count
                    // is shown as its text.
                    if (goodsNubRoot.getData().getCartNum() == 0) {
                        MyApplication.setCarNum(0);
                        MyApplication.badgeView.setVisibility(View.GONE);
                    } else {
                        MyApplication.setCarNum(goodsNubRoot.getData().getCartNum());
                        MyApplication.badgeView.setText(MyApplication.getCarNum() + "");
                        MyApplication.badgeView.setVisibility(View.VISIBLE);
                    }


                    // The totals are recounted when the removed row was checked or when not every
                    // row was checked. The deleted row is skipped in the loop because it is still
                    // in the list at this point.
                    if(list.get(DeleteID).isChecked() || !ShoppingCarFragment.isCheckAll){
                        int nub = 0;
                        //求总价
                        double TotalPrice = 0;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isChecked() && i != DeleteID) {
                                TotalPrice = TotalPrice + (list.get(i).getNum() * list.get(i).getPrice());
                                nub++;
                            }
                        }
                        ShoppingCarFragment.AllTotalPrice = TotalPrice;
                        // The row has not been removed yet, so all remaining rows are checked when
                        // nub equals size - 1. Example: with three rows and rows 0 and 2 checked,
                        // deleting unchecked row 1 gives nub 2 = 3 - 1, so isCheckAll becomes
                        // true.
                        if (nub == list.size() - 1) {
                            ShoppingCarFragment.isCheckAll = true;
                        } else {
                            ShoppingCarFragment.isCheckAll = false;
                        }
                        Message message = new Message();
                        message.what = 3;
                        ShoppingCarFragment.UiHandler.sendMessage(message);
                    }
                    // The removal comes after the recount so that DeleteID still points at the
                    // deleted row during the loop above.
                    list.remove(DeleteID);
                    notifyDataSetChanged();


                    // Message code 1 is sent only when this delete has emptied the list.
                    if (list.size() == 0) {//判断是否为空
                        Message message = new Message();
                        message.what = 1;
                        ShoppingCarFragment.UiHandler.sendMessage(message);
                    }

                    Utils.showToast((Activity) context,"删除成功");
                }

            }
        }
        //修改购物车中的数量
        if (702 == taskId) {
            goodsNubRoot = JsonUtils.getJsonBean(context, String.valueOf(result), GoodsNubRoot.class);
            if (goodsNubRoot != null) {
                if (goodsNubRoot.getStatus() == 1) {

                    // Position and type were put back by the override in doHandlerTask to the
                    // values of the click that started this task, so the step lands on that row.
                    // Any other type leaves the count unchanged but still refreshes the totals.
                    switch (type) {
                        case 1:

                            list.get(Position).setNum(list.get(Position).getNum() + 1);

                            break;
                        case 2:
                            list.get(Position).setNum(list.get(Position).getNum() - 1);
                            break;

                    }
                    //重新计算总价
                    int nub = 0;
                    //求总价
                    double TotalPrice = 0;
                    // The same full recount as in the check box listener, now using the new
                    // quantity.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isChecked()) {
                            TotalPrice = TotalPrice + (list.get(i).getNum() * list.get(i).getPrice());
                            nub++;
                        }
                    }
                    ShoppingCarFragment.AllTotalPrice = TotalPrice;
                    if (nub == list.size()) {
                        ShoppingCarFragment.isCheckAll = true;
                    } else {
                        ShoppingCarFragment.isCheckAll = false;
                    }
                    Message message = new Message();
                    message.what = 3;
                    ShoppingCarFragment.UiHandler.sendMessage(message);
                    notifyDataSetChanged();
                }

            }
        }

    }

    /**
     * Failures are not reported: the row keeps its old quantity or stays in the list.
     */
    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg,
                            Exception exception) {
    }


    /**
     * Starts an asynchronous request for taskID, where 703 deletes a cart item and 702 changes a
     * quantity by one.
     */
    public void doHandlerTask(int taskID) {
        // For a delete, row and step copy whatever Position and type the last quantity click left,
        // because the delete click sets neither.
        final int row = Position, step = type;
        TAsyncTask task = new TAsyncTask(this) {
            @Override
            public void onAfterTask(Object result) {
                Position = row;
                type = step;
                super.onAfterTask(result);
            }
        };
        task.setTaskID(taskID);
        // These three arguments become the params of onTask in this order. The delete branch
        // ignores them and reads CatID directly.
        task.execute(CatID, type, productId);
    }
}
