/*
 * Shows a detail page in a web view, loaded in one of three ways: inline HTML passed in the
 * intent, a URL passed in the intent, or a URL that the server returns for an article id. For a
 * passed URL, it first checks for a JSON jump command in a query parameter, or lets CodeUtil
 * handle the URL, and may open another screen and finish instead. For owner users in category "4"
 * or "2", it inflates a bottom bar whose buttons ask for a consult chat, submit a like, or open
 * the construction-process screen. Server replies arrive in onTaskSuccess, keyed by request code.
 * The web client reports the article model through changId, which refreshes project_id and the
 * look button.
 */
package com.landelin.ygtool.activity.all;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommodityInfoActivity;
import com.landelin.ygtool.activity.commodity.CommodityMainActivity;
import com.landelin.ygtool.activity.coupons.HomeOpenCouponsDialog;
import com.landelin.ygtool.activity.decoration.QualityLineActivity;
import com.landelin.ygtool.activity.groupbuy.GroupBuyDetailsActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.model.ArticleDetailModel;
import com.landelin.ygtool.sdk.code.util.CodeUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.ArticleWebClient;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.WebViewController;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebActivity extends BaseProtocolActivity implements View.OnClickListener, ArticleWebClient.ArticleListener {
    public String TAG = getClass().getName();
    private WebViewController webView;
    private String url;
    private String data;
    private String id;
    private String remark;
    private String uid;
    private String category_id;
    private String title;
    private String user_id;
    /**
     * The empty default is overwritten in getIntentData with the map value, which can be null;
     * later checks treat null and "0" alike as having no project.
     */
    private String project_id = "";
    private String process_id;
    private String categoryId;
    private ViewStub vs_package;
    private ViewStub vs_case;
    private View ll_iv_constul;
    private View id_by_reserve;
    private View ll_case_parise;
    private TextView tv_case_parise_num;
    private View ll_case_constul;
    private View ll_case_look;
    /**
     * Set only by changId; changUI reads project_id from it.
     */
    private ArticleDetailModel model;

    public MyWebActivity() {
        super(R.layout.act_my_web);
    }

    @Override
    public void getIntentData() {
        // The "data" extra must be a HashMap<String, String>; any key it lacks leaves that field
        // null.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        url = map.get("url");
        data = map.get("data");
        id = map.get("id");
        uid = map.get("uid");
        category_id = map.get("category_id");
        user_id = map.get("user_id");
        project_id = map.get("project_id");
        process_id = map.get("process_id");
        categoryId = map.get("categoryId");
        remark = map.get("remark");
    }

    @Override
    public void findIds() {
        vs_package = (ViewStub) findViewById(R.id.vs_package);
        vs_case = (ViewStub) findViewById(R.id.vs_case);

        // Only owners get a bottom bar. Any other category, or any other user type, leaves every
        // bar view null, which is why changUI checks ll_case_look for null.
        if (getNowType() == USER_TYPE_OWNER) {
            if ("4".equals(category_id)) {
                vs_package.inflate();
                ll_iv_constul = findViewById(R.id.ll_iv_constul);
                id_by_reserve = findViewById(R.id.id_by_reserve);
                ll_iv_constul.setOnClickListener(this);
                id_by_reserve.setOnClickListener(this);
            } else if ("2".equals(category_id)) {
                vs_case.inflate();
                ll_case_parise = findViewById(R.id.ll_case_parise);
                ll_case_constul = findViewById(R.id.ll_case_constul);
                ll_case_look = findViewById(R.id.ll_case_look);
                tv_case_parise_num = (TextView) findViewById(R.id.tv_case_parise_num);
                ll_case_parise.setOnClickListener(this);
                ll_case_constul.setOnClickListener(this);
                ll_case_look.setOnClickListener(this);
                // remark holds the like count text; after a successful like, onTaskSuccess parses
                // it as an int and adds one.
                if (remark != null) {
                    tv_case_parise_num.setText(remark);
                }
                // Same no-project test as onClick and changUI; this background marks the look
                // button when onClick would only show the "cannot view" toast.
                if (project_id == null || "0".equals(project_id)) {
                    ll_case_look.setBackgroundResource(R.drawable.bg_button_consult);
                }
            }
        }
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("详情");
        // The callback only logs and returns false for every URL.
        webView = new WebViewController(this, new WebViewController.UrlCallBack() {

            @Override
            public boolean urlCallBack(WebView view, String url) {
                Logger.logErrorMessage(TAG, "urlCallBack");
                return false;
            }

        });
        // Inline data wins; with no data, a null url means the page comes from the article id,
        // otherwise the url itself is loaded.
        if (data != null && !data.isEmpty()) {
            webView.loadContent(data);
        } else {

            if (url == null) {
                // The share button exists only on the article-id path. Tapping it shows a progress
                // dialog and asks for a share link, which comes back as rq_share_article.
                mTitle.setRightButton(R.drawable.ic_share_group, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isControl.add(false);
                        showDialog();
                        ProtocolBill.getInstance().shareArticle(MyWebActivity.this, id);
                    }
                });
                getData();
            } else {
                // 链接中携带的跳转指令
                String json = Uri.parse(url).getQueryParameter("yigongjucommand6ZZCQUjV");
                // Example: a value of {"type":"goods","data":{"id":"12"}} opens
                // CommodityInfoActivity with "12" and finishes. A present id with an unknown type
                // still finishes without opening anything. A missing "type", "data" or id, or bad
                // JSON (printed and ignored), falls through to load the URL here. When this
                // parameter is present, CodeUtil is never consulted.
                if (json != null && !json.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.has("type") && jsonObject.has("data")) {
                            String type = jsonObject.getString("type");
                            JSONObject data = jsonObject.getJSONObject("data");
                            String getId = null;
                            if (data.has("id")) {
                                getId = data.getString("id");
                                if ("goods".equals(type)) {
                                    //商品
                                    startActivity(CommodityInfoActivity.class, getId);
                                } else if ("shop".equals(type)) {
                                    //店铺
                                    startActivity(CommodityMainActivity.class, getId);
                                } else if ("company".equals(type)) {
                                    //公司
                                    startActivity(CommodityMainActivity.class, getId);
                                } else if ("group".equals(type)) {
                                    //团购
                                    startActivity(GroupBuyDetailsActivity.class, getId);
                                }
                                finish();
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A true result means CodeUtil opened a page for this URL, so this screen
                    // closes without loading it.
                    if (CodeUtil.openPage4Decode(this, url)) {
                        finish();
                        return;
                    }
                }

                // Any {{user_id}} placeholder gets the current user's child id, or "0" when no
                // user is logged in.
                url = url.replace("{{user_id}}", getNowUser() == null ? "0" : getNowUser().getChildId());

                webView.openUrl(url);
            }
        }
        // Reached by every path that does not finish early, so changId callbacks only occur on
        // pages that stay open.
        webView.setArticleListener(this);
    }

    private void getData() {
        ProtocolBill.getInstance().requestArticleDetails(this, uid, id, category_id);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Replies are matched by request code; a code not listed here is ignored.
        if ("rq_article_details_link".equals(model.getRequestcode())) {
            url = (String) model.getResponse();
            webView.openUrl(url);
        } else if ("rq_get_user_discounts".equals(model.getRequestcode())) {
            HomeOpenCouponsDialog.openCouponsPackage(MyWebActivity.this, (ArrayList) model.getResponse());
        } else if ("rq_get_user_select_discounts".equals(model.getRequestcode())) {
            HomeOpenCouponsDialog.openSelectCouponsPackage(MyWebActivity.this, (ArrayList) model.getResponse());
        } else if ("rq_open_discount_package".equals(model.getRequestcode())) {
            HomeOpenCouponsDialog.openCouponsPackage(MyWebActivity.this, (ArrayList) model.getResponse());
        } else if ("rq_share_article".equals(model.getRequestcode())) {
            // The nickname appears in brackets only when a user is logged in; otherwise the text
            // goes straight to the share message.
            String shareUrl = (String) model.getResponse();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "您的好友" +
                    (getNowUser() == null ? "" : "[" + getNowUser().getNickname() + "]") +
                    "在示例应用分享了文章，请点击链接查看[" + shareUrl + "]" + "");
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "分享到"));
        } else if ("rq_get_consult_id".equals(model.getRequestcode())) {
            // The reply is the consult id, passed with the inherited appkey to open the chat
            // screen.
            startActivity(ApplicationEx.imKit.getChattingActivityIntent((String) model.getResponse(), appkey));
        } else if ("rq_laud_view_remark".equals(model.getRequestcode())) {
            //点赞成功
            getData();
            // Besides reloading the article, the shown count goes up by one locally: "5" becomes
            // "6".
            tv_case_parise_num.setText((Integer.parseInt(tv_case_parise_num.getText().toString()) + 1) + "");
        }
    }

    /**********************
     * 我要咨询
     ********************/
    private void wantTalk(String type) {
        // type is "1" from both consult buttons and "2" from the reserve button.
        ProtocolBill.getInstance().getConsultId(this, getNowUser().getUserid(),
                category_id, id, user_id, type);
    }

    /**********************
     * 点赞
     ********************/
    private void wantMark() {
        // Sends uid and user_id with fixed arguments; success comes back as rq_laud_view_remark.
        ProtocolBill.getInstance().submitLaudViewRemark(this, uid, user_id, "1", "0");
    }

    @Override
    public void onClick(View v) {
        // Each action runs only when hasUserLogin() returns true.
        switch (v.getId()) {
            case R.id.ll_case_parise:
                if (hasUserLogin()) {
                    wantMark();
                }
                break;
            case R.id.ll_case_constul:
                if (hasUserLogin()) {
                    wantTalk("1");
                }
                break;
            case R.id.ll_case_look:
                if (hasUserLogin()) {
                    if (project_id == null || "0".equals(project_id)) {
                        ToastUtils.show(this, "无法查看施工过程");
                    } else {
                        //查看施工过程
                        HashMap<String, String> map = new HashMap<>();
                        map.put("categoryId", categoryId);
                        map.put("process_id", process_id);
                        map.put("project_id", project_id);
                        startActivity(QualityLineActivity.class, map);
                    }
                }
                break;
            case R.id.ll_iv_constul:
                if (hasUserLogin()) {
                    wantTalk("1");
                }
                break;
            case R.id.id_by_reserve:
                if (hasUserLogin()) {
                    wantTalk("2");
                }
                break;
        }
    }

    @Override
    public void changId(ArticleDetailModel model) {
        // Called by the web client with the loaded article's model.
        this.model = model;
        changUI();
    }

    private void changUI() {
        // Assigned before posting, so onClick uses the model's project_id even before the Runnable
        // runs.
        project_id = model.project_id;
        // Posted to the UI thread because the view change must run there, whichever thread called
        // changId.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Only the case bar has ll_case_look; for other categories or user types it is never set.
                if ("2".equals(category_id) && ll_case_look != null) {
                    if (project_id == null || "0".equals(project_id)) {
                        ll_case_look.setBackgroundResource(R.drawable.bg_button_consult);
                    } else {
                        ll_case_look.setBackgroundResource(R.drawable.bg_button_consult_yellow);
                    }
                }
            }
        });

    }
}
