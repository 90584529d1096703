/*
 * Shows a bottom sheet of actions for one idle item and, for take-down or delete, posts the
 * request to the server and reports the outcome. The constructor inflates the layout, shows or
 * hides each action row by the item's numeric status, and wires the clicks. The take-down and
 * delete rows call doHandlerTask with 1106 or 1107. onTask and onAfterTask branch on that id:
 * onTask posts idle_id and the stored user_id to closeIdle or deleteIdle, and onAfterTask parses
 * the reply. On server status 1 it signals MyIdleActivity.UiHandler; otherwise it shows a failure
 * toast; in both cases the sheet is dismissed.
 */
package com.ralverio.cn.svse.tongfang.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.entity.MyIdleItemBean;
import com.ralverio.cn.svse.tongfang.entity.MyIdleOperationRoot;
import com.ralverio.cn.svse.tongfang.frame.MyIdleActivity;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;

public class IdleEditBtnPopupWindow extends PopupWindow implements AsyncTaskListener,ApiInfo{
	/**
	 * Root view inflated from idle_edit_dialog; the touch listener measures tap heights against
	 * idleEditBtnLay inside it.
	 */
	private View MenuView;
	private LinearLayout myIdleDescendShelvesLay,myIdleGroundingLay,myIdleRedactLay,myIdleDeleteLay,idleEditCancelLay,idleEditBtnLay;
	/**
	 * Item the actions apply to; its status picks the visible rows, and its idle_id is sent with
	 * each request.
	 */
	private MyIdleItemBean myIdleItemBean;
	private View line_1,line_2,line_3;
	/**
	 * Used for inflating, reading preferences and toasts; it is cast to Activity for the toasts,
	 * so callers must pass an Activity.
	 */
	private Context context;
	/**
	 * Parsed reply of the most recent finished request, overwritten by each onAfterTask run.
	 */
	private MyIdleOperationRoot myIdleOperationRoot;
	
	
	/**
	 * Shared by the take-down, edit and delete rows; only the take-down and delete ids start a
	 * request, and any other id falls to default and does nothing.
	 */
	View.OnClickListener OnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.myIdleDescendShelvesLay:
				doHandlerTask(1106);
				break;
			case R.id.myIdleDeleteLay:
				doHandlerTask(1107);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Status drives which rows show: 0 and 3 offer edit and delete, 1 offers only delete, 2 offers
	 * only take-down, and any other value leaves every row as the layout declares it.
	 */
	public IdleEditBtnPopupWindow(Context context,MyIdleItemBean myIdleItemBean) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MenuView = inflater.inflate(R.layout.idle_edit_dialog, null);
		this.myIdleItemBean = myIdleItemBean;
		idleEditBtnLay = (LinearLayout) MenuView.findViewById(R.id.idleEditBtnLay);
		myIdleDescendShelvesLay = (LinearLayout) MenuView.findViewById(R.id.myIdleDescendShelvesLay);
		myIdleGroundingLay = (LinearLayout) MenuView.findViewById(R.id.myIdleGroundingLay);
		myIdleRedactLay = (LinearLayout) MenuView.findViewById(R.id.myIdleRedactLay);
		myIdleDeleteLay = (LinearLayout) MenuView.findViewById(R.id.myIdleDeleteLay);
		idleEditCancelLay = (LinearLayout) MenuView.findViewById(R.id.idleEditCancelLay);
		line_1 = MenuView.findViewById(R.id.line_1);
		line_2 = MenuView.findViewById(R.id.line_2);
		line_3 = MenuView.findViewById(R.id.line_3);
		idleEditCancelLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Which actions are offered depends on the item's status
		switch (Integer.parseInt(myIdleItemBean.getStatus())) {
		// The status string must hold a decimal integer, or parseInt throws NumberFormatException
		// and the constructor stops before any click listener or content view is set.
		case 0:
			myIdleDescendShelvesLay.setVisibility(View.GONE);
			line_1.setVisibility(View.GONE);
			myIdleGroundingLay.setVisibility(View.GONE);
			line_2.setVisibility(View.GONE);
			// line_3 is not touched in cases 0 and 3, so the divider between edit and delete keeps
			// its layout visibility.
			myIdleRedactLay.setVisibility(View.VISIBLE);
			myIdleDeleteLay.setVisibility(View.VISIBLE);
			break;
		case 1:
			myIdleDescendShelvesLay.setVisibility(View.GONE);
			line_1.setVisibility(View.GONE);
			myIdleGroundingLay.setVisibility(View.GONE);
			line_2.setVisibility(View.GONE);
			myIdleRedactLay.setVisibility(View.GONE);
			line_3.setVisibility(View.GONE);
			myIdleDeleteLay.setVisibility(View.VISIBLE);
			break;
		case 2:
			myIdleDescendShelvesLay.setVisibility(View.VISIBLE);
			line_1.setVisibility(View.GONE);
			myIdleGroundingLay.setVisibility(View.GONE);
			line_2.setVisibility(View.GONE);
			myIdleRedactLay.setVisibility(View.GONE);
			line_3.setVisibility(View.GONE);
			myIdleDeleteLay.setVisibility(View.GONE);
			break;
		case 3:
			myIdleDescendShelvesLay.setVisibility(View.GONE);
			line_1.setVisibility(View.GONE);
			myIdleGroundingLay.setVisibility(View.GONE);
			line_2.setVisibility(View.GONE);
			myIdleRedactLay.setVisibility(View.VISIBLE);
			myIdleDeleteLay.setVisibility(View.VISIBLE);
			break;
		// Unknown statuses make no visibility change at all.
		default:
			break;
			
		}
		
