/*
 * Displays a shopping cart as two sections in one list: the first integralCount rows are integral
 * goods and the rest are regular goods. Rows at the edges of each section also show that section's
 * header, select-all box, running total and checkout button. Selection lives in each
 * ShoppingCarBean's checked flag. The adapter keeps integralTotal and priceTotal and writes them
 * into every row on each redraw. Quantity changes, deletions and checkouts go through
 * doHandlerTask, which drives this listener's onTask and then onAfterTask or onTaskError. Task ids
 * 702, 703 and 704 choose the request, and fields set just before the call carry its parameters.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.config.CodeRevertMap;
import com.ralverio.cn.svse.tongfang.dialog.CustomDialog;
import com.ralverio.cn.svse.tongfang.entity.CartGoodsConfirmRoot;
import com.ralverio.cn.svse.tongfang.entity.CartShoppingBean;
import com.ralverio.cn.svse.tongfang.entity.GoodsNubRoot;
import com.ralverio.cn.svse.tongfang.entity.ShoppingCarBean;
import com.ralverio.cn.svse.tongfang.entity.ShoppingCartSpecBean;
import com.ralverio.cn.svse.tongfang.frame.ConfirmOrderActivity;
import com.ralverio.cn.svse.tongfang.frame.ShoppingCarFragment;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.RotateTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter implements AsyncTaskListener, ApiInfo {
	
	/**
	 * Cart rows in display order, integral rows first. This is the caller's own list object, so
	 * rows deleted here are also gone from the caller's list.
	 */
	private  List<ShoppingCarBean> list = new ArrayList<ShoppingCarBean>();
	private Context context; 
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Reassigned on every getView call. The listeners installed there capture position, not this
	 * field.
	 */
	ViewHolder holder = null;
	/**
	 * Set to 2 before an integral checkout and to 1 before a regular checkout; both then start
	 * task 704.
	 */
	private  int GoodsType;
	/**
	 * Direction of the pending quantity change: 1 for add, 2 for subtract. It is sent as the type
	 * parameter of task 702, and revertCartNum reads it to undo the local step.
	 */
	private int type;
	/**
	 * Cart id of the row whose quantity is changing. Task 702 sends it, and revertCartNum uses it
	 * to find the row again.
	 */
	private int cartId;
	private int productId;
	/**
	 * Cart id of the row being deleted. It is captured before the row is removed, because task 703
	 * reads it afterwards.
	 */
	private int CatID;
	/**
	 * Number of leading integral rows. Every section test in getView and in the listeners compares
	 * positions against it, and deleting an integral row decrements it.
	 */
	private  int integralCount;
	/**
	 * Parsed reply of task 702 or 703, overwritten by each reply.
	 */
	private GoodsNubRoot goodsNubRoot;
	/**
	 * Bean of the row currently being bound by getView.
	 */
	private ShoppingCarBean shoppingCarBean = null;
	/**
	 * Sum of num times price over the checked integral rows. It is rendered into every row, but
	 * only the integral pay bar shows it.
	 */
	private double integralTotal;
	/**
	 * Same running sum for the checked regular rows. It is rebuilt with CurrencyUtil in the
	 * select-all handler and adjusted by one unit price on quantity taps.
	 */
	private double priceTotal = 0;
	/**
	 * Target state of the integral select-all box, applied near the end of getView.
	 */
	private boolean integralAll;
	private boolean entityAll = false;
	private CartGoodsConfirmRoot cartGoodsConfirmRoot;
	/**
	 * Comma-joined product ids of the rows being checked out, with a trailing comma, for example
	 * "12,15,". Every reader drops the last character before use.
	 */
	private String ProductIds = "";
	/**
	 * Checked rows of the section being checked out. They are handed to ConfirmOrderActivity when
	 * task 704 succeeds.
	 */
	private List<ShoppingCarBean> orderList = new ArrayList<ShoppingCarBean>();
	/**
	 * Server clock value that each row's end time is compared against to mark the row overdue.
	 */
	private long serverTime;
	/**
	 * When true, the integral select-all listener skips its step that sets every integral row to
	 * the box state. It is set when an overdue row blocks select-all or when a single row change
	 * leaves the section partly checked. Only a check of the box with no overdue rows clears it.
	 */
	private boolean pintStact = false;
	/**
	 * Counterpart of pintStact for the regular section's select-all box.
	 */
	private boolean selectStact;
	/**
	 * Item tag id that identifies integral goods in the delete, quantity and revert handlers.
	 * Those handlers use this id rather than the row position.
	 */
	private int TagIdNo;
	

	/**
	 * integralCount must equal the number of integral items at the front of list, since every
	 * section boundary is computed from it.
	 */
	public ShoppingCartAdapter(Context context, List<ShoppingCarBean> list,int integralCount,long serverTime,int TagIdNo) {
		this.context = context;
		this.list = list;
		this.integralCount = integralCount;
		this.serverTime = serverTime;
		this.TagIdNo  =TagIdNo;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=ImageLoader.getInstance();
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
		// The row id is the position, so ids shift after a deletion.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shoppingcart_item,  null,true);
			
			holder.integralTitleLay = (LinearLayout)convertView.findViewById(R.id.integralTitleLay);
			holder.entityTitleLay = (LinearLayout)convertView.findViewById(R.id.entityTitleLay);

			holder.integralPayRay = (RelativeLayout)convertView.findViewById(R.id.integralPayRay);
			holder.pricePayRay= (RelativeLayout)convertView.findViewById(R.id.pricePayRay);
			holder.integralTitleImgLine = (ImageView)convertView.findViewById(R.id.integralTitleImgLine);
			holder.entityTitleImgLine = (ImageView)convertView.findViewById(R.id.entityTitleImgLine);
			holder.intervalImg = (ImageView)convertView.findViewById(R.id.intervalImg);
			
			holder.integralAllCheckBox=(CheckBox)convertView.findViewById(R.id.integralAllCheckBox);
			holder.entityAllCheckBox=(CheckBox)convertView.findViewById(R.id.entityAllCheckBox);
			holder.checkBox=(CheckBox)convertView.findViewById(R.id.checkBox);
			holder.cartDeleteItemImg=(ImageView)convertView.findViewById(R.id.cartDeleteItemImg);
			holder.subtractNubText=(TextView) convertView.findViewById(R.id.subtractNubText);
		    holder.addNubText=(TextView) convertView.findViewById(R.id.addNubText);
			holder.exchangeBtn=(Button)convertView.findViewById(R.id.exchangeBtn);
			holder.settleAccountsBtn=(Button)convertView.findViewById(R.id.settleAccountsBtn);
			holder.payLineImg=(ImageView)convertView.findViewById(R.id.payLineImg);
			
			holder.integralAmountToText=(TextView)convertView.findViewById(R.id.integralAmountToText);
			holder.priceAmountToText=(TextView)convertView.findViewById(R.id.priceAmountToText);
			holder.cartGooodsImg=(ImageView)convertView.findViewById(R.id.cartGooodsImg);
			holder.cartGoodsNameText=(TextView)convertView.findViewById(R.id.cartGoodsNameText);
			holder.cartGoodsPigmentText=(TextView)convertView.findViewById(R.id.cartGoodsPigmentText);
			holder.cartGoodsSizeText=(TextView)convertView.findViewById(R.id.cartGoodsSizeText);
			holder.cartPriceText=(TextView)convertView.findViewById(R.id.cartPriceText);
			holder.cartGoodsNub=(TextView)convertView.findViewById(R.id.cartGoodsNub);
			holder.cartHintText=(RotateTextView)convertView.findViewById(R.id.cartHintText);
			holder.cartGoodsSellHintText=(TextView)convertView.findViewById(R.id.cartGoodsSellHintText);
			holder.imgBelowHintText=(TextView)convertView.findViewById(R.id.imgBelowHintText);
			holder.title1 = (TextView)convertView.findViewById(R.id.title1);
			holder.title2 = (TextView)convertView.findViewById(R.id.title2);
			// Titles are cleared only when a view is first inflated. Later binds write title1 or
			// title2 only on header rows.
			holder.title1.setText(null);
			holder.title2.setText(null);
			// Stores the holder on the view so a recycled view skips the findViewById lookups.
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
			}
		    shoppingCarBean = list.get(position);
	
		    	// Integral goods occupy the first integralCount rows, regular goods follow;
		    	// section headers and totals are shown only on the edge rows of each section
		    	if(integralCount!=0){
     	    		// Every row is integral, so the regular section's chrome stays hidden.
     	    		if(integralCount==list.size()){
     	    			// A single integral row is both the first and the last row of its section.
     	    			// It carries the integral pay bar and the section title.
     	    			if(list.size()==1){
     	    				holder.entityTitleLay.setVisibility(View.GONE);
    		                holder.entityTitleImgLine.setVisibility(View.GONE);
    		                holder.pricePayRay.setVisibility(View.GONE);
    		                 
    		                holder.integralPayRay.setVisibility(View.VISIBLE);
    		                holder.intervalImg.setVisibility(View.GONE);
    		                holder.payLineImg.setVisibility(View.VISIBLE);
    		                holder.title1.setText(shoppingCarBean.getTag_name());
    		               
    		                
     	    			}else{
     	    			// With several integral rows, the first one opens the section with the
     	    			// integral header and its divider.
     	    			if(position==0){
        		            holder.integralTitleLay.setVisibility(View.VISIBLE);
        		            holder.integralTitleImgLine.setVisibility(View.VISIBLE);
        		            
        					holder.entityTitleImgLine.setVisibility(View.GONE);
        		            holder.entityTitleLay.setVisibility(View.GONE);
        		            
        		            holder.integralPayRay.setVisibility(View.GONE);
        		            holder.pricePayRay.setVisibility(View.GONE);
        		            holder.payLineImg.setVisibility(View.GONE);
        		            holder.intervalImg.setVisibility(View.GONE);
        		            holder.title1.setText(shoppingCarBean.getTag_name());
        		            
        				}else if(position==list.size()-1){
        					
        				    // The last integral row, when no regular rows follow it.
        				    holder.entityTitleLay.setVisibility(View.GONE);
 		                    holder.entityTitleImgLine.setVisibility(View.GONE);
 		                    holder.integralTitleLay.setVisibility(View.GONE);
                            holder.integralTitleImgLine.setVisibility(View.GONE);
                            holder.pricePayRay.setVisibility(View.GONE);
                            holder.payLineImg.setVisibility(View.GONE);
                            holder.intervalImg.setVisibility(View.GONE);
                            
        				}else{
        					// Middle rows hide all section chrome, since each header or bar
        					// appears only once.
        					holder.entityTitleLay.setVisibility(View.GONE);
                            holder.pricePayRay.setVisibility(View.GONE);
        					holder.entityTitleImgLine.setVisibility(View.GONE);
    		                holder.integralTitleLay.setVisibility(View.GONE);
                            holder.integralPayRay.setVisibility(View.GONE);
                            holder.integralTitleImgLine.setVisibility(View.GONE);
                            holder.payLineImg.setVisibility(View.GONE);
                            holder.intervalImg.setVisibility(View.GONE);
        				 }
        				
            	
     	    		  }
     	    	   }else if(integralCount==1){
     	    		  // Exactly one integral row. With a list of two, row 0 closes the integral
     	    		  // section and row 1 is the only regular row.
     	    		  if(list.size()==2){
      	    			// Row 0 is the whole integral section, so it shows the integral pay bar
      	    			// plus the interval image that separates it from the regular section
      	    			// below.
      	    			if(position==0){
      	    				holder.entityTitleLay.setVisibility(View.GONE);
                            holder.entityTitleImgLine.setVisibility(View.GONE);
                             
                            holder.pricePayRay.setVisibility(View.GONE);
                            holder.intervalImg.setVisibility(View.VISIBLE);
                            holder.integralPayRay.setVisibility(View.VISIBLE);
                            holder.payLineImg.setVisibility(View.VISIBLE);
                            holder.title1.setText(shoppingCarBean.getTag_name());
                          
      	    			 }else{
      	    				// Row 1 is the only regular row, so it carries both the regular header
      	    				// and the price bar.
      	    				holder.integralTitleLay.setVisibility(View.GONE);
       	    				holder.integralTitleImgLine.setVisibility(View.GONE);
       	    				holder.integralPayRay.setVisibility(View.GONE);
       	    				 
      	    		        holder.entityTitleLay.setVisibility(View.VISIBLE);
    		                holder.entityTitleImgLine.setVisibility(View.VISIBLE);
    		                holder.pricePayRay.setVisibility(View.VISIBLE);
    		                
    		                 
      	    			    holder.payLineImg.setVisibility(View.GONE);
      	    			    holder.intervalImg.setVisibility(View.GONE);
      	    			    holder.title2.setText(shoppingCarBean.getTag_name());
      	    			   
      	    			 }
      	    			
     	    		     }else{
     	    			// One integral row followed by at least two regular rows. Row 0 gets the
     	    			// integral header and pay bar, row 1 opens the regular section, and the
     	    			// last row closes it.
     	    			if(position==0){
      	    				holder.entityTitleLay.setVisibility(View.GONE);
                            holder.entityTitleImgLine.setVisibility(View.GONE);
                            holder.pricePayRay.setVisibility(View.GONE);
                            
                            holder.intervalImg.setVisibility(View.VISIBLE);
                            holder.integralPayRay.setVisibility(View.VISIBLE);
                            holder.payLineImg.setVisibility(View.VISIBLE);
                          
                            holder.integralTitleLay.setVisibility(View.VISIBLE);
       	    				holder.integralTitleImgLine.setVisibility(View.VISIBLE);
                            
      	    				holder.title1.setText(shoppingCarBean.getTag_name());
      	    			 }else if(position==1){
      	    				// Row 1 is the first regular row, so it shows the regular header and
      	    				// its title.
      	    				holder.pricePayRay.setVisibility(View.GONE);
      	    				holder.integralTitleLay.setVisibility(View.GONE);
       	    				holder.integralPayRay.setVisibility(View.GONE);
       	    				holder.integralTitleImgLine.setVisibility(View.GONE);
                            holder.payLineImg.setVisibility(View.GONE);
                            
      	    		         holder.entityTitleLay.setVisibility(View.VISIBLE);
    		                 holder.entityTitleImgLine.setVisibility(View.VISIBLE);
    		                 holder.intervalImg.setVisibility(View.GONE);
      	    			     holder.title2.setText(shoppingCarBean.getTag_name());
      	    				
      	    			}else if(position==list.size()-1){
      	    				
      	    				// The last row closes the regular section with the price bar.
      	    				holder.entityTitleLay.setVisibility(View.GONE);
      	    				holder.entityTitleImgLine.setVisibility(View.GONE);
      	    				holder.integralTitleLay.setVisibility(View.GONE);
                            holder.integralPayRay.setVisibility(View.GONE);
                            holder.integralTitleImgLine.setVisibility(View.GONE);
      	    				
      	    				holder.pricePayRay.setVisibility(View.VISIBLE);
      	    				holder.payLineImg.setVisibility(View.GONE);
    		                holder.intervalImg.setVisibility(View.GONE);
      	    			}else{
      	    				holder.entityTitleLay.setVisibility(View.GONE);
                            holder.pricePayRay.setVisibility(View.GONE);
      	    				holder.entityTitleImgLine.setVisibility(View.GONE);
      	    				holder.integralTitleLay.setVisibility(View.GONE);
                            holder.integralPayRay.setVisibility(View.GONE);
                            holder.integralTitleImgLine.setVisibility(View.GONE);
                            holder.payLineImg.setVisibility(View.GONE);
                            holder.intervalImg.setVisibility(View.GONE);
      	    			} 
     	    		 }
     	    	   }else{
     	   		    	// At least two integral rows and exactly one regular row. For example,
     	   		    	// integralCount 3 and size 4 put the header on row 0, the integral pay bar
     	   		    	// on row 2, and the regular header and price bar on row 3.
     	   		    	if(list.size()-integralCount==1){
                            if(position==0){
                            	
                            	holder.integralPayRay.setVisibility(View.GONE);
                                holder.entityTitleLay.setVisibility(View.GONE);
                                holder.pricePayRay.setVisibility(View.GONE);
                                
    		                    holder.integralTitleLay.setVisibility(View.VISIBLE);
    		                    holder.integralTitleImgLine.setVisibility(View.VISIBLE);
    		                    holder.intervalImg.setVisibility(View.GONE);
    		                    holder.title1.setText(shoppingCarBean.getTag_name());
                                
                            }else if(position==integralCount-1){
                            	
                            	// The last integral row shows the integral pay bar and the
                            	// interval image before the regular row.
                            	holder.entityTitleLay.setVisibility(View.GONE);
                                holder.pricePayRay.setVisibility(View.GONE);
                                holder.entityTitleImgLine.setVisibility(View.GONE);
                                holder.integralTitleLay.setVisibility(View.GONE);
                                holder.integralTitleImgLine.setVisibility(View.GONE);
                                
                                holder.intervalImg.setVisibility(View.VISIBLE);
                                holder.integralPayRay.setVisibility(View.VISIBLE);
                                holder.payLineImg.setVisibility(View.VISIBLE);
                                
                            }else if(position==list.size()-1){
    		                    // The single regular row opens and closes its section, so it shows
    		                    // the header and the price bar together.
    		                    holder.integralTitleLay.setVisibility(View.GONE);
     	    				    holder.integralTitleImgLine.setVisibility(View.GONE);
     	    				    holder.integralPayRay.setVisibility(View.GONE);
                            	holder.pricePayRay.setVisibility(View.VISIBLE);
                                holder.payLineImg.setVisibility(View.GONE);
                                holder.intervalImg.setVisibility(View.GONE);
                            	holder.entityTitleLay.setVisibility(View.VISIBLE);
     	    		            holder.entityTitleImgLine.setVisibility(View.VISIBLE);
                                
                                holder.title2.setText(shoppingCarBean.getTag_name());
                               
                            }else{
                        	       holder.entityTitleLay.setVisibility(View.GONE);
                        	       holder.pricePayRay.setVisibility(View.GONE);
        	    				   holder.entityTitleImgLine.setVisibility(View.GONE);
        	    				
        	    				   holder.integralTitleLay.setVisibility(View.GONE);
                               holder.integralPayRay.setVisibility(View.GONE);
                               holder.integralTitleImgLine.setVisibility(View.GONE);
                                   
                               holder.payLineImg.setVisibility(View.GONE);
                               holder.intervalImg.setVisibility(View.GONE);
                        	   }
                    }else{
                    	// At least two rows in each section. For example, integralCount 2 and size
                    	// 5 give row 0 the integral header, row 1 the pay bar, row 2 the regular
                    	// header and row 4 the price bar, and leave row 3 bare.
                    	if(position==0){
                    		holder.integralTitleLay.setVisibility(View.VISIBLE);
    		                holder.integralTitleImgLine.setVisibility(View.VISIBLE);
    		                holder.integralPayRay.setVisibility(View.GONE);
    		                
 		                    holder.entityTitleLay.setVisibility(View.GONE);
                            holder.pricePayRay.setVisibility(View.GONE);
                            holder.entityTitleImgLine.setVisibility(View.GONE);
                            
                            
                            holder.payLineImg.setVisibility(View.GONE);
                            holder.intervalImg.setVisibility(View.GONE);
 		                    holder.title1.setText(shoppingCarBean.getTag_name());
                    		
                    	}else if(position==integralCount-1){
 		                    // The integral row at integralCount - 1 closes the integral section.
 		                    holder.entityTitleLay.setVisibility(View.GONE);
                    		holder.pricePayRay.setVisibility(View.GONE);
                    	    holder.entityTitleImgLine.setVisibility(View.GONE);
                    	    
                    	    holder.integralTitleLay.setVisibility(View.GONE);
     	    				holder.integralTitleImgLine.setVisibility(View.GONE);
                            
     	    				   holder.intervalImg.setVisibility(View.VISIBLE);
    		                   holder.integralPayRay.setVisibility(View.VISIBLE);
    		                   holder.payLineImg.setVisibility(View.VISIBLE);
    		                   
                    		
                    	}else if(position==integralCount){
      	    	    	    // The first regular row sits at index integralCount.
      	    	    	    holder.entityTitleLay.setVisibility(View.VISIBLE);
    		                holder.entityTitleImgLine.setVisibility(View.VISIBLE);
    		                 
    		                holder.pricePayRay.setVisibility(View.GONE);
    		                 
     	    	    	    holder.integralTitleLay.setVisibility(View.GONE);
     	    				holder.integralPayRay.setVisibility(View.GONE);
     	    				holder.integralTitleImgLine.setVisibility(View.GONE);
                            holder.payLineImg.setVisibility(View.GONE);
                            holder.intervalImg.setVisibility(View.GONE);
    		                holder.title2.setText(shoppingCarBean.getTag_name());
    		                
                    	}else if(position==list.size()-1){
                    		
                    		// The last row closes the regular section with its price bar.
                    		holder.integralTitleLay.setVisibility(View.GONE);
     	    				holder.integralTitleImgLine.setVisibility(View.GONE);
                            
     	    				holder.entityTitleLay.setVisibility(View.GONE);
     	    				holder.entityTitleImgLine.setVisibility(View.GONE);
                             holder.integralPayRay.setVisibility(View.GONE);
                             
                             holder.intervalImg.setVisibility(View.GONE);
                             holder.payLineImg.setVisibility(View.GONE);

                            holder.pricePayRay.setVisibility(View.VISIBLE);
                    	}else{
                    		holder.entityTitleLay.setVisibility(View.GONE);
                    		holder.pricePayRay.setVisibility(View.GONE);
    	    				holder.entityTitleImgLine.setVisibility(View.GONE);
    	    				
    	    				holder.integralTitleLay.setVisibility(View.GONE);
                            holder.integralPayRay.setVisibility(View.GONE);
                            holder.integralTitleImgLine.setVisibility(View.GONE);
                               
                            holder.payLineImg.setVisibility(View.GONE);
                            holder.intervalImg.setVisibility(View.GONE);
                    	}
                    }
                }
		      } else{
			   // No integral rows, so only the regular section's chrome is ever shown.
			   if(list.size()==1){
				    
				    // A single regular row shows both the regular header and the price bar.
				    holder.integralTitleLay.setVisibility(View.GONE);
				    holder.integralPayRay.setVisibility(View.GONE);
				    holder.pricePayRay.setVisibility(View.VISIBLE);
				    
				    holder.entityTitleLay.setVisibility(View.VISIBLE);
		            holder.entityTitleImgLine.setVisibility(View.VISIBLE);
		           
					holder.payLineImg.setVisibility(View.GONE);
					holder.title2.setText(shoppingCarBean.getTag_name());
					
				}else{
					// Among several regular rows, the first gets the header.
					if(position==0){
						
						 holder.integralTitleLay.setVisibility(View.GONE);
						 holder.integralTitleImgLine.setVisibility(View.GONE);
				         holder.integralPayRay.setVisibility(View.GONE);
				         holder.pricePayRay.setVisibility(View.GONE);
				         holder.payLineImg.setVisibility(View.GONE);

						 holder.entityTitleLay.setVisibility(View.VISIBLE);
						 holder.entityTitleImgLine.setVisibility(View.VISIBLE);
						 holder.intervalImg.setVisibility(View.GONE);
						 holder.title2.setText(shoppingCarBean.getTag_name());
						
					}else if(position==list.size()-1){
						 // The last regular row gets the price bar and the pay divider.
						 holder.integralTitleLay.setVisibility(View.GONE);
						 holder.integralTitleImgLine.setVisibility(View.GONE);
						
						 holder.entityTitleLay.setVisibility(View.GONE);
						 holder.entityTitleImgLine.setVisibility(View.GONE);
						 
						 holder.integralPayRay.setVisibility(View.GONE);

			             holder.pricePayRay.setVisibility(View.VISIBLE);
			             holder.intervalImg.setVisibility(View.GONE);
						 holder.payLineImg.setVisibility(View.VISIBLE);
						
					}else{
						holder.entityTitleLay.setVisibility(View.GONE);
			            holder.pricePayRay.setVisibility(View.GONE);
						holder.entityTitleImgLine.setVisibility(View.GONE);
						
						holder.integralTitleLay.setVisibility(View.GONE);
			            holder.integralPayRay.setVisibility(View.GONE);
			            holder.integralTitleImgLine.setVisibility(View.GONE);
			               
			            holder.payLineImg.setVisibility(View.GONE);
					}
				}	
			} 
	
		// With no image name, the pending load for this view is cancelled and the drawable
		// cleared. Otherwise a recycled view could keep showing an earlier row's picture.
		if(shoppingCarBean.getImage_default()!=null){
			String imgUrl = "https://www.shop.example/pic/"+shoppingCarBean.getImage_default();
			    imageLoader.displayImage(imgUrl,holder.cartGooodsImg);
		}else{
			imageLoader.cancelDisplayTask(holder.cartGooodsImg);
			holder.cartGooodsImg.setImageDrawable(null);
		}
		holder.cartGooodsImg.setTag(shoppingCarBean.getGoods_id());
		holder.cartGoodsNameText.setTag(shoppingCarBean.getItemTagId());
		holder.cartGoodsNameText.setText(shoppingCarBean.getName());
		// The price is formatted by CurrencyUtil.formatDouble and prefixed with the yuan sign.
		holder.cartPriceText.setText("¥"+CurrencyUtil.formatDouble(shoppingCarBean.getPrice()));
		holder.cartGoodsNub.setText(new StringBuilder().append(shoppingCarBean.getNum()).toString());
		
		// Joins each spec as name:value followed by a tab. Two specs give "Color:Red\tSize:L\t",
		// and a row without specs gets an empty string.
		String GoodsSpec = "";
		for (int i = 0; i < shoppingCarBean.getSpecList().size(); i++) {
			ShoppingCartSpecBean spec = shoppingCarBean.getSpecList().get(i);
			GoodsSpec =GoodsSpec+spec.getName()+":"+spec.getValue()+"\t";
		}
		
		holder.cartGoodsPigmentText.setVisibility(View.VISIBLE);
		holder.cartGoodsPigmentText.setText(GoodsSpec);
		
		// Both totals go into every row. Only rows whose pay bars are visible show them.
		if(integralTotal==0){
			holder.integralAmountToText.setText("¥0.00");
		}else{
			holder.integralAmountToText.setText("¥"+CurrencyUtil.formatDouble(integralTotal));
		}
		if(priceTotal==0){
			holder.priceAmountToText.setText("¥0.00");	
		}else{
			holder.priceAmountToText.setText("¥"+CurrencyUtil.formatDouble(priceTotal));
		}
		// The hint starts hidden. The end-time check at the bottom of getView shows it again for
		// overdue rows.
		holder.imgBelowHintText.setVisibility(View.GONE);
		
		// Listeners are replaced on every bind, so each closure's position and list reads match
		// the row that was just bound.
		holder.integralAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
               	if(isChecked){
               		int stage = 0;
    			    // Counts overdue rows among the integral rows. The overdue flags come from
    			    // earlier getView binds.
    			    for(int i=0;i<integralCount;i++){
                        if(list.get(i).isOverdue()){
                           stage+=1;
                       }
                		
                	}
                    // Any overdue row blocks select-all: the box goes back to unchecked on redraw,
                    // and pintStact suppresses the bulk step below.
                    if(stage>0){
                    	Utils.showToast((Activity) context, "有活动已结束的商品哦~");
                        integralAll = false;
                        pintStact = true;
                        notifyDataSetChanged();
                    }else{
                        integralAll = true;
                        pintStact = false;
                    }
                	
     		    }else{
     		    	// Unchecking first rebuilds integralTotal from the rows still checked. If
     		    	// pintStact is set, that is the final result and no row flags change.
     		    	integralAll = false;
     		    	integralTotal = 0;
     		    	for (int i = 0; i <list.size(); i++) {
     		    		if(i<integralCount){
						    ShoppingCarBean carBean =list.get(i);
							if(carBean.isChecked()){
								integralTotal = integralTotal+(carBean.getNum()*carBean.getPrice());
							}
     		    		}
     		    	}
     		    	notifyDataSetChanged();
     		    }
               	// Bulk step: sets every integral row to the box state and rebuilds the total. For
               	// example, checked rows of 2 at 10 and 1 at 5 give 25, and unchecking leaves 0.
               	if(!pintStact){
               		integralTotal = 0;
               		for (int i = 0; i <list.size(); i++) {
    		    		if(i<integralCount){
    		    		    ShoppingCarBean carBean =list.get(i);
    		    		    list.get(i).setChecked(isChecked);
    						if(isChecked){
    							integralTotal = integralTotal+(carBean.getNum()*carBean.getPrice());
    						}else{
    							integralTotal = 0;
    						}
    		    		}
    		    	}
    		    	notifyDataSetChanged();
               	}	
			}
		});
		
		
		holder.entityAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				// Mirrors the integral handler for rows integralCount through the end, using
				// entityAll and selectStact.
				if(isChecked){
		    			

	    			int stage = 0;

			        for(int i=integralCount;i<list.size();i++){
			        	
	                    if(list.get(i).isOverdue()){
	                         stage+=1;
	                    }
	                }

			   if(stage>0){
				   Utils.showToast((Activity) context, "有活动已结束的商品哦~");
	               entityAll = false;
	               selectStact = true;
	               notifyDataSetChanged();
		       }else{
		       	   entityAll = true;
		           selectStact = false;

		       	}

    			}else{
	    			
    				entityAll = false;
    				priceTotal = 0;
    		    	for (int i = 0; i <list.size(); i++) {
    		    		if(i>=integralCount){
    		    			ShoppingCarBean carBean =list.get(i);
						if(carBean.isChecked()){
							// Regular totals go through CurrencyUtil.add and mul, not plain double
							// arithmetic.
							priceTotal = CurrencyUtil.add(priceTotal,CurrencyUtil.mul(carBean.getPrice(),carBean.getNum()));
						}
    		    		}
    		    	}
    		    	notifyDataSetChanged();
    		    }
				
				if(!selectStact){
					priceTotal = 0;
					for (int i = 0; i <list.size(); i++) {
	    		    	if(i>=integralCount){
	    		    		ShoppingCarBean carBean =list.get(i);
	    		    		list.get(i).setChecked(isChecked);
							if(isChecked){
								priceTotal = CurrencyUtil.add(priceTotal,CurrencyUtil.mul(carBean.getPrice(),carBean.getNum()));
							}else{
								priceTotal =0;
							}
    		    		}
	    		    }
	    		    	notifyDataSetChanged();
	                   }
				}
				
		});

		// Per-row box. Changing one row recomputes its whole section's total from scratch and
		// recomputes whether the section is fully checked.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					// An overdue row cannot be checked. Its flag is forced false, and the redraw
					// turns the box back off.
					if(list.get(position).isOverdue()){
	                	list.get(position).setChecked(false);
	                	  notifyDataSetChanged();
	                }else{
	                	list.get(position).setChecked(isChecked);
	                	
					   if(position<integralCount){
					        integralTotal = 0;
						    int checkedIntegralCount = 0;
						    for (int i = 0; i < integralCount; i++) {
						        if(list.get(i).isChecked()){
					              integralTotal = integralTotal+(list.get(i).getNum()*list.get(i).getPrice());
					              checkedIntegralCount = checkedIntegralCount+1;
						         }
						    }
					     // For example, with integralCount 3 and two rows checked, integralAll
					     // becomes false. pintStact is then set so the redraw's setChecked(false)
					     // on the select-all box does not uncheck the other two rows.
					     if(checkedIntegralCount==integralCount){
							 integralAll=true;
						 }else{
							 integralAll=false;
							 pintStact = true;
							 }
					    }else{
					        priceTotal = 0;
						    int checkedEntityCount = 0;
						    for (int i = 0; i < list.size(); i++) {
						        if(list.get(i).isChecked()){
						        	if(i>=integralCount){
	     			        	    priceTotal = priceTotal+(list.get(i).getNum()*list.get(i).getPrice());
	     			        	    checkedEntityCount = checkedEntityCount+1;
						        	} 
						        }
						    }
						// The regular section holds list.size() - integralCount rows, so it counts
						// as fully checked only when every one of them is checked.
						if(checkedEntityCount==(list.size()-integralCount)){
							entityAll=true;
						}else{
							entityAll=false;
							selectStact = true;
					        }
					    }
						notifyDataSetChanged();
			        }
			    }else{
					// Unchecking an overdue row only shows a toast. Its checked flag stays as it
					// was.
					if(list.get(position).isOverdue()){
						Utils.showToast((Activity) context, "此商品活动已结束哦~");
					}else{
						list.get(position).setChecked(isChecked);
						if(position<integralCount){
					    
						    integralTotal = 0;
						    int checkedIntegralCount = 0;
						    for (int i = 0; i < integralCount; i++) {
						    	
						        if(list.get(i).isChecked()){
					                
						        	integralTotal = integralTotal+(list.get(i).getNum()*list.get(i).getPrice());
									    checkedIntegralCount = checkedIntegralCount+1;
						         }
						    }
						if(checkedIntegralCount==integralCount){
							integralAll=true;
						}else{
							integralAll=false;
							pintStact = true;
					    }
						
			        }else{
			          priceTotal = 0;
					  int checkedEntityCount = 0;
					  for (int i = 0; i < list.size(); i++) {
					        if(list.get(i).isChecked()){
					        if(i>=integralCount){
				    		    priceTotal = priceTotal+(list.get(i).getNum()*list.get(i).getPrice());
				    		    checkedEntityCount = checkedEntityCount+1;
				    		    }
							  }
						 }
					  if(checkedEntityCount==(list.size()-integralCount)){
						  entityAll=true;
					   }else{
						  entityAll=false;
						  selectStact = true;
					   	}
					}
				   notifyDataSetChanged();
				}				
		    }	
				
			}
		});
		
		// The new listeners are already attached here. So on a recycled view whose box state
		// differs, these calls fire the listeners for this position.
		holder.integralAllCheckBox.setChecked(integralAll);
		holder.entityAllCheckBox.setChecked(entityAll);
		holder.checkBox.setChecked(shoppingCarBean.isChecked());
		// Delete goes through a confirm dialog. Confirming adjusts the section's total and counts
		// locally, removes the row, starts task 703 and redraws.
		holder.cartDeleteItemImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setMessage("确定要删除该商品吗？");
			    builder.setPositiveButton(R.id.login_out_confirm_bt_ok,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						    dialog.dismiss();
						    // A row counts as integral when its item tag id equals TagIdNo.
						    // Deleting such a row shrinks integralCount so later section
						    // boundaries stay aligned.
						    if(list.get(position).getItemTagId()==TagIdNo){
						    	integralCount--;
						    	if(list.get(position).isChecked()){
						    		integralTotal = CurrencyUtil.sub(integralTotal,CurrencyUtil.mul(list.get(position).getPrice(),list.get(position).getNum()));
						    	}
						    }else if(list.get(position).isChecked()){
						    	priceTotal = CurrencyUtil.sub(priceTotal,CurrencyUtil.mul(list.get(position).getPrice(),list.get(position).getNum()));
						    }
							// The cart id is read before the row is removed, because task 703 uses
							// CatID after the list has changed.
							CatID = list.get(position).getCart_id();
							list.remove(position);
							doHandlerTask(703);
							notifyDataSetChanged();
							// An empty cart sends message 1 to ShoppingCarFragment's handler.
							if(list.size()==0){
								Message msg = new Message();
								msg.what = 1;
								ShoppingCarFragment.UiHandler.sendMessage(msg);
							}
							}
						});

				builder.setNegativeButton(R.id.login_out_confirm_bt_cancel,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
						    dialog.dismiss();
						}
					});

				builder.create().show();
			}
		});
		
		holder.subtractNubText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			   
			   // A count of 1 cannot go lower. Each tap moves the count by exactly one unit,
			   // matching the num parameter sent by task 702.
			   if(list.get(position).getNum()!=1){
				   type = 2;
				   // The local count changes before the server replies. onAfterTask for 702
				   // reverts it if the server rejects the change.
				   list.get(position).setNum(list.get(position).getNum()-1);
				   cartId = list.get(position).getCart_id();
				   productId = list.get(position).getProduct_id();
				   doHandlerTask(702);
				   
				   // The total drops by one unit price only for a checked row with a nonzero
				   // total. For example, price 12.5 and count 3 to 2 take a total of 37.5 down to
				   // 25.
				   if(list.get(position).getItemTagId()==TagIdNo){
					   if(integralTotal!=0 && list.get(position).isChecked()){
						   integralTotal = CurrencyUtil.sub(integralTotal,list.get(position).getPrice());
					   }
				   }else{
				       if(priceTotal!=0 && list.get(position).isChecked()){
					      priceTotal = CurrencyUtil.sub(priceTotal,list.get(position).getPrice());
				       }
				   }
				   notifyDataSetChanged();
				 }else{
					Utils.showToast((Activity) context, "商品数量不能为零！");
				}
			}
		});
		
		holder.addNubText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			   
				// The new count may not exceed the stock. With store 5 and num 5, the tap is
				// refused and nothing changes.
				if (list.get(position).getNum()+1> list.get(position).getStore()) {

					Utils.showToast((Activity) context, "库存不足!");	
				} else {
				    // type must be set before doHandlerTask, because both the request and
				    // revertCartNum read it.
				    type = 1;
			        list.get(position).setNum(list.get(position).getNum() + 1);
			        cartId = list.get(position).getCart_id();
			        productId =list.get(position).getProduct_id();
			        doHandlerTask(702);
			        if(list.get(position).getItemTagId()==TagIdNo){
				        if(integralTotal!=0 && list.get(position).isChecked()){
					     integralTotal = CurrencyUtil.add(integralTotal,list.get(position).getPrice());
				        }
			        }else{
					   if(priceTotal!=0 && list.get(position).isChecked()){
					      priceTotal =CurrencyUtil.add(priceTotal,list.get(position).getPrice());
				       }
			        }
			    notifyDataSetChanged();
				}
				
			}
		});
		// Integral checkout gathers the checked integral rows into orderList and ProductIds. Task
		// 704 starts only when at least one row is checked.
		holder.exchangeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                int stage = 0;
				orderList.clear();
				ProductIds = "";
				for (int i = 0; i <integralCount; i++) {
		            ShoppingCarBean carBean=list.get(i);
		            if(carBean.isChecked()){
		            	orderList.add(carBean);
		            	stage+=1;
		            	ProductIds+=carBean.getProduct_id()+",";
		            }
		        }
				if(stage==0){
					Utils.showToast((Activity) context, "请选择商品");
				}else{
					GoodsType = 2;
				    doHandlerTask(704);
				}
			}
		});
		// Regular checkout does the same for rows integralCount onward and sets GoodsType to 1.
		holder.settleAccountsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int stage = 0;
				orderList.clear();
				ProductIds = "";
				for (int i = integralCount; i <list.size(); i++) {
		            ShoppingCarBean carBean=list.get(i);
		            if(carBean.isChecked()){
		            	orderList.add(carBean);
		            	stage+=1;
		            	ProductIds+=carBean.getProduct_id()+",";
		            }
		        }
				if(stage==0){
					Utils.showToast((Activity) context, "请选择商品");
				}else{
				    GoodsType = 1;
				    doHandlerTask(704);
				}
			}
		});
		// An end time of 0 means the item never expires. Otherwise the row is overdue once
		// serverTime passes the end time.
		if(shoppingCarBean.getEnd_time()!=0){
		    if(serverTime>shoppingCarBean.getEnd_time()){
		             // Alpha 100 out of 255 dims the overdue hint's background. The quantity
		             // buttons are disabled so an expired row cannot change count.
		             holder.imgBelowHintText.getBackground().setAlpha(100);
		             holder.imgBelowHintText.setVisibility(View.VISIBLE);
		             // The overdue flag is stored on the bean when the row is bound. The listeners
		             // and select-all checks read it from there, so rows never bound keep whatever
		             // flag they had.
		             shoppingCarBean.setOverdue(true);
		             holder.subtractNubText.setEnabled(false);
		             holder.addNubText.setEnabled(false);
		    }else{
		             holder.imgBelowHintText.setVisibility(View.GONE);
		             holder.subtractNubText.setEnabled(true);
		             holder.addNubText.setEnabled(true);
		             shoppingCarBean.setOverdue(false);
		         }
		}else{
			shoppingCarBean.setOverdue(false);
		} 
		
		return convertView;
	}

	
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	/**
	 * Builds the form request for the given task id from fields that the UI handlers set before
	 * starting the task. Returns the raw reply text, or null when the id matches no branch.
	 */
	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		String json = null;

		NetAide.HttpArgs args = new NetAide.HttpArgs();
		
	
		if (702 == taskId) {
			args.put("cartId", cartId+"");
			args.put("type", type+"");
			// Always 1, because each tap changes the count by one unit. The direction travels in
			// type.
			args.put("num", "1");
			args.put("productId", productId+"");
			args.put("userCookieId", PreferencesUtils.getString(context, "user_id"));
			json = NetAide.postJSONByPara(args, "updateCartNum");
		}
		
		if (703 == taskId) {
			args.put("cartId", CatID+"");
			args.put("userCookieId", PreferencesUtils.getString(context, "user_id"));
			json = NetAide.postJSONByPara(args, "deleteCartItem");
		}
		
		if (704 == taskId) {
			args.put("regionId", "0");
			// Drops the trailing comma, so "12,15," is sent as "12,15".
			args.put("productIds", ProductIds.substring(0,ProductIds.length()-1));
			args.put("cartFlag", "1");
			args.put("userCookieId", PreferencesUtils.getString(context, "user_id"));
			args.put("cartType", "1");
			json = NetAide.postJSONByPara(args, "checkoutData");
		}
		return json;
		
		
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		// Status 1 means the count update succeeded. Any other status reverts the local count
		// change.
		if(702==taskId){
			// The reply is parsed into GoodsNubRoot. A null parse is routed to onTaskError, which
			// reverts the local step.
			goodsNubRoot =JsonUtils.getJsonBean(context, (String) result, GoodsNubRoot.class);
		    if(goodsNubRoot==null){
		    	// NetAide answers "" instead of throwing when the network fails.
		    	onTaskError(taskId, num, isShowDlg, null);
		    }else if(goodsNubRoot.getStatus()==1){
		    	 System.out.println("修改成功");
		     }else{
		    	  // Every value of type reaches the default branch, so any status other than 1
		    	  // undoes the local step.
		    	  switch (type) {
				default:
					revertCartNum();
					break;
				}
		    }
		}
		if(703==taskId){
			goodsNubRoot =JsonUtils.getJsonBean(context, (String) result, GoodsNubRoot.class);
			if(goodsNubRoot==null){
				onTaskError(taskId, num, isShowDlg, null);
			}else if(goodsNubRoot.getStatus() ==1){
    	    	 // A cart count of 0 hides the app-wide badge. Any other count is stored and shown
    	    	 // on the badge.
    	    	 if(goodsNubRoot.getData().getCartNum()==0){
    	    		  MyApplication.setCarNum(0);
    	    		  MyApplication.badgeView.setVisibility(View.GONE);
    	    	 }else{
    	    		  MyApplication.setCarNum(goodsNubRoot.getData().getCartNum());
    	    		  MyApplication.badgeView.setText(MyApplication.getCarNum()+"");
    	    		  MyApplication.badgeView.setVisibility(View.VISIBLE);
    	    	 }
    	    	 Utils.showToast((Activity) context, "删除成功");
    	     }
		  }
		
		// Status 1 opens ConfirmOrderActivity with the chosen rows, the parsed reply, its
		// point_use_type and the trimmed product ids, all bundled under "parameter". Status 88
		// shows the mapped code text and asks the fragment to reload with message 2. Status 0
		// shows the text only.
		if(704==taskId){
			cartGoodsConfirmRoot =JsonUtils.getJsonBean(context, (String) result, CartGoodsConfirmRoot.class);
			if(cartGoodsConfirmRoot.getStatus() ==1){
				
				Bundle bundle = new Bundle();
				CartShoppingBean CartList = new CartShoppingBean();
				CartList.setCartList(orderList);
				Intent intent = new Intent(context, ConfirmOrderActivity.class);
				bundle.putSerializable("orderList",CartList);
				bundle.putSerializable("GoodsConfirmRoot", cartGoodsConfirmRoot);
				bundle.putInt("Type", cartGoodsConfirmRoot.getData().getPoint_use_type());
				bundle.putString("ProductIds", ProductIds.substring(0,ProductIds.length()-1));
			    intent.putExtra("parameter", bundle);
			    context.startActivity(intent);

    	    }else if(cartGoodsConfirmRoot.getStatus() ==88){
    	    	 Utils.showToast((Activity) context, CodeRevertMap.getInstance().getCode(cartGoodsConfirmRoot.getCode()));
    	    	 Message msg = new Message();
    	         msg.what =2;
		    	 ShoppingCarFragment.UiHandler.sendMessage(msg);
    	    	
    	    }else if(cartGoodsConfirmRoot.getStatus() ==0){
    	    	 Utils.showToast((Activity) context, CodeRevertMap.getInstance().getCode(cartGoodsConfirmRoot.getCode()));
    	    }
		}
		
		
	}

	/**
	 * A failed quantity update is reverted, and a failed delete triggers a reload. Every failure
	 * shows a network toast.
	 */
	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception e) {
		if(702==taskId){
			revertCartNum();
		}
		// The row removed locally is still on the server, so the fragment reloads the cart.
		if(703==taskId){
			Message msg = new Message();
			msg.what =2;
			ShoppingCarFragment.UiHandler.sendMessage(msg);
		}
		Utils.showToast((Activity) context, "网络不给力");
	}

	/**
	 * Each call creates a new TAsyncTask, and its task id routes the callbacks. The fields read by
	 * onTask must be assigned before this call.
	 */
	public void doHandlerTask(int id) {
		TAsyncTask task = new TAsyncTask(this);
		task.setTaskID(id);
		task.execute();
	}

	/**
	 * Undoes one local quantity step on the first row whose cart id matches cartId. For example, a
	 * failed add on a checked row priced 8 moves the count from 4 back to 3 and the total from 32
	 * back to 24. If no row matches, only the redraw happens.
	 */
	private void revertCartNum() {
		for (ShoppingCarBean carBean : list) {
			if (carBean.getCart_id() == cartId) {
				double step = type == 1 ? -carBean.getPrice() : carBean.getPrice();
				carBean.setNum(type == 1 ? carBean.getNum() - 1 : carBean.getNum() + 1);
				if (carBean.isChecked()) {
					if (carBean.getItemTagId() == TagIdNo) {
						integralTotal = CurrencyUtil.add(integralTotal, step);
					} else {
						priceTotal = CurrencyUtil.add(priceTotal, step);
					}
				}
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the views found once per inflated row so rebinding skips the lookups.
	 */
	public class ViewHolder {
		public LinearLayout integralTitleLay;
		public RelativeLayout integralPayRay;
		public ImageView integralTitleImgLine;
		public LinearLayout entityTitleLay;
		public ImageView entityTitleImgLine;
		public ImageView intervalImg;
		public RelativeLayout pricePayRay;
		public RelativeLayout hintRay;
		public LinearLayout cartGoodsLay;


		public CheckBox integralAllCheckBox;
		public CheckBox entityAllCheckBox;
		public CheckBox checkBox;
		public ImageView cartDeleteItemImg;
		
		public TextView subtractNubText;
		public TextView addNubText;
		public Button exchangeBtn;
		public Button settleAccountsBtn;
		public ImageView payLineImg;
		
		public TextView integralAmountToText;
		public TextView priceAmountToText;
		public ImageView cartGooodsImg;
		public TextView cartGoodsNameText;
	    public TextView cartGoodsPigmentText;
	    public TextView cartGoodsSizeText;
	    public TextView cartPriceText;
	    public TextView cartGoodsNub;	    
	    public RotateTextView cartHintText;
	    public TextView cartGoodsSellHintText;
	    
	    public TextView imgBelowHintText;
	    public TextView title1;
	    public TextView title2;
	}
	
	
		
}
