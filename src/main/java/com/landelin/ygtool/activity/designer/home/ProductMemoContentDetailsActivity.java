/*
 * Full-screen pager over memo entries handed in by the caller, showing the title, upload date and
 * tip of the current page and opening the editor for it. getIntentData unpacks the category, the
 * entry list and the starting position; initViews builds the pager adapter over that same list,
 * and the page listener keeps position, the counter and the text in step. Tapping a photo hides or
 * shows the title and content bars. When the editor returns OK, getData fetches the edited entry
 * and onTaskSuccess swaps it into list at position so both pager and text show the new version.
 */
package com.landelin.ygtool.activity.designer.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.PhotoPagerAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.ProductMemoDetailsModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.photozoom.PhotoView;
import com.landelin.ygtool.sdk.photozoom.ViewPagerFixed;
import com.landelin.ygtool.util.WindowUtils;
import com.landelin.ygtool.widgets.ImageCountView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ProductMemoContentDetailsActivity extends BaseProtocolActivity implements View.OnClickListener {

    private ArrayList<ProductMemoDetailsModel> models;
    private ProductMemoDetailsModel pmdm;
    private ImageView ic_left;
    private View rl_title;
    private View rl_content;
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_right;
    /**
     * True while the title and content bars are visible; each photo tap flips it after changing
     * visibility.
     */
    private Boolean isCheck = true;
    private ImageCountView ic_count;
    private ArrayList<ProductMemoDetailsModel> list;
    private String category_name = "";
    private String category_id = "";
    /**
     * Index into list of the page on screen; starts from the caller's value and is updated on
     * every page change, and updateView, getData and the edit button all read it.
     */
    private int position;
    private PhotoPagerAdapter adapter;
    private ViewPagerFixed vp_photo, vp_fixed;
    private ProgressBar pb, vp_pr;
    private TextView tv_complete;

    public ProductMemoContentDetailsActivity() {
        super(R.layout.activity_product_memo_content_details);
    }

    /**
     * Expects a Serializable HashMap under "data" with category_name, category_id, data and
     * position; initViews reads list and position unguarded, so the map must carry all of them.
     */
    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
            category_name = (String) map.get("category_name");
            category_id = (String) map.get("category_id");
            list = (ArrayList<ProductMemoDetailsModel>) map.get("data");
            // Unboxing the Integer requires the caller to have stored position as an int value,
            // not null.
            position = (Integer) map.get("position");
        }
    }

    @Override
    public void findIds() {
        vp_photo = (ViewPagerFixed) findViewById(R.id.vp_photo);
        rl_title = findViewById(R.id.rl_title);
        rl_content = findViewById(R.id.rl_content);
        ic_left = (ImageView) findViewById(R.id.ic_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ic_count = (ImageCountView) findViewById(R.id.ic_count);
        vp_fixed = (ViewPagerFixed) findViewById(R.id.vp_fixed);
        vp_pr = (ProgressBar) findViewById(R.id.vp_process);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
    }

    @Override
    public void initViews() {
        WindowUtils.applyStatusBarStyle(this);
        ic_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // Runs before the adapter exists, since it reads only list and position, both set in
        // getIntentData.
        updateView();
        // The adapter shares list, so replacing an entry in onTaskSuccess and notifying it
        // refreshes the page; vp_pr is handed over for the adapter's loading display.
        adapter = new PhotoPagerAdapter(this, list, vp_pr, new PhotoPagerAdapter.OnTapListener() {
            @Override
            public void onClick() {
                if (isCheck) {
                    rl_content.setVisibility(View.GONE);
                    rl_title.setVisibility(View.GONE);
                } else {
                    rl_content.setVisibility(View.VISIBLE);
                    rl_title.setVisibility(View.VISIBLE);
                }
                isCheck = !isCheck;
            }
        });
        vp_fixed.setAdapter(adapter);
        vp_fixed.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dim10));
        // Opens on the entry the user tapped in the grid rather than the first one.
        vp_fixed.setCurrentItem(position);
        ic_count.setVisibility(View.GONE);
        ic_count.setCountNum(list.size());
        ic_count.setSelectOrder(position);

        vp_fixed.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ic_count.setSelectOrder(position);
                // Qualified with the outer class because the parameter of the same name shadows
                // the field.
                ProductMemoContentDetailsActivity.this.position = position;
                updateView();
                // 重置当前页图片的缩放状态
                PhotoView pv3 = (PhotoView) ((View) adapter.instantiateItem(vp_fixed, position)).findViewById(R.id.pv);
                pv3.reset();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updateView() {
        // Counter is one-based: with five entries and position 2 it reads "3/5".
        tv_title.setText((position + 1) + "/" + list.size());
        tv_right.setText("编辑");
        tv_name.setText(list.get(position).getTitle());
        // create_time is in seconds: it is made a string, parsed to a long and multiplied by 1000,
        // so 1500000000 becomes 1500000000000 ms before formatting as yyyy/MM/dd.
        String time = transferLongToDate("yyyy/MM/dd", Long.parseLong(list.get(position).getCreate_time() + "") * 1000);
        tv_time.setText("(上传于" + time + ")");
        tv_content.setText(list.get(position).getTip());
    }

    /**
     * Skipped when no user is logged in; otherwise fetches only the entry at the current position
     * by its id.
     */
    private void getData() {
        if (getNowUser() != null) {
            isControl.add(false);
            showDialog();
            ProtocolBill.getInstance().getDesignerNotesDetail(this,
                    list.get(position).getId());
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("red_designer_notes_detail".equals(model.getRequestcode())) {
            models = (ArrayList<ProductMemoDetailsModel>) model.getResponse();
            // Removing and inserting at the same index replaces the entry without shifting the
            // others; the response must hold at least one item.
            list.remove(list.get(position));
            list.add(position, models.get(0));
            updateView();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 将毫秒时间戳按指定格式转换为字符串
     */
    @Override
    protected String transferLongToDate(String dateStyle, Long timestamp) {
        // Uses the device's default locale and time zone, so the shown day can differ between time
        // zones for the same timestamp.
        SimpleDateFormat formatter = new SimpleDateFormat(dateStyle);
        Date date = new Date(timestamp);
        return formatter.format(date);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Everything the editor needs about the current entry is passed, along with its
                // category.
                Map<String, Object> edit_map = new HashMap<>();
                edit_map.put("category_id", category_id);
                edit_map.put("category_name", category_name);
                edit_map.put("id", list.get(position).getId());
                edit_map.put("title", list.get(position).getTitle());
                edit_map.put("tip", list.get(position).getTip());
                edit_map.put("time", list.get(position).getCreate_time());
                edit_map.put("image", list.get(position).getImage());
                startActivityForResult(ProductMemoEditActivity.class, edit_map, REQUEST_CODE_PRODUCT_MEMO_CONTENT_DETAILS);
                break;
            case R.id.ic_left:
                // RESULT_OK tells the grid screen to reload, since entries may have been edited
                // here.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK return from the editor triggers a refetch; cancelling leaves the page as it
        // was.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PRODUCT_MEMO_CONTENT_DETAILS) {
            getData();
        }
    }
}
