/*
 * Binds a list of shipping-address beans to rows that show name, phone, full address and a
 * right-hand icon, and turns taps on a row into broadcasts. In management mode, the row's left
 * area and its icon each send an ADDRESS_BROADCAST_TAG broadcast carrying the row position and a
 * ClickType value, and the receiver decides whether to edit, pick or make the address default. In
 * selection mode the adapter adds no listeners. The icon follows the shared
 * Global.isMyInfoAddressEdit flag, which is read again on every bind.
 */
package com.ralverio.cn.svse.tongfang.mycenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.mycenter.ConnectDataInfoBean;
import com.ralverio.cn.svse.tongfang.config.Global;
import com.ralverio.cn.svse.tongfang.mycenter.ClickType;

import java.util.List;

public class ConnectListAdapter extends BaseAdapter {
	
	private Context context;
	private List<ConnectDataInfoBean> connectInfoBeanList;//收货地址列表
	
	private boolean isSelect;//判断界面状态  true：选择界面（商品详情选择的时候进去的收货地址列表界面）  false:管理界面(查看地址列表)(1、商品详情跳入地址列表后，再跳入新建或编辑界面 2、从我的界面进入地址列表)

	private int request_code= 1000;
	
	
	/**
	 * The list is kept by reference, not copied, so rows only follow later changes to it after
	 * notifyDataSetChanged; isSelect is fixed for the adapter's whole life.
	 */
	public ConnectListAdapter(Context context,
			List<ConnectDataInfoBean> connectInfoBeanList,boolean isSelect) {
		super();
		this.context = context;
		this.connectInfoBeanList = connectInfoBeanList;
		this.isSelect=isSelect;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list view shows no rows instead of failing.
		return connectInfoBeanList==null ? 0 : connectInfoBeanList.size() ;
	}

	@Override
	public Object getItem(int item) {
		// Returns the position as given rather than the bean stored at that position.
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;//定义局部变量
		// Read before the recycle check because both branches bind the same bean; the framework
		// only asks for positions below getCount.
		final ConnectDataInfoBean connectInfoBean=connectInfoBeanList.get(position);//绑定数据	
		if (convertView==null) {//创建视图
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.my_info_connect_address_item, null);
			viewHolder.my_info_connect_address_item_default_iv=(ImageView) convertView.findViewById(R.id.my_info_connect_address_item_default_iv);
			viewHolder.my_info_connect_address_item_name_tv=(TextView) convertView.findViewById(R.id.my_info_connect_address_item_name_tv);
			viewHolder.my_info_connect_address_item_phone_tv=(TextView) convertView.findViewById(R.id.my_info_connect_address_item_phone_tv);
			viewHolder.my_info_connect_address_item_address_tv=(TextView) convertView.findViewById(R.id.my_info_connect_address_item_address_tv);
			viewHolder.my_info_connect_address_left_rl=(RelativeLayout) convertView.findViewById(R.id.my_info_connect_address_left_rl);
			
			convertView.setTag(viewHolder);//给View添加一个格外的数据
		} else {//复用历史缓存
			
			viewHolder=(ViewHolder) convertView.getTag();//把存储的数据取出来
		}

		viewHolder.my_info_connect_address_item_name_tv.setText(connectInfoBean.getName());
		viewHolder.my_info_connect_address_item_phone_tv.setText(connectInfoBean.getMobile());
		// The parts are joined with no separator, so province A, city B, region C and addr D show
		// as ABCD.
		viewHolder.my_info_connect_address_item_address_tv.setText(connectInfoBean.getProvince()+connectInfoBean.getCity()+connectInfoBean.getRegion()+connectInfoBean.getAddr());
		//设置默认按钮的图片
		if (Global.isMyInfoAddressEdit) {
			viewHolder.my_info_connect_address_item_default_iv.setImageResource(R.drawable.right_arrow);
		} else {
			if (connectInfoBean.getDef_addr()==0) {//判断收货地址是不是默认的地址
				viewHolder.my_info_connect_address_item_default_iv.setImageResource(R.drawable.my_info_connect_address_default_unselect);
			} else {
				viewHolder.my_info_connect_address_item_default_iv.setImageResource(R.drawable.my_info_connect_address_default_select);
			}
		}
		
		//跳转请求返回的时候要判断是不是从提交订单界面跳入的,来添加Item的点击事件（收货地址选择不用添加点击事件，收货地址管理要添加点击事件）
		if (!isSelect) {
			
			//点击左边的布局进入-选择或者修改
			viewHolder.my_info_connect_address_left_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//发送带参数的广播
					Intent intent=new Intent();
					// Listeners are set again on every bind, so a recycled row reports its current
					// position, not the one it was created for.
					intent.putExtra("MY_INFO_CONNECT_ADDRESS_POSITION", position);//传递给对应的position
					// The receiver tells the three actions apart only by this extra: clickType for
					// a tap on the left area, longClickType for a long press, defaultType for the
					// icon.
					intent.putExtra("MY_INFO_CONNECT_ADDRESS_POSITION_SETDEFAULT", ClickType.clickType);
					intent.setAction("ADDRESS_BROADCAST_TAG");
					context.sendBroadcast(intent);
				}
			});
			
			//长按设置默认地址
			viewHolder.my_info_connect_address_left_rl.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					//发送带参数的广播
					Intent intent=new Intent();
					intent.putExtra("MY_INFO_CONNECT_ADDRESS_POSITION", position);
					intent.putExtra("MY_INFO_CONNECT_ADDRESS_POSITION_SETDEFAULT", ClickType.longClickType);
					intent.setAction("ADDRESS_BROADCAST_TAG");
					context.sendBroadcast(intent);
					// Returning true consumes the long press, so the plain click listener does not
					// also fire and send a second broadcast.
					return true;
				}
			});
			
			
			//点击右边的按钮
			viewHolder.my_info_connect_address_item_default_iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					//发送带参数的广播
					Intent intent=new Intent();
					
					intent.putExtra("MY_INFO_CONNECT_ADDRESS_POSITION", position);
					intent.putExtra("MY_INFO_CONNECT_ADDRESS_POSITION_SETDEFAULT", ClickType.defaultType);
					intent.setAction("ADDRESS_BROADCAST_TAG");
					context.sendBroadcast(intent);
				}
			});
			
		}
		
		return convertView;
	}


	/**
	 * Holds the row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder{

		ImageView my_info_connect_address_item_default_iv;//收货地址-修改默认地址按钮
		TextView my_info_connect_address_item_name_tv;//收货地址-名字
		TextView my_info_connect_address_item_phone_tv;//收货地址-电话
		TextView my_info_connect_address_item_address_tv;//收货地址-地址
		RelativeLayout my_info_connect_address_left_rl;//收货地址左边部分的布局

	}

}
