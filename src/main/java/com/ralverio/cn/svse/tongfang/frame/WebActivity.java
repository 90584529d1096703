/*
 * Shows a web page in a WebView under a title bar, using the title, address, Type and activity id
 * passed in the launching intent's extras. An address containing "http" is loaded as it is; any
 * other value is treated as a path and appended to a fixed shop base address, and the title-bar
 * back button uses the same rule to decide when the start page is showing. Each time a page
 * finishes loading, a message to handlerUi pushes the stored user id and activity id into the page
 * as JSON through testJsCallAndroid. The page can call back through the "JsCall" bridge to change
 * the title or to report a login failure, which clears the saved login and opens LoginActivity.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.config.CodeRevertMap;
import com.ralverio.cn.svse.tongfang.entity.LoginRoot;
import com.ralverio.cn.svse.tongfang.entity.WebInteractivBean;
import com.ralverio.cn.svse.tongfang.utils.CustomToast;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 网页
 */

@SuppressLint({ "NewApi", "SetJavaScriptEnabled", "HandlerLeak" })
public class WebActivity extends Activity implements ApiInfo {
	// 标题
	private TextView titleName;
	// 标题返回键
	private ImageView titleReturnImgBtn;
	// 公告webview
	private WebView drumbeatingWebView;
	// Fallback title, shown when the page reports no usable title of its own.
	private String TitleName;
	// Either a full address or a path relative to the shop base; initData replaces a missing value
	// with the string "null".
	private String WebUrl = null;
	// Static so the WebViewClient can post to it; each onCreate replaces it with a handler bound
	// to the newest instance.
	public static Handler handlerUi;
	private GsonBuilder builder;
	private Gson gson;
	// Read from the extras only when Type is 1; otherwise it stays 0 and 0 is what gets sent to
	// the page.
	private int ActivityId;
	private int Type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// initData must run before the handler, listeners and loadUrl below, because they read
		// WebUrl, Type, TitleName and gson.
		initView();
		initData();

		handlerUi = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					WebInteractivBean webInteractivBean = new WebInteractivBean();

					// Message 1 builds the payload from the saved user id and the activity id,
					// e.g. user "u7" and activity 12 serialise to one JSON object.
					webInteractivBean.setUrseId(PreferencesUtils.getString(WebActivity.this, "user_id"));
					webInteractivBean.setActivityId(String.valueOf(ActivityId));

					String json = gson.toJson(webInteractivBean, WebInteractivBean.class);
					// The JSON is placed inside single quotes of a JavaScript call, so the page's
					// testJsCallAndroid receives it as one string argument.
					drumbeatingWebView.loadUrl("javascript:testJsCallAndroid('" + json + "')");

					break;

