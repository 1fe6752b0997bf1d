/*
 * Lets the user pick one of a supplier's goods from a searchable list, then either opens
 * AddCommodityActivity for it or returns its id, price and name, depending on an action type
 * passed in. getIntentData reads the company, order and buyer ids and the action type from a
 * "data" map, and loads a cached province list. findIds binds the views and the title-bar search
 * box, and initViews wires the listeners, builds the address wheel dialog and makes the first
 * goods request. Each fetch first resets page to 1 and then calls getData. onTaskSuccess refills
 * the shared list that the adapter shows, and a RESULT_OK from the add screen is passed straight
 * back to this screen's caller.
 */
package com.landelin.ygtool.activity.commodity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.BaseListAdapter;
import com.landelin.ygtool.adapter.CommodityListAdapter;
import com.landelin.ygtool.adapter.DistrictWheelAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.address.DistrictModel;
import com.landelin.ygtool.model.address.ProvinceModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.MyWheelView;
import com.landelin.ygtool.widgets.PullToRefreshView;
import com.spreada.utils.chinese.ZHConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class CommoditySelectActivity extends BaseProtocolActivity implements View.OnClickListener,
    PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
  private PullToRefreshView pull;
  private View vw;
  /**
   * 请求添加商品
   */
  private final static int REQUEST_CODE_ADD_COMMODITY = 0;
  /**
   * 请求跳转到订单详情
   */
  private final static int REQUEST_CODE_ORDER_INFO = 1;
  private int currentPosition = -1;
  private String company_id = "";
  private String order_id = "";
  private String goods_id = "";
  private String task_id;
  private String task_item_id;
  private String task_item_oid;
  private String category_id;
  private String buyer_id = "";
  public static final String COMPANY_ID = "company_id";
  public static final String ID = "id";
  public static final String BUYER_ID = "buyer_id";
  public static final String ACTION_TYPE = "action_type";
  public static String mConpanyId = "";
  /**
   * 操作类型 1.为客户添加商品 2.为订单添加商品 3.返回所选商品
   */
  private String mActionType = "";
  private List<CommodityModel> list;
  private CommodityListAdapter adapter;
  private SwipeMenuListView listView;
  /**
   * Extras map read from the "data" key, using the COMPANY_ID, ID, BUYER_ID and ACTION_TYPE keys
   * below.
   */
  private Map<String, String> map;
  private EditText et_search;
  /**
   * 具体地区
   */
  private String area;
  /**
   * Both ids start as "0" until the address dialog's confirm button stores the chosen city, and
   * the county when there is one.
   */
  private String city_id = "0";
  private String area_id = "0";
  private ArrayList<ProvinceModel> plist;
  /**
   * Index of the province on the first wheel; the city wheel's listener reads it to find counties,
   * so it must follow wv1.
   */
  private int provinceIndex = 0;
  /**
   * These three lists back the wheel adapters; the listeners clear and refill them in place rather
   * than reassigning them, then ask the adapters to redraw.
   */
  private List<DistrictModel> currentCityArray;
  private List<DistrictModel> currentAreaArray;
  private List<DistrictModel> provinceArray;
  private MyWheelView wv1;
  private MyWheelView wv2;
  private MyWheelView wv3;
  /**
   * 地址选择对话框
   */
  private AlertDialog addressDialog;
  /**
   * Reset to 1 before every fetch.
   */
  private int page = 1;

  public CommoditySelectActivity() {
    super(R.layout.act_commodity_manager);
  }

  @Override
  public void getIntentData() {
    // Without extras all ids stay "" and mActionType stays "", so no branch of the item click
    // handler matches.
    if (getIntent() != null && getIntent().getExtras() != null) {
      map = (Map<String, String>) getIntent().getSerializableExtra("data");
      if (map != null) {
        // A missing key becomes "" so that the later equals() checks and setter calls never
        // receive null.
        company_id = map.get(COMPANY_ID) == null ? "" : map.get(COMPANY_ID);
        order_id = map.get(ID) == null ? "" : map.get(ID);
        buyer_id = map.get(BUYER_ID) == null ? "" : map.get(BUYER_ID);
        mActionType = map.get(ACTION_TYPE) == null ? "" : map.get(ACTION_TYPE);
      }
    }
    // initAddressDialog reads plist.get(0) and its first city, so this cached list must be present
    // and non-empty before initViews runs.
    plist = (ArrayList<ProvinceModel>) CacheUtil.getObject("key_provinces");
  }

  @Override
  public void findIds() {
    super.findIds();
    mTitle = new CommonTitleBar(this);
    mTitle.setTitle("商品选择");
    pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
    listView = (SwipeMenuListView) findViewById(R.id.lv_message);
    // The search field comes from the title bar, so initViews can only attach its listener after
    // this method has run.
    et_search = mTitle.showSearch();
  }

  private void getData() {
    isControl.add(false);
    showDialog();
    // The reply is handled in onTaskSuccess.
    ProtocolBill.getInstance().getSupplierGoods(this, company_id, CommodityModel.class);

  }

  @Override
  public void initViews() {
    et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts either the keyboard's search action or a hardware Enter key; event is null for
        // some editor actions, hence the null check. Returning true consumes the key.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
          page = 1;
          getData();
          return true;
        }
        return false;
      }
    });
    // The same list object is handed to the adapter and later cleared and refilled by
    // onTaskSuccess, so it must not be reassigned.
    list = new ArrayList<>();
    adapter = new CommodityListAdapter(this, list);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Action "1" adds the goods for a customer: the buyer id is attached and the order id
        // cleared.
        if (mActionType.equals("1")) {
          // FROM is a static field assigned just before each launch, so every branch that starts
          // AddCommodityActivity sets its own value.
          AddCommodityActivity.FROM = 3;
          CommodityModel cm = list.get(position);
          // The goods id is copied into order_goods_id on the same model that is passed on.
          goods_id = list.get(position).getGoods_id();
          cm.setOrder_goods_id(goods_id);
          cm.setOrder_id(null);
          cm.setBuyer_id(buyer_id);
          startActivityForResult(AddCommodityActivity.class, cm, REQUEST_CODE_ADD_COMMODITY);
        } else if (mActionType.equals("2")) {
          AddCommodityActivity.FROM = 2;
          CommodityModel cm = list.get(position);
          goods_id = list.get(position).getGoods_id();
          cm.setOrder_goods_id(goods_id);
          cm.setOrder_id(order_id);
          startActivityForResult(AddCommodityActivity.class, list.get(position), REQUEST_CODE_ADD_COMMODITY);
        } else if (mActionType.equals("3")) {
          HashMap<String, String> mp = new HashMap<>();
          mp.put("good_id", list.get(position).getId());
          mp.put("price", list.get(position).getPrice());
          mp.put("name", list.get(position).getName());
          Intent intent = new Intent();
          intent.putExtra("data", mp);
          setResult(RESULT_OK, intent);
          finish();
        }
      }
    });
    adapter.setListener(new BaseListAdapter.OnItemSelectListener() {
      @Override
      public void onCustomerListener(View v, int position) {

      }
    });
    // Pull-down reloads the list; pull-up only ends its spinner.
    pull.setOnHeaderRefreshListener(this);
    pull.setOnFooterRefreshListener(this);
    page = 1;
    // Must run before getData because it builds the wheels from plist.
    initAddressDialog();
    getData();
  }

  @Override
  public void onTaskSuccess(BaseModel bm) {
    ArrayList<CommodityModel> goods;
    switch (bm.getRequestcode()) {
      // A successful reply replaces the whole list, so repeated refreshes never duplicate entries.
      // The request takes no keyword, so the list keeps the goods whose name holds the search text
      // (all of them while it is empty).
      case "rq_supplier_show_goods":
        goods = (ArrayList<CommodityModel>) bm.getResponse();
        list.clear();
        String where = et_search.getText().toString();
        for (CommodityModel model : goods) {
          if (where.isEmpty() || (model.getName() != null && model.getName().contains(where))) {
            list.add(model);
          }
        }
        adapter.notifyDataSetChanged();
        break;
    }
  }

  @Override
  public void onHeaderRefresh(PullToRefreshView view) {
    // The header animation is ended at once rather than after the reply arrives.
    view.onHeaderRefreshComplete();
    page = 1;
    getData();
  }

  @Override
  public void onFooterRefresh(PullToRefreshView view) {
    view.onFooterRefreshComplete();
  }

  private LinearLayout ll_select, ll_custom;

  private PopupWindow popupWindow;

  /**
   * The popup is inflated once and reused; each call dims the window, shows it and reinstalls the
   * dismiss listener that restores full brightness.
   */
  private void showWindow(View v) {
    if (popupWindow == null) {
      View contentView = LayoutInflater.from(this).inflate(R.layout.view_popupwindow_main, null);
      ll_select = (LinearLayout) contentView.findViewById(R.id.ll_select);
      ll_custom = (LinearLayout) contentView.findViewById(R.id.ll_custom);
      // 创建一个PopuWidow对象
      popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT, true);

    }
    backgroundAlpha(0.5f);
    popupWindow.setOutsideTouchable(true);
    // A non-null background lets touches outside the popup dismiss it.
    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    // Anchored under v, 10 pixels lower.
    popupWindow.showAsDropDown(v, 0, 10);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

      @Override
      public void onDismiss() {
        backgroundAlpha(1f);
      }
    });
    ll_select.setOnClickListener(this);
    ll_custom.setOnClickListener(this);
  }

  /**
   * Dims the whole activity window: 0.5f while the popup is open, 1f to restore it.
   */
  public void backgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = bgAlpha;
    getWindow().setAttributes(lp);
  }

  @Override
  public void onClick(View v) {
    v.getId();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only successful results are handled; the add screen's data is forwarded unchanged and this
    // screen closes, so the caller sees that result directly.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_CODE_ADD_COMMODITY:
          setResult(RESULT_OK, data);
          finish();
          break;
      }
    }
  }

  /**
   * 初始化地址选择对话框
   */
  private void initAddressDialog() {
    // Initial wheel contents are the first province, its first city and that city's counties, so
    // plist needs at least one province with at least one city.
    provinceArray = new ArrayList<>();
    currentCityArray = new ArrayList<>();
    currentAreaArray = new ArrayList<>();
    provinceArray.addAll(plist);
    currentCityArray.addAll(plist.get(0).getCity());
    currentAreaArray.addAll(plist.get(0).getCity().get(0).getCounty());
    vw = LayoutInflater.from(this).inflate(R.layout.view_wheel, null);
    wv1 = (MyWheelView) vw.findViewById(R.id.wv1);
    wv1.setViewAdapter(new DistrictWheelAdapter(this, provinceArray));
    wv1.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // On a province change the city list is reloaded and the county list takes the new
        // province's first city; both lower wheels go back to 0 so their positions stay inside the
        // shorter lists.
        if (oldValue != newValue) {
          provinceIndex = newValue;
          currentCityArray.clear();
          currentAreaArray.clear();
          currentCityArray.addAll(plist.get(provinceIndex).getCity());
          // A city may have no counties, leaving the third wheel empty.
          if (plist.get(provinceIndex).getCity().get(0).getCounty().size() > 0) {
            currentAreaArray.addAll(plist.get(provinceIndex).getCity().get(0).getCounty());
          }
          wv2.setCurrentItem(0);
          wv3.setCurrentItem(0);
          ((DistrictWheelAdapter) wv2.getViewAdapter()).notifyDataChanged();
          ((DistrictWheelAdapter) wv3.getViewAdapter()).notifyDataChanged();
        }
      }
    });
    wv2 = (MyWheelView) vw.findViewById(R.id.wv2);
    wv2.setViewAdapter(new DistrictWheelAdapter(this, currentCityArray));
    wv2.addChangingListener(new OnWheelChangedListener() {
      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (oldValue != newValue) {
          currentAreaArray.clear();
          // Example: with provinceIndex 2 and newValue 3, the county wheel shows
          // plist[2].getCity()[3]'s counties.
          if (plist.get(provinceIndex).getCity().get(newValue).getCounty().size() > 0) {
            currentAreaArray.addAll(plist.get(provinceIndex).getCity().get(newValue).getCounty());
          }

          ((DistrictWheelAdapter) wv3.getViewAdapter()).notifyDataChanged();
          wv3.setCurrentItem(0);
        }
      }
    });
    wv3 = (MyWheelView) vw.findViewById(R.id.wv3);
    wv3.setViewAdapter(new DistrictWheelAdapter(this, currentAreaArray));
    // Setting position 0 while the wheels already sit at 0 passes the oldValue != newValue guard
    // and so does not refill the lists.
    wv1.setCurrentItem(0);
    wv2.setCurrentItem(0);
    wv3.setCurrentItem(0);
    vw.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        addressDialog.dismiss();
      }
    });
    vw.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Builds "province city county"; with no counties it ends in "province city " with a
        // trailing space.
        area = provinceArray.get(wv1.getCurrentItem()).getName() + " "
            + currentCityArray.get(wv2.getCurrentItem()).getName() + " "
            + (currentAreaArray.size() > 0 ? currentAreaArray.get(wv3.getCurrentItem()).getName() : "");
        city_id = currentCityArray.get(wv2.getCurrentItem()).getId();
        // area_id changes only when the city has counties; otherwise the earlier value is kept.
        if (currentAreaArray.size() > 0) {
          area_id = currentAreaArray.get(wv3.getCurrentItem()).getId();
          mTitle.setRightText(currentCityArray.get(wv2.getCurrentItem()).getName());
        } else {
          mTitle.setRightText(currentCityArray.get(wv2.getCurrentItem()).getName());
        }
        // Converts the joined place names to simplified Chinese.
        area = ZHConverter.getInstance(ZHConverter.SIMPLIFIED).convert(area);
        addressDialog.dismiss();
        page = 1;
        getData();

      }
    });
    // The dialog is built here but not shown; it sits at the bottom of the screen.
    addressDialog = new AlertDialog.Builder(this, R.style.BindDialogStyle).create();
    addressDialog.setView(vw);
    Window window = addressDialog.getWindow();
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams wl = window.getAttributes();
    wl.width = WindowManager.LayoutParams.MATCH_PARENT;
    wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
  }

}
