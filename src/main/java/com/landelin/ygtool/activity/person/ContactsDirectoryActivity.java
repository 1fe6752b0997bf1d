/*
 * Shows the user's contacts, loaded from the server, as a searchable list with an index letter per
 * entry. The intent's "data" extra (contact_type) picks the title, which users are kept and how
 * the list is sorted. The "type" extra narrows the list further through matchesType. sortList
 * holds every converted contact, while data is the list the adapter shows; loading and searching
 * both clear and refill data from sortList. When contact_type is neither "1" nor "2", a side list
 * of letters jumps to the first entry that starts with the chosen letter.
 */
package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter2.ContactsAdapter;
import com.landelin.ygtool.listener.ItemSpacingDecoration;
import com.landelin.ygtool.util.CharacterParser;
import com.landelin.ygtool.util.SortModelComparator;
import com.landelin.ygtool.util.SortModelComparator2;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.model.person.SortModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录
 */

public class ContactsDirectoryActivity extends
        BaseProtocolActivity implements AdapterView.OnItemClickListener {
    private RecyclerView rvList;
    private ListView listview;
    private EditText etSearch;
    private ContactsAdapter adapter;
    /**
     * Letters for the side index; "#" matches entries whose first pinyin letter is not A–Z.
     */
    private String[] py = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private List<SortModel> sortList;
    private CharacterParser characterParser;
    private SortModelComparator2 pinyinComparator;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * This same instance is handed to the adapter in initViews, so every refresh clears and
     * refills it in place and then notifies the adapter instead of replacing it.
     */
    private ArrayList<Object> data;
    private ArrayList<UserModel> userData;
    private SortModelComparator userTypeComparator;
    private String contact_type;//1公司，2客户
    private String type = "all";// all全部
    private ImageView iv_show;

    public ContactsDirectoryActivity() {
        super(R.layout.act_contacts_directory);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Can be null when the caller passes no "data" extra; then the title, sorting and side
        // index all take the generic branches.
        contact_type = (String) getIntent().getSerializableExtra("data");
        // type stays "all" unless the caller supplies a "type" extra.
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
    }

    @Override
    public void findIds() {
        super.findIds();
        rvList = (RecyclerView) $(R.id.rv_list);
        listview = (ListView) $(R.id.listview);
        etSearch = (EditText) $(R.id.et_search);
        iv_show = (ImageView) $(R.id.iv_show);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        if ("1".equals(contact_type)) {
            mTitle.setTitle("公司通讯录");
        } else if ("2".equals(contact_type)) {
            mTitle.setTitle("客户通讯录");
        } else {
            mTitle.setTitle("通讯录");
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String searchKey = charSequence.toString();
                // Runs on every keystroke, including when the box is cleared, so deleting the
                // search text restores the full type-filtered list.
                filterData(searchKey);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The lists, comparators and adapter are built before getData at the end of this method,
        // because onTaskSuccess fills them.
        sortList = new ArrayList<>();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new SortModelComparator2();
        userTypeComparator = new SortModelComparator();
        mLinearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(mLinearLayoutManager);
        rvList.addItemDecoration(new ItemSpacingDecoration(this, 0.0F, 10.0F, 0.0F, 0.0F));
        data = new ArrayList<>();
        userData = new ArrayList<>();
        adapter = new ContactsAdapter(this, contact_type);
        rvList.setAdapter(adapter);
        adapter.setData(data);
        // The letter index only makes sense for the generic directory, so it is hidden for company
        // ("1") and customer ("2") lists.
        if ("1".equals(contact_type)) {
            listview.setVisibility(View.GONE);
        } else if ("2".equals(contact_type)) {
            listview.setVisibility(View.GONE);
        } else {
            listview.setAdapter(new ArrayAdapter<>(this, R.layout.item_textview, py));
            listview.setDivider(null);
            listview.setOnItemClickListener(this);
        }
        getData();
    }

    /**
     * 获取数据
     */
    public void getData() {
        isControl.add(false);
        showDialog();
        // The request runs on an IO thread and its result is observed on the main thread, so the
        // view updates that follow run on the UI thread.
        getProtocolBillService().getAttenUsers("rq_linkman_all", getNowUser().getUserid()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(getObserver());
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_linkman_all".equals(model.getRequestcode())) {
            ArrayList<UserModel> linkmenList = (ArrayList<UserModel>) model.getResponse();
            data.clear();
            sortList.clear();
            // sortList keeps every converted contact whatever the type is. filterData works from
            // sortList and applies the same type filter, matchesType, as below.
            sortList.addAll(filledData(linkmenList));

            // With type "all", the company list is ordered by userTypeComparator and every other
            // list by pinyinComparator; the placeholder image iv_show appears only when no entry
            // remains.
            if ("all".equals(type)) {//全部
                if ("1".equals(contact_type)) {
                    Collections.sort(sortList, userTypeComparator);
                } else if ("2".equals(contact_type)) {
                    Collections.sort(sortList, pinyinComparator);
                } else {
                    Collections.sort(sortList, pinyinComparator);
                }
                data.addAll(sortList);
                adapter.notifyDataSetChanged();
                if (data.size() == 0) {
                    iv_show.setVisibility(View.VISIBLE);
                } else {
                    iv_show.setVisibility(View.GONE);
                }
            } else {
                // Entries that pass matchesType are copied without sorting, so they keep the order
                // produced by filledData, which follows the server list.
                ArrayList<SortModel> content = new ArrayList<>();
                for (SortModel s : sortList) {
                    if (matchesType(s)) {
                        content.add(s);
                    }
                }
                data.addAll(content);
                adapter.notifyDataSetChanged();
                if (data.size() == 0) {
                    iv_show.setVisibility(View.VISIBLE);
                } else {
                    iv_show.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 将联系人转换为带首字母的排序数据
     */
    private List<SortModel> filledData(List<UserModel> models) {
        // Users whose contact type is "0" are dropped. For the company ("1") or customer ("2")
        // directory, only users with that same contact type are kept; otherwise every remaining
        // user is kept. Each kept user becomes a SortModel that carries the UserModel as its
        // value.
        List<SortModel> data = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            if (!"0".equals(models.get(i).getContact_type())) {
                if ("1".equals(contact_type) || "2".equals(contact_type)) {
                    if (models.get(i).getContact_type().equals(contact_type)) {
                        SortModel sortModel = new SortModel();
                        sortModel.setName(models.get(i).getNickname());
                        sortModel.setId(models.get(i).getUserid());
                        sortModel.setType(models.get(i).getType());
                        sortModel.setValue(models.get(i));
                        String pinyin = characterParser.toPinyin(models.get(i).getNickname());
                        if (pinyin != null && !pinyin.isEmpty()) {
                            // Only the first pinyin letter is kept. If toPinyin gives "zhangsan",
                            // this yields "Z", which matches [A-Z], so the sort letter is "Z". A
                            // result starting with "3" yields "3" and falls to "#".
                            pinyin = pinyin.substring(0, 1).toUpperCase();
                        }
                        if (pinyin.matches("[A-Z]")) {
                            sortModel.setSortLetters(pinyin.toUpperCase());
                        } else {
                            sortModel.setSortLetters("#");
                        }
                        data.add(sortModel);
                    }
                } else {
                    SortModel sortModel = new SortModel();
                    sortModel.setName(models.get(i).getNickname());
                    sortModel.setId(models.get(i).getUserid());
                    sortModel.setType(models.get(i).getType());
                    sortModel.setValue(models.get(i));
                    String pinyin = characterParser.toPinyin(models.get(i).getNickname());
                    if (pinyin != null && !pinyin.isEmpty()) {
                        pinyin = pinyin.substring(0, 1).toUpperCase();
                    }
                    if (pinyin.matches("[A-Z]")) {
                        sortModel.setSortLetters(pinyin.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }
                    data.add(sortModel);
                }
            }
        }
        return data;

    }

    /**
     * 根据输入框中的值来过滤数据并更新RecyclerView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // With an empty filter the list holds every entry of sortList that passes the type filter.
        List<SortModel> mFilterList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            for (SortModel sortModel : sortList) {
                if (matchesType(sortModel)) {
                    mFilterList.add(sortModel);
                }
            }
        } else {
            mFilterList.clear();
            for (SortModel sortModel : sortList) {
                String name = sortModel.getName();
                // An entry matches when its name contains the search text or its pinyin starts
                // with it. Both checks are case-sensitive and must also pass matchesType.
                if (matchesType(sortModel) && (name.indexOf(filterStr) != -1 ||
                        characterParser.toPinyin(name)
                                .startsWith(filterStr))) {
                    mFilterList.add(sortModel);
                }
            }
        }
        // The sort rule from the "all" branch of onTaskSuccess is applied here whatever the value
        // of type.
        if ("1".equals(contact_type)) {
            Collections.sort(mFilterList, userTypeComparator);
        } else if ("2".equals(contact_type)) {
            Collections.sort(mFilterList, pinyinComparator);
        } else {
            Collections.sort(mFilterList, pinyinComparator);
        }
        data.clear();
        data.addAll(mFilterList);
        adapter.notifyDataSetChanged();
    }

    /**
     * With type "all", every entry passes. With type "1", only entries whose type is "1" pass. For
     * any other type value, entries pass unless their type is "1", so an entry with a null type is
     * kept.
     */
    private boolean matchesType(SortModel s) {
        if ("all".equals(type)) {
            return true;
        }
        if ("1".equals(type)) {
            return type.equals(s.getType());
        }
        return !"1".equals(s.getType());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The rows come from item_textview through an ArrayAdapter over py, so the clicked view is
        // a TextView holding one index letter.
        String text = ((TextView) view).getText().toString();
        int position = binSearch(data, text);
        // Nothing scrolls when no shown entry starts with the letter; otherwise the layout manager
        // moves four rows past the first match.
        if (position != -1) {
            mLinearLayoutManager.scrollToPositionWithOffset(position + 4, 0);
            mLinearLayoutManager.setStackFromEnd(true);
        }
    }

    /**
     * 查找首字母对应的位置
     *
     * @param list  查找的arrayList
     * @param value 查找的值
     * @return 查找结果 -1为未找到
     */
    public static int binSearch(List<Object> list, String value) {
        // Scans from the start, skips items that are not SortModel, and returns the index of the
        // first entry whose sort letter's first character equals value, ignoring case. For letters
        // [A, A, C] and value "c", it returns 2.
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            if (o instanceof SortModel&&value.equalsIgnoreCase("" + ((SortModel) o).getSortLetters().charAt(0))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent content) {
        super.onActivityResult(requestCode, resultCode, content);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A result for request code 108 is passed unchanged to this activity's own caller,
                // and the directory then closes.
                case 108:
                    setResult(RESULT_OK, content);
                    finish();
                    break;
            }
        }
    }
}
