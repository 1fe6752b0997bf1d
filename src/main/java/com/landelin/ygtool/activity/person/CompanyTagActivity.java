/*
 * Edits a company's tag list, received along with category_id in a map under the data extra as one
 * comma-separated string. Tags are added through AddCompanyTagActivity and removed through the
 * adapter's item callback. After each change the joined string is put in a shared result intent
 * and set as RESULT_OK, so the caller gets the latest list however the screen closes. When
 * hasCompanyData is "1", a confirm button also saves the tags with saveCompanyTags and finishes on
 * the reply.
 */
package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.TagListAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.TagContainerLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 公司标签
 */
public class CompanyTagActivity extends BaseProtocolActivity {
    private RecyclerView rv_tag;
    private View ll_add;
    private TagListAdapter mAdapter;
    private ArrayList<String> tagList;
    private int currentPosition = -1;
    private String category_id = "";
    private String tags;
    private boolean hasCompanyData;
    /**
     * One intent is reused for every setResult, and each change overwrites its data extra.
     */
    private Intent intent=new Intent();

    public CompanyTagActivity() {
        super(R.layout.act_company_tag);
    }

    @Override
    public void getIntentData() {
        HashMap map = (HashMap) getIntent().getSerializableExtra("data");
        if (map != null) {
            // Only the exact string "1" enables the confirm button; a missing map leaves the
            // button off and tags null.
            hasCompanyData = "1".equals(map.get("hasCompanyData"));
            category_id = (String) map.get("category_id");
            tags = (String) map.get("tags");
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("公司标签");
        if (hasCompanyData) {
            mTitle.setRightText("确定");
            mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().saveCompanyTags(CompanyTagActivity.this, getNowUser().getUserid(), getTags());
                }
            });
        }
        ll_add = findViewById(R.id.ll_add);
        rv_tag = (RecyclerView) findViewById(R.id.rv_tag);
    }

    @Override
    public void initViews() {
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(AddCompanyTagActivity.class, category_id, REQUEST_CODE_ADD_COMPANY_TAG);
            }
        });
        tagList = new ArrayList<>();
        if (!tags.isEmpty())
            tagList.addAll(Arrays.asList(tags.split(",")));
        rv_tag.setLayoutManager(new TagContainerLayoutManager());
        rv_tag.setAdapter(mAdapter = new TagListAdapter(this, tagList));
        mAdapter.setListener(new ItemClickListener() {
            @Override
            public void onCyclerItem(RecyclerView.ViewHolder vh, Object data, int j) {
                currentPosition = j;
                // The adapter passes null data for a delete, and other clicks only record the
                // position. The list view is hidden when it becomes empty and shown again by the
                // next add.
                if (data == null) {
                    tagList.remove(currentPosition);
                    mAdapter.notifyDataSetChanged();
                    if(tagList.size() == 0)
                        rv_tag.setVisibility(View.INVISIBLE);
                    intent.putExtra("data",getTags());
                    setResult(RESULT_OK,intent);
                }
            }
        });
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_company_tags_add".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
            // hasChange, a static field on SetCompanyDataActivity, is set when a tag is added and
            // cleared once the server save succeeds.
            SetCompanyDataActivity.hasChange = false;
            intent.putExtra("data",getTags());
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (REQUEST_CODE_ADD_COMPANY_TAG == requestCode) {
                // The added tag comes back as the result's data extra and is appended to the end
                // of the list.
                tagList.add((String) data.getSerializableExtra("data"));
                rv_tag.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                SetCompanyDataActivity.hasChange = true;
                intent.putExtra("data",getTags());
                setResult(RESULT_OK,intent);
            }
        }
    }

    /**
     * Joins the tags with commas and drops the trailing one: [a, b] builds "a,b," and returns
     * "a,b"; an empty list returns an empty string.
     */
    private String getTags() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < tagList.size(); i++) {
            sb.append(tagList.get(i)).append(",");
        }
        if (sb.length() != 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}
