/*
 * Searches for shops and lists them, with three dropdown filters (category, district and a
 * soft-decoration choice) and a free-text query sent when Enter is pressed. initViews starts
 * location, asks for the category list, builds the category and soft-decoration popups, and then
 * checkLocation asks for the address data and runs the first search if a latitude is known.
 * Replies come back through onTaskSuccess, keyed by request code: categories fill the first popup
 * and an id-to-name map, the address reply builds the district popup, and shop results fill the
 * list. Each filter choice updates the shared request fields and searches again through
 * getShopNearBy, which sends all of them at once.
 */
package com.landelin.ygtool.activity.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ClassifyListAdapter;
import com.landelin.ygtool.adapter.ShopSearchAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommodityMainActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.CompanyCategoryModel;
import com.landelin.ygtool.model.NearbyShopModel;
import com.landelin.ygtool.model.address.DistrictModel;
import com.landelin.ygtool.model.address.GoodsAddressModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.MyWheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the spinner rows and the back image, and as the item listener for
 * the result list.
 */
public class ClassifyMaterialSearchActivity extends BaseProtocolActivity implements OnClickListener, ItemClickListener {
    /**
     * Values read from the "type" entry of the launch intent's map; getIntentData turns them into
     * mSetId.
     */
    public static final String NEARBY_SOTRE = "1";
    public static final String NEARBY_MERATIALS = "2";
    public static final String SOFT_STORE = "3";
    public static final String TYPE = "type";
    ImageView mImLeft;
    TextView mSpinner1;
    TextView mSpinner2;
    TextView mSpinner3;
    RecyclerView mRvList;
    LinearLayout ll_spinner1;
    LinearLayout ll_spinner2;
    LinearLayout ll_spinner3;
    EditText et_search;
    private MyWheelView wv1;
    private MyWheelView wv2;
    private MyWheelView wv3;
    private String[] mClassifyArray;
    private List<CompanyCategoryModel> mDistricts;
    private List<String> mDistrictsStr;
    private List<DistrictModel> provinceArray;
    private List<DistrictModel> currentAreaArray;
    private List<DistrictModel> currentCityArray;
    private List<CompanyCategoryModel> mSetIds;
    /**
     * Search type sent with every request: set to "1" at start, on a category pick, on the first
     * district entry and on Enter, and to "2" only when a specific district is picked.
     */
    private String mType = "";
    private String mUserId = "";
    private String mProivnceId = "";
    private String mCityId = "";
    private String mDistrictId = "";
    private String mCompanyCategoryId = "";
    private String mWhere = "";
    /**
     * Holds "longitude,latitude" once checkLocation has run; getShopNearBy refuses to search while
     * it equals "0.0,0.0".
     */
    private String mLocationStr = ",";
    private AlertDialog addressDialog;
    private int provinceIndex = 0;
    private TextView et_area;
    private String area;
    private String mSetId = "";
    private PopupWindow popupWindow1;
    private PopupWindow popupWindow3;
    private PopupWindow popupWindow2;
    private List<CompanyCategoryModel> mClassifys;
    private ClassifyListAdapter mListAdapter1;
    private ClassifyListAdapter mListAdapter2;
    private ClassifyListAdapter mListAdapter3;
    private DecimalFormat mFormat;
    private ArrayAdapter<String> mArrayAdapter;
    private View vw;
    private ShopSearchAdapter mSearchAdapter;
    /**
     * Stays null until an entry is picked in the third popup, then holds "0" or "1"; it is sent
     * with each search.
     */
    private String softdecor;
    private List<CompanyCategoryModel> mSoftCustoms;
    /**
     * Maps category id to name for the search adapter; it is null until the category reply
     * arrives, and every setData call on the adapter passes it.
     */
    private Map<String, String> map;

    public ClassifyMaterialSearchActivity() {
        super(R.layout.act_classify_material_search);
    }

