/*
 * Searches the tags of one category, whose id arrives in the "data" extra, and adds the tag the
 * user picks or types. Each real change to the input re-queries getCategoryTags with the current
 * text and page. Replies are merged into categoryList without duplicates and copied into
 * searchList, which backs the adapter. A row tap, the title's "确定" and the keyboard's Done action
 * all call done, which remembers the tag and sends addTags. The "rq_tags_add" reply returns that
 * tag to the caller under "data".
 */
package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CommonAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.CompanyTagModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.views.adapter.ViewHolder;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;

public class AddCompanyTagActivity extends BaseProtocolActivity implements OnItemClickListener, OnEditorActionListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ListView listView;
    private EditText input;
    private CommonAdapter adapter;
    private ArrayList<String> list;
    private ArrayList<Object> category;
    /**
     * Collects results across pages; it is cleared whenever the query restarts, on new text or a
     * header refresh, so older results do not mix in.
     */
    private ArrayList<CompanyTagModel> categoryList;
    /**
     * The list the adapter holds, refilled from categoryList on each reply so the adapter's
     * reference stays the same.
     */
    private ArrayList<CompanyTagModel> searchList;
    private String category_id;
    private PullToRefreshView refreshView;
    /**
     * The last accepted input, used to restore the text when it grows past 10 characters and to
     * tell real changes from re-entrant ones.
     */
    public String lastText = "";
    /**
     * Sent with each query; it is 0 at start and after a header refresh, and goes up by 1 on each
     * footer refresh.
     */
    private int page = 0;
    /**
     * Set by done before the request so the reply handler can return it, and a later done call
     * overwrites it.
     */
    private String currentTag = "";

    public AddCompanyTagActivity() {
        super(R.layout.act_add_company_tag);
    }

    @Override
    public void getIntentData() {
        category_id = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("添加标签");
        mTitle.setRightText("确定");
        mTitle.getRightText().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                done(input.getText().toString());
            }
        });

        input = (EditText) findViewById(R.id.ed_input);
        listView = (ListView) findViewById(R.id.lv_list);

    }

    @Override
    public void initViews() {
        list = new ArrayList<>();
        category = new ArrayList<>();
        categoryList = new ArrayList<>();
        searchList = new ArrayList<>();
        adapter = new CommonAdapter<CompanyTagModel>(this, searchList, R.layout.item_add_company_tag) {
            @Override
            public void convert(ViewHolder helper, CompanyTagModel item) {

                String tag_name = item.getWord();
                TextView tv_tag_name = (TextView) helper.getView(R.id.tv_tag_name);
                tv_tag_name.setText(tag_name);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        input.setOnEditorActionListener(this);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ASCII and full-width commas are stripped by rewriting the text, which calls this
                // method again with the clean text. For example, after "ab" the user types a
                // comma, "ab," is reset to "ab", and the nested call sees it equals lastText, so
                // no query runs.
                if (s.toString().indexOf(",") != -1) {
                    input.setText(input.getText().toString().replace(",", ""));
                } else if (s.toString().indexOf("，") != -1) {
                    input.setText(input.getText().toString().replace("，", ""));
                } else if (s.length() > 10) {
                    input.setText(lastText);
                    input.setSelection(lastText.length());
                } else if (!lastText.equals(s.toString())) {
                    lastText = s.toString();
                    categoryList.clear();
                    getData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The first query runs with the empty input, listing the category's tags from page 0.
        categoryList.clear();
        getData();
    }

    private void getData() {
        ProtocolBill.getInstance().getCategoryTags(this, category_id, input.getText().toString(), page + "");
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_tags_add".equals(result.getRequestcode())) {
            Intent i = new Intent();
            i.putExtra("data", currentTag);
            setResult(RESULT_OK, i);
            finish();
        } else if ("rq_get_category_tags".equals(result.getRequestcode())) {
            for (CompanyTagModel category : (ArrayList<CompanyTagModel>) result.getResponse()) {
                // Duplicates are judged by CompanyTagModel's equals, so a tag already collected on
                // an earlier page is not added twice.
                if (!categoryList.contains(category)) {
                    categoryList.add(category);
                }
            }
            searchList.clear();
            searchList.addAll(categoryList);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        done(searchList.get(position).getWord());
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The refresh indicator is ended at once, before the new data arrives.
        view.onHeaderRefreshComplete();
        page = 0;
        categoryList.clear();
        getData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        view.onFooterRefreshComplete();
        page++;
        getData();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE: {
                done((input.getText().toString()));
                break;
            }
            default:
                break;
        }
        // Returns true for every action, so non-Done actions are consumed as well.
        return true;
    }

    /**
     * The tag is sent as given, and the reply handler, not this method, closes the screen.
     */
    public void done(String tag) {
        currentTag = tag;
        Logger.logErrorMessage("done", "done");
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().addTags(this, tag, category_id);

    }

}
