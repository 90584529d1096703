/*
 * Shows a web page in a WebView under a title bar with a return button. initDataBefore reads the
 * "Url" extra from the launching intent. initView sets zoom, storage, cache, scroll bar and layout
 * options, installs a WebViewClient and loads a fixed HTTPS base address followed by that extra.
 * The return button and the first back key press both finish the activity, and the inherited task
 * callbacks do nothing.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

/**
 * 常见问题
 */
@SuppressLint("SetJavaScriptEnabled")
public class QuestionActivity extends CommonBaseActivity {

	/* UI */
	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	@TAInjectView(id = R.id.titleName)
	public TextView titleName;
	@TAInjectView(id = R.id.questionWebView)
	public WebView questionWebView;

	/**
	 * Path appended to the base address in initView. It must be set by initDataBefore before
	 * initView runs, or the concatenation appends the text null.
	 */
	private String Url;

	@Override
	public int setLayoutId() {
		return R.layout.activity_question;
	}

	@Override
	public void initView() {
		titleName.setText("常见问题");
		final WebSettings wSet;
		wSet = questionWebView.getSettings();
		wSet.setJavaScriptEnabled(true);
		wSet.setSupportZoom(true);
		wSet.setUseWideViewPort(true);
		wSet.setBuiltInZoomControls(true);// 支持矢量放大
		wSet.setDisplayZoomControls(false);
		wSet.setBlockNetworkImage(false);
		wSet.setLoadsImagesAutomatically(true);
		wSet.setDomStorageEnabled(true);

		// On KitKat and later, images load with the page. On older versions this overrides the
		// true set above, and images stay off until onPageFinished turns them on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			wSet.setLoadsImagesAutomatically(true);
		} else {
			wSet.setLoadsImagesAutomatically(false);
		}

		wSet.setCacheMode(WebSettings.LOAD_DEFAULT);

		questionWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
		questionWebView.setHorizontalScrollbarOverlay(false);
		questionWebView.setVerticalScrollBarEnabled(false);// 垂直不显示
		questionWebView.setVerticalScrollbarOverlay(false);
		// 设置自适应屏幕，两者合用
		wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		wSet.setLoadWithOverviewMode(true);
		questionWebView.setPadding(0, 0, 0, 0);

		questionWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// 设置自动加载网络图片
				if (!wSet.getLoadsImagesAutomatically()) {
					wSet.setLoadsImagesAutomatically(true);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// A certificate error cancels the load instead of proceeding, so such pages do not
				// display.
				handler.cancel();

			}
		});

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) { // 说明系统版本在5.0以上
			// Compatibility mode lets the platform decide which insecure subresources a secure
			// page may load, instead of blocking them all.
			wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		questionWebView.loadUrl("https://www.shop.example/store/" + Url);
	}

	@Override
	public void initDataBefore() {
		/* 获得传递过来的参数 */
		Url = this.getIntent().getExtras().getString("Url");
	}

	@Override
	public void initDataAfter() {
		;
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		;
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... param) throws Exception {
		return null;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
		;
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String strJsonData, int taskId) {
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleReturnImgBtn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the first press only (repeat count 0), and returns false so the event is
		// reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}
}
