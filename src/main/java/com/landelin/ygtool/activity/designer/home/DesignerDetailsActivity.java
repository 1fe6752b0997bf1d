/*
 * Shows the profile page of the designer whose uid arrives in the "data" extra. getData calls
 * ProtocolBill.getDesignerIndex, and onTaskSuccess handles the "rq_designer_index" reply. It fills
 * the text fields, the portrait and up to three case cells, and keeps the model in dim and the
 * cases in article_list for later clicks. A single onClick handles chat through
 * ApplicationEx.imKit, praise, the more-cases list, opening a case in MyWebActivity, and editing.
 * Comparing the logged-in user with uid decides which controls appear: the owner gets an edit
 * button and no chat, while others get chat and no edit. A RESULT_OK result with request code 57
 * reloads the page.
 */
package com.landelin.ygtool.activity.designer.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.activity.all.home.DecorationCaseAllActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.DesignerIndexModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;
import java.util.List;

public class DesignerDetailsActivity extends BaseProtocolActivity implements View.OnClickListener {

    /**
     * Designer shown on this page, read from the intent. It is used for the index request, the
     * ownership checks, the chat target and the praise target.
     */
    private String uid;
    private TextView tv_recommendContainer_hint;
    private LinearLayout ll_case1;
    private LinearLayout ll_case2;
    private LinearLayout ll_case3;
    private ImageView iv_designerPhoto;
    private TextView tv_designerName;
    private TextView tv_viewCount;
    private LinearLayout ll_praise;
    private TextView tv_address;
    private TextView tv_praiseCount;
    private TextView tv_years;
    private TextView tv_projectCount;
    private TextView tv_company;
    private TextView tv_offer;
    private TextView tv_style;
    private ImageView iv_case1;
    private TextView tv_caseDes1;
    private TextView tv_caseTitle1;
    private ImageView iv_case2;
    private TextView tv_caseDes2;
    private TextView tv_caseTitle2;
    private ImageView iv_case3;
    private TextView tv_caseDes3;
    private TextView tv_caseTitle3;
    private TextView tv_commentCount;
    private ImageView iv_comment1;
    private TextView tv_comment1;
    private TextView tv_commentContent1;
    private ImageView iv_comment2;
    private TextView tv_comment2;
    private TextView tv_commentContent2;
    /**
     * Extras for the next screen, rebuilt fresh on each click that needs it.
     */
    private HashMap<String, String> map;
    private DesignerIndexModel dim;
    private RelativeLayout rl_moreCase;
    /**
     * Set only when the index reply arrives; the case cell clicks index into it by position 0 to
     * 2.
     */
    private List<DesignerIndexModel.ArticleBean> article_list;
    private RelativeLayout rl_comment;
    private TextView tv_chat;