		myIdleDescendShelvesLay.setOnClickListener(OnClick);
		myIdleRedactLay.setOnClickListener(OnClick);
		myIdleDeleteLay.setOnClickListener(OnClick);
		
		this.setContentView(MenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // 0xb0000000 is ARGB black at alpha 0xb0 (176 of 255), dimming the area behind the panel.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // Touching above the button area closes the popup
        MenuView.setOnTouchListener(new OnTouchListener() {
            
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    
                // getTop is relative to the panel's parent while getY is relative to MenuView, so
                // the test matches when the panel sits directly in MenuView. Example: panel top
                // 600, release at y=250 dismisses; release at y=700 does not.
                int height = idleEditBtnLay.getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                    	dismiss();
                    	
                    }
                }                 
                // Returning true consumes every touch that reaches the root, ACTION_DOWN included,
                // so the gesture keeps arriving here until ACTION_UP.
                return true;
            }
        });
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		
	}

	/**
	 * Both requests carry the same two fields and differ only in the endpoint name; a task id
	 * other than 1106 or 1107 posts nothing and returns null.
	 */
	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... parameter) throws Exception {
		String result = null;
		NetAide.HttpArgs args = new NetAide.HttpArgs();
		if(1106==taskId){
			args.put("idle_id", String.valueOf(myIdleItemBean.getIdle_id()));
			// The user id comes from saved preferences and is sent under the key userCookieId.
			args.put("userCookieId", PreferencesUtils.getString(context, "user_id"));
			result = NetAide.postJSONByPara(args, "closeIdle");
		}
		if(1107==taskId){
			args.put("idle_id", String.valueOf(myIdleItemBean.getIdle_id()));
			args.put("userCookieId", PreferencesUtils.getString(context, "user_id"));
			result = NetAide.postJSONByPara(args, "deleteIdle");
		}
		return result;
	}

	/**
	 * Each branch treats a null parse result and a status other than 1 the same way, with a
	 * failure toast; the popup is dismissed in every 1106 or 1107 case, success or not.
	 */
	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		if(1106==taskId){
			myIdleOperationRoot = JsonUtils.getJsonBean(context,result.toString(), MyIdleOperationRoot.class);
			if(myIdleOperationRoot!=null){
				if(myIdleOperationRoot.getStatus()==1){
					// what=1 is sent to MyIdleActivity.UiHandler after either successful action,
					// so the receiver cannot tell take-down from delete.
					Message message=new Message();
            		message.what=1;
            		MyIdleActivity.UiHandler.sendMessage(message);
				}else{
					Utils.showToast((Activity)context, "下架失败");
				}
			}else{
				Utils.showToast((Activity)context, "下架失败");
			}
			dismiss();
		}
		if(1107==taskId){
			myIdleOperationRoot = JsonUtils.getJsonBean(context,result.toString(), MyIdleOperationRoot.class);
			if(myIdleOperationRoot!=null){
				if(myIdleOperationRoot.getStatus()==1){
					Message message=new Message();
            		message.what=1;
            		MyIdleActivity.UiHandler.sendMessage(message);
				}else{
					Utils.showToast((Activity)context, "删除失败");
				}
			}else{
				Utils.showToast((Activity)context, "删除失败");
			}
			dismiss();
		}
		
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
		
	}
	
	/**
	 * Creates a fresh TAsyncTask on each call, with this window as its listener, and tags it with
	 * the id that the callbacks compare against 1106 and 1107.
	 */
	public void doHandlerTask(int taskID) {
		TAsyncTask asyncTask = new TAsyncTask(this);
		asyncTask.setTaskID(taskID);
		asyncTask.execute();
	}
	
	
}
