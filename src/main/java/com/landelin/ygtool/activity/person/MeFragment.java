/*
 * Runs the profile tab of the home screen: it shows either a login prompt or the signed-in user's
 * name, head image and counters, and sends taps to the account screens. The user is global state
 * read through BaseActivity.getNowUser. Each refresh sends a count request through ProtocolBill,
 * and the reply in onSuccess copies fresh counters onto that user and calls updateView. The owner
 * views sit in a ViewStub that is inflated in onActivityCreated, so init and updateView need that
 * step done first. A new head image goes from the picker through onActivityResult to an upload,
 * whose reply also lands in onSuccess.
 */
package com.landelin.ygtool.activity.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.commodity.MaterialOrderActivity;
import com.landelin.ygtool.activity.controller.fragment.BaseHomeFragment;
import com.landelin.ygtool.activity.forum.ChooseProjectActivity;
import com.landelin.ygtool.activity.login.LoginActivity;
import com.landelin.ygtool.activity.login.WorkerLoginActivity;
import com.landelin.ygtool.activity.project.OwnerProjectInfoActivity;
import com.landelin.ygtool.activity.setting.SettingActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.model.ProjectInfoModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.openim.LoginSampleHelper;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;

import java.util.HashMap;

/**
 * Serves as click listener for every row registered in initClick.
 */
