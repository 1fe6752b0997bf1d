/*
 * Edits one picture-and-text entry (title, description and images) inside a list passed in the
 * "data" map, then hands the list back with the ids of removed images. getIntentData picks or
 * appends the entry, and initViews binds its fields and images to the views. Both buttons write
 * the typed text back into that entry before leaving. "Save and add" opens another copy of this
 * screen with request 108 for a new entry at the end of the list, and onActivityResult then
 * finishes this screen too, so a chain of these screens closes back to the first caller in one
 * step.
 */
package com.landelin.ygtool.activity.casepackage;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter.graphic.NewAddGraphicAdapter;
import com.landelin.ygtool.model.NewsModel;
import com.landelin.ygtool.model.casepackage.AddGraphicModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddGraphicActivity extends BaseProtocolActivity implements View.OnClickListener {
    private View ll_room_name, tv_hint;
    private TextView et_room_name, et_describe;
    private RecyclerView rv_list;
    private View btn_save_add, btn_save_back;
    private ArrayList<AddGraphicModel> list;
    private int type = 1;// 1显示房间名称，2隐藏房间名称
    private AddGraphicModel agm;
    private int position;// 添加的是什么位置
    private NewAddGraphicAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<NewsModel> mData;
    /**
     * Ids of images removed so far, carried from screen to screen and merged with the adapter's
     * deletedIds before each exit or hand-off.
     */
    private ArrayList<String> deleteList;

    public AddGraphicActivity() {
        super(R.layout.act_add_graphic);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        if (getIntent().getSerializableExtra("data") != null) {
            Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("data");
            type = (Integer) map.get("type");
            position = (Integer) map.get("position");
            list = (ArrayList<AddGraphicModel>) map.get("list");
            if (list == null) {
                list = new ArrayList<AddGraphicModel>();
            }
            deleteList = (ArrayList<String>) map.get("deleteList");
            if (deleteList == null) {
                deleteList = new ArrayList<>();
            }
            // A position equal to the list size means a new entry: with a list of 2, position 2
            // appends a fresh model at index 2, while position 0 edits the first entry in place.
            if (position == list.size()) {
                agm = new AddGraphicModel();
                list.add(agm);
            } else {
                agm = list.get(position);
            }
            // The adapter is later bound to this image list, so onClick's image check and the
            // delete handler both look at the images it shows.
            mData = agm.getImages();
        }
    }

    @Override
    public void onTaskSuccess(BaseModel response) {
        if ("rq_article_delete_image".equals(response.getRequestcode())) {
            // 删除成功 刷新列表
            Intent mIntent = new Intent();
            // The list is stored as an OK result right away, so a later finish without another
            // setResult still reports OK with the list.
            mIntent.putExtra("data", list);
            setResult(RESULT_OK, mIntent);
            // The image at the adapter's selectedPosition is dropped from the shown images and the
            // strip is redrawn.
            mData.remove(adapter.selectedPosition);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void findIds() {
        super.findIds();
        ll_room_name = $(R.id.ll_room_name);
        et_room_name = (TextView) $(R.id.et_room_name);
        et_describe = (TextView) $(R.id.et_describe);
        rv_list = (RecyclerView) $(R.id.rv_list);
        tv_hint = $(R.id.tv_hint);
        btn_save_add = $(R.id.btn_save_add);
        btn_save_back = $(R.id.btn_save_back);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("图文描述");
        et_describe.setText(agm.getDescription());
        // Type 1 shows the room-name row and hint and fills in the name; type 2 hides both; any
        // other value leaves their layout visibility unchanged.
        if (type == 1) {
            ll_room_name.setVisibility(View.VISIBLE);
            et_room_name.setText(agm.getTitle());
            tv_hint.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ll_room_name.setVisibility(View.GONE);
            tv_hint.setVisibility(View.GONE);
        }
        btn_save_add.setOnClickListener(this);
        btn_save_back.setOnClickListener(this);
        adapter = new NewAddGraphicAdapter(this);
        adapter.setData(mData);
        // Images scroll in a single horizontal row.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_list.setLayoutManager(mLayoutManager);
        rv_list.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child with request 108 means the added entry was abandoned: this screen
        // returns its own list and merged delete ids as OK and closes, so the caller still gets
        // the entries edited so far.
        if (resultCode != RESULT_OK) {
            if (requestCode == 108) {
                Intent mIntent = new Intent();
                mIntent.putExtra("data", list);
                for (String id : adapter.deletedIds) {
                    if (!deleteList.contains(id))
                        deleteList.add(id);
                }
                mIntent.putExtra("deleteList", deleteList);
                setResult(RESULT_OK, mIntent);
                finish();
            }
            return;
        }
        // Successful results go to the adapter first; then a successful 108 passes the child's
        // data, which already carries the list and delete ids, straight up to this screen's
        // caller.
        adapter.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 108) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons need at least one image; with none, a toast is shown and nothing is saved.
        if (mData.size() == 0) {
            showToast("请至少添加一张图片");
            return;
        }
        // Text is copied into the entry before either branch, so the list passed forward or back
        // includes it; with type 2 the hidden name field is still read.
        agm.setTitle(et_room_name.getText().toString());
        agm.setDescription(et_describe.getText().toString());
        switch (v.getId()) {
            case R.id.btn_save_add:
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", type);
                map.put("list", list);// 最新列表
                // Merge without duplicates: deleteList [a] plus deletedIds [a, b] gives [a, b].
                for (String id : adapter.deletedIds) {
                    if (!deleteList.contains(id))
                        deleteList.add(id);
                }
                map.put("deleteList", deleteList);// 删除的图片列表
                // The next screen gets the current size as its position, which makes its
                // getIntentData append a new entry.
                map.put("position", list.size());// 添加的是什么位置
                isPush = false;
                startActivityForResult(AddGraphicActivity.class, map, 108);
                break;
            case R.id.btn_save_back:
                Intent mIntent = new Intent();
                mIntent.putExtra("data", list);
                for (String id : adapter.deletedIds) {
                    if (!deleteList.contains(id))
                        deleteList.add(id);
                }
                mIntent.putExtra("deleteList", deleteList);// 删除的图片列表
                setResult(RESULT_OK, mIntent);
                finish();
                break;
        }
    }
}
