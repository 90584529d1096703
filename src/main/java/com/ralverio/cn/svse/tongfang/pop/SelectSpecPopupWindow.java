/*
 * Shows a bottom popup where the user picks one value per specification group of a product and a
 * quantity, then either adds the product to the cart or hands the choice back to the goods-details
 * screen. The constructor builds one title and one single-choice FlowTagLayout per group, each
 * tagged with its group index. Each selection is recorded in map, keyed by that index. Once every
 * group has a value, the chosen value ids are sorted and joined into a comma-terminated key, and
 * specKey maps that key to ProductID, which drives the price, stock, image and button state.
 * Results reach GoodsDetailsActivity through its static ProductID, GoodsNub and CartNum fields
 * followed by a what=0 message on its UiHandler. Cart adds run as TAsyncTask id addCart, whose
 * request is built in onTask and whose reply is handled in onAfterTask.
 */
package com.ralverio.cn.svse.tongfang.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.TagAdapter;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.entity.CartBean;
import com.ralverio.cn.svse.tongfang.entity.CartRoot;
import com.ralverio.cn.svse.tongfang.entity.ChannelPointRoot;
import com.ralverio.cn.svse.tongfang.entity.GoodsDetailsRoot;
import com.ralverio.cn.svse.tongfang.entity.GoodsSpecBean;
import com.ralverio.cn.svse.tongfang.entity.SpecAttributeBean;
import com.ralverio.cn.svse.tongfang.entity.SpecBean;
import com.ralverio.cn.svse.tongfang.entity.SpecRoot;
import com.ralverio.cn.svse.tongfang.entity.SpecValueBean;
import com.ralverio.cn.svse.tongfang.flowtag.FlowTagLayout;
import com.ralverio.cn.svse.tongfang.flowtag.OnTagSelectListener;
import com.ralverio.cn.svse.tongfang.frame.GoodsDetailsActivity;
import com.ralverio.cn.svse.tongfang.frame.LoginActivity;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.utils.ViewSwing;
import com.ralverio.cn.svse.tongfang.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectSpecPopupWindow extends PopupWindow implements AsyncTaskListener,ApiInfo{
	private ImageLoader imageLoader;
	private Activity context;
	private View MenuView;
	private LinearLayout SelectSpecLay;
	private ImageButton closeSpecImgBtn;
	private Button SelectSpecOkBtn;
	private TagAdapter<String> TagAdapter;
	private RoundImageView specGoodsImg;
	private TextView selectSpecPriceText,selectSpecCostPriceText;
	/**
	 * Maps each spec value text to its spec_value_id as a string, across all groups; if two groups
	 * share a value text, the id put last wins.
	 */
	private Map<String, String> specMap = new HashMap<String, String>();
	/**
	 * Selected value text per group, keyed by the group index as a string ("0", "1", …);
	 * resolution reads the keys 0..size-1 in order, so keys must be exactly the row indices.
	 */
	private Map<String, String> map=new HashMap<String, String>();
	/**
	 * Supplied by the caller: a sorted, comma-terminated id list such as "5,12," maps to a product
	 * id string.
	 */
	private Map<String, String> specKey=new HashMap<String, String>();
	private GoodsDetailsRoot goodsDetailsRoot;
	private ChannelPointRoot channelPointRoot;
	private SpecRoot specRoot;
	/**
	 * ProductID 0 means no product is resolved yet; the quantity buttons and the hand-back to the
	 * details page depend on it. Type 0 labels the button as add-to-cart, Type 1 as confirm.
	 */
	private int ProductID=0,Type;
	/**
	 * Price of the resolved product; when point_use_type is 0 it is checked against the channel
	 * point cost before adding.
	 */
	private double pintNub=0.0;
	/**
	 * Value ids of the current full selection, kept sorted; the OK button reuses them to rebuild
	 * the lookup key.
	 */
	private int[] specId;
	private Button subtractGoodsNubBtn,addGoodsNubBtn;
	
	/**
	 * Quantity starts at 1 and stays between 1 and Store, the stock of the resolved product.
	 */
	private int Nub=1,Store;
	private TextView GoodsNubText;
	/**
	 * Status flags are fixed in the constructor from the goods info; the selection listener
	 * rereads isMove, isFinish and isNotStarted so that a stock check cannot re-enable the button
	 * for a timed event that is closed.
	 */
	private boolean isPresell=false;
	private boolean isMove=false;
	private boolean isSellOut=false;
	private boolean isNotStarted=false;
	private boolean isFinish=false;
	private static boolean oneToMany=false;
	
	/**
	 * Static, so each new popup replaces the previous handler. The no-argument Handler constructor
	 * binds it to the Looper of the thread that builds the popup.
	 */
	public static Handler UiHandler;

	
	@SuppressWarnings("deprecation")
	public SelectSpecPopupWindow(Activity context,SpecRoot specRoot,Map<String, String> specKey,GoodsDetailsRoot goodsDetailsRoot,ChannelPointRoot channelPointRoot,int Type) {
		super();
		this.context=context;
		this.specKey=specKey;
		this.goodsDetailsRoot=goodsDetailsRoot;
		this.channelPointRoot=channelPointRoot;
		this.specRoot=specRoot;
		this.Type=Type;
		this.imageLoader=ImageLoader.getInstance();
		MenuView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_spec_dialog, null);
		
		// Message 0 lets other code close the event while the popup is open; isFinish is stored so
		// that later selections on timed goods keep the button disabled.
		UiHandler=new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				
				
				case 0:
					SelectSpecOkBtn.setBackgroundResource(R.drawable.gray_btn);
					SelectSpecOkBtn.setEnabled(false);
					SelectSpecOkBtn.setText("活动已结束");
					isFinish=true;
					break;

				default:
					break;
				}
			}
			
		};

		SelectSpecLay = (LinearLayout) MenuView.findViewById(R.id.SelectSpecPopLay);
		closeSpecImgBtn=(ImageButton) MenuView.findViewById(R.id.closeSpecImgBtn);
		SelectSpecOkBtn=(Button) MenuView.findViewById(R.id.SelectSpecOkBtn);
		specGoodsImg=(RoundImageView) MenuView.findViewById(R.id.specGoodsImg);
		selectSpecPriceText=(TextView) MenuView.findViewById(R.id.selectSpecPriceText);
		selectSpecCostPriceText=(TextView) MenuView.findViewById(R.id.selectSpecCostPriceText);
		// The second price is the market price, drawn struck through.
		selectSpecCostPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		subtractGoodsNubBtn=(Button) MenuView.findViewById(R.id.subtractGoodsNubBtn);
		addGoodsNubBtn=(Button) MenuView.findViewById(R.id.addGoodsNubBtn);
		GoodsNubText=(TextView) MenuView.findViewById(R.id.GoodsNubText);
		GoodsNubText.setText(Nub+"");

		switch (Type) {
		case 0:
			SelectSpecOkBtn.setText("加入购物车");
			break;
		case 1:
			SelectSpecOkBtn.setText("确\t\t定");	
			break;
		default:
			break;
		}
		
		// Everything below depends on goodsDetailsRoot; when it is null, no rows, listeners,
		// content view or touch handling are set up.
		if(goodsDetailsRoot!=null){
			// Presell goods skip both the timing checks and the sold-out check.
			if(goodsDetailsRoot.getData().getGoodsInfo().getIs_presell().equals("1")){
				isPresell=true;
			}else{
				// A positive start_time marks a timed event, judged against the server time rather
				// than the device clock. Example: start 1000, server 900 gives not started; start
				// 800, end 1200, server 1000 gives running, with only the sold-out check applied;
				// end 1200, server 1300 gives ended.
				if(goodsDetailsRoot.getData().getGoodsInfo().getStart_time()>0){
					isMove=true;
					
					if(goodsDetailsRoot.getData().getGoodsInfo().getStart_time()-goodsDetailsRoot.getData().getServerTime()>0){
						SelectSpecOkBtn.setBackgroundResource(R.drawable.gray_btn);
						SelectSpecOkBtn.setEnabled(false);
						SelectSpecOkBtn.setText("活动未开始");
						isNotStarted=true;
						
					}else if(goodsDetailsRoot.getData().getGoodsInfo().getEnd_time()-goodsDetailsRoot.getData().getServerTime()>0){
						
						if(goodsDetailsRoot.getData().getGoodsInfo().getSold_out().equals("1")){
							SelectSpecOkBtn.setBackgroundResource(R.drawable.gray_btn);
							SelectSpecOkBtn.setEnabled(false);
							SelectSpecOkBtn.setText("已售罄");
							isSellOut=true;
						}
						
					}else{
						SelectSpecOkBtn.setBackgroundResource(R.drawable.gray_btn);
						SelectSpecOkBtn.setEnabled(false);
						SelectSpecOkBtn.setText("活动已结束");
						isFinish=true;
					}
					
				}else{
					if(goodsDetailsRoot.getData().getGoodsInfo().getSold_out().equals("1")){
						SelectSpecOkBtn.setBackgroundResource(R.drawable.gray_btn);
						SelectSpecOkBtn.setEnabled(false);
						SelectSpecOkBtn.setText("已售罄");
						isSellOut=true;
					}
				}
			}
			
			// With a single product variant, its price and market price are shown immediately; a
			// zero price is written out as ¥0.00.
			if (specRoot.getData().size() == 1) {
                if (specRoot.getData().get(0).getPrice() != 0) {
                    selectSpecPriceText.setText("¥" + CurrencyUtil.formatDouble(specRoot.getData().get(0).getPrice()));
                } else {
                    selectSpecPriceText.setText("¥0.00");
                }
                if (specRoot.getData().get(0).getMktprice() != 0) {
                    selectSpecCostPriceText.setText("¥" + CurrencyUtil.formatDouble(specRoot.getData().get(0).getMktprice()));
                } else {
                    selectSpecCostPriceText.setText("¥0.00");
                }
            }
           
			// For each spec group i this adds a title, a tag row tagged with i, and a white
			// 32-pixel spacer between rows but not after the last one.
			for (int i = 0; i < goodsDetailsRoot.getData().getGoodsSpec().size(); i++) {
				GoodsSpecBean goodsSpecBean=goodsDetailsRoot.getData().getGoodsSpec().get(i);
				//规格标题
				final TextView textView = new TextView(context);
				ViewGroup.LayoutParams layParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(layParams);
				textView.setTextColor(0xff323232);
				textView.setTextSize(12);
				textView.setText("选择"+goodsSpecBean.getSpec_name()+":");
				SelectSpecLay.addView(textView);
				//给每个规格创建一个标签
				TagAdapter=new TagAdapter<String>(context);
				final FlowTagLayout tagLayout = new FlowTagLayout(context);
				tagLayout.setLayoutParams(new ViewGroup.LayoutParams(-1,-2));
				tagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
				tagLayout.setAdapter(TagAdapter);
				tagLayout.setTop(8);
				
				tagLayout.setTag(i);
				SelectSpecLay.addView(tagLayout);
				if(i!=goodsDetailsRoot.getData().getGoodsSpec().size()-1){
					ImageView imageView = new ImageView(context);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(-1,32));
					imageView.setBackgroundColor(0xffffffff);
					SelectSpecLay.addView(imageView);
				}
				
				// Collects this group's value texts for the row and records their ids in specMap
				// for key building.
				List<String> dataSource= new ArrayList<String>();
					for (int j = 0; j < goodsSpecBean.getValueList().size(); j++) {
						SpecValueBean specValueBean=goodsSpecBean.getValueList().get(j);
						dataSource.add(specValueBean.getSpec_value());
						specMap.put(specValueBean.getSpec_value(), specValueBean.getSpec_value_id()+"");
					}
					
					// Single-group goods: when the group has exactly one value, it is preselected,
					// and if there is exactly one variant, that variant fills in everything right
					// away. When the group has several values, the popup shows goods-level prices
					// and the default image until the user picks one.
					if(goodsDetailsRoot.getData().getGoodsSpec().size()==1){
						
						if(dataSource.size()==1){
							tagLayout.setSelectCode(1);
							if(specRoot.getData().size()==1){
								ProductID=specRoot.getData().get(0).getProduct_id();
								imageLoader.displayImage("https://www.shop.example/pic/"+specRoot.getData().get(0).getSpec_image(), specGoodsImg);
								
								if(specRoot.getData().get(0).getSpecList()!=null){
									for (int k = 0; k < specRoot.getData().get(0).getSpecList().size(); k++) {
										SpecAttributeBean specAttributeBean=specRoot.getData().get(0).getSpecList().get(k);
										// Keys come from the position in the variant's spec list,
										// so they match the row tags only when that list follows
										// the group order.
										map.put(k+"", specAttributeBean.getSpec_value());
									}
								}
								
								Store=specRoot.getData().get(0).getStore();
								if (specRoot.getData().get(0).getPrice() != 0) {
				                    selectSpecPriceText.setText("¥" + CurrencyUtil.formatDouble(specRoot.getData().get(0).getPrice()));
				                } else {
				                    selectSpecPriceText.setText("¥0.00");
				                }
								if (specRoot.getData().get(0).getMktprice() != 0) {
									selectSpecCostPriceText.setText("¥" + CurrencyUtil.formatDouble(specRoot.getData().get(0).getMktprice()));
								} else {
									selectSpecCostPriceText.setText("¥0.00");
								}
							}
						}else{

							if(goodsDetailsRoot.getData().getGoodsInfo().getPrice()!=0){
								selectSpecPriceText.setText("¥"+CurrencyUtil.formatDouble(goodsDetailsRoot.getData().getGoodsInfo().getPrice()));
								
							}else{
								selectSpecPriceText.setText("¥0.00");
							}
							
							if (goodsDetailsRoot.getData().getGoodsInfo().getMktprice()!=0) {
								selectSpecCostPriceText.setText("¥"+ CurrencyUtil.formatDouble(goodsDetailsRoot.getData().getGoodsInfo().getMktprice()));
							} else {
								selectSpecCostPriceText.setText("¥0.00");
							}
							
							imageLoader.displayImage("https://www.shop.example/pic/"+goodsDetailsRoot.getData().getGoodsInfo().getDefaultSpecImage(), specGoodsImg);
							

						}
					}else{
						
						// Multi-group goods: a group with only one value is preselected. If there
						// is exactly one variant, its whole spec list fills map and sets ProductID
						// and stock. Otherwise only this row's sole value is recorded, under key
						// i.
						if(dataSource.size()==1){
							tagLayout.setSelectCode(1);
							if(specRoot.getData().size()==1){
								ProductID=specRoot.getData().get(0).getProduct_id();
								for (int k = 0; k < specRoot.getData().get(0).getSpecList().size(); k++) {
									SpecAttributeBean specAttributeBean=specRoot.getData().get(0).getSpecList().get(k);
									map.put(k+"", specAttributeBean.getSpec_value());
								}
							}else{
								// With several variants, only this row is filled in; the product
								// is resolved later, when the user picks values for the other
								// rows.
								map.put(i+"", goodsDetailsRoot.getData().getGoodsSpec().get(i).getValueList().get(0).getSpec_value());
							}
							
							if(specRoot.getData().size()==1){
								Store=specRoot.getData().get(0).getStore();
							}
						}else{
							if(goodsDetailsRoot.getData().getGoodsInfo().getPrice()!=0){
								selectSpecPriceText.setText("¥"+CurrencyUtil.formatDouble(goodsDetailsRoot.getData().getGoodsInfo().getPrice()));
								
							}else{
								selectSpecPriceText.setText("¥0.00");
							}
							if (goodsDetailsRoot.getData().getGoodsInfo().getMktprice()!=0) {
								selectSpecCostPriceText.setText("¥"+ CurrencyUtil.formatDouble(goodsDetailsRoot.getData().getGoodsInfo().getMktprice()));
							} else {
								selectSpecCostPriceText.setText("¥0.00");
							}
						}
						
						// Multi-group goods always start with the default goods image, whatever
						// was chosen above.
						imageLoader.displayImage("https://www.shop.example/pic/"+goodsDetailsRoot.getData().getGoodsInfo().getDefaultSpecImage(), specGoodsImg);
					}
					
					TagAdapter.onlyAddAll(dataSource);
				
				tagLayout.setOnTagSelectListener(new OnTagSelectListener() {
					public void onItemSelect(FlowTagLayout parent,List<Integer> selectedList) {
				      StringBuilder sb = new StringBuilder();
                                // The row is in single-choice mode, so sb holds at most one value
                                // text.
                                for (int i : selectedList) {
                                    sb.append(parent.getAdapter().getItem(i));
                                }
                                // An empty selection means the user unchecked the row: the popup
                                // shakes, ProductID is reset to 0, the row's choice is dropped and
                                // no lookup runs.
                                if(!sb.toString().equals("")){
                                    boolean isExi=false;

                                    String Key=parent.getTag()+"";
                                	// Both branches end with map[Key] set to the new value,
                                	// replacing any earlier choice for this row.
                                	if(map.isEmpty()){
                                		map.put(Key, sb.toString());
                                	}else{
                                	    if(sb.toString()!=""){
                                            Set<String> MAP = map.keySet();
                                            for (String key : MAP) {
                                                if(key.equals(Key)){
                                                    isExi=true;
                                                    map.put(Key, sb.toString());
                                                    break;
                                                }
                                            }
                                            if(!isExi){
                                                map.put(Key, sb.toString());
                                            }
                                        }else{
                                            map.remove(Key);
                                        }
                                	}
                                	
                                	// Picking in the last row resolves the product and updates the
                                	// button. If other rows are still empty, the popup shakes
                                	// instead. Picking in any other row only resolves once the map
                                	// is complete, and it never shakes.
                                	if(Integer.parseInt(Key) == goodsDetailsRoot.getData().getGoodsSpec().size()-1){
                                		if(goodsDetailsRoot.getData().getGoodsSpec().size()==map.size()){
                                			// Translates each row's value text to its id in row
                                			// order; every key from "0" to size-1 must be present.
                                			specId=new int[map.size()];
                                			for (int j = 0; j < map.size(); j++) {
                                				String value=map.get(j+"").toString();
                                				int ID=Integer.parseInt(specMap.get(value).toString());
                                				specId[j]=ID;
                                			}
                                			
                                			// Sorting makes the key independent of row order.
                                			// Example: rows pick ids 12 and 5, sorted to [5, 12],
                                			// key "5,12,".
                                			Arrays.sort(specId);
                                			
                                			String key="";
                                			for (int j = 0; j < specId.length; j++) {
                                				key=key+specId[j]+",";
											}
                                			
                                			// A missing, empty or "null" entry leaves ProductID at
                                			// its previous value, which may be 0 or an earlier
                                			// product.
                                			if(specKey.get(key)!=null && !specKey.get(key).equals("") && !specKey.get(key).equals("null")){
                                				ProductID=Integer.parseInt(specKey.get(key));
                                			}
                                			
                                            // Only a variant whose id equals ProductID updates the
                                            // display; if none matches, price, stock and image
                                            // stay as they were.
                                            for (int k = 0; k < specRoot.getData().size(); k++) {
                                                SpecBean specBean=specRoot.getData().get(k);
            
                                                if(specBean.getProduct_id()==ProductID){
                                                	pintNub=specBean.getPrice();
                                                	selectSpecPriceText.setText("¥"+CurrencyUtil.formatDouble(specBean.getPrice()));
                                                	Store=specBean.getStore();
                                                	
                                                	// For presell goods the button state is left
                                                	// untouched here.
                                                	if(isPresell){
                                                		
                                                	}else{
                                                    	// Positive stock re-enables the button with the
                                                    	// label for this Type; zero or negative stock
                                                    	// disables it as out of stock.
                                                    	if(Store>0){
                                                    		SelectSpecOkBtn.setBackgroundResource(R.drawable.selector_origin2_bg);
                                                    		SelectSpecOkBtn.setEnabled(true);
                                                    		switch (Type) {
                                                    		case 0:
                                                    			SelectSpecOkBtn.setText("加入购物车");
                                                    			break;
                                                    		case 1:
                                                    			SelectSpecOkBtn.setText("确\t\t定");	
                                                    			break;
                                                    		default:
                                                    			break;
                                                    		}
                                                    		
                                                    	}else{
                                                    		SelectSpecOkBtn.setBackgroundResource(R.drawable.gray_btn);
                                                    		SelectSpecOkBtn.setEnabled(false);
                                                    		SelectSpecOkBtn.setText("库存不足");		
          
                                                    	}
                                                	}
                                                	
                                                	// For timed goods these run after the stock check,
                                                	// so ended or not started overrides an enabled
                                                	// button.
                                                	if(isMove){
                                                		if(isFinish){
                                                    		SelectSpecOkBtn.setBackgroundResource(R.drawable.gray_btn);
                                                    		SelectSpecOkBtn.setEnabled(false);
                                                    		SelectSpecOkBtn.setText("活动已结束");	
                                                        }
                                                		
                                                		if(isNotStarted){
                                                    		SelectSpecOkBtn.setBackgroundResource(R.drawable.gray_btn);
                                                    		SelectSpecOkBtn.setEnabled(false);
                                                    		SelectSpecOkBtn.setText("活动未开始");	
                                                        }
                                                	}
                                                	
                                                	if(specBean.getMktprice()==0){
                                                		selectSpecCostPriceText.setText("¥0.00");
                                                	}else{
                                                		selectSpecCostPriceText.setText("¥"+CurrencyUtil.formatDouble(specBean.getMktprice()));
                                                	}
                                                	
                                                    imageLoader.displayImage("https://www.shop.example/pic/"+specBean.getSpec_image(), specGoodsImg);
                                                }
                                            }
                                		}else{
                            				ViewSwing.Swing(SelectSpecLay);
                                		}
                                	}else{
                                		// A non-last row refreshes stock, price and image, and the
                                		// ended state, but it never re-enables the button or shows
                                		// the out-of-stock state.
                                		if(goodsDetailsRoot.getData().getGoodsSpec().size()==map.size()){
                                			
                                			specId=null;
                                			specId=new int[map.size()];
                                			for (int j = 0; j < map.size(); j++) {
                                				String value=map.get(j+"").toString();
                                				int ID=Integer.parseInt(specMap.get(value).toString());
                                				specId[j]=ID;
                                			}
                                			Arrays.sort(specId);
                                			
                                			String key="";
                                			for (int j = 0; j < specId.length; j++) {
                                				key=key+specId[j]+",";
											}
                                			
                                			if(specKey.get(key)!=null && !specKey.get(key).equals("") && !specKey.get(key).equals("null")){
                                				ProductID=Integer.parseInt(specKey.get(key));
                                			}
                                			for (int k = 0; k < specRoot.getData().size(); k++) {
                                                SpecBean specBean=specRoot.getData().get(k);
                                                if(specBean.getProduct_id()==ProductID){
                                                	
													Store=specBean.getStore();
													
													if(isMove && isFinish){
                                                		
                                                		SelectSpecOkBtn.setBackgroundResource(R.drawable.gray_btn);
                                                		SelectSpecOkBtn.setEnabled(false);
                                                		SelectSpecOkBtn.setText("活动已结束");
                                                	}
													
													pintNub=specBean.getPrice();
													selectSpecPriceText.setText("¥"+CurrencyUtil.formatDouble(specBean.getPrice()));
                                                    
													if(specBean.getMktprice()==0){
                                                		selectSpecCostPriceText.setText("¥0.00");
                                                	}else{
                                                		selectSpecCostPriceText.setText("¥"+CurrencyUtil.formatDouble(specBean.getMktprice()));
                                                	}
													
													imageLoader.displayImage("https://www.shop.example/pic/"+specBean.getSpec_image(), specGoodsImg);
                                                    
                                                }
											}
                                		}
                                	}
                                }else{
                                	// Removing the row's key drops map below the group count,
                                	// which blocks both resolution and the OK button until this
                                	// row is picked again.
                                	ViewSwing.Swing(SelectSpecLay);
                                	ProductID=0;
                                	map.remove(parent.getTag()+"");
                                	Utils.showToast(context, "请添加规格");
                                }
					}
				});
				// Set inside the loop, so the same listener is attached once per group; goods with
				// no spec groups leave the buttons without listeners.
				closeSpecImgBtn.setOnClickListener(Onclick);
				SelectSpecOkBtn.setOnClickListener(Onclick);
				subtractGoodsNubBtn.setOnClickListener(Onclick);
				addGoodsNubBtn.setOnClickListener(Onclick);
			}
			// 设置弹出窗体的View
			this.setContentView(MenuView);
			// 设置弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// Touches are in MenuView coordinates. Releasing a finger above the top of the dialog
			// area acts like the close button: a resolved product and quantity are handed back,
			// then the popup is dismissed. Returning true consumes every touch.
			MenuView.setOnTouchListener(new View.OnTouchListener() {	
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					int height = MenuView.findViewById(R.id.selectSpecDialog).getTop();
					int y=(int) event.getY();
					if(event.getAction()==MotionEvent.ACTION_UP){
						if(y<height){
							if(ProductID!=0){
									GoodsDetailsActivity.ProductID=ProductID;
									GoodsDetailsActivity.GoodsNub=Nub;
	            		        	Message message=new Message();
	            					message.what=0;
	            					GoodsDetailsActivity.UiHandler.sendMessage(message);
							}
								
							dismiss();
						}
					}				
					return true;
				}
			});
		}
	}

	/**
	 * Handles the quantity, close and OK buttons by view id.
	 */
	View.OnClickListener Onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.subtractGoodsNubBtn:
				// Quantity changes only after a product is resolved. Going below 1 is undone; for
				// example, Nub 1 becomes 0, is restored to 1, and a toast is shown.
				if(ProductID!=0){
					Nub--;

					if(Nub>0){
						GoodsNubText.setText(Nub+"");
					}else{
						Nub++;
						GoodsNubText.setText(Nub+"");
						Utils.showToast(context, "最少一件商品哦！");
					}
				}else{
					Utils.showToast(context, "请选择规格");
				}
				break;
			case R.id.addGoodsNubBtn:
				if(ProductID!=0){
					Nub++;
					// Going past the stock is undone; for example, with Store 3, Nub 3 becomes 4,
					// then returns to 3.
					if(Nub>Store){
						Nub--;
						GoodsNubText.setText(Nub+"");
						Utils.showToast(context, "库存不足");
					}else{
						GoodsNubText.setText(Nub+"");
					}
				}else{
					Utils.showToast(context, "请选择规格");
				}
				break;
			// Closing passes a resolved product and quantity back to the details page before
			// dismissing.
			case R.id.closeSpecImgBtn:
				if(ProductID!=0){
					GoodsDetailsActivity.ProductID=ProductID;
					GoodsDetailsActivity.GoodsNub=Nub;
	        		Message message=new Message();
					message.what=0;
					GoodsDetailsActivity.UiHandler.sendMessage(message);
				}
				dismiss();
				break;
			case R.id.SelectSpecOkBtn:
				// A logged-out user is sent to LoginActivity; otherwise every group must have a
				// selection before anything is submitted.
				if(Utils.isLogin(context)){
					if(!map.isEmpty()){
						if(goodsDetailsRoot.getData().getGoodsSpec().size()==map.size()){

							if(ProductID!=0){
								// Point type 0 requires the price not to exceed the channel point
								// cost, parsed as a double; for example, price 120 against cost
								// "100" is rejected. Both Type values start the cart task, and the
								// popup closes right away.
								if(Integer.parseInt(goodsDetailsRoot.getData().getGoodsInfo().getPoint_use_type()) == 0){
									if(pintNub>Double.parseDouble(channelPointRoot.getData().getCost())){
										Utils.showToast(context, "积分不足"); 
									}else{
										GoodsDetailsActivity.ProductID=ProductID;
										switch (Type) {
										case 0:
											doHandlerTask(addCart);
											break;
										case 1:
											doHandlerTask(addCart);
											break;
										default:
											break;
										}
										dismiss();
									}
								}else{
									
									// Other point types skip the points check and dismiss before
									// starting the cart task.
									GoodsDetailsActivity.ProductID=ProductID;
									dismiss();
									switch (Type) {
									case 0:
										doHandlerTask(addCart);
										break;
									case 1:
										doHandlerTask(addCart);
										break;
									default:
										break;
									}
								}
							}else{
								// The map is complete but ProductID is still 0, so the key is
								// rebuilt from specId and looked up again. Then Type 0 only
								// notifies the details page, while Type 1 runs the cart task.
								Arrays.sort(specId);
								
								String key="";
                    			for (int i = 0; i < specId.length; i++) {
                    				key=key+specId[i]+",";
                    			}
                    			// A null or empty entry leaves ProductID unchanged, so it may
                    			// still be 0 when it is handed back.
                    			if(!TextUtils.isEmpty(specKey.get(key))){
                    				ProductID=Integer.parseInt(specKey.get(key));
                    			}
                    			
                    			for (int i = 0; i < specRoot.getData().size(); i++) {
	                                SpecBean specBean=specRoot.getData().get(i);

	                                if(specBean.getProduct_id()==ProductID){
	                                	pintNub=specBean.getPrice();
	                                	selectSpecPriceText.setText("¥"+CurrencyUtil.formatDouble(specBean.getPrice()));
	                                }
                    			}
                    			
                    			
								GoodsDetailsActivity.ProductID=ProductID;
								dismiss();
								switch (Type) {
								case 0:
									Message message=new Message();
									message.what=0;
									GoodsDetailsActivity.UiHandler.sendMessage(message);
									break;
								case 1:
									doHandlerTask(addCart);
									break;
								default:
									break;
								}
							}
						}else{
							// One or more groups are still unselected: the popup shakes and asks
							// the user to choose.
							ViewSwing.Swing(SelectSpecLay);
							Utils.showToast(context, "请选择规格");

						}
					}else{
						ViewSwing.Swing(SelectSpecLay);
						Utils.showToast(context, "请选择规格");
					}
				}else{
					Utils.startActivity(context, LoginActivity.class);
				}
				break;
			
			default:
				break;
			}
			
		}
	};
	/**
	 * Task id shared by doHandlerTask, onTask and onAfterTask to recognise the add-to-cart
	 * request.
	 */
	private final int addCart=700;
	
	/**
	 * Each call creates a new TAsyncTask with this popup as its listener; the id selects the
	 * branch in the callbacks.
	 */
	public void doHandlerTask(int taskID) {
		TAsyncTask task = new TAsyncTask(this);
		task.setTaskID(taskID);
		task.execute(); 
	}

	
	
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... args) throws Exception {
		String result = null;
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		if(addCart == taskId){
			httpArgs.put("productId",ProductID+ "");
			httpArgs.put("num",String.valueOf(Nub));
			httpArgs.put("cartFlag", "1");
			httpArgs.put("userCookieId", PreferencesUtils.getString(context, "user_id"));
			result = NetAide.postJSONByPara(httpArgs, "addGoodsToCart");
		}
		
		return result;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		CartRoot cartRoot;
		// Status 1 means the item was added. The cart count is then pushed to the details page,
		// the application and the badge if one exists, and the popup closes. A failed or
		// unreadable reply (no bean) changes nothing.
		if(addCart == taskId){
			cartRoot=JsonUtils.getJsonBean(context,result.toString(), CartRoot.class);
			if(cartRoot!=null && cartRoot.getStatus()==1){
				CartBean cartBean=cartRoot.getData();
				// The new cart count and quantity go to the details page's static fields, followed
				// by message 0 so that it refreshes.
				GoodsDetailsActivity.CartNum=cartBean.getCartNum();
				GoodsDetailsActivity.GoodsNub=Nub;
        		Message message=new Message();
				message.what=0;
				GoodsDetailsActivity.UiHandler.sendMessage(message);
				MyApplication.setCarNum(cartBean.getCartNum());
				if(MyApplication.badgeView!=null){					
					MyApplication.badgeView.setText(MyApplication.getCarNum()+"");
				}
				dismiss();
				Utils.showToast(context, "添加购物车成功");
			}
		}
		
	}

	/**
	 * Task errors are not reported; the popup stays as it is.
	 */
	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
		
	}

}
