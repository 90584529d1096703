/*
 * Shows the detail web page for one card item and lets that page start an order. initDataBefore
 * reads the item bean and page address from the intent extras, and initView needs both, so it must
 * run afterwards. initView sets the title, configures the WebView, builds the page address,
 * records its host and loads it. Links on that host stay in the WebView and all others go to
 * outside apps. Page script can call JsCall.JsCallCardDetail to open CardOrderActivity. The task
 * callbacks do no work, and UiHandler only closes the screen.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.CallCardRoot;
import com.ralverio.cn.svse.tongfang.entity.CardItemBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;

/**
 * 描述:卡券详情Activity
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class CardDetailsActivity extends CommonBaseActivity {
    // Static so it can be reached without a reference to this instance; message 0 finishes the
    // screen. onDestroy drops its pending messages and nulls it.
    public static Handler UiHandler;
    private CardItemBean cardItemBean;
    // Either a full page address or a page name that initView appends to the store base address.
    private String Url;
    // Host of the loaded page, set in initView and compared by isPageHost.
    private String pageHost;

    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;
    @TAInjectView(id = R.id.cardDetailWebView)
    public WebView cardDetailWebView;

    @Override
    public int setLayoutId() {
        return R.layout.activity_card_details;
    }

    @Override
    public void initView() {
        titleName.setText(cardItemBean.getName());
        final WebSettings wSet = cardDetailWebView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setSupportZoom(true);
        wSet.setUseWideViewPort(true);
        wSet.setBuiltInZoomControls(true);
        wSet.setDisplayZoomControls(false);
        wSet.setBlockNetworkImage(false);
        wSet.setLoadsImagesAutomatically(true);
        wSet.setDomStorageEnabled(true);
        // Below API 19, images are held back during the load and switched on in onPageFinished.
        // This block overrides the setting made just above.
        if (Build.VERSION.SDK_INT >= 19) {
            wSet.setLoadsImagesAutomatically(true);
        } else {
            wSet.setLoadsImagesAutomatically(false);
        }
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        cardDetailWebView.setHorizontalScrollBarEnabled(false);//隐藏水平滚动条
        cardDetailWebView.setHorizontalScrollbarOverlay(false);
        cardDetailWebView.setVerticalScrollBarEnabled(false);//隐藏垂直滚动条
        cardDetailWebView.setVerticalScrollbarOverlay(false);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wSet.setLoadWithOverviewMode(true);
        cardDetailWebView.setPadding(0, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, this lets an https page load http content such as images, which
            // mixed-content rules would otherwise restrict.
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        cardDetailWebView.setWebChromeClient(new WebChromeClient());
        cardDetailWebView.setWebViewClient(new WebViewClient() {
            // Returning true keeps the WebView from loading the URL itself. Same-host links are
            // loaded explicitly, anything else is sent to an ACTION_VIEW activity, and the link is
            // dropped if no app can handle it.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isPageHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                if (!wSet.getLoadsImagesAutomatically()) {
                    wSet.setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than letting it continue.
                handler.cancel();
            }
        });
        // Page script sees JSInterface as the object JsCall, and only its @JavascriptInterface
        // method can be called.
        cardDetailWebView.addJavascriptInterface(new JSInterface(this), "JsCall");
        String pageUrl;
        // Any address that contains "http" anywhere is used as it is; otherwise the value is
        // treated as a page name. Example: Url "detail" with goods id 7 gives the base address
        // followed by detail?goodsId=7.
        if (Url.indexOf("http") != -1) {
            pageUrl = Url;
        } else {
            pageUrl = "https://shop.example/store/" + Url + "?goodsId=" + cardItemBean.getGoods_id();
        }
        pageHost = Uri.parse(pageUrl).getHost();
        cardDetailWebView.loadUrl(pageUrl);
    }

    // Hosts are compared ignoring case. A URL without a host, such as a tel: link, yields null and
    // counts as foreign, so it goes to an outside app.
    private boolean isPageHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(pageHost);
    }

    @Override
    public void initDataBefore() {
        Bundle bundle = this.getIntent().getExtras();
        cardItemBean = (CardItemBean) bundle.getSerializable("Bean");
        Url = bundle.getString("Url");
    }

    @Override
    public void initDataAfter() {
        UiHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Clearing pending messages keeps a queued finish from reaching this activity after
        // destruction. Nulling the static field releases the handler, whose anonymous class holds
        // the activity.
        if (UiHandler != null) {
            UiHandler.removeCallbacksAndMessages(null);
            UiHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void setViewAction() {
        titleReturnImgBtn.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        return null;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleReturnImgBtn:
                finish();
                break;
        }
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        return null;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }

    /**
     * 供网页脚本通过 JsCall 调用的接口
     */
    public class JSInterface {
        private Context context;

        public JSInterface(Context context) {
            this.context = context;
        }

        /**
         * Page script calls this with a JSON string. Only a parsed status of 1 opens
         * CardOrderActivity, with the whole bean passed as CardInfo; any other status does
         * nothing.
         */
        @JavascriptInterface
        public void JsCallCardDetail(String Json) {
            CallCardRoot Bean = JsonUtils.getJsonBean(this.context, Json, CallCardRoot.class);
            if (Bean.getStatus() == 1) {
                Intent intent = new Intent(this.context, CardOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("CardInfo", Bean);
                intent.putExtras(bundle);
                // Because JSInterface is an inner class, this is the enclosing activity's
                // startActivity; context serves only the parse and the intent.
                startActivity(intent);
            }
        }
    }
}
