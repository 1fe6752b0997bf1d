/*
 * Lists a company's services for a product set and category, pre-ticks those the caller had
 * already chosen, and on save returns the ticked service ids as a bracketed, comma-separated
 * string. getIntentData parses the chosen ids from a JSON array, initViews binds the list to the
 * shared data list and sends the request, and onTaskSuccess refills that list and marks the
 * matches. The save button walks the same list to build the result.
 */
package com.landelin.ygtool.activity.commodity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ServiceAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.CommodityServiceModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 说明: 商品服务页面
 */
public class CommodityServiceActivity extends BaseProtocolActivity implements View.OnClickListener {
  private String TAG = getClass().getName();
  private RecyclerView rv_list;
  private View btn_save;
  private ServiceAdapter adapter;
  private ArrayList<Object> data;
  private ArrayList<String> serviceList;
  private String set_id;
  private String category_id;
  private String service_terms;

  public CommodityServiceActivity() {
    super(R.layout.act_commodity_service);
  }

  @Override
  public void getIntentData() {
    super.getIntentData();
    // Expects a "data" map holding the keys sets_id, category_id and service_terms.
    HashMap<String, String> mp = (HashMap<String, String>) getIntent().getSerializableExtra("data");
    set_id = mp.get("sets_id");
    category_id = mp.get("category_id");
    service_terms = mp.get("service_terms");
    // service_terms is a JSON string array such as ["3","7"]; when it is absent or empty,
    // serviceList stays null and no service starts ticked.
    if (service_terms != null && !service_terms.isEmpty()) {
      serviceList = new Gson().fromJson(service_terms, new TypeToken<ArrayList<String>>() {
      }.getType());
    }
  }

  @Override
  public void findIds() {
    super.findIds();
    rv_list = (RecyclerView) $(R.id.rv_list);
    btn_save = $(R.id.btn_save);
  }

  @Override
  public void initViews() {
    mTitle = new CommonTitleBar(this);
    mTitle.setTitle("商品服务");
    btn_save.setOnClickListener(this);

    rv_list.setLayoutManager(new LinearLayoutManager(this));
    data = new ArrayList<>();
    adapter = new ServiceAdapter(this, data);
    rv_list.setAdapter(adapter);
    isControl.add(false);
    showDialog();
    getData();
  }

  private void getData() {
    ProtocolBill.getInstance().getCompanyService(this, getNowUser().getUserid(), set_id, category_id);
  }

  @Override
  public void onTaskSuccess(BaseModel bm) {
    if ("rq_get_company_service".equals(bm.getRequestcode())) {
      data.clear();
      // The adapter was built on this list, so it is refilled in place.
      data.addAll((ArrayList<Object>) bm.getResponse());
      if (serviceList != null) {
        // An item is ticked only when its service_id string exactly equals an entry of
        // serviceList.
        for (Object cm : data) {
          ((CommodityServiceModel) cm).setSelect(serviceList.contains(((CommodityServiceModel) cm).getService_id()));
        }
      }
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_save:
        // Example: with services 3 and 7 ticked, sb becomes "3,7" and the result is "[3,7]"; with
        // none ticked it is "[]".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.size(); i++) {
          CommodityServiceModel cm = (CommodityServiceModel) data.get(i);
          if (cm.isSelect()) {
            if (sb.length() > 0) {
              sb.append(",");
            }
            sb.append(cm.getService_id());
          }
        }
        Intent intent = new Intent();
        intent.putExtra("data", "[" + sb.toString() + "]");
        Logger.logErrorMessage(TAG, sb.toString());
        setResult(RESULT_OK, intent);
        finish();
        break;
    }

  }
}