    @Override
    public void getIntentData() {
        // The extra may be missing; mSetId then keeps its empty default, as it also does for type
        // "1".
        Map data = (Map) getIntent().getSerializableExtra("data");
        if (data != null) {
            String s = (String) data.get(TYPE);
            switch (s) {
                case NEARBY_SOTRE:

                    break;
                case NEARBY_MERATIALS:
                    mSetId = "1";
                    break;
                case SOFT_STORE:
                    mSetId = "2";
                    break;
            }
        }
    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("附近店铺搜索");
        mImLeft = (ImageView) $(R.id.im_left);
        mSpinner1 = (TextView) $(R.id.as_spinner1);
        mSpinner2 = (TextView) $(R.id.as_spinner2);
        mSpinner3 = (TextView) $(R.id.as_spinner3);
        mRvList = (RecyclerView) $(R.id.rv_list);
        mImLeft = (ImageView) findViewById(R.id.im_left);
        mSpinner1 = (TextView) findViewById(R.id.as_spinner1);
        mSpinner2 = (TextView) findViewById(R.id.as_spinner2);
        mSpinner3 = (TextView) findViewById(R.id.as_spinner3);
        // The clicks are taken by these row containers rather than the spinner labels; initViews
        // registers them.
        ll_spinner1 = (LinearLayout) findViewById(R.id.ll_spinner1);
        ll_spinner2 = (LinearLayout) findViewById(R.id.ll_spinner2);
        ll_spinner3 = (LinearLayout) findViewById(R.id.ll_spinner3);
        et_search = (EditText) findViewById(R.id.et_search);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取InputMethodManager，隐藏软键盘
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Only a finger-down hides the keyboard; the focus and token checks are needed because
        // hideSoftInputFromWindow takes the focused view's window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Each spinner row toggles its own popup; opening one dismisses the other two, so at most
        // one dropdown shows. popupWindow2 is built only when the address reply arrives, so
        // tapping the district row before then does nothing.
        switch (v.getId()) {
            case R.id.ll_spinner1:
                if (popupWindow1 != null) {
                    if (!popupWindow1.isShowing()) {
                        if (popupWindow3 != null) {
                            popupWindow3.dismiss();
                        }
                        if (popupWindow2 != null) {
                            popupWindow2.dismiss();
                        }
                        popupWindow1.showAsDropDown(mSpinner1);
                    } else {
                        popupWindow1.dismiss();
                    }
                }
                break;
            case R.id.ll_spinner2:
                if (popupWindow2 != null) {
                    if (!popupWindow2.isShowing()) {
                        if (popupWindow1 != null) {
                            popupWindow1.dismiss();
                        }
                        if (popupWindow3 != null) {
                            popupWindow3.dismiss();
                        }
                        popupWindow2.showAsDropDown(mSpinner2);
                    } else {
                        popupWindow2.dismiss();
                    }
                }
                break;

            case R.id.ll_spinner3:
                if (popupWindow3 != null) {
                    if (!popupWindow3.isShowing()) {
                        if (popupWindow1 != null) {
                            popupWindow1.dismiss();
                        }
                        if (popupWindow2 != null) {
                            popupWindow2.dismiss();
                        }
                        popupWindow3.showAsDropDown(mSpinner3);
                    } else {
                        popupWindow3.dismiss();
                    }
                }
                break;
            case R.id.im_left:
                finish();
                break;
        }

    }

    @Override
    public void onCyclerItem(RecyclerView.ViewHolder holder, Object data, int position) {
        // Result rows hold NearbyShopModel items; the shop's user id is handed to the commodity
        // screen.
        startActivity(CommodityMainActivity.class, ((NearbyShopModel) data).getUser_id());
    }

