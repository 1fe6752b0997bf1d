/*
 * Configures and drives the activity's WebView; each loadUrl or loadHtml call first reapplies the
 * settings, a JavaScript bridge and an alert handler. The inner PageViewClient uses the progress
 * bar as its loading view and the refreshing text as its error view. It also intercepts link
 * navigation: a JSON command in a fixed query parameter opens a goods, shop, company or group-buy
 * screen. Links for which CodeUtil reports true trigger handleProtocol, and any other link goes to
 * the caller's UrlCallBack. JsInterface lets page scripts pass article data to the listener set
 * with setArticleListener.
 */
package com.landelin.ygtool.widgets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommodityInfoActivity;
import com.landelin.ygtool.activity.commodity.CommodityMainActivity;
import com.landelin.ygtool.activity.coupons.HomeOpenCouponsDialog;
import com.landelin.ygtool.activity.groupbuy.GroupBuyDetailsActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.database.dao.NewsDao;
import com.landelin.ygtool.database.model.Coupon;
import com.landelin.ygtool.model.ArticleDetailModel;
import com.landelin.ygtool.sdk.code.util.CodeUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewController {
    private BaseProtocolActivity activity;
    private PageViewClient pageClient;
    private WebView webView;
    /**
     * Holds the record chosen by handleProtocol only while it is being handled, and is reset to
     * null afterwards.
     */
    private Coupon protocolItem;
    private TextView refreshingText;
    private ProgressBar progressBar;
    private ArticleView.ArticleListener articleListener;

    /**
     * Views are looked up in the activity's content, so its layout must contain web, web_process
     * and tv_refreshing.
     */
    public WebViewController(BaseProtocolActivity activity, UrlCallBack urlCallBack) {
        this.activity = activity;
        progressBar = (ProgressBar) activity.findViewById(R.id.web_process);
        webView = (WebView) activity.findViewById(R.id.web);
        refreshingText = (TextView) activity.findViewById(R.id.tv_refreshing);
        pageClient = new PageViewClient(progressBar, refreshingText, urlCallBack);
    }

    public void loadUrl(String url) {
        setupWebView(false);
        webView.loadUrl(url);
    }

    public void loadHtml(String html) {
        setupWebView(true);
        // The HTML is handed over as UTF-8 text/html, with null base and history URLs.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Opens a page by its address; the same as loadUrl.
     */
    public void openUrl(String url) {
        loadUrl(url);
    }

    /**
     * Shows an HTML text (not an address) in the web view; the same as loadHtml.
     */
    public void loadContent(String html) {
        loadHtml(html);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Runs before every load, so the settings, the bridge and both clients are applied again each
     * time. Cache, DOM storage, database, app cache, form data and passwords are switched off, and
     * cache, history and form data are cleared, so nothing carries over from one load to the next.
     */
    private void setupWebView(boolean isLoadDataOnly) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes JsInterface to page scripts as the global object ygtool, so a page calls
        // window.ygtool.getDataInfo(json).
        webView.addJavascriptInterface(new JsInterface(), "ygtool");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(getWebView().getContext());
                b.setTitle("易工具提示");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setCancelable(false);
                b.create().show();
                return true;
            }
        });

        // Together these two calls make the WebView's background fully transparent.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);

        webView.setWebViewClient(pageClient);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.requestFocus();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearView();
        webView.clearAnimation();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // HTML text may arrive while the web view is still GONE after an earlier page start or
        // error, so it is shown at once and the loading and error views are hidden.
        if (isLoadDataOnly) {
            if (pageClient.getErrorView() != null)
                pageClient.getErrorView().setVisibility(View.GONE);
            if (pageClient.getLoadingView() != null)
                pageClient.getLoadingView().setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets the owner claim a navigation: returning true stops the load, and false falls back to
     * WebViewClient's default handling.
     */
    public interface UrlCallBack {
        boolean urlCallBack(WebView view, String url);
    }

    class PageViewClient extends WebViewClient {
        private View loadingView;
        private View errorView;
        private UrlCallBack urlCallBack;

        public View getLoadingView() {
            return loadingView;
        }

        public View getErrorView() {
            return errorView;
        }

        public PageViewClient(View loadingView, View errorView) {
            this.loadingView = loadingView;
            this.errorView = errorView;
        }

        public PageViewClient(View loadingView, View errorView, UrlCallBack urlCallBack) {
            this(loadingView, errorView);
            this.urlCallBack = urlCallBack;
        }

        /**
         * Views switch only for a non-null url: the WebView is hidden while the loading view
         * shows, and onPageFinished reverses this.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //打开加载的
            if (loadingView != null && url != null) {
                loadingView.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (loadingView != null && url != null) {
                loadingView.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Stops the load, hides the web view and shows the error view. Tapping the error view
         * hides it and reloads the failing url.
         */
        private void showError(final WebView webView, final String url) {
            if (url != null) {
                webView.stopLoading();
                webView.clearView();
                webView.setVisibility(View.GONE);
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorView.setVisibility(View.GONE);
                            webView.loadUrl(url);
                        }
                    });
                }
            }
        }

        /**
         * Each load error reported through this callback becomes the error view for its failing
         * URL.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            showError(view, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The command is read from a fixed query parameter whose value must be JSON with type
            // and data.id. For example, {"type":"goods","data":{"id":"12"}} opens
            // CommodityInfoActivity with id 12.
            String json = Uri.parse(url).getQueryParameter("yigongjucommand6ZZCQUjV");
            boolean result;
            if (json != null && !json.isEmpty()) {
                try {
                    JSONObject o = new JSONObject(json);
                    if (o.has("type") && o.has("data")) {
                        String type = o.getString("type");
                        JSONObject data = o.getJSONObject("data");
                        if (data.has("id")) {
                            String id = data.getString("id");
                            if ("goods".equals(type)) {
                                activity.
                                        startActivity(CommodityInfoActivity.class, id);
                            } else if ("shop".equals(type)) {
                                activity.startActivity(CommodityMainActivity.class, id);
                            } else if ("company".equals(type)) {
                                activity.startActivity(CommodityMainActivity.class, id);
                            } else if ("group".equals(type)) {
                                activity.startActivity(GroupBuyDetailsActivity.class, id);
                            }
                            // Once an id is present the load is consumed, even when the type
                            // matches none of the branches.
                            return true;
                        }
                    }

                } catch (JSONException e) {
                    // Malformed JSON is logged, and the URL then falls through to the callback
                    // below.
                    e.printStackTrace();
                }
            } else {
                // Without the command parameter, CodeUtil decides; when it returns true, the
                // protocol record is handled and the load consumed.
                if (CodeUtil.openPage4Decode(activity, url)) {
                    handleProtocol();
                    return true;
                }
            }
            // Any URL not consumed above goes to the callback, and to the default handling if the
            // callback returns false.
            if (urlCallBack != null) {
                result = urlCallBack.urlCallBack(view, url);
                if (!result)
                    result = super.shouldOverrideUrlLoading(view, url);
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }
    }

    /**
     * 协议处理
     */
    public void handleProtocol() {
        // Only the first record from findType1 is used; a null or empty list leaves protocolItem
        // null, so nothing happens.
        ArrayList<Coupon> list = new NewsDao(activity).findType1();
        if (list != null && list.size() > 0) {
            protocolItem = list.get(0);

        }
        if (protocolItem != null) {
            // Type "301" opens a coupon dialog with the record's data. "302" and any other type
            // show the activity's dialog and request discounts from ProtocolBill, using user id
            // "0" when nobody is logged in.
            if ("301".equals(protocolItem.getType())) {
                HomeOpenCouponsDialog.showCouponsMain(activity,
                        protocolItem.getData());
            } else if ("302".equals(protocolItem.getType())) {
                activity.isControl.add(false);
                activity.showDialog();
                ProtocolBill.getInstance().getUserDiscounts(activity,
                        BaseProtocolActivity.getNowUser() == null ? "0" : activity
                                .getNowUser().getUserid(), protocolItem.getData());
            } else {
                activity.isControl.add(false);
                activity.showDialog();
                ProtocolBill.getInstance()
                        .getSelectableDiscounts(
                                activity,
                                BaseProtocolActivity.getNowUser() == null ? "0"
                                        : activity.getNowUser().getUserid(),
                                protocolItem.getData());

            }
            // The return value of findType4 is discarded; clearing protocolItem makes the next
            // call start from a new lookup.
            new NewsDao(activity).findType4();
            protocolItem = null;

        }
    }

    public void setArticleListener(ArticleView.ArticleListener listener) {
        articleListener = listener;
    }

    public class JsInterface {
        @JavascriptInterface
        public void getDataInfo(String json) {
            Gson gson = new Gson();
            // Gson parses the JSON into an ArticleDetailModel; malformed JSON makes fromJson throw
            // JsonSyntaxException.
            ArticleDetailModel data = gson.fromJson(json, ArticleDetailModel.class);
            // When no listener is set, the parsed data is dropped.
            if (articleListener != null) {
                articleListener.changId(data);
            }
        }
    }
}
