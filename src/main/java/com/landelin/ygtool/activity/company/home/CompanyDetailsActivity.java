/*
 * Shows one company's detail page, built from the id passed as the "data" extra. getIntentData
 * stores the id, findIds binds the views, and initViews creates the title bar, draws an empty
 * state and sends the details request. onTaskSuccess handles two responses: the details response
 * stores the CompanyDesignerModel and redraws, and the praise response bumps the counter and sets
 * an activity result. onClick sends taps to other screens or requests, using the model and case
 * list that updateView keeps in fields. Most click listeners are registered only once a model has
 * arrived, so those handlers can rely on both fields being set.
 */
package com.landelin.ygtool.activity.company.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.all.BrandActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.activity.all.home.DecorationCaseAllActivity;
import com.landelin.ygtool.activity.casepackage.CompanyCaseEditActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CompanyDesignerModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;
import java.util.List;

/**
 * 公司 案例部分详情
 */


public class CompanyDetailsActivity extends BaseProtocolActivity implements View.OnClickListener {


    private LinearLayout ll_case1, ll_case2, ll_case3, ll_combo, ll_materialBrand, ll_praise;
    private ImageView iv_logo, iv_case1, iv_case2, iv_case3, iv_comment1, iv_comment2;
    private RelativeLayout rl_comment, rl_moreCase;
    private TextView tv_companyName, tv_viewCount, tv_praiseCount, tv_address, tv_brand, tv_des, tv_mobile,
            tv_caseDes1, tv_caseDes2, tv_caseDes3, tv_caseTitle1, tv_caseTitle2, tv_caseTitle3, tv_commentCount, tv_comment1, tv_comment2;
    private TextView tv_commentContent1, tv_commentContent2, tv_chat, tv_authentication;

    /**
     * Stays null until the details response arrives; updateView uses null to decide between the
     * blank state and the full render.
     */
    private CompanyDesignerModel cm;
    /**
     * Company id from the intent; it is sent in the details and praise requests and compared with
     * the logged-in user's id to detect the user's own card.
     */
    private String cmId;
    /**
     * Taken from the model in updateView; onClick reads entries 0 to 2 for the three case cards.
     */
    private List<CompanyDesignerModel.ArticleListBean> article_list;

    public CompanyDetailsActivity() {
        super(R.layout.activity_company_details);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The extra must be a String (or null), otherwise this cast throws ClassCastException.
        cmId = (String) getIntent().getSerializableExtra("data");
    }


    @Override
    public void findIds() {
        super.findIds();
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_companyName = (TextView) findViewById(R.id.tv_companyName);
        tv_viewCount = (TextView) findViewById(R.id.tv_view_count);
        ll_praise = (LinearLayout) findViewById(R.id.ll_praise);
        tv_praiseCount = (TextView) findViewById(R.id.tv_praiseCount);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_des = (TextView) findViewById(R.id.tv_des);
        rl_moreCase = (RelativeLayout) findViewById(R.id.rl_moreCase);
        ll_case1 = (LinearLayout) findViewById(R.id.ll_case1);
        ll_case2 = (LinearLayout) findViewById(R.id.ll_case2);
        ll_case3 = (LinearLayout) findViewById(R.id.ll_case3);
        iv_case1 = (ImageView) findViewById(R.id.iv_case1);
        tv_caseDes1 = (TextView) findViewById(R.id.tv_caseDes1);
        tv_caseTitle1 = (TextView) findViewById(R.id.tv_caseTitle1);
        iv_case2 = (ImageView) findViewById(R.id.iv_case2);
        tv_caseDes2 = (TextView) findViewById(R.id.tv_caseDes2);
        tv_caseTitle2 = (TextView) findViewById(R.id.tv_caseTitle2);
        iv_case3 = (ImageView) findViewById(R.id.iv_case3);
        tv_caseDes3 = (TextView) findViewById(R.id.tv_caseDes3);
        tv_caseTitle3 = (TextView) findViewById(R.id.tv_caseTitle3);
        ll_combo = (LinearLayout) findViewById(R.id.ll_combo);
        ll_materialBrand = (LinearLayout) findViewById(R.id.ll_materialBrand);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        tv_commentCount = (TextView) findViewById(R.id.tv_commentCount);
        iv_comment1 = (ImageView) findViewById(R.id.iv_comment1);
        tv_comment1 = (TextView) findViewById(R.id.tv_comment1);
        tv_commentContent1 = (TextView) findViewById(R.id.tv_commentContent1);
        iv_comment2 = (ImageView) findViewById(R.id.iv_comment2);
        tv_comment2 = (TextView) findViewById(R.id.tv_comment2);
        tv_commentContent2 = (TextView) findViewById(R.id.tv_commentContent2);
        tv_authentication = (TextView) findViewById(R.id.tv_authentication);
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
    }

