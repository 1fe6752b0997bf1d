/*
 * Shows the notice terms of one project and maintain id, fetched through ProtocolBill and drawn by
 * NoticeDetailsAdapter. When the "isAddPhoto" flag is "2", only terms whose notice is "2" are
 * listed. The adapter runs the photo flow: onActivityResult hands it picked photos, and
 * onTaskSuccess sequences the replies. An added image deletes the adapter's selectedImage if one
 * is set, and each deletion reloads the list. Going back returns the listed terms as JSON-style
 * strings.
 */
package com.landelin.ygtool.activity.owner.home;

import android.content.Intent;
import android.widget.ListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter.NoticeDetailsAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.MaintainNoticeModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeDetailsActivity extends BaseProtocolActivity {

    private ListView lv_notice_details;
    private ArrayList<MaintainNoticeModel> list;
    private NoticeDetailsAdapter mAdapter;
    private String maintain_id, project_id;
    private boolean isAddPhoto = false;
    private HashMap<String, Object> map;
    private List<MaintainNoticeModel> model;

    public NoticeDetailsActivity() {
        super(R.layout.act_notice_details);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        map = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        if (map != null) {
            if (map.containsKey("maintain_id")) {
                maintain_id = (String) map.get("maintain_id");
            }
            if (map.containsKey("isAddPhoto")) {
                // Only the string "2" turns photo mode on. Any other value, or no value, leaves it
                // off.
                isAddPhoto = "2".equals((String) map.get("isAddPhoto"));
            }
            project_id = (String) map.get("project_id");
        }
    }

    @Override
    public void findIds() {
        lv_notice_details = (ListView) findViewById(R.id.lv_notice_details);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("施工明细提醒");
        list = new ArrayList<>();
        mAdapter = new NoticeDetailsAdapter(NoticeDetailsActivity.this, list, project_id, isAddPhoto);
        mAdapter.setFilterId(maintain_id);
        lv_notice_details.setAdapter(mAdapter);
        getData();
    }

    /**
     * Requests the terms for the current user, project and maintain id. The reply comes back in
     * onTaskSuccess as "rq_maintain_notice_term" and replaces the list contents.
     */
    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().requestMaintainNoticeTerms(this, getNowUser().getUserid(), project_id, maintain_id);
    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        if ("rq_maintain_notice_term".equals(data.getRequestcode())) {
            model = (List<MaintainNoticeModel>) data.getResponse();
            list.clear();
            // In photo mode only entries whose notice is "2" are kept. Otherwise the whole reply
            // is shown.
            if (isAddPhoto) {
                for (MaintainNoticeModel model1 : model) {
                    if ("2".equals(model1.getNotice())) {
                        list.add(model1);
                    }
                }
            } else {
                list.addAll(model);
            }
            mAdapter.notifyDataSetChanged();
        } else if ("rq_delete_notice_img".equals(data.getRequestcode())) {
            getData();
        } else if ("rq_add_notice_img".equals(data.getRequestcode())) {
            showToast((String) data.getResponse());
            // When the adapter holds a selected image, the old one is deleted after the add, and
            // that deletion's reply reloads the list. With no selection the list reloads at once.
            if (mAdapter.selectedImage != null) {
                isControl.add(false);
                showDialog();
                ProtocolBill.getInstance().deleteNoticeImage(this, mAdapter.selectedImage.getId(), mAdapter.selectedImage.getNotice_list_id());
            } else {
                getData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picks reach the adapter. The null check covers a result arriving before
        // initViews has built the adapter.
        if (resultCode == RESULT_OK && mAdapter != null) {
            mAdapter.onPhotoPicked(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // With an empty list no result is set, so the caller receives RESULT_CANCELED.
        if (list.size() > 0) {
            Intent intent = new Intent();
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Each entry becomes a flat JSON-style object of five quoted fields (id, term_id,
                // notice, maintain_id, project_sort), built by string concatenation.
                arrayList.add("{\"id\":\"" + list.get(i).getId() + "\",\"term_id\":\"" + list.get(i).getTerm_id() + "\",\"notice\":\"" +
                        list.get(i).getNotice() + "\",\"maintain_id\":\"" + list.get(i).getMaintain_id() + "\",\"project_sort\":\"" +
                        list.get(i).getProject_sort() + "\"}");
            }
            intent.putExtra("data", arrayList);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
