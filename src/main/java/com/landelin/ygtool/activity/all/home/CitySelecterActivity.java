/*
 * Shows a city picker: a header row with the GPS city and the city passed in by the caller, above
 * a list of cities fetched through ProtocolBill and ordered by SortModelComparator2. Typing in the
 * search box removes the header and narrows the list by name substring or pinyin prefix. Picking a
 * listed city caches its model under key_selected_city and returns its name as the "city" extra
 * with RESULT_OK. Picking the GPS city writes null under that key and returns the GPS name.
 * initViews relies on the views found in findIds and on currentCity, which getIntentData reads
 * from the "data" extra.
 */
package com.landelin.ygtool.activity.all.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CitySortAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.CharacterParser;
import com.landelin.ygtool.util.SortModelComparator2;
import com.landelin.ygtool.model.CitySortModel;
import com.landelin.ygtool.model.address.DistrictModel;
import com.landelin.ygtool.model.address.GoodsAddressModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 点击切换城市
 */

public class CitySelecterActivity extends BaseProtocolActivity implements View.OnClickListener {

    private EditText et_city;
    private ListView lv_city;
    private CitySortAdapter adapter;

    /**
     * Backs the adapter; it is rebuilt from cityList on each address response. filterData hands
     * this same list back to the adapter when the filter is empty.
     */
    private List<CitySortModel> sortList;
    private List<DistrictModel> cityList;

    /**
     * True while the search text is non-empty; the header is then removed, so list positions map
     * straight to adapter items.
     */
    private boolean isSearch = false;
    private CharacterParser characterParser;
    private SortModelComparator2 pinyinComparator;
    private View headView;
    private TextView tv_current_city;
    private TextView tv_gps_city;
    private String currentCity;
    private GoodsAddressModel goodsAddress;

    public CitySelecterActivity() {
        super(R.layout.activity_city_selecter);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("切换城市");
        cityList = new ArrayList<>();
        sortList = new ArrayList<>();
        //汉字转换成拼音的类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new SortModelComparator2();

        adapter = new CitySortAdapter(this, sortList);
        lv_city.setAdapter(adapter);
        String city = ApplicationEx.selectedCityName;
        // selectedCityName is dereferenced directly, so it must be non-null here; an empty name
        // hides the GPS row.
        if (!city.isEmpty()) {
            tv_gps_city.setText(city);
        } else {
            tv_gps_city.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(currentCity)) {
            tv_current_city.setText(currentCity);
        } else {
            tv_current_city.setVisibility(View.GONE);
        }
        tv_gps_city.setOnClickListener(this);
        tv_current_city.setOnClickListener(this);
        lv_city.setOnItemClickListener((parent, view, position, id) -> {
            CitySortModel model;
            // With the header present, tapping list position 3 reads adapter item 2; during a
            // search, position 3 reads item 3.
            if (isSearch) {
                model = (CitySortModel) adapter.getItem(position);
            } else {
                // the header view takes the first position
                model = (CitySortModel) adapter.getItem(position - 1);
            }
            // Stores the whole model under this key; the GPS choice in onClick writes null under
            // the same key.
            CacheUtil.put("key_selected_city", model);
            Intent intent = new Intent();
            intent.putExtra("city", model.getName());
            setResult(RESULT_OK, intent);
            finish();

        });

        et_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text becoming empty puts the header back and restores the position offset; any
                // other text removes it. filterData then runs on the trimmed text, so input of
                // only spaces shows the full list.
                if (TextUtils.isEmpty(s)) {
                    lv_city.addHeaderView(headView, null, false);
                    isSearch = false;
                }else{
                    lv_city.removeHeaderView(headView);
                    isSearch = true;
                }
                filterData(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getData();
    }

    @Override
    public void getIntentData() {
        currentCity = getIntent().getStringExtra("data");
    }

    private void getData() {
        // Adds an entry to isControl and shows the dialog before the request; the reply reaches
        // onTaskSuccess under rq_get_goods_address.
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getGoodsAddress(this);

    }

    @Override
    public void findIds() {
        super.findIds();

        et_city = (EditText) findViewById(R.id.et_city);
        lv_city = (ListView) findViewById(R.id.lv_city);
        headView = View.inflate(this, R.layout.head_city_list, null);
        tv_current_city = (TextView) headView.findViewById(R.id.tv_current_city);
        tv_gps_city = (TextView) headView.findViewById(R.id.tv_gps_city);
        // The header is added once here, before initViews sets the adapter; passing false makes
        // list position 0 a non-selectable row.
        lv_city.addHeaderView(headView, null, false);
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        if ("rq_get_goods_address".equals(bm.getRequestcode())) {
            goodsAddress = (GoodsAddressModel) bm.getResponse();
            List<DistrictModel> cityArray = goodsAddress.getCity();
            // Cities are appended to cityList, then sortList is cleared and rebuilt from all of
            // cityList and re-sorted.
            cityList.addAll(cityArray);
            sortList.clear();
            sortList.addAll(filledData(cityList));
            Collections.sort(sortList, pinyinComparator);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Maps each district to a CitySortModel carrying its name, id and a section letter: the
     * upper-cased first pinyin character, so pinyin "shanghai" gives "S". A first character
     * outside A–Z, such as a digit, gives "#". The pinyin must be non-empty, or substring(0, 1)
     * throws.
     */
    private List<CitySortModel> filledData(List<DistrictModel> dataList) {
        List<CitySortModel> mSortList = new ArrayList<CitySortModel>();

        for (int i = 0; i < dataList.size(); i++) {
            CitySortModel sortModel = new CitySortModel();
            sortModel.setName(dataList.get(i).getName());
            sortModel.setId(dataList.get(i).getId());
            //汉字转换成拼音
            String pinyin = characterParser.getPinyin(dataList.get(i).getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<CitySortModel> filterDateList = new ArrayList<>();

        // An empty filter reuses sortList itself, so the sort below reorders the shared list in
        // place. Otherwise a city is kept when its name contains the text anywhere or its pinyin
        // starts with it.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sortList;
        } else {
            filterDateList.clear();
            for (CitySortModel sortModel : sortList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr) != -1 || characterParser.getPinyin(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.setList(filterDateList);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Re-choosing the current city finishes without setResult, so the caller gets
            // RESULT_CANCELED and no extra.
            case R.id.tv_current_city:
                finish();
                break;
            case R.id.tv_gps_city:
                CacheUtil.put("key_selected_city", null);
                Intent i = new Intent();
                i.putExtra("city", ApplicationEx.selectedCityName);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }



}