public class MeFragment extends BaseHomeFragment implements View.OnClickListener {
    /**
     * Holds the owner layout until onActivityCreated inflates it.
     */
    @BindView(R.id.vs_owner)
    ViewStub vsOwner;
    /**
     * The owner views below are found in init from the inflated stub, not by ButterKnife, and stay
     * null until onActivityCreated.
     */
    private View ll_login_owner;
    private View item_owner_show;
    private ImageView iv_head;
    private TextView tv_owner_name;
    private TextView tv_owner_moble;
    private ImageView iv_owner_ma;
    private View ll_owner_menu1;
    private View ll_owner_menu2;
    private View ll_owner_menu3;
    private TextView tv_owner_menu1_count;
    private TextView tv_owner_menu2_count;
    private TextView tv_owner_menu3_count;
    @BindView(R.id.tv_case)
    TextView tvCase;
    @BindView(R.id.tv_case_num)
    TextView tvCaseNum;
    @BindView(R.id.ll_measure_case)
    LinearLayout llMeasureCase;
    @BindView(R.id.tv_popularize)
    TextView tvPopularize;
    @BindView(R.id.tv_un_extension)
    TextView tvUnExtension;
    @BindView(R.id.ll_measure_extension)
    LinearLayout llMeasureExtension;
    @BindView(R.id.iv_mun1)
    ImageView iv_mun1;
    @BindView(R.id.iv_mun2)
    ImageView iv_mun2;
    @BindView(R.id.iv_mun3)
    ImageView iv_mun3;
    @BindView(R.id.iv_mun4)
    ImageView iv_mun4;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.ll_measure_share)
    LinearLayout llMeasureShare;
    @BindView(R.id.ll_measure_recommend)
    LinearLayout llMeasureRecommend;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.ll_measure_setting)
    LinearLayout llMeasureSetting;
    @BindView(R.id.ll_measure_system)
    LinearLayout llMeasureSystem;

    /**
     * The hosting HomeActivity, taken from the base fragment in onCreateView. It supplies the
     * loading dialog, navigation and menu switching.
     */
    private HomeActivity mActivity;
    /**
     * The photo picker sheet, kept so selectPic can close it after an image is chosen.
     */
    private Dialog dialog;
    private LoginSampleHelper loginHelper;
    @BindView(R.id.vs_trade)
    ViewStub vsTrade;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before initViews so the count request has an activity to report to.
        this.mActivity = (HomeActivity) mBaseActivity;
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_me, null);
        // Runs before ButterKnife.bind, so it may only send the request and must not touch bound
        // views.
        initViews();
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A ViewStub inflates only once. Each new view from onCreateView binds a fresh stub.
        View contentView = vsOwner.inflate();
        init(contentView);
        super.onActivityCreated(savedInstanceState);
    }

    private void init(View contentView) {
        ll_login_owner = contentView.findViewById(R.id.ll_login_owner);
        item_owner_show = contentView.findViewById(R.id.item_owner_show);
        iv_head = (ImageView) contentView.findViewById(R.id.iv_head);
        tv_owner_name = (TextView) contentView.findViewById(R.id.tv_owner_name);
        tv_owner_moble = (TextView) contentView.findViewById(R.id.tv_owner_moble);
        iv_owner_ma = (ImageView) contentView.findViewById(R.id.iv_owner_ma);
        ll_owner_menu1 = contentView.findViewById(R.id.ll_owner_menu1);
        ll_owner_menu2 = contentView.findViewById(R.id.ll_owner_menu2);
        ll_owner_menu3 = contentView.findViewById(R.id.ll_owner_menu3);
        tv_owner_menu1_count = (TextView) contentView.findViewById(R.id.tv_owner_menu1_count);
        tv_owner_menu2_count = (TextView) contentView.findViewById(R.id.tv_owner_menu2_count);
        tv_owner_menu3_count = (TextView) contentView.findViewById(R.id.tv_owner_menu3_count);

        // The generic measure rows get new labels and icons for this tab, while their click
        // targets stay the same.
        llMeasureRecommend.setVisibility(View.VISIBLE);
        llMeasureSystem.setVisibility(View.VISIBLE);
        tvCase.setText("我的订单");
        tvCaseNum.setText("");
        tvPopularize.setText("我的装修日志");
        tvUnExtension.setText("");
        tvShare.setText("我的话题");
        tvSetting.setText("添加子账号");
        iv_mun4.setBackgroundResource(R.drawable.my_account);
        iv_mun3.setBackgroundResource(R.drawable.my_topic);
        iv_mun1.setBackgroundResource(R.drawable.my_order);
        iv_mun2.setBackgroundResource(R.drawable.my_daily_record);

        // Sends the count request, then paints the current user at once so the screen is filled
        // before the reply comes.
        getCountUser();
        updateView();
        initClick();
    }

    private void initClick() {
        ll_login_owner.setOnClickListener(this);
        item_owner_show.setOnClickListener(this);
        iv_owner_ma.setOnClickListener(this);
        ll_owner_menu1.setOnClickListener(this);
        ll_owner_menu2.setOnClickListener(this);
        ll_owner_menu3.setOnClickListener(this);
        llMeasureCase.setOnClickListener(this);
        llMeasureExtension.setOnClickListener(this);
        llMeasureRecommend.setOnClickListener(this);
        llMeasureSetting.setOnClickListener(this);
        llMeasureShare.setOnClickListener(this);
        llMeasureSystem.setOnClickListener(this);
    }

    public void initViews() {
        if (BaseActivity.getNowUser() != null) {
            getCountUser();
        }

    }

    /**
     * Sends nothing when logged out. Otherwise it adds a false entry to the activity's isControl
     * list, shows the loading dialog and asks for the counts of the child id; the reply arrives as
     * rq_count_user.
     */
    private void getCountUser() {
        if (BaseActivity.getNowUser() != null) {
            mActivity.isControl.add(false);
            mActivity.showDialog();
            ProtocolBill.getInstance().countUser(this.mActivity, BaseActivity.getNowUser().getChildId());
        }

    }

    @Override
    public void onClick(View v) {
        // Handled before the login check so it works while logged out. Worker accounts get their
        // own login screen, and both report back under REQUEST_CODE_LOGIN.
        if (v.getId() == R.id.ll_login_owner) {
            if (mActivity.getNowType() == BaseActivity.USER_TYPE_WORKERS)
                mActivity.startActivityForResult(WorkerLoginActivity.class, null, BaseActivity.REQUEST_CODE_LOGIN);
            else
                // 登录
                mActivity.startActivityForResult(LoginActivity.class, null, BaseActivity.REQUEST_CODE_LOGIN);

            return;
        }

        // Every other row needs a user. hasUserLogin decides, and nothing happens without one.
        if (!hasUserLogin()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_contact: // 我的联系人
                mActivity.startActivity(LinkManActivity.class);
                break;
            case R.id.item_owner_show: // 个人信息
                mActivity.startActivityForResult(OwnerPersonActivity.class, null, BaseActivity.REQUEST_CODE_PERSON_CENTER);
                break;
            case R.id.iv_owner_ma: // 我的二维码
                mActivity.startActivity(MyCodeActivity.class);
                break;
            case R.id.ll_owner_menu1: // 我的收藏
                mActivity.startActivity(CollectionActivity.class);
                break;
            case R.id.ll_owner_menu2: // 我的足迹
                mActivity.startActivity(FootprintActivity.class);
                break;
            case R.id.ll_owner_menu3: // 我的钱包
                // Child accounts are kept out of the wallet and shown a toast instead.
                if (!mActivity.isChild())
                    mActivity.startActivityForResult(WalletActivity.class, null,
                            BaseActivity.REQUEST_CODE_MY_WELLET);
                else
                    mActivity.showToast("子账号无法进入");
                break;
            case R.id.ll_me_menu1: // 选择项目
                mActivity.startActivityForResult(ChooseProjectActivity.class, null, BaseActivity.REQUEST_CODE_CHOOSE_PROJECT);
                break;

            case R.id.ll_me_menu2: // 我的收藏
                mActivity.startActivityForResult(CollectionActivity.class, null, BaseActivity.REQUEST_CODE_COLLECTION);
                break;
            case R.id.ll_measure_case:
                //我的订单
                mActivity.startActivity(MaterialOrderActivity.class);
                break;
            // Relabelled in init, this row switches the home screen to menu 2 rather than starting
            // an activity.
            case R.id.ll_measure_extension:
                mActivity.clickMenu(2);
                break;
            case R.id.ll_measure_share:
                // Both branches open menu 5; the first tap also sets HomeActivity's isClick flag.
                if (!mActivity.isClick) {
                    mActivity.isClick = true;
                    mActivity.clickMenu(5);
                } else
                    mActivity.clickMenu(5);
                break;
            case R.id.ll_measure_setting:
                //子账号
                mActivity.startActivity(ChildAccountManagerActivity.class);
                break;
            case R.id.ll_measure_recommend:
                mActivity.startActivity(SelfRecommendActivity.class);
                break;
            case R.id.ll_measure_system:
                mActivity.startActivity(SettingActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel baseModel) {
        // Logout clears the global user and the cached decoration info, and marks the decoration
        // info as first-time again before repainting.
        if ("rq_logout".equals(baseModel.getRequestcode())) {
            HomeActivity.setNowUser(null);
            CacheUtil.put((Context) mActivity, "key_decoration_info", (Object) null);
            CacheUtil.put("key_is_first_decoration_info", true);
            updateView();
            mActivity.dissDialog();
        } else if ("rq_count_user".equals(baseModel.getRequestcode())) {
            // Copies only the counters onto the existing user, and goods is filled from the
            // reply's project count. When logged out the reply is dropped, but the view is still
            // repainted.
            UserModel model = (UserModel) baseModel.getResponse();
            UserModel nowUser = BaseActivity.getNowUser();
            if (nowUser != null) {
                nowUser.setGoods(model.getProject());
                nowUser.setRecord(model.getRecord());
                nowUser.setBalance(model.getBalance());
                nowUser.setProfessionalStatus(model.getProfessionalStatus());
                nowUser.setFootprint(model.getFootprint());
                HomeActivity.setNowUser(nowUser);
            }
            updateView();
        } else if ("rq_updata_headimg".equals(baseModel
                .getRequestcode())) {
            // The answer is the new head image's path, kept on the current user.
            String headimg = (String) baseModel.getResponse();
            if (headimg != null) {
                UserModel nowUser = BaseActivity.getNowUser();
                nowUser.setHeadimg(headimg);
                HomeActivity.setNowUser(nowUser);
                updateView();
            }

        } else if ("rq_get_userinfo".equals(baseModel
                .getRequestcode())) {
            UserModel userModel = (UserModel) baseModel.getResponse();
            // Replaces the whole user without repainting; the next updateView shows it.
            HomeActivity.setNowUser(userModel);
        }

    }

    /**
     * Builds a bottom sheet offering camera, album or cancel. The chosen image comes back through
     * onActivityResult.
     */
    private void showDialog() {
        View outerView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_selecthead, null);
        TextView tv_photo = (TextView) outerView
                .findViewById(R.id.take_photo);
        TextView tv_album = (TextView) outerView
                .findViewById(R.id.select_album);
        TextView tv_cancel = (TextView) outerView.findViewById(R.id.tv_cancel);
        tv_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 拍照
                ImageUtil.takePhoto(mActivity, "temp.jpg");
            }
        });

        tv_album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(mActivity);
            }
        });

        dialog = DialogUtil.createBottomDialog(mActivity, outerView,
                Gravity.BOTTOM, false);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, including cancelled picks.
        if (resultCode == Activity.RESULT_OK) {
            // ImageUtil gets each result first. When it calls selectPic, the picture is uploaded
            // under the user's child id, and the reply arrives in onSuccess as rq_updata_headimg.
            ImageUtil.onActivityResult(mActivity, requestCode, resultCode, data, new SelectImageListener() {
                @Override
                public void selectPic() {
                    // dialog is set only in showDialog, so a recreated screen has none.
                    if (dialog != null)
                        dialog.dismiss();
                    // The loading dialog stays up while the upload runs.
                    mActivity.showDialog("上传中...");
                    mActivity.isControl.add(false);
                    ProtocolBill.getInstance().updateHeadImage(mActivity, BaseActivity.getNowUser().getChildId(),
                            ImageUtil.getFileName());
                }
            });
            switch (requestCode) {
                case BaseActivity.REQUEST_CODE_LOGIN:
                    // After login the counts are requested and the view repainted.
                    getCountUser();
                    updateView();
                    getCountUser();
                    break;
                // These codes only need a repaint.
                case 4:
                case 11:
                case BaseActivity.REQUEST_CODE_PERSON_CENTER:
                    updateView();
                    break;
                case BaseActivity.REQUEST_CODE_SETTING:
                    // If no user is left after settings, the counters are zeroed and the login
                    // screen opened.
                    if (BaseActivity.getNowUser() == null) {
                        updateView();
                        tv_owner_menu1_count.setText("0");
                        tv_owner_menu2_count.setText("0");
                        tv_owner_menu3_count.setText("0.00");
                        mActivity.startActivityForResult(LoginActivity.class, null, BaseActivity.REQUEST_CODE_LOGIN);
                    }
                    break;
                case BaseActivity.REQUEST_CODE_MY_WELLET:
                case BaseActivity.REQUEST_CODE_COLLECTION:
                    getCountUser();
                    break;
                case BaseActivity.REQUEST_CODE_CHOOSE_PROJECT:
                    // Expects the result to carry a ProjectInfoModel under "data". Its project_id
                    // is passed on to the project detail screen.
                    ProjectInfoModel projectInfoModel = (ProjectInfoModel) data
                            .getSerializableExtra("data");
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("project_id", projectInfoModel.getProject_id());
                    mActivity.startActivity(OwnerProjectInfoActivity.class,
                            params);

                    break;

            }
        }
    }

    @Override
    public void onResume() {
        // Each return to the tab requests fresh counts and repaints the values already held
        // meanwhile.
        getCountUser();
        updateView();
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 重新显示时刷新
        if (!hidden) {
            getCountUser();
            updateView();
        }
    }

    public void updateView() {
        // Needs init to have found the owner views; if called earlier, these fields are null.
        if (BaseActivity.getNowUser() == null) {
            ll_login_owner.setVisibility(View.VISIBLE);
            item_owner_show.setVisibility(View.GONE);
            tv_owner_name.setText("");
            tv_owner_moble.setText("");
            tv_owner_menu3_count.setText("0.00");
            tv_owner_menu2_count.setText("0");
            tv_owner_menu1_count.setText("0");
            iv_head.setImageResource(R.drawable.ic_default_head);
        } else {
            ll_login_owner.setVisibility(View.GONE);
            // Also sets the app-wide user type from the user's type text, which must be numeric or
            // parseInt throws.
            BaseActivity.setNowType(Integer.parseInt(BaseActivity.getNowUser().getType()));
            // Counters come from the user as text, for example balance "12.50"; the logged-out
            // branch shows "0.00" and "0" instead.
            tv_owner_menu3_count.setText(BaseActivity.getNowUser().getBalance());
            item_owner_show.setVisibility(View.VISIBLE);
            tv_owner_name.setText(BaseActivity.getNowUser().getNickname());
            tv_owner_moble.setText(BaseActivity.getNowUser().getName());
            tv_owner_menu2_count.setText(BaseActivity.getNowUser().getFootprint());
            tv_owner_menu1_count.setText(BaseActivity.getNowUser().getRecord());
            // The default head is passed as the placeholder image.
            ImageUtil.loadImage(mActivity, iv_head, BaseActivity.getNowUser()
                    .getHeadimg(), R.drawable.ic_default_head, -1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases ButterKnife's view references once the view is gone.
        unbinder.unbind();
    }
}