    public DesignerDetailsActivity() {
        super(R.layout.activity_designer_details);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Expects the "data" extra to be a HashMap holding the designer's id under "uid".
            uid = (String) ((HashMap) getIntent().getSerializableExtra("data")).get("uid");
        }
    }

    @Override
    public void findIds() {
        super.findIds();
        tv_recommendContainer_hint = (TextView) findViewById(R.id.tv_recommendContainer_hint);
        ll_case1 = (LinearLayout) findViewById(R.id.ll_case1);
        ll_case2 = (LinearLayout) findViewById(R.id.ll_case2);
        ll_case3 = (LinearLayout) findViewById(R.id.ll_case3);
        iv_designerPhoto = (ImageView) findViewById(R.id.iv_designerPhoto);
        tv_designerName = (TextView) findViewById(R.id.tv_designerName);
        tv_viewCount = (TextView) findViewById(R.id.tv_view_count);
        ll_praise = (LinearLayout) findViewById(R.id.ll_praise);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_praiseCount = (TextView) findViewById(R.id.tv_praiseCount);
        tv_years = (TextView) findViewById(R.id.tv_years);
        tv_projectCount = (TextView) findViewById(R.id.tv_projectCount);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_offer = (TextView) findViewById(R.id.tv_offer);
        tv_style = (TextView) findViewById(R.id.tv_style);
        rl_moreCase = (RelativeLayout) findViewById(R.id.rl_moreCase);
        iv_case1 = (ImageView) findViewById(R.id.iv_case1);
        tv_caseDes1 = (TextView) findViewById(R.id.tv_caseDes1);
        tv_caseTitle1 = (TextView) findViewById(R.id.tv_caseTitle1);
        iv_case2 = (ImageView) findViewById(R.id.iv_case2);
        tv_caseDes2 = (TextView) findViewById(R.id.tv_caseDes2);
        tv_caseTitle2 = (TextView) findViewById(R.id.tv_caseTitle2);
        iv_case3 = (ImageView) findViewById(R.id.iv_case3);
        tv_caseDes3 = (TextView) findViewById(R.id.tv_caseDes3);
        tv_caseTitle3 = (TextView) findViewById(R.id.tv_caseTitle3);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        tv_commentCount = (TextView) findViewById(R.id.tv_commentCount);
        iv_comment1 = (ImageView) findViewById(R.id.iv_comment1);
        tv_comment1 = (TextView) findViewById(R.id.tv_comment1);
        tv_commentContent1 = (TextView) findViewById(R.id.tv_commentContent1);
        iv_comment2 = (ImageView) findViewById(R.id.iv_comment2);
        tv_comment2 = (TextView) findViewById(R.id.tv_comment2);
        tv_commentContent2 = (TextView) findViewById(R.id.tv_commentContent2);
        tv_chat = (TextView) findViewById(R.id.tv_chat);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("详情");
        // The right text becomes an edit button only when a user is logged in and their id equals
        // uid; otherwise it is hidden and gets no listener.
        if (getNowUser() == null || !uid.equals(getNowUser().getUserid())) {
            mTitle.getRightText().setVisibility(View.GONE);
        } else {
            mTitle.setRightText("编辑");
            mTitle.getRightText().setOnClickListener(this);
        }
        ll_praise.setOnClickListener(this);
        rl_moreCase.setOnClickListener(this);
        ll_case1.setOnClickListener(this);
        ll_case2.setOnClickListener(this);
        ll_case3.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        // Mirror of the check above: the designer viewing their own page gets no chat button,
        // while guests and other users do.
        if (getNowUser() != null && getNowUser().getUserid().equals(uid)) {
            tv_chat.setVisibility(View.GONE);
        } else {
            tv_chat.setVisibility(View.VISIBLE);
            tv_chat.setOnClickListener(this);
        }
        // Called last, after all listeners are set, so the page is loaded once the views are
        // wired.
        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getDesignerIndex(this, uid);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if ("rq_designer_index".equals(baseModel.getRequestcode())) {
            // If the response is null, every view keeps its layout default, and dim stays null, so
            // the more-cases click is ignored.
            dim = (DesignerIndexModel) baseModel.getResponse();
            if (dim != null) {
                tv_designerName.setText(dim.getInfo().getName());
                tv_viewCount.setText(dim.getInfo().getView());
                tv_address.setText(dim.getInfo().getAddress());
                tv_praiseCount.setText(dim.getInfo().getLaud());
                tv_company.setText(dim.getInfo().getCompany());
                tv_years.setText(dim.getInfo().getSeniority());
                // Units are appended by string concatenation; for example, a project value of 12
                // shows as "12个", and an offer of 300 shows as "300元/㎡".
                tv_projectCount.setText(dim.getInfo().getProject() + "个");
                tv_offer.setText(dim.getInfo().getOffer() + "元/㎡");
                tv_style.setText(dim.getInfo().getStyle());
                ImageUtil.loadImage(this, iv_designerPhoto, dim.getInfo()
                        .getPortrait(), R.drawable.ic_default_head, -1);
                article_list = dim.getArticle();
                // Chooses by case count. Zero cases hides all three cells and shows the hint,
                // while one or two cases fill only the first one or two cells. Three or more fill
                // all three, so with five cases only entries 0 to 2 appear here.
                if (article_list == null || article_list.size() < 1) {
                    // INVISIBLE rather than GONE keeps the empty cells' space, so the row layout
                    // does not shift.
                    ll_case1.setVisibility(View.INVISIBLE);
                    ll_case2.setVisibility(View.INVISIBLE);
                    ll_case3.setVisibility(View.INVISIBLE);
                    tv_recommendContainer_hint.setVisibility(View.VISIBLE);
                } else if (article_list.size() == 1) {
                    ll_case1.setVisibility(View.VISIBLE);
                    tv_caseDes1.setText(article_list.get(0).getDescription());
                    tv_caseTitle1.setText(article_list.get(0).getTitle());
                    ImageUtil.loadImage(this, article_list.get(0).getImage(), R.drawable.im_default_load_image,iv_case1);
                    ll_case2.setVisibility(View.INVISIBLE);
                    ll_case3.setVisibility(View.INVISIBLE);
                    tv_recommendContainer_hint.setVisibility(View.GONE);
                } else if (article_list.size() == 2) {
                    ll_case1.setVisibility(View.VISIBLE);
                    ll_case2.setVisibility(View.VISIBLE);
                    tv_caseDes1.setText(article_list.get(0).getDescription());
                    tv_caseDes2.setText(article_list.get(1).getDescription());
                    tv_caseTitle1.setText(article_list.get(0).getTitle());
                    tv_caseTitle2.setText(article_list.get(1).getTitle());
                    ImageUtil.loadImage(this, article_list.get(0).getImage(), R.drawable.im_default_load_image,iv_case1);
                    ImageUtil.loadImage(this, article_list.get(1).getImage(), R.drawable.im_default_load_image, iv_case2);
                    ll_case3.setVisibility(View.INVISIBLE);
                    tv_recommendContainer_hint.setVisibility(View.GONE);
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
                    ImageUtil.loadImage(this, article_list.get(0).getImage(), R.drawable.im_default_load_image,iv_case1);
                    ImageUtil.loadImage(this, article_list.get(1).getImage(), R.drawable.im_default_load_image,iv_case2);
                    ImageUtil.loadImage(this, article_list.get(2).getImage(), R.drawable.im_default_load_image,iv_case3);
                    tv_recommendContainer_hint.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chat:
                if (hasUserLogin()) {
                    // Opens chat only when hasUserLogin returns true. The target is this page's
                    // uid, with the base class's appkey.
                    startActivity(ApplicationEx.imKit.getChattingActivityIntent(uid, appkey));
                }
                break;
            case R.id.ll_praise:
                //点赞
                if (hasUserLogin()) {
                    // Sends viewer id, designer uid, "1" and "true". onTaskSuccess handles only
                    // "rq_designer_index", so the praise count on screen is not updated by this
                    // reply.
                    ProtocolBill.getInstance().submitLaudViewRemark(this, getNowUser().getUserid(), uid, "1", "true");
                }
                break;
            case R.id.rl_moreCase:
                //查看更多案例
                if (dim == null) {
                    break;
                }
                map = new HashMap<String, String>();
                map.put("user_id", uid);//发布者id
                map.put("type", dim.getInfo().getType());//发布者类型
                startActivity(DecorationCaseAllActivity.class, map);
                break;
            case R.id.ll_case1:
                //案例分享（设计师）
                map = new HashMap<String, String>();
                // An INVISIBLE cell gets no touch events, and onTaskSuccess makes cell N visible
                // only when article_list has at least N entries, so the index here exists in that
                // state.
                map.put("id", article_list.get(0).getId());
                if (getNowUser() == null) {
                    // A guest is sent as an empty uid string, not as a missing key.
                    map.put("uid", "");
                } else {
                    map.put("uid", getNowUser().getUserid());
                }
                // The same category_id "2" is sent when a row is tapped in the designer's own case
                // list.
                map.put("category_id", "2");
                map.put("project_id",article_list.get(0).getProject_id());
                startActivity(MyWebActivity.class, map);
                break;
            case R.id.ll_case2:
                map = new HashMap<String, String>();
                map.put("id", article_list.get(1).getId());
                if (getNowUser() == null) {
                    map.put("uid", "");
                } else {
                    map.put("uid", getNowUser().getUserid());
                }
                map.put("project_id",article_list.get(1).getProject_id());
                map.put("category_id", "2");
                startActivity(MyWebActivity.class, map);
                break;
            case R.id.ll_case3:
                map = new HashMap<String, String>();
                map.put("id", article_list.get(2).getId());
                if (getNowUser() == null) {
                    map.put("uid", "");
                } else {
                    map.put("uid", getNowUser().getUserid());
                }
                map.put("project_id",article_list.get(2).getProject_id());
                map.put("category_id", "2");
                startActivity(MyWebActivity.class, map);
                break;
            // initViews sets this listener on the title's right text only for the owner, so only
            // the owner can reach the edit screen.
            case R.id.tv_right:
                // Started for a result so that a saved edit can trigger a reload in
                // onActivityResult.
                startActivityForResult(DesignerInfoEditActivity.class, null, REQUEST_CODE_EDIT_DESIGNER_INFO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, then this page decides whether to reload.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Reloads only when request code 57 comes back with RESULT_OK; any other code or a
                // cancelled result leaves the page as it is.
                case 57:
                    getData();
                    break;
            }
        }
    }
}
