/*
 * Drives a WebView inside a BaseProtocolActivity by configuring it, loading pages and reacting to
 * what the page does. configureWebView installs a chrome client that turns JavaScript alerts into
 * native dialogs and logs console output. It also adds a bridge that hands the page's article JSON
 * to an ArticleIdCallback, and installs the inner ProtocolWebViewClient. That client swaps the web
 * view with loading and error views, turns command URLs into native screens and otherwise defers
 * to the caller's UrlCallback. It also switches the activity's sections and title by page file
 * name. openPendingProtocol acts on stored records and also runs when CodeUtil handles a URL.
 */
package com.landelin.ygtool.widgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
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
import com.landelin.ygtool.util.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolWebController {
	private BaseProtocolActivity activity;
	private ProgressBar progressBar;
	private MyWebView webView;
	private TextView refreshingText;
	private String pageType;
	private CommonTitleBar titleBar;
	private String homeTitle;
	private View showLayout;
	private View caseLayout;
	private View packageLayout;
	private ArticleIdCallback articleListener;
	private Coupon currentItem;
	private ProtocolWebViewClient webClient;

	/**
	 * Must run after the activity has set its content view, because every view is looked up by id
	 * here. The progress bar becomes the client's loading view and the refreshing text becomes its
	 * error view.
	 */
	public ProtocolWebController(BaseProtocolActivity activity,
			UrlCallback callback, String pageType,
			CommonTitleBar titleBar, String homeTitle) {
		this.activity = activity;
		this.progressBar = (ProgressBar) activity
				.findViewById(R.id.web_process);
		this.webView = (MyWebView) activity.findViewById(R.id.web);
		this.refreshingText = (TextView) activity
				.findViewById(R.id.tv_refreshing);
		this.showLayout = activity.findViewById(R.id.ll_show);
		this.caseLayout = activity.findViewById(R.id.ll_case);
		this.packageLayout = activity.findViewById(R.id.ll_package);
		this.pageType = pageType;
		this.titleBar = titleBar;
		this.homeTitle = homeTitle;
		webClient = new ProtocolWebViewClient(
				progressBar, refreshingText, callback);
	}

	/**
	 * Configuration is reapplied on each call, including a new bridge and chrome client. It also
	 * clears the cache, history and form data, so every load starts with an empty back history.
	 */
	public void loadPage(String url) {
		configureWebView(false);
		webView.loadUrl(url);
	}

	public MyWebView getWebView() {
		return webView;
	}

	/**
	 * config the webView,including configuration.
	 * 
	 * @param isUpdateVerson
	 *            to decide whether to show the webView
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void configureWebView(final boolean isUpdateVerson) {
		webView.getSettings().setJavaScriptEnabled(true);// support javaScript
		// Page scripts reach JsArticleBridge through this global name; only its
		// @JavascriptInterface methods are callable.
		webView.addJavascriptInterface(new JsArticleBridge(), "ygtool");
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getWebView().getContext());
				builder.setTitle("易工具提示");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,
						new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The page's alert() call stays blocked until the JsResult is
								// confirmed. Because the dialog cannot be cancelled, the OK button
								// is the only way to confirm it.
								result.confirm();
							}
						});
				builder.setCancelable(false);
				builder.create().show();
				// Returning true tells the WebView the alert is handled here, so it shows no
				// dialog of its own.
				return true;
			}

			@Override
			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {
				// Both overloads log every console message at error level, whatever its own level,
				// with the source and line appended.
				Logger.logErrorMessage("console", message + "(" + sourceID + ":"
						+ lineNumber + ")");
				super.onConsoleMessage(message, lineNumber, sourceID);
			}

			@Override
			@TargetApi(8)
			public boolean onConsoleMessage(ConsoleMessage cm) {
				Logger.logErrorMessage("console",
						"[" + cm.messageLevel() + "] " + cm.message() + "("
								+ cm.sourceId() + ":" + cm.lineNumber() + ")");
				return super.onConsoleMessage(cm);
			}
		});
		webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		// setBackgroundColor has just given the view a color background, so getBackground is
		// non-null here, and alpha 0 makes it fully transparent.
		webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
		webView.setWebViewClient(webClient);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
		webView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API功能
		webView.getSettings().setAppCacheEnabled(false); // 关闭 application Cache功能
		webView.getSettings().setDatabaseEnabled(false); // 关闭 database
															// storage API功能
		// 不保存表单数据和密码
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.requestFocus();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.clearView();
		webView.clearAnimation();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); // 滚动条风格

		// loadPage passes false, so this block runs only for callers that pass true. It then hides
		// the client's loading and error views and shows the web view directly.
		if (isUpdateVerson) {
			if (webClient.getErrorView() != null) {
				webClient.getErrorView().setVisibility(View.GONE);
			}
			if (webClient.getLoadingView() != null) {
				webClient.getLoadingView().setVisibility(View.GONE);
			}
			webView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 读取待处理的记录并打开相应的页面
	 */
	public void openPendingProtocol() {
		// Only the first returned record is used. currentItem is reset to null after each
		// dispatch, so an empty result leaves it null and nothing happens.
		ArrayList<Coupon> itemTemp = new NewsDao(activity).findType4();
		if (itemTemp != null && itemTemp.size() > 0) {
			currentItem = itemTemp.get(0);
		}
		if (currentItem != null) {
			// Dispatches by record type. 301 opens the coupon dialog with the record's data, and
			// 302 requests the user's discounts. Any other type requests selectable discounts.
			// Both requests push false onto isControl and show the activity's dialog first, and a
			// missing user is sent as id "0".
			if ("301".equals(currentItem.getType())) {
				// 优惠券
				HomeOpenCouponsDialog.showCouponsMain(
						activity,
						currentItem.getData());
			} else if ("302".equals(currentItem.getType())) {
				activity.isControl.add(false);
				activity.showDialog();
				ProtocolBill.getInstance().getUserDiscounts(activity,
						BaseProtocolActivity.getNowUser() == null ? "0"
								: BaseProtocolActivity.getNowUser().getUserid(),
						currentItem.getData());
			} else {
				activity.isControl.add(false);
				activity.showDialog();
				ProtocolBill.getInstance().getSelectableDiscounts(activity,
						BaseProtocolActivity.getNowUser() == null ? "0"
								: BaseProtocolActivity.getNowUser().getUserid(),
						currentItem.getData());
			}
			// The records are deleted once handled, so the next call does not repeat the same
			// action.
			new NewsDao(activity).deleteType4();
			currentItem = null;
		}
	}

	public void setArticleListener(ArticleIdCallback articleListener) {
		this.articleListener = articleListener;
	}

	/********
	 * this module is webView bridge class
	 ********/
	public class JsArticleBridge {
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void getDataInfo(String string) {
			ArticleDetailModel articleModel = new Gson().fromJson(
					string, ArticleDetailModel.class);
			if (articleListener != null) {
				articleListener.changId(articleModel);
			}
		}
	}

	/***************************************************************************
	 * callback to invoker.
	 ****************************************************************************/
	public interface UrlCallback {

		/**
		 * some operation performed cause url changed.
		 * 
		 * @param webView
		 *            the webView.
		 * @param url
		 *            the new url.
		 */
		boolean urlCallBack(WebView webView, String url);
	}

	/**
	 * 
	 * callback with the article data sent by the page.
	 * 
	 * 
	 */
	public interface ArticleIdCallback {

		/**
		 * the page sent new article data.
		 * 
		 * @param articleModel
		 *            the parsed article data.
		 */
		void changId(ArticleDetailModel articleModel);
	}

	/**
	 * What a screen implements to hear the page's article data; it is an ArticleIdCallback, so
	 * setArticleListener takes it.
	 */
	public interface ArticleListener extends ArticleIdCallback {
	}

	/*******************************************************************************
	 * 处理页面加载状态、加载失败后的重试以及页面中的跳转命令
	 ******************************************************************************/
	class ProtocolWebViewClient extends WebViewClient {

		private View loadingView;
		private View errorView;
		/**
		 * Set only by the three-argument constructor; when it is null, navigation falls straight
		 * to WebViewClient's default.
		 */
		private UrlCallback urlCallback;
		@SuppressWarnings("unused")
		private float scaleX;
		@SuppressWarnings("unused")
		private float scaleY;

		public ProtocolWebViewClient(View loadingView, View errorView) {
			this.loadingView = loadingView;
			this.errorView = errorView;
		}

		public View getLoadingView() {
			return loadingView;
		}

		public View getErrorView() {
			return errorView;
		}

		public ProtocolWebViewClient(View loadingView, View errorView,
				UrlCallback urlCallback) {
			this(loadingView, errorView);
			this.urlCallback = urlCallback;
		}

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			scaleX = oldScale;
			scaleY = newScale;
			super.onScaleChanged(view, oldScale, newScale);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// While a page with a URL loads, the loading view replaces the web view, and
			// onPageFinished swaps them back. Nothing changes if no loading view was given.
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
		 * Does nothing for a null URL. Otherwise loading stops and the error view replaces the web
		 * view. Tapping the error view hides it and reloads the same failing URL, and each call
		 * replaces the previous click listener.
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

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			showError(view, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 处理页面中的跳转命令
			Uri uri = Uri.parse(url);
			// A navigation that carries this query parameter holds a JSON command. For example,
			// {"type":"goods","data":{"id":"12"}} opens CommodityInfoActivity with id 12.
			String uparam = uri.getQueryParameter("yigongjucommand6ZZCQUjV");
			if (uparam != null && !uparam.isEmpty()) {
				try {
					JSONObject json = new JSONObject(uparam);
					// If type, data or id is missing, or a JSONException is thrown (also when data
					// is not an object), no screen opens and control falls through to the
					// UrlCallback below. The CodeUtil branch is not tried in that case.
					if (json.has("type") && json.has("data")) {
						String type = json.getString("type");
						JSONObject data = json.getJSONObject("data");
						if (data.has("id")) {
							String id = data.getString("id");
							if (
							// 商品详情
							"goods".equals(type)) {
								activity.startActivity(
										CommodityInfoActivity.class,
										id);
							}
							// 商家首页
							else if ("shop".equals(type)) {
								activity.startActivity(
										CommodityMainActivity.class,
										id);
							}
							// 公司首页
							else if ("company".equals(type)) {
								activity.startActivity(
										CommodityMainActivity.class,
										id);
							}
							// 团购详情
							else if ("group".equals(type)) {
								activity.startActivity(
										GroupBuyDetailsActivity.class,
										id);
							}
							// Once an id is found the URL is always consumed, even for an unknown
							// type, so the WebView never loads it.
							return true;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (CodeUtil.openPage4Decode(activity, url)) {
				openPendingProtocol();
				return true;
			}
			boolean ret = false;
			// The caller's callback gets the first say. If it returns false, the URL is passed to
			// WebViewClient, whose false result lets the WebView load the URL itself.
			if (urlCallback != null) {
				ret = urlCallback.urlCallBack(view, url);
				if (ret == false) {
					ret = super.shouldOverrideUrlLoading(view, url);
				}
			} else {
				ret = super.shouldOverrideUrlLoading(view, url);
			}
			return ret;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			// Called for every resource, including images and scripts, so the sections update
			// whenever any loaded URL matches. For page types 1 and 2 the sections follow the page
			// file name, and unmatched URLs leave them as they are. For any other page type all
			// three sections are hidden.
			if ("1".equals(pageType)
					|| "2".equals(pageType)) {
				if (url.contains("designer_article_details.html")) {

					// designer -> caseDetails
					showLayout.setVisibility(View.GONE);
					packageLayout.setVisibility(View.GONE);
					caseLayout.setVisibility(View.VISIBLE);
				} else if (url.contains("package_article_details.html")) {

					// designer -> packageDetails
					showLayout.setVisibility(View.GONE);
					caseLayout.setVisibility(View.GONE);
					packageLayout.setVisibility(View.VISIBLE);
				} else if (url.contains("company_home.html")
						|| url.contains("designer_home.html")) {

					// designer || company -> home
					showLayout.setVisibility(View.VISIBLE);
					caseLayout.setVisibility(View.GONE);
					packageLayout.setVisibility(View.GONE);
				} else if (url.contains("company_standard.html")
						|| url.contains("company_borads.html")
						|| url.contains("company_borads_list.html")
						|| url.contains("case_list.html")
						|| url.contains("package_list.html")) {

					// standard or board or caseList or packageList
					showLayout.setVisibility(View.GONE);
					caseLayout.setVisibility(View.GONE);
					packageLayout.setVisibility(View.GONE);
				}
			} else {
				showLayout.setVisibility(View.GONE);
				packageLayout.setVisibility(View.GONE);
				caseLayout.setVisibility(View.GONE);
			}
			// The title follows the same file names for every page type, and a URL matching none
			// of them leaves the title unchanged. The checks use contains on the full URL, so a
			// name found in a query string also matches.
			if (url.contains("company_standard.html")) {
				titleBar
						.setTitleShowRight("施工标准", false);
			} else if (url.contains("company_borads.html")) {
				titleBar
						.setTitleShowRight("品牌建材", false);
			} else if (url.contains("company_borads_list.html")) {
				titleBar
						.setTitleShowRight("品牌建材", false);
			} else if (url.contains("case_list.html")) {
				titleBar
						.setTitleShowRight("案例", false);
			} else if (url.contains("package_list.html")) {
				titleBar
						.setTitleShowRight("套餐", false);
			} else if (url
					.contains("designer_article_details.html")
					|| url.contains("package_article_details.html")) {
				titleBar
						.setTitleShowRight("详情", false);
			} else if (url.contains("company_home.html")
					|| url.contains("designer_home.html")) {
				titleBar
						.setTitleShowRight(homeTitle, false);
			}
			super.onLoadResource(view, url);
		}
	}
}