				default:
					break;
				}
			}

		};

		titleName.setText(TitleName);
		titleReturnImgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 2 closes the screen at once instead of walking back through the page
				// history.
				if (Type == 2) {
					finish();
				} else {
				// Same test as the initial load: any occurrence of "http" means WebUrl was loaded
				// as a full address.
				if (WebUrl.indexOf("http") != -1) {
					// The WebView can report the start address with a trailing slash added, so "x"
					// is also matched when the current URL is "x/".
					if (drumbeatingWebView.getUrl().endsWith("/")) {
						if ((WebUrl + "/").equals(drumbeatingWebView.getUrl())) {
							finish();
						} else {
							drumbeatingWebView.goBack();
						}
					} else {
						if (WebUrl.equals(drumbeatingWebView.getUrl())) {
							finish();
						} else {
							drumbeatingWebView.goBack();
						}
					}
				} else {
					// A relative WebUrl was loaded with the base prefix, so it is compared in that
					// prefixed form.
					if (("https://www.shop.example/shop/" + WebUrl).equals(drumbeatingWebView.getUrl())) {
						finish();
					} else {
						drumbeatingWebView.goBack();
					}
				}
				}
			}
		});


		// WebView设置
		WebSettings wSet = drumbeatingWebView.getSettings();

		wSet.setJavaScriptEnabled(true);
		wSet.setSupportZoom(true);
		wSet.setUseWideViewPort(true);
		wSet.setBuiltInZoomControls(true);
		wSet.setDisplayZoomControls(false);
		wSet.setBlockNetworkImage(false);
		wSet.setLoadsImagesAutomatically(true);
		wSet.setDomStorageEnabled(true);
		// Below API 19, images start switched off; onPageFinished turns them on after the page
		// text has loaded.
		if (Build.VERSION.SDK_INT >= 19) {
			wSet.setLoadsImagesAutomatically(true);
		} else {
			wSet.setLoadsImagesAutomatically(false);
		}

		if (Build.VERSION.SDK_INT >= 21) {
			wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
		drumbeatingWebView.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
		drumbeatingWebView.setHorizontalScrollbarOverlay(false);
		drumbeatingWebView.setVerticalScrollBarEnabled(false); // 垂直不显示小方块
		drumbeatingWebView.setVerticalScrollbarOverlay(false);
		wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		wSet.setLoadWithOverviewMode(true); //载入页面的时候放大让页面适应屏幕大小
		drumbeatingWebView.setPadding(0, 0, 0, 0);
		if (Build.VERSION.SDK_INT >= 21) {
			wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		drumbeatingWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// An empty title or the literal text "null" falls back to the title from the
				// intent.
				if (title != null && !title.equals("") && !title.equals("null")) {
					titleName.setText(title);
				} else {
					titleName.setText(TitleName);
				}

			}
		});
		drumbeatingWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Turns on the images that were held back for older API levels.
				if (!wSet.getLoadsImagesAutomatically()) {
					wSet.setLoadsImagesAutomatically(true);
				}

				// Fires after every finished load, including links followed inside the page, so
				// the page receives the user data again each time.
				Message message = new Message();
				message.what = 1;
				handlerUi.sendMessage(message);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling the error stops a page whose certificate fails from loading.
				handler.cancel();// 证书无效时不加载
			}
		});
		drumbeatingWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The hardware back key moves through the page history first; when there is no
				// history, returning false leaves the activity to handle the key.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
						&& drumbeatingWebView.canGoBack()) // 表示按返回键时的操作
				{
					drumbeatingWebView.goBack(); // 后退
					return true; // 已处理
				}
				return false;
			}
		});

		// 与JS交互
		drumbeatingWebView.addJavascriptInterface(new JSInterface(this), "JsCall");

		// Picks the loading rule that the title-bar back handler mirrors.
		if (WebUrl.indexOf("http") != -1) {
			drumbeatingWebView.loadUrl(WebUrl);
		} else {

			drumbeatingWebView.loadUrl("https://www.shop.example/shop/" + WebUrl);
		}
		System.out.println("@@@@@@@@@@@" + WebUrl);
	}

	// 初始化控件
	private void initView() {
		titleName = (TextView) findViewById(R.id.titleName);
		titleReturnImgBtn = (ImageView) findViewById(R.id.titleReturnImgBtn);
		drumbeatingWebView = (WebView) findViewById(R.id.drumbeatingWebView);

	}

	// 初始化数据
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		TitleName = bundle.getString("Title", "");
		// The default is the text "null", so the check below catches a missing extra as well as an
		// empty one.
		WebUrl = bundle.getString("WebUrl", "null");
		
		Type = bundle.getInt("Type", 0);
		if (Type == 1) {
			ActivityId = bundle.getInt("activityId");
		}
		builder = new GsonBuilder();
		gson = builder.create();

		// Shows a hint toast and closes the screen when there is no usable address.
		if ((WebUrl == null) || WebUrl.equals("") || (WebUrl.equals("null"))) {
			CustomToast.showHintToast(this, 0, "网络不给力");
			this.finish();

		}

	}

	/**
	 * js交互处理
	 */
	public class JSInterface {

		private Context context;

		public JSInterface(Context context) {
			super();
			this.context = context;
		}

		@JavascriptInterface
		public void JsCallNoLogin(String args) {
			LoginRoot userRoot = JsonUtils.getJsonBean(WebActivity.this, args, LoginRoot.class);
			if (userRoot.getStatus() != 1) {
				if (("user no login").equals(userRoot.getCode()) || ("user frozen").equals(userRoot.getCode())
						|| ("user deleted").equals(userRoot.getCode())) {
					PreferencesUtils.putString(WebActivity.this, "user_id", null);
					SharedPreferences prefer = WebActivity.this.getSharedPreferences("tf_login_flag", 0);
					prefer.edit().putBoolean("flag", false).commit();
					MyApplication.flagLogin = false;
					Intent intent = new Intent(WebActivity.this, LoginActivity.class);
					intent.putExtra("Type", 0);
					startActivity(intent);
					Message message = new Message();
					message.what = 1;
					if (MovementActivity.UiHandler != null) {
						MovementActivity.UiHandler.sendMessage(message);
					}
					WebActivity.this.finish();
					Utils.showToast(WebActivity.this, CodeRevertMap.getInstance().getCode(userRoot.getCode()));
				}

			}

		}

		@JavascriptInterface
		public void JsCallTitle(final String titleString) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					titleName.setText(titleString);
				}
			});

		}

	}

}
