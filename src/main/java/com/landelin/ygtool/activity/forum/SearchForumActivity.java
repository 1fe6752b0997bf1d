/*
 * Searches forum posts of one theme and shows recent and hot keywords as tags. The caller passes
 * theme and sort, which are copied into a Forum helper that owns the result list and its header.
 * Tapping a tag, pressing Enter with text, or switching sort resets page to 0 and calls getData.
 * Each "rq_post_list" reply then replaces or extends forum.pmList and advances page. Search
 * history is kept per theme in SearchForumDao and mirrored in list, and hot keywords arrive from
 * the server into hots.
 */
package com.landelin.ygtool.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.database.dao.SearchForumDao;
import com.landelin.ygtool.database.model.ForumSearchRecord;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.sdk.net.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类说明：发现搜索
 */
public class SearchForumActivity extends BaseProtocolActivity implements View.OnClickListener {

    private EditText mEetSearch;
    private View sv_search_record;
    private TagContainerLayout tc_hot_search;
    private TagContainerLayout tc_search;
    private TextView tv_delete_record;
    private View ll_left;
    private SearchForumDao dao;
    private Forum forum;

    /**
     * Mirrors the stored history for the current theme. Tag positions match list indexes because
     * initTag adds the tags in list order, and the tag click handler relies on that.
     */
    private ArrayList<ForumSearchRecord> list;
    /**
     * Server-supplied hot keywords, with tag positions matching indexes in the same way as list.
     */
    private ArrayList<String> hots;

    /**
     * The keyword sent with every page request. It stays empty until the first search, so any
     * earlier request goes out without a keyword.
     */
    private String where = "";
    /**
     * The next page to request. After the first reply it becomes 1, so the next call appends page
     * "1" instead of replacing the list.
     */
    private int page = 0;
    private boolean isAll = false;
    /**
     * Tracks whether the history panel is showing, so a tap on the search field can toggle it.
     */
    private boolean isShowRecord = true;
    public int theme = 1;
    public int sort = 1;              //排序方式: 1默认 2热度 3最新

    public SearchForumActivity() {
        super(R.layout.act_search_forum);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The caller must pass a HashMap holding Integer "theme" and "sort". A missing map or key
        // makes the unboxing casts throw.
        HashMap<String, Object> getdata = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        theme = (int) getdata.get("theme");
        sort = (int) getdata.get("sort");
        dao = new SearchForumDao(SearchForumActivity.this);
    }

