/*
 * Shows a dialog that cannot be cancelled, built from a layout resource given to the constructor
 * or from R.layout.loading by default. It can show an optional hint string in the layout's
 * loadingHint view. The constructors only store the layout and hint, and onCreate applies them, so
 * the hint must be given before the dialog is shown.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralverio.cn.svse.tongfang.R;

public class LoadingDialog extends Dialog {
	private Context context=null;
	private int layoutRes;
	private FontTextView loadingHint;
	/**
	 * Null keeps whatever text the layout itself gives loadingHint.
	 */
	private String Hint=null;
	public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        this.layoutRes=R.layout.loading;
    }
	
	public LoadingDialog(Context context, int layoutRes) {
		super(context);
        this.context = context;
        this.layoutRes=layoutRes;
    }
	
	public LoadingDialog(Context context, int theme, int layoutRes) {
        super(context, theme);
        this.context = context;
        this.layoutRes=layoutRes;
    }
	
	public LoadingDialog(Context context, int theme, int layoutRes,String Hint){
		super(context, theme);
		this.context=context;
        this.layoutRes=layoutRes;
        this.Hint=Hint;
	}
	
	protected void onCreate(Bundle savedInstanceState) {  
	       super.onCreate(savedInstanceState);  	  
	       // Neither a touch outside the dialog nor the back key dismisses it, so the caller must
	       // call dismiss.
	       setCanceledOnTouchOutside(false);
	       setCancelable(false);
	       
	       // The one-argument constructor uses R.layout.loading. The layout must hold a
	       // FontTextView with id loadingHint.
	       setContentView(layoutRes); 

	       loadingHint=(FontTextView) findViewById(R.id.loadingHint);
	       	// The hint is applied only when one was passed to the four-argument constructor.
	       	if(Hint!=null){
	       		loadingHint.setText(Hint);	       		
	       	}
    }  
}
