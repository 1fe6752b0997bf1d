/*
 * Shows a company's or designer's home page in a web view, with counters and buttons around it for
 * viewing, praising, consulting, booking, commenting and sharing. getIntentData fills the ids and
 * starting counts and findIds binds the views; initViews needs both to have run, because it builds
 * the web controller and asks ProtocolBill for the page link. Network results come back to
 * onTaskSuccess, keyed by request code: a link response sets url and loads it, while praise and
 * comment responses raise the shown counts. The controller's changId callback supplies the article
 * detail that the consult, reserve and case buttons depend on.
 */
package com.landelin.ygtool.activity.all;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.decoration.QualityLineActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.ArticleDetailModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.MyWebView;
import com.landelin.ygtool.widgets.ProtocolWebController;

import java.util.ArrayList;
import java.util.HashMap;

public class CompanyWebActivity extends BaseProtocolActivity implements View.OnClickListener,
        ProtocolWebController.ArticleListener {

    public String TAG = getClass().getName();
    private View ll_send_comment;
    private View ll_talk;
    private View ll_parise;
    private View ll_see;
    private View ll_iv_constul, ll_case_parise, id_by_reserve, ll_case_constul, ll_case_look, ll_talk_num;
    private TextView tv_see_num;
    private TextView tv_dz_num;
    private TextView tv_talk_num;
    private TextView tv_case_parise_num;
    /**
     * type chooses which link getData requests and which comment category is sent. url holds the
     * page link returned by the server; it is kept for reloading and for the title bar's back
     * check.
     */
    private String user_id, company_id, title, url, type;
    private InputMethodManager manager;
    private RecyclerView rv_send_photo_list;
    private String project_id, laud, see_num, dz_num, talk_num;
    private View ll_show;
    /**
     * Whether the comment input bar should show; every path that changes it then sets
     * ll_send_comment's visibility from it.
     */
    private boolean isTalk;
    private EditText et_comments;
    private View tv_send;
    private boolean isAddPic;
    private ProtocolWebController webView;
    private MyWebView myWeb;
    /**
     * Null until the web controller reports an article through changId; wantTalk does nothing
     * while it is null.
     */
    private ArticleDetailModel detailModel;
    private View iv_add_pic;
    /**
     * The web view's scroll offset, saved when a comment is sent and restored after the page
     * reloads on success.
     */
    private int scrollY;

    public CompanyWebActivity() {
        super(R.layout.act_company_web);
    }

    @Override
    public void getIntentData() {
        // All seven values are read as Strings from a serialized HashMap stored under "data"; a
        // missing key leaves its field null.
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        title = (String) data.get("title");
        company_id = (String) data.get("company_id");
        user_id = (String) data.get("user_id");
        type = (String) data.get("type");
        see_num = (String) data.get("see_num");
        dz_num = (String) data.get("dz_num");
        talk_num = (String) data.get("talk_num");

    }

    @Override
    public void findIds() {
        ll_see = findViewById(R.id.ll_see);
        ll_parise = findViewById(R.id.ll_parise);
        ll_talk_num = findViewById(R.id.ll_talk_num);
        ll_talk = findViewById(R.id.ll_talk);
        tv_see_num = (TextView) findViewById(R.id.tv_see_num);
        tv_dz_num = (TextView) findViewById(R.id.tv_dz_num);
        tv_talk_num = (TextView) findViewById(R.id.tv_talk_num);
        ll_show = findViewById(R.id.ll_show);
        ll_iv_constul = findViewById(R.id.ll_iv_constul);
        id_by_reserve = findViewById(R.id.id_by_reserve);
        ll_case_parise = findViewById(R.id.ll_case_parise);
        tv_case_parise_num = (TextView) findViewById(R.id.tv_case_parise_num);
        ll_case_constul = findViewById(R.id.ll_case_constul);
        ll_case_look = findViewById(R.id.ll_case_look);

        ll_send_comment = findViewById(R.id.ll_send_comment);
        et_comments = (EditText) findViewById(R.id.et_comments);
        tv_send = findViewById(R.id.tv_send);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web view's history first and only leaves the activity when there
        // is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWeb.canGoBack()) {
            myWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initViews() {

        mTitle = new CommonTitleBar(this);
        mTitle.setTitleShowRight(title, false);
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even when history exists, being on the url the server returned counts as the
                // start page, so the button leaves the screen instead of going back past it.
                if (myWeb.canGoBack()) {
                    if (myWeb.getUrl().equals(url)) {
                        onBackPressed();

                    } else
                        myWeb.goBack();
                } else
                    onBackPressed();

            }
        });
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 创建数据视图
        webView = new ProtocolWebController(this, new ProtocolWebController.UrlCallback() {
            @Override
            public boolean urlCallBack(WebView view, String url) {
                Logger.logInfo(TAG, "urlCallBack");
                return false;
            }
        }, type, mTitle, title);
        myWeb = webView.getWebView();
        webView.setArticleListener(this);
        myWeb.setOnScrollChangeListener(new MyWebView.ScrollListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Any scroll hides the soft keyboard and closes the comment bar, so an open bar
                // never stays over a moving page.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                isTalk = false;
                ll_send_comment.setVisibility(isTalk ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {


            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {


            }

        });
        mTitle.setRightButton(R.drawable.ic_share_group, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares plain text through the system chooser. The text holds the current user's
                // nickname in brackets when someone is logged in, otherwise nothing, plus the web
                // view's current URL rather than the original link.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,
                        "您的好友" + (BaseActivity.getNowUser() == null ? "" : "[" + BaseActivity.getNowUser().getNickname() + "]")
                                + "在易工具分享了文章，请点击链接查看[" + myWeb.getUrl() +
                                "]" + "");
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "分享到"));

            }
        });
        // The comment bar starts hidden, and the three counters show the intent's values until a
        // response updates them.
        ll_send_comment.setVisibility(View.GONE);
        tv_see_num.setText(see_num);
        tv_dz_num.setText(dz_num);
        tv_talk_num.setText(talk_num);
        ll_talk.setOnClickListener(this);
        ll_parise.setOnClickListener(this);
        ll_iv_constul.setOnClickListener(this);
        id_by_reserve.setOnClickListener(this);
        ll_case_parise.setOnClickListener(this);
        ll_case_constul.setOnClickListener(this);
        ll_case_look.setOnClickListener(this);
        ll_talk_num.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        //请求网络

        getData();
    }

    private void getData() {
        // Types "1" and "3" request a company home link; any other value, null included, requests
        // a designer link. Either response lands in onTaskSuccess and loads the page.
        if ("1".equals(type) || "3".equals(type))
            ProtocolBill.getInstance().loadCompanyHomeLink(this, user_id, company_id);
        else
            ProtocolBill.getInstance().loadDesignerHomeLink(this, user_id, company_id);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Results are told apart only by request code, and a code not listed here is ignored.
        if ("rq_get_consult_id".equals(model.getRequestcode())) {
            // The consult response is a String id, used as the chat target together with the
            // inherited appkey.
            startActivity(ApplicationEx.imKit.getChattingActivityIntent((String) model.getResponse(), appkey));
        } else if ("rq_laud_view_remark".equals(model.getRequestcode())) {
            // After a praise the link is requested again and the shown count is raised by one
            // locally, e.g. "12" becomes "13", instead of reading a new count.
            getData();
            tv_dz_num.setText("" + (Integer.parseInt(tv_dz_num.getText().toString()) + 1));
        } else if ("rq_company_home_link".equals(model.getRequestcode())) {
            url = (String) model.getResponse();
            webView.loadPage(url);
        } else if ("rq_designer_home_link".equals(model.getRequestcode())) {
            url = (String) model.getResponse();
            webView.loadPage(url);
        } else if ("rq_publish_comment".equals(model.getRequestcode())) {
            // A successful comment clears and closes the input, hides the keyboard, reloads the
            // page, raises the comment count by one and scrolls back to the offset saved when Send
            // was pressed.
            isTalk = false;
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            et_comments.setText("");
            et_comments.clearFocus();
            ll_send_comment.setVisibility(isTalk ? View.VISIBLE : View.GONE);
            webView.loadPage(url);
            tv_talk_num.setText("" + (Integer.parseInt(tv_talk_num.getText().toString()) + 1));
            myWeb.scrollTo(0, scrollY);
        }
    }

    private void changeId(String type, String str) {

    }


    private void wantTalk(String type) {
        if (detailModel == null)
            return;
        // Sends the logged-in user's id along with the article's category, id and author. type is
        // "1" from the consult button and "2" from the reserve button.
        ProtocolBill.getInstance().getConsultId(this, BaseActivity.getNowUser().getUserid(), detailModel.category_id,
                detailModel.id, detailModel.user_id, type);
    }

    private void wantMark() {
        // Sends a praise for the company with the fixed arguments "1" and "0"; the result arrives
        // as rq_laud_view_remark.
        ProtocolBill.getInstance().submitLaudViewRemark(this, user_id, company_id, "1", "0");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a down event hides the keyboard, but any touch that reaches the activity closes the
        // comment bar.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
        isTalk = false;
        ll_send_comment.setVisibility(isTalk ? View.VISIBLE : View.GONE);
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both chat buttons open a chat with company_id directly, without needing the article
            // detail. Like every action here, nothing happens unless hasUserLogin passes.
            case R.id.ll_talk:
            case R.id.ll_case_constul:
                if (hasUserLogin()) {
                    startActivity(ApplicationEx.imKit.getChattingActivityIntent(company_id, appkey));
                }
                break;
            case R.id.ll_talk_num:
                if (hasUserLogin()) {
                    // Tapping the comment counter toggles the bar, and the keyboard is hidden only
                    // when the toggle closes it.
                    isTalk = !isTalk;
                    if (!isTalk && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    ll_send_comment.setVisibility(isTalk ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.ll_parise:
            case R.id.ll_case_parise:
                if (hasUserLogin())
                    wantMark();
                break;
            case R.id.ll_case_look:
                if (hasUserLogin()) {
                    // The construction-process screen needs a project id that is neither null nor
                    // "0"; initView uses the same test to colour this button.
                    if (project_id != null && !"0".equals(project_id)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("project_id", project_id);
                        startActivity(QualityLineActivity.class, map);
                    } else
                        ToastUtils.show(this, "无法查看施工过程");
                }
                break;
            case R.id.ll_iv_constul:
                if (hasUserLogin())
                    wantTalk("1");
                break;
            case R.id.id_by_reserve:
                if (hasUserLogin())
                    wantTalk("2");
                break;
            case R.id.tv_send:
                if (hasUserLogin()) {
                    // Empty text shows a toast and returns before any request is made.
                    if (et_comments.getText().length() == 0) {
                        showToast("请输入评论内容");
                        return;
                    }
                    isControl.add(false);
                    showDialog();
                    // The offset is captured now because the success handler reloads the page.
                    scrollY = myWeb.getScrollY();
                    ProtocolBill.getInstance().publishComment(this, company_id, "", BaseActivity.getNowUser().getUserid(), "0",
                            "1".equals(type) ? "14" : "15", et_comments.getText().toString(), "", new ArrayList());
                }
                break;
        }
    }

    @Override
    public void changId(ArticleDetailModel detailModel) {
        // Stores the detail's fields, then refreshes the praise count and the case button from
        // them.
        project_id = detailModel.project_id;
        laud = detailModel.laud;
        this.detailModel = detailModel;
        initView();
    }

    private void initView() {
        // The update is posted to the UI thread, so the views are changed there whichever thread
        // delivers changId.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                tv_case_parise_num.setText(laud);
                if (project_id != null && !"0".equals(project_id))
                    ll_case_look.setBackgroundResource(R.drawable.bg_button_consult_yellow);
                else
                    ll_case_look.setBackgroundResource(R.drawable.bg_button_consult);
            }
        });

    }
}
