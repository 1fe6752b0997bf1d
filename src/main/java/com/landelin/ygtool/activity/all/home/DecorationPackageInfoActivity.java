/*
 * Shows a decoration package detail page in a web view, choosing the source from the intent
 * extras. Inline HTML in data is rendered directly. A missing url triggers an article-details
 * request by id and adds a share button. A given url is first checked for a command query
 * parameter that can route to a native goods, shop, company or group page instead. Server
 * responses arrive in onTaskSuccess, which loads the returned link, opens coupon dialogs or builds
 * a plain-text share intent.
 */
package com.landelin.ygtool.activity.all.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommodityInfoActivity;
import com.landelin.ygtool.activity.commodity.CommodityMainActivity;
import com.landelin.ygtool.activity.coupons.HomeOpenCouponsDialog;
import com.landelin.ygtool.activity.groupbuy.GroupBuyDetailsActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.sdk.code.util.CodeUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.WebViewController;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DecorationPackageInfoActivity extends BaseProtocolActivity {
    /**
     * Log tag, built from the runtime class name.
     */
    public String TAG = this.getClass().getName();

    private WebViewController webView;
    private String url, title, uid, id, data;
    private View ll_bottom;
    private TextView tv_menu;

    public DecorationPackageInfoActivity() {
        super(R.layout.act_my_web_new);
    }

    @Override
    public void getIntentData() {
        // The "data" extra must be a HashMap; url, data, id and uid may each be absent, and
        // initViews branches on data and url.
        HashMap<String, String> map = (HashMap<String, String>) getIntent()
                .getSerializableExtra("data");
        url = map.get("url");
        data = map.get("data");
        id = map.get("id");
        uid = map.get("uid");
    }


    @Override
    public void findIds() {
        // The superclass lookup runs first, then this screen's own bottom bar and menu text are
        // located.
        super.findIds();
        ll_bottom = $(R.id.ll_bottom);
        tv_menu = (TextView) $(R.id.tv_menu);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("详情");
        // The bottom bar stays hidden even though its menu text is set.
        ll_bottom.setVisibility(View.GONE);
        tv_menu.setText("预定该套餐");

        webView = new WebViewController(this, new WebViewController.UrlCallBack() {
            @Override
            public boolean urlCallBack(WebView webView, String url) {
                Logger.logErrorMessage(TAG, "urlCallBack");
                // Logs every URL the callback sees and returns false for all of them; what false
                // means is decided by WebViewController.
                return false;
            }
        });
        // Priority order: non-empty inline HTML first, then an id-based details request when url
        // is null, otherwise the given url.
        if (data != null && !data.isEmpty()) {
            webView.loadHtml(data);
        } else if (url == null) {
            mTitle.setRightButton(R.drawable.ic_share_group, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().shareArticle(DecorationPackageInfoActivity.this,
                            id);
                }
            });
            // The details response (rq_article_details_link) supplies the url that is then loaded.
            getData();
        } else {
            // When present, the parameter holds JSON such as {"type":"goods","data":{"id":"12"}},
            // which opens CommodityInfoActivity with "12" and closes this screen.
            String command = Uri.parse(url).getQueryParameter("yigongjucommand6ZZCQUjV");
            if(command!=null&&!command.isEmpty()){
                try {
                    JSONObject jsonObject=new JSONObject(command);
                    if(jsonObject.has("type")&&jsonObject.has("data")){
                        String type=jsonObject.getString("type");
                        JSONObject object=jsonObject.getJSONObject("data");
                        // Without data.id, nothing is opened and the url falls through to the web
                        // view. With an id but an unknown type, nothing is opened yet the screen
                        // still finishes.
                        if(object.has("id")){
                            String id=object.getString("id");
                            if ("goods".equals(type)) {
                                startActivity(CommodityInfoActivity.class, id);
                            } else if ("shop".equals(type)) {
                                startActivity(CommodityMainActivity.class, id);
                            } else if ("company".equals(type)) {
                                startActivity(CommodityMainActivity.class, id);
                            } else if ("group".equals(type)) {
                                startActivity(GroupBuyDetailsActivity.class, id);
                            }
                            finish();
                            return;
                        }
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the url is then loaded as a normal page.
                    e.printStackTrace();
                }
            }else {
                // Without a command parameter, CodeUtil.openPage4Decode gets a chance to handle
                // the url; a true result closes this screen.
                if(CodeUtil.openPage4Decode(DecorationPackageInfoActivity.this, url)){
                    finish();
                    return;
                }
            }
            // Replaces the {{user_id}} placeholder with the current user's child id, or with "0"
            // when no one is logged in.
            url=url.replace("{{user_id}}",getNowUser() == null ? "0" : getNowUser().getChildId());
            webView.loadUrl(url);
        }

    }

    private void getData() {
        ProtocolBill.getInstance().requestArticleDetails(this, uid, id, "4");
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if ("rq_article_details_link".equals(baseModel.getRequestcode())) {
            url = (String) baseModel.getResponse();
            webView.loadUrl(url);
        } else if ("rq_get_user_discounts".equals(baseModel.getRequestcode())) {
            // Both the user-discounts and open-package responses open the same coupon package
            // dialog with the returned list.
            HomeOpenCouponsDialog.openCouponsPackage(DecorationPackageInfoActivity.this, (ArrayList) baseModel.getResponse());
        } else if ("rq_get_user_select_discounts".equals(baseModel.getRequestcode())) {
            HomeOpenCouponsDialog.openSelectCouponsPackage(DecorationPackageInfoActivity.this, (ArrayList) baseModel.getResponse());
        } else if ("rq_open_discount_package".equals(baseModel.getRequestcode())) {
            HomeOpenCouponsDialog.openCouponsPackage(DecorationPackageInfoActivity.this, (ArrayList) baseModel.getResponse());
        } else if ("rq_share_article".equals(baseModel.getRequestcode())) {
            String share_url = (String) baseModel.getResponse();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The share text includes the user's nickname in brackets only when someone is logged
            // in, followed by the returned link in brackets.
            intent.putExtra(Intent.EXTRA_TEXT, "您的好友"
                    + (getNowUser() == null ? "" : "["
                    + getNowUser().getNickname() + "]") + "在易工具" + "分享了文章，请点击链接查看[" + share_url + "]"
                    + "");

            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "分享到"));
        }
    }
}
