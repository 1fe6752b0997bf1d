/*
 * Drives the forum home tab: a Forum helper holds the post list, its two adapters, and the current
 * theme (topic or log), sort tab and page, while this fragment fills it from the server. getData
 * sends a list request for that state; onSuccess clears the list only when page is 0, appends
 * unseen posts, refreshes the view and advances page. Calling getData again without resetting
 * therefore fetches the next page. Tab changes, RESULT_OK returns, resume and the owner reset each
 * set page to 0 before loading.
 */
package com.landelin.ygtool.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.controller.fragment.BaseHomeFragment;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.sdk.net.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumFragment extends BaseHomeFragment implements View.OnClickListener {

    private BaseProtocolActivity mActivity;
    private Forum forum;
    /**
     * Set by every getData call and cleared in onPause. onResume skips its reload while this is
     * set, such as after the first load made by initViews during onCreateView.
     */
    private boolean loadRequested;

    /**
     * 获取布局
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = mBaseActivity;
        View tourView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_forum, null);
        // Taps route by the current theme: topics open CommentsActivity and logs open
        // NewLogInfoActivity. Both pass the PostModel at that position with REQUEST_CODE_COMMENTS,
        // so a RESULT_OK return reloads the list.
        forum = new Forum(mActivity, tourView, this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (forum.theme) {
                    case Forum.THEME_TOPIC:
                        mActivity.startActivityForResult(CommentsActivity.class, forum.pmList.get(position), BaseActivity.REQUEST_CODE_COMMENTS);
                        break;
                    case Forum.THEME_LOG:
                        mActivity.startActivityForResult(NewLogInfoActivity.class, forum.pmList.get(position), BaseActivity.REQUEST_CODE_COMMENTS);
                        break;
                }
            }
        }, new Forum.OnGetSearchDataListener() {
            @Override
            public void getSearchData() {
                // Does not reset page, so once a page has succeeded this fetches the next one with
                // the Forum's current theme and sort.
                ForumFragment.this.getData();
            }
        });
        findIds(tourView);
        initViews();
        return tourView;
    }

    private void findIds(View tourView) {
    }


    /**
     * Runs on both show and hide, but only for owner-type users while HomeActivity.isClick is set.
     * Clearing the flag afterwards stops later visibility changes from resetting again. The cast
     * requires HomeActivity as host.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (BaseProtocolActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            if (homeActivity.isClick) {
                forum.theme = Forum.THEME_TOPIC;
                forum.sort = Forum.SORT_ME;
                forum.pmList.clear();
                forum.forumAdapter.notifyDataSetChanged();
                forum.forumLogAdapter.notifyDataSetChanged();
                forum.initHeadView();
                forum.page = 0;
                getData();
                homeActivity.isClick = false;
            }
        }
    }

    private void initViews() {
        if (BaseProtocolActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            if (homeActivity.isClick) {
                forum.theme = Forum.THEME_TOPIC;
                forum.sort = Forum.SORT_ME;
                forum.pmList.clear();
                forum.forumAdapter.notifyDataSetChanged();
                forum.forumLogAdapter.notifyDataSetChanged();
                forum.initHeadView();
                forum.page = 0;
                getData();
                homeActivity.isClick = false;
                // Returning here keeps the plain getData below from sending a second request.
                return;
            }
        }
        getData();
    }

    /**
     * Type "1" means topics and "13" means logs. Sort and page are sent as decimal strings, and
     * the user id becomes "" when no user is logged in. A theme matching neither case sends
     * nothing, yet the dialog is still shown.
     */
    private void getData() {
        loadRequested = true;
        mActivity.isControl.add(false);
        mActivity.showDialog();
        switch (forum.theme) {
            case Forum.THEME_TOPIC:
                ProtocolBill.getInstance().getPostList(mActivity, "1", forum.sort + "", BaseProtocolActivity.getNowUser() == null ? "" : BaseProtocolActivity.getNowUser().getUserid(), "", forum.page + "");
                break;
            case Forum.THEME_LOG:
                ProtocolBill.getInstance().getPostList(mActivity, "13", forum.sort + "", BaseProtocolActivity.getNowUser() == null ? "" : BaseProtocolActivity.getNowUser().getUserid(), "", forum.page + "");
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel respone) {
        // Worked example: page 0 returns 10 posts, so the list holds 10 and page becomes 1. A
        // later response with 3 new posts and 2 already held (by equals) grows the list to 13 and
        // page to 2.
        if ("rq_post_list".equals(respone.getRequestcode())) {
            if (forum.page == 0)
                forum.pmList.clear();
            ArrayList<PostModel> list = (ArrayList<PostModel>) respone.getResponse();
            for (PostModel pm : list) {
                if (!forum.pmList.contains(pm)) {
                    forum.pmList.add(pm);
                }
            }
            forum.updateView();
            forum.page++;
        } else if ("rq_del_post".equals(respone.getRequestcode())) {
            // The response string is shown, then the list reloads from page 0.
            mActivity.showToast((String) respone.getResponse());
            forum.page = 0;
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                HashMap<String, Integer> map = new HashMap<>();
                map.put("theme", forum.theme);
                map.put("sort", forum.sort);
                mActivity.startActivityForResult(SearchForumActivity.class, map, BaseActivity.REQUEST_CODE_SEARCH_FORUM);
                break;
            case R.id.rl_topic:
                // Each tab case reloads only when the selection changes; tapping the active tab
                // does nothing. Clearing pmList and notifying both adapters first drops the old
                // tab's rows before the page-0 request.
                if (forum.theme != Forum.THEME_TOPIC) {
                    forum.theme = Forum.THEME_TOPIC;
                    forum.pmList.clear();
                    forum.forumAdapter.notifyDataSetChanged();
                    forum.forumLogAdapter.notifyDataSetChanged();
                    forum.initHeadView();
                    forum.page = 0;
                    getData();
                }
                break;
            case R.id.rl_log:
                if (forum.theme != Forum.THEME_LOG) {
                    forum.theme = Forum.THEME_LOG;
                    forum.pmList.clear();
                    forum.forumAdapter.notifyDataSetChanged();
                    forum.forumLogAdapter.notifyDataSetChanged();
                    forum.initHeadView();
                    forum.page = 0;
                    getData();
                }
                break;
            case R.id.rl_me:
                if (forum.sort != Forum.SORT_ME) {
                    forum.sort = Forum.SORT_ME;
                    forum.pmList.clear();
                    forum.forumAdapter.notifyDataSetChanged();
                    forum.forumLogAdapter.notifyDataSetChanged();
                    forum.initHeadView();
                    forum.page = 0;
                    getData();
                }
                break;
            case R.id.rl_focus:
                if (forum.sort != Forum.SORT_FOCUS) {
                    forum.sort = Forum.SORT_FOCUS;
                    forum.pmList.clear();
                    forum.forumAdapter.notifyDataSetChanged();
                    forum.forumLogAdapter.notifyDataSetChanged();
                    forum.initHeadView();
                    forum.page = 0;
                    getData();
                }
                break;
            case R.id.rl_hot:
                if (forum.sort != Forum.SORT_HOT) {
                    forum.sort = Forum.SORT_HOT;
                    forum.pmList.clear();
                    forum.forumAdapter.notifyDataSetChanged();
                    forum.forumLogAdapter.notifyDataSetChanged();
                    forum.initHeadView();
                    forum.page = 0;
                    getData();
                }
                break;
            case R.id.rl_latest:
                if (forum.sort != Forum.SORT_LATEST) {
                    forum.sort = Forum.SORT_LATEST;
                    forum.pmList.clear();
                    forum.forumAdapter.notifyDataSetChanged();
                    forum.forumLogAdapter.notifyDataSetChanged();
                    forum.initHeadView();
                    forum.page = 0;
                    getData();
                }
                break;
            case R.id.iv_add:
                // Nothing opens unless hasUserLogin returns true. A RESULT_OK return from either
                // screen reloads page 0.
                if (hasUserLogin()) {
                    switch (forum.theme) {
                        case Forum.THEME_TOPIC:
                            mActivity.startActivityForResult(ReleaseActivity.class, null, BaseActivity.REQUEST_CODE_RELEASE);
                            break;
                        case Forum.THEME_LOG:
                            mActivity.startActivityForResult(ReleaseLogActivity.class, null, BaseActivity.REQUEST_CODE_RELEASE);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes leave the list untouched. The reload sets
        // loadRequested, so an onResume that follows before any pause does not load again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case BaseActivity.REQUEST_CODE_SEARCH_FORUM:
                    forum.page = 0;
                    getData();
                    break;
                case BaseActivity.REQUEST_CODE_RELEASE:
                case BaseActivity.REQUEST_CODE_COMMENTS:
                    forum.page = 0;
                    getData();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // Reloads from page 0 when the fragment resumes, unless a load was already requested since the last pause.
        if (!loadRequested) {
            forum.page = 0;
            getData();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Clearing the flag makes the next onResume reload from page 0.
        loadRequested = false;
        super.onPause();
    }
}