    @Override
    public void initViews() {
        // updateView runs before getData, so while loading the page shows empty name and address,
        // zero counts and hidden cards, and registers no click listeners.
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("详情");
        updateView();
        getData();
    }

    private void updateView() {
        // Blank state: article_list is not touched here, so on first load it is still null and the
        // case cards are hidden below.
        if (cm == null) {

            tv_companyName.setText("");
            tv_address.setText("");
            tv_viewCount.setText("0");
            tv_praiseCount.setText("0");
        } else {
            // Listeners are attached only here, so onClick's reads of cm and article_list for
            // these views cannot run before a model is loaded.
            ll_praise.setOnClickListener(this);
            rl_moreCase.setOnClickListener(this);
            ll_case1.setOnClickListener(this);
            ll_case2.setOnClickListener(this);
            ll_case3.setOnClickListener(this);
            ll_combo.setOnClickListener(this);
            ll_materialBrand.setOnClickListener(this);
            rl_comment.setOnClickListener(this);
            //是自己的名片不要显示密聊
            if (null != getNowUser() && getNowUser().getUserid().equals(cmId)) {
                tv_chat.setVisibility(View.GONE);
                mTitle.setRightText("设置");
                mTitle.getRightText().setOnClickListener(this);
            } else {
                tv_chat.setVisibility(View.VISIBLE);
                tv_chat.setOnClickListener(this);
            }
            tv_companyName.setText(cm.getNickname());
            tv_address.setText(cm.getAddress());
            tv_mobile.setText(cm.getMobile());
            // View and praise counts are shown as the model's strings; the praise handler later
            // parses tv_praiseCount's text as an int.
            tv_viewCount.setText(cm.getView());
            tv_praiseCount.setText(cm.getLaud());
            ImageUtil.loadImage(this, iv_logo, cm.getPortrait(), R.drawable.ic_default_head, -1);
            // Only the exact string "0" hides the badge; any other value, including null, shows
            // it.
            if ("0".equals(cm.getIs_attestation())) {
                tv_authentication.setVisibility(View.GONE);
            } else {
                tv_authentication.setVisibility(View.VISIBLE);
            }

            article_list = cm.getArticle_list();
        }
        // Cards follow the list size: null or empty hides all three, 1 or 2 fills that many and
        // leaves the rest invisible, and 3 or more fills the first three. With 5 articles, the
        // cards show items 0, 1 and 2 and the rest are ignored.
        if (null != article_list && article_list.size() >= 1) {
            if (article_list.size() == 1) {
                ll_case1.setVisibility(View.VISIBLE);
                tv_caseDes1.setText(article_list.get(0).getDescription());
                tv_caseTitle1.setText(article_list.get(0).getTitle());
                ImageUtil.loadImage(this, article_list.get(0).getImage(), R.drawable.im_default_load_image, iv_case1);
                // INVISIBLE rather than GONE, so unused cards keep their space in the layout and
                // invisible cards do not take taps.
                ll_case2.setVisibility(View.INVISIBLE);
                ll_case3.setVisibility(View.INVISIBLE);
            } else if (article_list.size() == 2) {
                ll_case1.setVisibility(View.VISIBLE);
                ll_case2.setVisibility(View.VISIBLE);
                tv_caseDes1.setText(article_list.get(0).getDescription());
                tv_caseDes2.setText(article_list.get(1).getDescription());

                tv_caseTitle1.setText(article_list.get(0).getTitle());
                tv_caseTitle2.setText(article_list.get(1).getTitle());

                ImageUtil.loadImage(this, article_list.get(0).getImage(), R.drawable.im_default_load_image, iv_case1);
                ImageUtil.loadImage(this, article_list.get(1).getImage(), R.drawable.im_default_load_image, iv_case2);
                ll_case3.setVisibility(View.INVISIBLE);
            } else {
                ll_case1.setVisibility(View.VISIBLE);
                ll_case2.setVisibility(View.VISIBLE);
                ll_case3.setVisibility(View.VISIBLE);
                tv_caseDes1.setText(article_list.get(0).getDescription());
                tv_caseDes2.setText(article_list.get(1).getDescription());
                tv_caseDes3.setText(article_list.get(2).getDescription());

                tv_caseTitle1.setText(article_list.get(0).getTitle());
                tv_caseTitle2.setText(article_list.get(1).getTitle());
                tv_caseTitle3.setText(article_list.get(2).getTitle());

                ImageUtil.loadImage(this, article_list.get(0).getImage(), R.drawable.im_default_load_image, iv_case1);
                ImageUtil.loadImage(this, article_list.get(1).getImage(), R.drawable.im_default_load_image, iv_case2);
                ImageUtil.loadImage(this, article_list.get(2).getImage(), R.drawable.im_default_load_image, iv_case3);
            }
        } else {
            ll_case1.setVisibility(View.INVISIBLE);
            ll_case2.setVisibility(View.INVISIBLE);
            ll_case3.setVisibility(View.INVISIBLE);
        }
    }

