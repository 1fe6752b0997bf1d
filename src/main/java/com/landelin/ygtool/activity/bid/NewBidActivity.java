/*
 * A form for publishing a new bid. Tapping a row opens an editor screen, and the edited value
 * comes back through onActivityResult. Every editor is launched with request code 85, so onClick
 * records the tapped view's id in clickedId, and onActivityResult uses it to decide which field
 * receives the returned "data" string. Each stored value is sent back to its editor when the row
 * is tapped again, so editing resumes from the previous text. ReturnTextActivity receives a map of
 * extras, while NumberEditActivity is given the price string directly.
 */
package com.landelin.ygtool.activity.bid;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.ReturnTextActivity;
import com.landelin.ygtool.activity.all.fee.NumberEditActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;

public class NewBidActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * The id of the most recently tapped view. It is overwritten on every tap and is the only
     * thing that tells the shared request code 85 apart.
     */
    private int clickedId;
    /** What the editors returned, handed back to them when their row is tapped again. */
    private String demandDesc = "", demandCount = "", budgetPrice = "", specifications = "";

    private LinearLayout ll_demand_type,ll_image,ll_demand_desc,ll_demand_count,ll_budget_price,ll_specifications,ll_address,ll_time_limit;
    private TextView tv_submit;


    public NewBidActivity() {
        super(R.layout.activity_new_bid);
    }

    @Override
    public void findIds() {
        ll_demand_type = (LinearLayout)findViewById(R.id.ll_demand_type);
        ll_image = (LinearLayout)findViewById(R.id.ll_image);
        ll_demand_desc = (LinearLayout)findViewById(R.id.ll_demand_desc);
        ll_demand_count = (LinearLayout)findViewById(R.id.ll_demand_count);
        ll_budget_price = (LinearLayout)findViewById(R.id.ll_budget_price);
        ll_specifications = (LinearLayout)findViewById(R.id.ll_specifications);
        ll_address = (LinearLayout)findViewById(R.id.ll_address);
        ll_time_limit = (LinearLayout)findViewById(R.id.ll_time_limit);
        tv_submit = (TextView)findViewById(R.id.tv_submit);

    }

    @Override
    public void initViews() {
        mTitle=new CommonTitleBar(this);
        mTitle.setTitle("发布装修竞价");

        ll_demand_type.setOnClickListener(this);
        ll_image.setOnClickListener(this);
        ll_demand_desc.setOnClickListener(this);
        ll_demand_count.setOnClickListener(this);
        ll_budget_price.setOnClickListener(this);
        ll_specifications.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_time_limit.setOnClickListener(this);
        tv_submit.setOnClickListener(this);


    }

    @Override
    public void onTaskSuccess(BaseModel model) {

    }

    @Override
    public void onClick(View v) {
        clickedId=v.getId();
        // A new raw map is built on each tap. The key "name" carries the current value, "title"
        // carries the editor's heading, and "inputType" optionally sets the keyboard.
        HashMap map=new HashMap();
        switch (v.getId()){
            case R.id.ll_demand_type:
                selectDemandType();
                break;
            case R.id.ll_demand_desc:
                map.put("name",demandDesc);
                map.put("title","需求描述");
                // All editors share request code 85, so the result is told apart by clickedId, not
                // by this code.
                startActivityForResult(ReturnTextActivity.class,map,85);
                break;
            case R.id.ll_demand_count:
                map.put("name",demandCount);
                map.put("title","需求量");
                // TYPE_CLASS_NUMBER asks for numeric input, so the quantity editor offers a number
                // keyboard. The value is stored in the map as an Integer.
                map.put("inputType", InputType.TYPE_CLASS_NUMBER);
                startActivityForResult(ReturnTextActivity.class,map,85);
                break;
            case R.id.ll_budget_price:
                // This editor gets the price string instead of a map.
                startActivityForResult(NumberEditActivity.class,budgetPrice,85);
                break;
            case R.id.ll_specifications:
                map.put("name",specifications);
                map.put("title","规格型号");
                startActivityForResult(ReturnTextActivity.class,map,85);
                break;
        }
    }

    private void selectDemandType() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor leaves every stored value unchanged.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 85:
                    // Example: tapping ll_demand_count sets clickedId to that id. When the editor
                    // returns "50" under "data", only demandCount becomes "50".
                    switch (clickedId){
                        case R.id.ll_demand_desc:
                            // If the result has no "data" extra, getStringExtra yields null. That
                            // null is what this row hands back to its editor on the next tap.
                            demandDesc=data.getStringExtra("data");
                            break;
                        case R.id.ll_demand_count:
                            demandCount=data.getStringExtra("data");
                            break;
                        case R.id.ll_budget_price:
                            budgetPrice=data.getStringExtra("data");
                            break;
                        case R.id.ll_specifications:
                            specifications=data.getStringExtra("data");
                            break;
                    }
                    break;
            }
        }
    }
}