    @Override
    public void initViews() {
        // mDistricts must exist before checkLocation asks for the address data, because the reply
        // appends to it.
        ApplicationEx.getInstance().locationClient.start();
        mDistricts = new ArrayList<>();
        getCompanyCategory();
        mFormat = new DecimalFormat("0.000000");
        ll_spinner1.setOnClickListener(this);
        ll_spinner2.setOnClickListener(this);
        ll_spinner3.setOnClickListener(this);
        mImLeft.setOnClickListener(this);
        mSpinner1.setText("全部");
        mSpinner2.setText("附近位置");
        mSpinner3.setText("维修服务");
        mListAdapter1 = new ClassifyListAdapter(this);
        mListAdapter2 = new ClassifyListAdapter(this);
        mListAdapter3 = new ClassifyListAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mSearchAdapter = new ShopSearchAdapter(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(manager);
        mRvList.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnItemClickListener(this);
        // A missing login is sent to the server as user id "0".
        if (getNowUser() == null)
            mUserId = "0";
        else
            mUserId = getNowUser().getUserid();
        // Both popups bind the list adapters created above, so those adapters must be built first.
        initClassifyMaterial();
        initSoftMaterial();
        // The ids are cleared and the type set before checkLocation, which then fills mCityId and
        // runs the first search.
        resetRequestData();
        mType = "1";
        checkLocation();
    }

    public void checkLocation()
    {
        // A latitude of "0" means no fix yet; the search is skipped and a toast is shown instead.
        if (!"0".equals(ApplicationEx.getInstance().latitude)) {
            String latitude = ((ApplicationEx) getApplicationContext()).latitude;
            // The order is longitude first, e.g. longitude 113.26 and latitude 23.13 give
            // "113.26,23.13".
            mLocationStr = ((ApplicationEx) getApplicationContext()).longitude + "," + latitude;
            mCityId = ApplicationEx.getSelectedCityId();
            getGoodsAddress();
            getShopNearBy();
        } else
            showToast("暂时无法获取当前位置");
    }

    private void getShopNearBy() {
        // A 0,0 position is treated as location still pending.
        if ("0.0,0.0".equals(mLocationStr)) {
            showToast("获取定位中，请稍后");
        } else {
            // The list is emptied before the request, so old results are not shown while the new
            // search runs or after it fails.
            mSearchAdapter.setData(new ArrayList<>(), map);
            isControl.add(false);
            showDialog();
            // Every filter field goes into one request: user, type, position, set id, category,
            // province, city, district, query text and soft-decoration value.
            ProtocolBill.getInstance().searchShops(this, mUserId, mType, mLocationStr, mSetId, mCompanyCategoryId, mProivnceId, mCityId, mDistrictId, mWhere, softdecor);
        }
    }

    private void resetRequestData() {
        mProivnceId = "";
        mCityId = "";
        mDistrictId = "";
    }

    private void getCompanyCategory() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().fetchCompanyCategories(this);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Replies are told apart only by their request code string.
        switch (model.getRequestcode()) {
            case "rq_shopNearby":
                // Only an "ok" result fills the list; on any other result it stays empty from
                // getShopNearBy.
                if (model.getResult().equals("ok")) {
                    List<NearbyShopModel> data = (List<NearbyShopModel>) model.getResponse();
                    mSearchAdapter.setData(data, map);
                }
                break;
            case "rq_companyCategory":
                if (model.getResult().equals("ok")) {
                    // The list is refilled in place because the first popup's adapter holds this
                    // same object; a synthetic "全部" entry with id "0" always takes index 0.
                    mClassifys.clear();
                    CompanyCategoryModel model1 = new CompanyCategoryModel();
                    model1.setId("0");
                    model1.setName("全部");
                    mClassifys.add(model1);
                    mClassifys.addAll((List<CompanyCategoryModel>) model.getResponse());
                    mListAdapter1.notifyDataSetChanged();
                    map = new HashMap<>();
                    // Starting at 1 keeps the synthetic entry out of the map; e.g. a reply [A id
                    // 5, B id 7] gives list [全部/0, A/5, B/7] and map {5=A, 7=B}.
                    for (int i = 1; i < mClassifys.size(); i++) {
                        map.put(mClassifys.get(i).getId(), mClassifys.get(i).getName());
                    }
                }
                break;
            // The district list starts with an entry whose id is empty and whose label matches the
            // second spinner's default, followed by each district from the reply.
            case "rq_get_goods_address":
                mDistricts.clear();
                GoodsAddressModel data = (GoodsAddressModel) model.getResponse();
                CompanyCategoryModel model1 = new CompanyCategoryModel();
                model1.setId("");
                model1.setName("附近位置");
                mDistricts.add(model1);

                for (DistrictModel model2 : data.getDistrict()) {
                    CompanyCategoryModel model3 = new CompanyCategoryModel();
                    model3.setId(model2.getId());
                    model3.setName(model2.getName());
                    mDistricts.add(model3);
                }
                // A new popup replaces popupWindow2 each time this reply arrives, which happens
                // again whenever the first district entry is picked.
                initDistrictPopuWindow();
                break;

        }
    }