    @Override
    public void findIds() {
        super.findIds();
        forum = new Forum(SearchForumActivity.this, findViewById(R.id.rl_view), this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items open only for a logged-in user. Topics go to CommentsActivity and logs to
                // NewLogInfoActivity, both with REQUEST_CODE_COMMENTS, so a change comes back
                // through onActivityResult.
                if (hasUserLogin())
                    switch (theme) {
                        case Forum.THEME_TOPIC:
                            startActivityForResult(CommentsActivity.class, forum.pmList.get(position), REQUEST_CODE_COMMENTS);
                            break;
                        case Forum.THEME_LOG:
                            startActivityForResult(NewLogInfoActivity.class, forum.pmList.get(position), REQUEST_CODE_COMMENTS);
                            break;
                    }
            }
        }, new Forum.OnGetSearchDataListener() {
            @Override
            public void getSearchData() {
                // page is not reset here, so this request continues from the current page with the
                // current keyword and sort.
                getData();
            }
        }, true);
        // Theme and sort are copied into Forum before initHeadView runs.
        forum.theme = theme;
        forum.sort = sort;
        forum.initHeadView();

        ll_left = $(R.id.ll_left);
        sv_search_record = $(R.id.sv_search_record);
        tc_hot_search = (TagContainerLayout) $(R.id.tc_hot_search);
        tc_search = (TagContainerLayout) $(R.id.tc_search);
        tv_delete_record = (TextView) $(R.id.tv_delete_record);
        mEetSearch = (EditText) $(R.id.et_search);
    }

    /**
     * Sends an empty user id when nobody is logged in, and the current page as text. Topics are
     * post type "1" and logs "13", as the forum list asks.
     */
    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getPostList(this, theme == Forum.THEME_TOPIC ? "1" : "13", "" + sort,
                getNowUser() == null ? "" : getNowUser().getUserid(), where, "" + page);
    }

    @Override
    public void initViews() {
        tc_hot_search.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                where = hots.get(position);
                mEetSearch.setText(where);
                isShowRecord = false;
                sv_search_record.setVisibility(View.GONE);
                page = 0;
                getData();
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });
        tc_search.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                where = list.get(position).getSearch();
                mEetSearch.setText(where);
                isShowRecord = false;
                sv_search_record.setVisibility(View.GONE);
                page = 0;
                getData();
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });

        hots = new ArrayList<>();
        list = new ArrayList<>();

        ll_left.setOnClickListener(this);
        mEetSearch.setOnClickListener(this);
        tv_delete_record.setOnClickListener(this);

        // History is loaded from the database before initTag draws it.
        list.clear();
        list.addAll(dao.findByTheme(theme + ""));

        sv_search_record.setVisibility(View.VISIBLE);
        initTag();
        initHotTag();
        setSearchHint();
        getSearchGoodsKey(true);
    }

    private void getSearchGoodsKey(boolean _showDialog) {
        if (_showDialog) {
            isControl.add(false);
            showDialog();
        }
        // The reply is handled under "rq_get_search_key" in onTaskSuccess.
        ProtocolBill.getInstance().getHotForumKeywords(this, theme + "");
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_get_search_key".equals(model.getRequestcode())) {
            ArrayList<String> result = (ArrayList<String>) model.getResponse();
            // An empty reply keeps the previously shown hot tags.
            if (result.size() > 0) {
                hots.clear();
                hots.addAll(result);
                initHotTag();
            }
        } else if ("rq_post_list".equals(model.getRequestcode())) {
            // A reply for page 0 replaces the list, and later pages append while skipping entries
            // already present by PostModel equality. page advances only on success, so a failed
            // request leaves the same page to be requested again.
            if (page == 0) {
                forum.pmList.clear();
            }
            for (PostModel pm : (ArrayList<PostModel>) model.getResponse()) {
                if (!forum.pmList.contains(pm)) {
                    forum.pmList.add(pm);
                }
            }
            forum.updateView();
            page++;
        } else if ("rq_del_post".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
            page = 0;
            getData();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager manager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A touch that reaches the activity itself hides the keyboard for the focused view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    private void initTag() {
        tc_search.removeAllTags();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                tc_search.addTag(list.get(i).getSearch());
            }
        }
    }

    private void initHotTag() {
        tc_hot_search.removeAllTags();
        if (hots != null) {
            for (int i = 0; i < hots.size(); i++) {
                tc_hot_search.addTag(hots.get(i));
            }
        }
    }

    private void setSearchHint() {
        mEetSearch.setHint("搜索");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        String key = mEetSearch.getText().toString();
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Enter key-up and other Enter actions are consumed, so the search runs once per
            // press, on key-down.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            if (!TextUtils.isEmpty(key)) {
                isShowRecord = false;
                sv_search_record.setVisibility(View.GONE);
                where = key;
                ForumSearchRecord forumSearchRecord = new ForumSearchRecord();
                forumSearchRecord.setTheme(theme + "");
                forumSearchRecord.setSearch(where);
                // The record is saved only if list does not already hold an equal
                // ForumSearchRecord. The tag row is not redrawn here; the new record appears when
                // the panel is reopened from the search field, which reloads it from the database.
                if (!list.contains(forumSearchRecord) && !hots.contains(forumSearchRecord)) {
                    list.add(forumSearchRecord);
                    dao.insert(forumSearchRecord);
                }
                page = 0;
                getData();
            } else {
                // An empty keyword only shows a toast, and no request is sent.
                showToast("请输入关键词");
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.et_search:
                // Reopening the panel reloads history from the database for this theme, so
                // searches saved while it was hidden appear. Tapping again hides it.
                if (!isShowRecord) {
                    isShowRecord = true;
                    list.clear();
                    list.addAll(dao.findByTheme(theme + ""));
                    sv_search_record.setVisibility(View.VISIBLE);
                    initTag();
                } else {
                    isShowRecord = false;
                    sv_search_record.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_delete_record:
                // Clears the stored records, then the in-memory list and the drawn tags, so all
                // three agree.
                dao.clear();
                list.clear();
                tc_search.removeAllTags();
                break;
            case R.id.rl_focus:
                // Tapping the sort already in effect does nothing. Otherwise both sort fields are
                // updated, the header is redrawn and results reload from page 0 with the new
                // order.
                if (sort != Forum.SORT_FOCUS) {
                    sort = Forum.SORT_FOCUS;
                    forum.sort = sort;
                    forum.initHeadView();
                    page = 0;
                    getData();
                }
                break;
            case R.id.rl_hot:
                if (sort != Forum.SORT_HOT) {
                    sort = Forum.SORT_HOT;
                    forum.sort = sort;
                    forum.initHeadView();
                    page = 0;
                    getData();
                }
                break;
            case R.id.rl_latest:
                if (sort != Forum.SORT_LATEST) {
                    sort = Forum.SORT_LATEST;
                    forum.sort = sort;
                    forum.initHeadView();
                    page = 0;
                    getData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // On request 0 or 102 the result is passed up to the caller and the list is fetched
                // again.
                case 0:
                case REQUEST_CODE_COMMENTS:
                    // The opener also receives RESULT_OK, and this screen reloads its results from
                    // the first page.
                    setResult(RESULT_OK);
                    page = 0;
                    getData();
                    break;
            }
        }
    }
}
