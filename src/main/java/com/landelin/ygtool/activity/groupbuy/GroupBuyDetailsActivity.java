/*
 * Shows one group-buy offer, fetched by the id passed as the "data" extra, with an image banner,
 * prices, stock, sale window, company details, description and a live countdown. getData requests
 * the detail, and onTaskSuccess hands the first entry to updateView. updateView fills the header
 * and, depending on where the server's current time falls against the start and end times, starts
 * a one-second Timer counting down in seconds. CountTimerTask decrements the shared time field on
 * the UI thread and refetches when it runs out, so the screen redraws in its next state. Taps go
 * through onClick to favouriting, joining, calling, sharing or the company page.
 */
package com.landelin.ygtool.activity.groupbuy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommodityMainActivity;
import com.landelin.ygtool.activity.login.LoginActivity;
import com.landelin.ygtool.adapter.CommodityDescriptionAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.GroupDetailModel;
import com.landelin.ygtool.model.GroupInfoModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GroupBuyDetailsActivity extends BaseProtocolActivity implements View.OnClickListener {
    private RecyclerView rv_details;
    private View headView;
    private BGABanner banner_head;
    private TextView tv_money, tv_stock, tv_begin, tv_original_money, tv_person_left, tv_buy, tv_person_count, tv_sale_date, tv_sale_volume, tv_company_name, tv_area, tv_award_container;
    private LinearLayout ll_call_company, ll_collection;
    private CommodityDescriptionAdapter adapter;
    private GroupInfoModel advertGood;
    private String group_id;
    private LinearLayout ll_company_info, ll_count_down, ll_progress;
    private Timer timer;
    private TextView tv_day, tv_hour, tv_minute, tv_second;
    /**
     * Seconds left on the countdown; updateView sets it and CountTimerTask decrements it.
     */
    private Long time;
    private LinearLayout ll_share;
    private CountTimerTask task;
    private TextView tv_title;

    public GroupBuyDetailsActivity() {
        super(R.layout.activity_group_buy_details);
    }

    @Override
    public void getIntentData() {
        // The id is read as a String extra and is only checked for emptiness in initViews.
        group_id = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        rv_details = (RecyclerView) findViewById(R.id.rv_details);
        headView = LayoutInflater.from(this).inflate(R.layout.head_group_buy_info, null);
        banner_head = (BGABanner) headView.findViewById(R.id.banner_head);
        tv_money = (TextView) headView.findViewById(R.id.tv_money);
        tv_stock = (TextView) headView.findViewById(R.id.tv_stock);
        tv_begin = (TextView) headView.findViewById(R.id.tv_begin);
        tv_original_money = (TextView) headView.findViewById(R.id.tv_original_money);
        tv_person_left = (TextView) headView.findViewById(R.id.tv_person_left);
        tv_buy = (TextView) headView.findViewById(R.id.tv_buy);
        tv_person_count = (TextView) headView.findViewById(R.id.tv_person_count);
        ll_share = (LinearLayout) headView.findViewById(R.id.ll_share);
        tv_sale_date = (TextView) headView.findViewById(R.id.tv_sale_date);
        tv_sale_volume = (TextView) headView.findViewById(R.id.tv_sale_volume);
        tv_company_name = (TextView) headView.findViewById(R.id.tv_company_name);
        tv_area = (TextView) headView.findViewById(R.id.tv_area);
        ll_call_company = (LinearLayout) headView.findViewById(R.id.ll_call_company);
        ll_count_down = (LinearLayout) headView.findViewById(R.id.ll_count_down);
        ll_progress = (LinearLayout) headView.findViewById(R.id.ll_progress);
        ll_collection = (LinearLayout) headView.findViewById(R.id.ll_collection);
        ll_company_info = (LinearLayout) headView.findViewById(R.id.ll_company_info);
        tv_award_container = (TextView) headView.findViewById(R.id.tv_award_container);
        tv_day = (TextView) headView.findViewById(R.id.tv_day);
        tv_hour = (TextView) headView.findViewById(R.id.tv_hour);
        tv_minute = (TextView) headView.findViewById(R.id.tv_minute);
        tv_second = (TextView) headView.findViewById(R.id.tv_second);
        tv_title = (TextView) headView.findViewById(R.id.tv_title);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("团购详情");
        // Without an id no request is made, so updateView never runs and the header stays
        // unfilled.
        if (!TextUtils.isEmpty(group_id)) {
            getData();
        }
        // Users of type USER_TYPE_MATERIAL get no click handling on favourite, call or company
        // info.
        if (getNowType() != USER_TYPE_MATERIAL) {
            ll_collection.setOnClickListener(this);
            ll_call_company.setOnClickListener(this);
            ll_company_info.setOnClickListener(this);
        }
        setImageHeight();
    }

    public void setCountDown(Long time) {
        // Splits a count of seconds into days, hours, minutes and seconds, doing each step only
        // once the larger unit is reached. For example, 90061 gives 1501 min and 1 s, then 25 h
        // and 1 min, then 1 day and 1 h, so the view shows 1, 1, 1, 1 with no zero padding.
        int seconds = time.intValue();
        int min, hour, day;
        min = hour = day = 0;
        if (seconds >= 60) {
            min = seconds / 60; //总分钟
            seconds = seconds % 60;   //秒
            if (min >= 60) {
                hour = min / 60; //小时
                min = min % 60;   //分钟
                if (hour >= 24) {
                    day = hour / 24; //天数
                    hour = hour % 24;   //小时
                }
            }
        }
        tv_day.setText(day + "");
        tv_hour.setText(hour + "");
        tv_minute.setText(min + "");
        tv_second.setText(seconds + "");
    }
    public  void updateView(){
        // Callers must have set advertGood first. Only the banner is skipped when there are no
        // main images; the lines below read advertGood without any check.
        if (advertGood != null && advertGood.getMain_img().size() > 0) {
            initBgBanner();
        }
        tv_money.setText(advertGood.getGroup_price());
        tv_title.setText(advertGood.getTitle());
        tv_original_money.setText("￥" + advertGood.getPrice());
        tv_original_money.getPaint().setFlags(tv_original_money.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
        // Times are in seconds, since they are multiplied by 1000 to make dates. The open window
        // runs from start_time to one day (86400 s) past end_time, checked against the server's
        // current_time rather than the device clock.
        if (Long.parseLong(advertGood.getStart_time()) <= advertGood.getCurrent_time() && advertGood
                .getCurrent_time() <= Long.parseLong(advertGood.getEnd_time()) + 24 * 3600) {
            tv_begin.setText("");
            tv_buy.setText("立即参团");
            tv_buy.setOnClickListener(this);
            // Counts down to the end of that extended window. For example, a current time 3600 s
            // after end_time leaves 86400 - 3600 = 82800 s, shown as 0 days 23 h 0 min 0 s.
            time = Long.parseLong(advertGood.getEnd_time()) + 24 * 3600 - advertGood.getCurrent_time();
            timer = new Timer();
            task = new CountTimerTask();
            timer.schedule(task, 0, 1000);
        } else if(advertGood.getCurrent_time() < Long.parseLong(advertGood.getStart_time())){
            tv_buy.setText("未开团");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
            Date date = new Date(Long.parseLong(advertGood.getStart_time()) * 1000);
            tv_begin.setText(simpleDateFormat.format(date) + "开团");
            time = Long.parseLong(advertGood.getStart_time()) - advertGood.getCurrent_time();
            timer = new Timer();
            task = new CountTimerTask();
            timer.schedule(task, 0, 1000);
        }else{
            tv_begin.setText("");
            tv_buy.setText("已结束");
            ll_count_down.setVisibility(View.GONE);
        }
        tv_person_left.setText(advertGood.getPartin_num() + "人");
        // Remaining stock is max_sale minus partin_num; for example, 100 and 37 give "63件". Both
        // values must parse as integers.
        tv_stock.setText((Integer.parseInt(advertGood.getMax_sale()) - Integer.parseInt(advertGood.getPartin_num())) + "件");
        tv_person_count.setText(advertGood.getLimit_number());
        tv_sale_date.setText(DateUtil.formatShortDate(Long.parseLong(advertGood.getStart_time()) * 1000) + "至" + DateUtil.formatShortDate(Long.parseLong(advertGood.getEnd_time()) * 1000));
        tv_sale_volume.setText(advertGood.getPartin_num());
        if (advertGood.getCompany_info() != null) {
            tv_company_name.setText(advertGood.getCompany_info().getName());
            tv_area.setText(advertGood.getCompany_info().getAddress());
        }
        ll_share.setOnClickListener(this);
        // A new adapter is built on each update, so a refetch after the countdown rebinds the
        // header and the description.
        adapter = new CommodityDescriptionAdapter(this, advertGood.getDescription());
        adapter.setHeaderView(headView);
        rv_details.setLayoutManager(new LinearLayoutManager(this));
        rv_details.setAdapter(adapter);
        tv_award_container.setText(advertGood.getGroup_rule());
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getGroupDetail(this, group_id);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Both responses arrive here and are told apart by request code.
        if ("rq_users_group_goods_collection".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
        } else if ("rq_get_group_detail".equals(model.getRequestcode())) {
            // Only the first element of group_detail is used.
            advertGood = ((GroupDetailModel) model.getResponse()).getGroup_detail().get(0);
            updateView();
        }
    }

    private void initBgBanner() {
        List<String> list = new ArrayList<>();
        // One empty tip per image keeps both banner lists the same length.
        if (advertGood != null && advertGood.getMain_img().size() > 0) {
            for (int i = 0; i < advertGood.getMain_img().size(); i++) {
                list.add("");
            }
        }
        banner_head.setPageChangeDuration(5000);
        banner_head.setData(advertGood.getMain_img(), list);
        banner_head.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                Log.e("banner", "position:" + position);
                ImageUtil.loadImage(GroupBuyDetailsActivity.this, ((GroupInfoModel.MainImgBean) model).getImage_url(), (ImageView) itemView);
            }
        });
    }

    private void setImageHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams lp = banner_head.getLayoutParams();
        // The height equals the screen width, which makes the banner square.
        lp.height = wm.getDefaultDisplay().getWidth();
        banner_head.setLayoutParams(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_collection:
                // Favouriting requires hasUserLogin(). Its reply comes back as
                // "rq_users_group_goods_collection" and is toasted as text.
                if (hasUserLogin()) {
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().collectGroup(this, getNowUser().getUserid(), advertGood.getId());
                }
                break;
            case R.id.tv_buy:
                // Anyone without a user id is sent to login. Logged-in users who are not
                // USER_TYPE_OWNER get no response at all.
                if (getNowUser() != null && !TextUtils.isEmpty(getNowUser().getUserid())) {
                    if (Integer.parseInt(getNowUser().getType()) == USER_TYPE_OWNER) {
                        // Joining needs status "2" and is_deal "0". Request code 39 ties the
                        // result back to onActivityResult.
                        if(advertGood.getStatus().equals("2")) {
                            if (advertGood.getIs_deal().equals("0")) {
                                startActivityForResult(GroupAddCommodityActivity.class, advertGood, 39);
                            } else {
                                ToastUtils.show(this, "团购活动已结束");
                            }
                        }else {
                            ToastUtils.show(this,"团购活动未开始");
                        }
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_company_info:
                startActivity(CommodityMainActivity.class, advertGood.getMaterial_id());
                break;
            case R.id.ll_call_company:
                if (advertGood.getCompany_info() != null)
                    callPhone(advertGood.getCompany_info().getMobile());
                break;
            case R.id.ll_share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The nickname appears in brackets only when a user is present.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "您的好友" + (getNowUser() == null ? "" : ("[" + getNowUser().getNickname() + "]")) + "分享了以下商品：" + "[" + advertGood.getTitle() + "] [￥" + advertGood.getGroup_price() + "]  请下载易工具[" + "http://download.example/api/public/index.php/index/home/download_url" + "]了解更多详情。");
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "分享到"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 39:
                // Any result for code 39, OK or not, closes this screen and reports RESULT_OK to
                // its own starter.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing timer also makes any UI runnable that CountTimerTask has already posted return
        // early.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    private void callPhone(final String tel) {
        // Asks before calling; the negative button only closes the dialog.
        new AlertDialog.Builder(this).setTitle("拨打电话").setMessage("确认拨打这用户的电话？").setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Runs on the Timer's background thread once a second and posts its work to the UI thread,
     * because views may only be changed there.
     */
    class CountTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (timer == null) {
                        return;
                    }
                    // The value is shown before it is decremented. A start of 2 shows 2, 1, 0, and
                    // on the third tick drops to -1, which cancels the timer and refetches the
                    // detail.
                    setCountDown(time);
                    time--;
                    if (time < 0) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                        task.cancel();
                        // The refetch reaches updateView again, which starts a fresh timer if the
                        // offer is still before or inside its window.
                        getData();
                    }
                }
            });
        }
    }
}