    private void getGoodsAddress() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getGoodsAddress(this);
    }

    private void initClassifyMaterial() {
        // The category filter starts empty, so the first search is not limited to a category.
        mCompanyCategoryId = "";
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindows_classify, null, false);
        popupWindow1 = new PopupWindow(contentView,
                width, LayoutParams.WRAP_CONTENT);
        ListView lv_classify = (ListView) contentView.findViewById(R.id.lv_classify);
        lv_classify.setAdapter(mListAdapter1);
        // The list is created empty and shared with the adapter; onTaskSuccess fills it later, so
        // it must not be replaced after this point.
        mClassifys = new ArrayList<>();
        mListAdapter1.setData(null, mClassifys);
        popupWindow1.setFocusable(true);
        popupWindow1.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow1.setOutsideTouchable(false);

        int[] location = new int[2];
        mSpinner1.getLocationOnScreen(location);
        lv_classify.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a category clears the province, city and district ids before the new
                // search, so an earlier district choice is dropped and the search is nearby again.
                resetRequestData();
                mType = "1";
                mSpinner2.setText("附近位置");
                // Position indexes mClassifys directly, so the synthetic first entry sends
                // category id "0".
                mCompanyCategoryId = mClassifys.get(position).getId();
                mSpinner1.setText(mClassifys.get(position).getName());
                popupWindow1.dismiss();
                getShopNearBy();
            }
        });
    }

    private void initSoftMaterial() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindows_classify, null, false);
        popupWindow3 = new PopupWindow(contentView,
                width, LayoutParams.WRAP_CONTENT);
        ListView lv_classify = (ListView) contentView.findViewById(R.id.lv_classify);
        lv_classify.setAdapter(mListAdapter3);
        // The soft-decoration choices are fixed in code: "全部" with id "0" and "软装定制" with id "1".
        mSoftCustoms = new ArrayList<>();
        CompanyCategoryModel model = new CompanyCategoryModel();
        model.setId("0");
        model.setName("全部");
        mSoftCustoms.add(model);
        model = new CompanyCategoryModel();
        model.setId("1");
        model.setName("软装定制");
        mSoftCustoms.add(model);
        mListAdapter3.setData(null, mSoftCustoms);
        popupWindow3.setFocusable(true);
        popupWindow3.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow3.setOutsideTouchable(false);

        int[] location = new int[2];
        mSpinner3.getLocationOnScreen(location);
        lv_classify.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only softdecor changes here; the category, district and query fields keep their
                // values for the new search.
                softdecor = mSoftCustoms.get(position).getId();
                mSpinner3.setText(mSoftCustoms.get(position).getName());
                popupWindow3.dismiss();
                getShopNearBy();
            }
        });
    }

    private void initDistrictPopuWindow() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindows_classify, null, false);
        popupWindow2 = new PopupWindow(contentView,
                width, LayoutParams.WRAP_CONTENT);
        ListView lv_classify = (ListView) contentView.findViewById(R.id.lv_classify);
        lv_classify.setAdapter(mListAdapter2);
        // The adapter shares mDistricts with onTaskSuccess, so its entry 0 is always the "附近位置"
        // entry.
        mListAdapter2.setData(null, mDistricts);
        popupWindow2.setFocusable(true);
        popupWindow2.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow2.setOutsideTouchable(false);

        int[] location = new int[2];
        mSpinner2.getLocationOnScreen(location);
        lv_classify.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entry 0 goes back to a position-based search: ids are cleared and checkLocation
                // rebuilds the position string, refetches the districts and searches again.
                switch (position) {
                    case 0:
                        mSpinner2.setText(mDistricts.get(position).getName());
                        resetRequestData();
                        mType = "1";
                        popupWindow2.dismiss();
                        checkLocation();
                        break;
                    default:
                        // A district pick sets type "2" and the district id; the province and city
                        // ids keep whatever they held before.
                        mType = "2";
                        mDistrictId = mDistricts.get(position).getId();
                        mSpinner2.setText(mDistricts.get(position).getName());
                        popupWindow2.dismiss();
                        getShopNearBy();
                        break;
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Only the key-down starts a search; the key-up is consumed so one Enter press sends
            // one request.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // Hides the keyboard before the search so the results are not covered.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            // A typed query clears the province, city and district ids and rereads the login, so a
            // user who signed in meanwhile is sent with the request.
            resetRequestData();
            mWhere = et_search.getText().toString();
            if (getNowUser() == null)
                mUserId = "0";
            else
                mUserId = getNowUser().getUserid();
            mType = "1";
            getShopNearBy();
            // Returning true consumes Enter, so the search field never receives it.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