    private void getData() {
        // A false flag is appended to the base class's isControl list before the progress dialog
        // shows and the request is sent.
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().requestCompanyDesignerDetails(this, cmId);
    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        // Praise counts as done only when the response text is exactly "点赞成功"; any other text is
        // ignored without a toast.
        if ("rq_laud_view_remark".equals(data.getRequestcode())) {
            if (data.getResponse().toString().equals("点赞成功")) {
                ToastUtils.show(this, data.getResponse().toString());
                // Adds one to the number on screen: "12" parses to 12, plus 1 gives 13, and + ""
                // makes "13".
                tv_praiseCount.setText(Integer.parseInt((String) tv_praiseCount.getText()) + 1 + "");
                Intent intent = new Intent();
                // The result extra comes from the loaded model rather than the screen: laud "7"
                // gives "8".
                intent.putExtra("laud", (Integer.parseInt(cm.getLaud()) + 1) + "");
                setResult(RESULT_OK, intent);
            }
        } else if ("rq_user_sort_details".equals(data.getRequestcode())) {
            //公司详情
            cm = (CompanyDesignerModel) data.getResponse();
            // Redrawing with a non-null model fills the header and cards and registers the click
            // listeners.
            updateView();
        }


    }

    @Override
    public void onClick(View v) {
        // Built per case only for the targets that pass a map.
        HashMap<String, String> data = null;
        switch (v.getId()) {
            // Only the own-card branch of updateView attaches this listener.
            case R.id.tv_right:
                startActivity(HomeActivity.class, "4");
                break;
            case R.id.ll_praise:
                if (hasUserLogin()) {
                    // Sent only when hasUserLogin returns true; the reply comes back under
                    // "rq_laud_view_remark" in onTaskSuccess.
                    ProtocolBill.getInstance().submitLaudViewRemark(this, getNowUser().getUserid(), cmId, "1", "true");
                }
                break;
            case R.id.rl_moreCase:
                data = new HashMap<>();
                // The case list screen receives the company's uid and type in a map.
                data.put("user_id", cm.getUid());
                data.put("type", cm.getType());
                startActivity(DecorationCaseAllActivity.class, data);
                break;
            // Each card passes its matching article (index 0, 1, 2): its id, the viewer id or ""
            // when logged out, the fixed category "2", and the author and project ids.
            case R.id.ll_case1:
                data = new HashMap<>();
                data.put("id", article_list.get(0).getId());
                if (null == getNowUser()) {
                    data.put("uid", "");
                } else {
                    data.put("uid", getNowUser().getUserid());
                }
                data.put("category_id", "2");
                data.put("user_id", article_list.get(0).getUser_id());
                data.put("project_id", article_list.get(0).getProject_id());
                startActivity(MyWebActivity.class, data);
                break;
            case R.id.ll_case2:
                data = new HashMap<>();
                data.put("id", article_list.get(1).getId());
                if (null == getNowUser()) {
                    data.put("uid", "");
                } else {
                    data.put("uid", getNowUser().getUserid());
                }
                data.put("category_id", "2");
                data.put("user_id", article_list.get(1).getUser_id());
                data.put("project_id", article_list.get(1).getProject_id());
                startActivity(MyWebActivity.class, data);
                break;
            case R.id.ll_case3:
                data = new HashMap<>();
                data.put("id", article_list.get(2).getId());
                if (null == getNowUser()) {
                    data.put("uid", "");
                } else {
                    data.put("uid", getNowUser().getUserid());
                }
                data.put("category_id", "2");
                data.put("user_id", article_list.get(2).getUser_id());
                data.put("project_id", article_list.get(2).getProject_id());
                startActivity(MyWebActivity.class, data);
                break;
            case R.id.ll_combo://自己点击进入公司编辑界面进行编辑其他进入详情页面

                //判断自己的点击
                if (null == getNowUser() || !cm.getUid().equals(getNowUser().getUserid())) {
                    data = new HashMap<>();
                    data.put("user_id", cm.getUid());
                    startActivity(FitmentComboActivity.class, data);
                } else {
                    startActivity(CompanyCaseEditActivity.class, CompanyCaseEditActivity.TYPE_COMBO);
                }


                break;
            case R.id.ll_materialBrand:
                // The brand screen receives the company uid as a single string.
                startActivity(BrandActivity.class, cm.getUid());
                break;
            case R.id.tv_chat:
                if (hasUserLogin()) {
                    // Chat needs a login and opens the IM kit's chat screen for the company uid
                    // with appkey.
                    startActivity(ApplicationEx.imKit.getChattingActivityIntent(cm.getUid(), appkey));
                }
                break;
        }
    }
}
