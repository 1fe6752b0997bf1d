/*
 * Base class for the app's screens. A subclass fixes its layout and image defaults through a
 * constructor, and onCreate then runs a set order of steps: start the IM kit for a cached user,
 * make the status bar translucent, resolve the locale, push the activity onto the application's
 * stack and inflate the layout. After that it calls the hooks getIntentData, findIds, initViews
 * and refreshView. Static getters and setters keep the current user, user type and access level in
 * CacheUtil, where every activity reads them. Navigation helpers add an optional "data" extra and
 * a transition, and finish removes the activity from the stack again. Keyboard visibility is
 * tracked through a layout listener once setRl is called, and IM login retries itself through
 * onLoginIM.
 */
package com.landelin.ygtool.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.storage.LocaleConfig;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.openim.LoginSampleHelper;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.LoadImageListener;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Every constructor takes a layout id, so a concrete subclass needs its own no-argument
 * constructor that passes its layout to one of them, because Android creates activities without
 * arguments.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set only by the global layout listener, so it stays false until setRl has been called.
     */
    public boolean isShowKeyboard;
    /**
     * Time in milliseconds of the last back press that showed the exit tip. It starts at 0, so the
     * first press always shows the tip.
     */
    protected long lastEventTime;

    /**
     * Stays null until setRl is called. onDestroy checks it before removing the listener.
     */
    private RelativeLayout rootLayout;
    private int statusBarHeight;
    private int screenHeight;
    /**
     * Stays 0 until the listener first sees the visible frame shrink by more than the status bar
     * height. After that it is never recomputed.
     */
    private int keyboardHeight;
    /**
     * The double-back exit window in milliseconds. The same value is also how long the exit tip is
     * shown.
     */
    protected static int TIME_TO_WAIT = 3000;
    protected Locale mLocale;
    /**
     * -1 only until a constructor runs. Every constructor replaces it, and onCreate passes it to
     * setContentView.
     */
    protected int mLayoutResID = -1;

    public CommonTitleBar mTitle;
    /**
     * Placeholder image and corner radius, passed to ImageUtil on every loadWebImage and
     * loadLocImage call.
     */
    protected int mDefaultImageId = R.drawable.im_default_load_image;
    protected int mLoadImageRadius = 0;
    /**
     * When true, onBackPressed needs two presses within TIME_TO_WAIT and then kills the process
     * instead of just closing the screen.
     */
    protected boolean mNeedFinishApp = false;
    public static final int TO_SCAN = 99;
    /**
     * -1 has no entry in TYPES, so it must be checked before calling getUserTypeName.
     */
    public static final int USER_TYPE_VISITOR = -1;

    public static final int USER_TYPE_SYSTEM = 0;
    public static final int USER_TYPE_OWNER = 1;
    public static final int USER_TYPE_FOREMAN = 2;
    public static final int USER_TYPE_DESIGNER = 3;
    public static final int USER_TYPE_WORKERS = 4;
    public static final int USER_TYPE_MATERIAL = 5;
    public static final int USER_TYPE_COMPANY = 6;
    /**
     * Indexed by user type code, with 15 entries for codes 0 to 14. Codes 0 to 6 match the
     * USER_TYPE constants above; the entries after them have no constant in this class.
     */
    public static final String[] TYPES = new String[]{"系统", "业主", "项目经理", "设计师", "工人", "材料商", "装修公司", "物业公司", "代理商", "服务商", "成员", "出纳", "会计", "销售", "运维"};

    /**
     * Request codes for startActivityForResult. Of these, onActivityResult in this class handles
     * only REQUEST_CODE_LOGIN; subclasses handle the rest.
     */
    public static final int REQUEST_CODE_LOGIN = 0;
    public static final int REQUEST_CODE_ADD_BRAND = 1;//添加品牌
    public static final int REQUEST_CODE_ADD_COMPONENT = 2;//添加组件
    public static final int REQUEST_CODE_ADD_USER = 3;//添加用户
    public static final int REQUEST_CODE_COMPANY_CERTIFICATION = 4;//公司认证
    public static final int REQUEST_CODE_COMMODITY_SELECT = 5;
    public static final int REQUEST_CODE_ADDCOMMODITY = 6;
    public static final int REQUEST_CODE_ADD_LINK_MAN = 50;
    public static final int REQUEST_CODE_NEW_COMMODITY = 18;
    public static final int DATA_WITH_CAMERA = 7;
    public static final int DATA_WITH_PHOTO_PICKED = 8;
    public static final int DATA_WITH_PHOTO_PICKED_CROP = 9;
    public static final int DATA_WITH_CAMERA_CROP = 10;
    public static final int REQUEST_CODE_MY_ADDRESS = 11;
    public static final int REQUEST_CODE_ADD_ADDRESS = 12;
    public static final int REQUEST_CODE_PAY_DEPOSIT = 13;
    public static final int REQUEST_CODE_PAY = 14;
    public static final int REQUEST_CODE_SET_COMPANY_DATA = 16;
    public static final int REQUEST_CODE_COMPANY_PROFILE = 15;
    public static final int REQUEST_CODE_SELECT_ROOM_TYPE = 17;//选择新建项目户型
    public static final int REQUEST_CODE_PERSON_CENTER = 19;//个人中心
    public static final int REQUEST_CODE_REGISTER = 20;//注册
    public static final int REQUEST_CODE_SELECT_IDENTITY = 21;//选择身份
    public static final int REQUEST_CODE_SAMPLE_EDIT = 22;
    public static final int REQUEST_CODE_CONFIRM_MATERIAL = 23;//确认材料
    public static final int REQUEST_CODE_ACCEPTANCE = 24;//验收
    public static final int REQUEST_CODE_MATERIAL_ATTRS = 25;//材料属性
    public static final int REQUEST_CODE_SETTING = 26;//设置
    public static final int REQUEST_CODE_MATERIAL = 27;//材料
    public static final int REQUEST_CODE_SELECT_COMPONENT = 28;
    public static final int REQUEST_CODE_BIND_USER = 29;
    public static final int REQUEST_CODE_USER_MANAGER = 30;//用户管理
    public static final int REQUEST_CODE_COMPONENT = 31;//选择组件
    public static final int REQUEST_CODE_EDIT_COMPONENT = 32;//编辑组件
    public static final int REQUEST_CODE_PIPE_MATERIAL = 33;//添加管道材料
    public static final int REQUEST_CODE_SELECT_PIPE_LINE = 34;//选择管道类型
    public static final int REQUEST_CODE_SELECT_MATERIAL = 35;//选择商品
    public static final int REQUEST_CODE_BIND_CERTIFICATION = 36;
    public static final int REQUEST_CODE_ADD_COMMODITY = 37;
    public static final int REQUEST_CODE_MATERIAL_DETAIL = 38;
    public static final int REQUEST_CODE_ORDER_INFO = 39;
    public static final int REQUEST_CODE_FRIENDS_REQUEST = 40;
    public static final int REQUEST_CODE_MY_WELLET = 41;
    public static final int REQUEST_CODE_PROJECT_BIND = 42;
    public static final int REQUEST_CODE_ROOM_RECORD = 43;
    public static final int REQUEST_CODE_PROJECT_INFO = 44;
    public static final int REQUEST_CODE_LOCATION = 45;
    public static final int REQUEST_CODE_MEASURE_ROOM_TOOL = 46;
    public static final int REQUEST_CODE_EXPENSE_INVOICE = 47;//开销发票
    public static final int REQUEST_CODE_EXPENSE_INVOICE_ADD = 48;//开销发票
    public static final int REQUEST_CODE_GET_DEPOSIT_WAY = 49;//获取定金支付方式
    public static final int REQUEST_CODE_DECORATION_CASE_ALL = 51;//装修案例全部
    public static final int REQUEST_CODE_COMPANY_RANK = 53;//装修公司排行
    public static final int REQUEST_CODE_DESIGNER_RANK = 54;//设计师排行
    public static final int REQUEST_CODE_MAINTENANCE_REMIND_ADD_OWNER = 55;//提醒业主
    public static final int REQUEST_CODE_MAINTENANCE_FOREMAN_ADD = 52;//添加工头
    public static final int REQUEST_CODE_DECORATION_CASE_DETAILS = 56;//装修案例详情
    public static final int REQUEST_CODE_EDIT_DESIGNER_INFO = 57;//编辑设计师基本信息
    public static final int REQUEST_CODE_DECORATION_CASE_EDIT = 58;//装修案例编辑
    public static final int REQUEST_CODE_ORDER_SEND_GOODS_INFO_EDIT = 59;//订单配送信息编辑
    public static final int REQUEST_CODE_EDIT_ADDRESS_LIST = 60;//编辑联系人
    public static final int REQUEST_CODE_MAINTENANCE_SELECT_NAME = 61;//保修主页选择业主
    public static final int REQUEST_CODE_COLLECTION = 62;
    public static final int REQUEST_CODE_GPS = 63;
    public static final int REQUEST_CODE_CITY_SELECTER = 64;//选择城市
    public static final int REQUEST_CODE_USER_SORT = 65;//排序及筛选
    public static final int REQUEST_CODE_BIND_LIST = 66;
    public static final int REQUEST_CODE_MY_RECHARGE = 67;//充值
    public static final int REQUEST_CODE_DECORATION_CLASS_ROOM = 68;//装修学堂
    public static final int REQUEST_CODE_MY_WEB = 69;
    public static final int REQUEST_CODE_PHOTO_ALBUM = 70;//单张相册
    public static final int REQUEST_CODE_MULTI_ALBUM = 71;
    public static final int REQUEST_CODE_MAINTENANCE_TIME = 72;//保修时间选择
    public static final int REQUEST_CODE_ADD_COMPANY_TAG = 73;//添加标签
    public static final int REQUEST_CODE_ADD_DISCOUNT_INFO = 74;//获取优惠信息
    public static final int REQUEST_CODE_PROJECT_INFO_EDIT = 75;//编辑项目信息
    public static final int REQUEST_CODE_PROJECT_NAME = 76;//获取项目名字
    public static final int REQUEST_CODE_ADD_WORKER = 77;//添加工人
    public static final int REQUEST_CODE_DESIGNER_INFO = 78;//设计
    public static final int REQUEST_CODE_EDIT_FEE_NAME = 79;//添加费用项
    public static final int REQUEST_CODE_EDIT_FEE_AMOUNT = 80;//添加费用额度
    public static final int REQUEST_CODE_SELECT_PHOTO = 81;//选择照片
    public static final int REQUEST_CODE_MAINTENANCE_INFO_EDIT = 82;//保修信息编辑
    public static final int REQUEST_CODE_MAINTENANCE_REMIND2_ADD_OWNER = 83;//提醒客户
    public static final int REQUEST_CODE_ADD_DESIGN_DRAWINGS = 84;//添加设计方案
    public static final int REQUEST_CODE_RETURN_TEXT = 85;
    public static final int REQUEST_CODE_RETURN_TIME = 86;
    public static final int REQUEST_CODE_COMMODITY_DESCRIPTION_EDIT = 87;//商品描述编辑
    public static final int REQUEST_CODE_NOTICE_DETAILS = 88;
    public static final int REQUEST_CODE_COMMODITY_SERVICE_EDIT = 89;//商品服务编辑
    public static final int REQUEST_CODE_ADD_MAN = 90;
    public static final int REQUEST_CODE_GROUP_BUY_DETAILS_EDIT = 91;//编辑团购
    public static final int REQUEST_CODE_COUPONS_INFO = 91;//优惠券信息
    public static final int REQUEST_CODE_PRODUCT_MEMO_DETAILS = 92;//商品备忘
    public static final int REQUEST_CODE_PRODUCT_MEMO_CONTENT_DETAILS = 93;//商品备忘
    public static final int REQUEST_CODE_EDIT_REMOTE = 94;//备注
    public static final int REQUEST_CODE_EDIT_LOCALE = 95;
    public static final int REQUEST_CODE_EDIT_PROCESS = 96;//工程进度单
    public static final int REQUEST_CODE_NEW_BID = 97;//新建竞标
    public static final int REQUEST_CODE_EDIT_ACCEPTANCE = 98;//编辑验收单
    public static final int REQUEST_CODE_SEARCH_FORUM = 99;//搜索竞标评论
    public static final int REQUEST_CODE_DECORATION_ORDER = 100;//装修订单
    public static final int REQUEST_CODE_RELEASE = 101;//发布
    public static final int REQUEST_CODE_COMMENTS = 102;//竞标评论
    public static final int REQUEST_CODE_CHOOSE_PROJECT = 103;//选择项目
    public static final int REQUEST_CODE_ADD_QUALITY_LINE = 104;//添加质检项
    public static final int REQUEST_CODE_SELECT_QUALITY_LINE = 105;//选择质检项
    public static final int REQUEST_CODE_DESCORATE_SELECT = 106;//立即装修选项
    public static final int REQUEST_CODE_COST_ACCOUNTING_ADD = 107;//成本会计
    public static final int REQUEST_CODE_ADD = 108;//新增
    public static final int REQUEST_CODE_EDIT = 109;//编辑
    public static final int REQUEST_CODE_SPEC_PRICE = 110;//规格第二步
    public static final int REQUEST_CODE_SPEC = 111;//规格
    public static final int REQUEST_CODE_ATTR = 112;//属性
    public static final int REQUEST_CODE_COMMODITY_SERVICE = 113;//商品服务
    public static final int REQUEST_CODE_CONSTRUCTION_PROGRESS = 114;//新建施工进度
    public static final int REQUEST_CODE_NODE_SELECT = 115;//选择节点
    public static final int REQUEST_CODE_COMPANY = 116;//公司
    public static final int REQUEST_CODE_EDIT_COMPANY = 117;//编辑装修公司资料

    /**
     * Passed to initIMKit when the IM kit is first created.
     */
    public static String appkey = "YOUR_APP_KEY";
    public static String tagUserName = "";
    public static boolean isTribe = false;


    public BaseActivity(int layoutResID) {
        super();
        mLayoutResID = layoutResID;
    }

    public BaseActivity(int layoutResID, int defaultImageId) {
        super();
        mLayoutResID = layoutResID;
        mDefaultImageId = defaultImageId;
    }

    public BaseActivity(int layoutResID, boolean needFinishApp) {
        super();
        mLayoutResID = layoutResID;
        mNeedFinishApp = needFinishApp;
    }

    public BaseActivity(int layoutResID, boolean needFinishApp, int defaultImageId,
                        int loadImageRadius) {
        super();
        mLayoutResID = layoutResID;
        mNeedFinishApp = needFinishApp;
        mDefaultImageId = defaultImageId;
        mLoadImageRadius = loadImageRadius;
    }

    /**
     * When true, onCreate leaves the status bar opaque. A subclass must set it before onCreate
     * runs, for example in its constructor.
     */
    protected boolean isLoadingActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ApplicationEx holds the IM kit statically, so only the first activity that finds a
        // cached user creates it. Later activities reuse that kit.
        if (getNowUser() != null) {
            if (ApplicationEx.imKit == null) {
                ApplicationEx.imKit = LoginSampleHelper.getInstance().initIMKit(getNowUser().getUserid(), appkey);
                ApplicationEx.contactService = ApplicationEx.imKit.getContactService();
                ApplicationEx.conversationCreater = ApplicationEx.imKit.getIMCore().getConversationService().getConversationCreater();
            }

        }
        // The translucent status bar flag exists only from API 19 (KITKAT).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isLoadingActivity) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The locale is applied before setContentView, so layouts and strings are inflated in the
        // resolved language.
        readyForView();
        ApplicationEx.getInstance().getActivityStack().pushActivity(this);
        setContentView(mLayoutResID);
        // getIntentData runs before findIds and initViews, so values read from the intent are
        // ready when the views are set up. refreshView runs last, after every view exists.
        getIntentData();
        findIds();
        initViews();
        refreshView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called in pairs from these two callbacks, so each
        // visible period of every subclass is reported.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        // Removes this activity from the application's stack before finishing, then plays the
        // slide-out transition.
        ApplicationEx.getInstance().getActivityStack().removeActivity(this);
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Like finish(), but no pending transition is set, so the default window animation plays. The
     * argument only selects this overload.
     */
    public void finish(int transitionId) {
        ApplicationEx.getInstance().getActivityStack().removeActivity(this);
        super.finish();
    }

    /**
     * 退出所有界面
     */
    public void finishAll() {
        ApplicationEx.getInstance().getActivityStack().finishAll();

    }

    @Override
    public void onBackPressed() {
        if (mNeedFinishApp) {
            long eventTime = System.currentTimeMillis();
            // Example: with lastEventTime 0, a press at 10000 gives 10000 > 3000, so the tip shows
            // and lastEventTime becomes 10000. A press at 12000 gives 2000, so the app finishes
            // and its process is killed; a press at 14000 instead gives 4000 and shows the tip
            // again.
            if (eventTime - lastEventTime > TIME_TO_WAIT) {
                ToastUtils.showResDuration(this, R.string.tip_finishapp, TIME_TO_WAIT);
                lastEventTime = eventTime;
            } else {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                Runtime.getRuntime().gc();
            }
        } else {
            // super.onBackPressed is followed by finish(), and it is this class's finish override
            // that removes the activity from the stack.
            super.onBackPressed();
            finish();
        }
    }

    /**
     * 显示Toast
     */
    public void showToast(String message) {
        // Uses the application context, so the toast does not keep this activity alive.
        ToastUtils.show(getApplicationContext(), message);
    }

    public void showToast(int message) {
        ToastUtils.showRes(getApplicationContext(), message);
    }

    /**
     * 初始化操作
     */
    public void readyForView() {
        // A subclass that overrides readyForView without calling super skips locale setup.
        getCurrLanguage();

    }

    /**
     * 初始化ids
     */
    public abstract void findIds();

    /**
     * 初始化各个组件
     */
    public abstract void initViews();

    /**
     * 初始化完成后执行操作
     */
    public void refreshView() {

    }

    /**
     * 获取Activity传过来的数据
     */
    public void getIntentData() {

    }

    /**
     * An unchecked cast: the type of the caller's variable decides T, and a view of another type
     * fails with ClassCastException where it is assigned.
     */
    protected <T extends View> T $(int id) {
        return (T) BaseActivity.this.findViewById(id);
    }

    protected <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * 第一次进入指定界面
     *
     * @param viewName
     * @param type
     * @return true表示第一次进入
     */
    public static boolean isFirstOpenCurrentView(String viewName, String type) {
        // One view name is remembered per type. Example: ("A","guide") returns true and stores
        // "A"; calling it again returns false; ("B","guide") returns true and replaces the entry,
        // so ("A","guide") afterwards returns true again.
        boolean result = false;
        HashMap<String, String> map = getIsFirstMap();
        if (map == null) {
            map = new HashMap<>();
        }
        if (viewName.equals(map.get(type))) {
            result = false;
        } else {
            map.put(type, viewName);
            setIsFirstMap(map);
            result = true;
        }
        return result;
    }

    public static HashMap<String, String> getIsFirstMap() {
        // An unchecked cast of whatever is cached under this key. It returns null before the first
        // setIsFirstMap.
        return (HashMap<String, String>) CacheUtil.get("key_is_first_open_current_view");
    }

    public static void setIsFirstMap(HashMap<String, String> map) {
        CacheUtil.put("key_is_first_open_current_view", map);
    }

    /**
     * A missing entry reads as USER_TYPE_VISITOR.
     */
    public static int getNowType() {
        Object object = CacheUtil.get("key_type");
        return object == null ? USER_TYPE_VISITOR : (int) object;
    }

    public static void setNowType(int type) {
        CacheUtil.put("key_type", type);
    }

    public static int getNowAccess() {
        // Returns -1 when no access level has been cached.
        Object object = CacheUtil.get("key_access");
        return object == null ? -1 : (int) object;
    }

    public static void setNowAccess(int access) {
        CacheUtil.put("key_access", access);
    }

    public static String getNowTypeName() {
        // A visitor, as when no type is cached, has no type name: "".
        return getNowType() == USER_TYPE_VISITOR ? "" : getUserTypeName(getNowType());
    }

    public static String getUserTypeName(int type) {
        // type must be 0 to 14, an index into TYPES. The visitor value -1 throws
        // ArrayIndexOutOfBoundsException.
        return TYPES[type];
    }

    /**
     * A null result means no user is logged in. onCreate, onLoginIM, hasUserLogin and
     * onActivityResult all branch on it.
     */
    public static UserModel getNowUser() {
        Object object = CacheUtil.get("key_userinfo");
        if (object != null)
            return (UserModel) object;
        else
            return null;
    }

    public static void setNowUser(UserModel user) {
        CacheUtil.put("key_userinfo", user);
    }

    /**
     * 获取当前语言
     */
    private void getCurrLanguage() {
        // Without a cached locale, the system locale is kept as it is when it starts with one of
        // the three supported locales, and otherwise DEFAULT_LOCALE is used. With a cached one,
        // the prefix checks map it to a LocaleConfig constant, tertiary first, so that order
        // decides when a string matches more than one.
        String locale = CacheUtil.getString("key_locale");
        if (TextUtils.isEmpty(locale)) {
            // A matching system locale is kept in full, country part included. After being cached
            // it is mapped to a constant by prefix on a later launch.
            mLocale = getResources().getConfiguration().locale;
            locale = mLocale.toString();
            if (locale.startsWith(LocaleConfig.PRIMARY_LOCALE.toString())
                    || locale.startsWith(LocaleConfig.SECONDARY_LOCALE.toString())
                    || locale.startsWith(LocaleConfig.TERTIARY_LOCALE.toString())) {
            } else {
                mLocale = LocaleConfig.DEFAULT_LOCALE;
            }
        } else {
            if (locale.startsWith(LocaleConfig.TERTIARY_LOCALE.toString())) {
                mLocale = LocaleConfig.TERTIARY_LOCALE;
            } else if (locale.startsWith(LocaleConfig.SECONDARY_LOCALE.toString())) {
                mLocale = LocaleConfig.SECONDARY_LOCALE;
            } else {
                mLocale = LocaleConfig.PRIMARY_LOCALE;
            }
        }

        // The resolved locale is cached so later screens take the prefix branch. The resource
        // configuration is updated only when the language really differs.
        CacheUtil.put("key_locale", mLocale.toString());
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        if (!config.locale.toString().equals(mLocale.toString())) {
            config.locale = mLocale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    /**
     * These overloads animate by default and pass no extra. All of them reach
     * startActivity(Intent, boolean).
     */
    public void startActivity(Class<?> intentClass) {
        startActivity(intentClass, null, true);
    }

    public void startActivity(Class<?> intentClass, boolean isAnim) {
        startActivity(intentClass, null, isAnim);
    }

    public void startActivity(Class<?> intentClass, Object obj) {
        startActivity(intentClass, obj, true);
    }

    public void startActivity(Class<?> intentClass, Object obj, boolean isAnim) {
        Intent intent = new Intent(this, intentClass);
        if (obj != null) {
            // obj must implement Serializable, or the cast throws ClassCastException. The target
            // activity reads it under the key "data".
            intent.putExtra("data", (Serializable) obj);
        }
        startActivity(intent, isAnim);
    }

    public boolean isPush = true;

    public void startActivity(Intent intent, boolean isAnim) {
        // Launch flags are set only while isPush is true, which is its default. A subclass can
        // turn it off for plain launches.
        if (isPush) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        // true gives the right-in and left-out slide; false fades the incoming screen and uses
        // fade_in for the outgoing one as well.
        if (isAnim)
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        else
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_in);
    }

    public void startActivityForResult(Class<?> intentClass, Object obj,
                                       int requestCode) {
        startActivityForResult(intentClass, obj, requestCode, true);
    }

    public void startActivityForResult(Class<?> intentClass, Object obj,
                                       int requestCode, boolean isAnim) {
        Intent intent = new Intent(this, intentClass);
        // The same launch path as startActivity(Intent, boolean), but the result comes back in
        // onActivityResult under requestCode.
        if (isPush) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (obj != null) {
            intent.putExtra("data", (Serializable) obj);
        }
        startActivityForResult(intent, requestCode);
        if (isAnim)
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        else
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_in);
    }

    public void loadWebImage(ImageView imageView, String uri) {
        ImageUtil.loadImage(this, imageView, uri, mDefaultImageId, mLoadImageRadius);
    }

    public void loadWebImage(ImageView imageView, String uri, LoadImageListener listener) {
        ImageUtil.loadImage(this, imageView, uri, mDefaultImageId, mLoadImageRadius, listener);
    }

    /**
     * 加载本地图片
     *
     * @param imageView
     * @param uri
     */
    public void loadLocImage(ImageView imageView, String uri) {
        ImageUtil.loadImage(this, imageView, "file://" + uri, mDefaultImageId, mLoadImageRadius);
    }

    /**
     * 获取状态栏的高度
     */
    public int getStatusBarHeight(Context context) {
        // The status bar dimension id is read by reflection and converted to pixels for this
        // context. Any failure is logged and gives 0, and the keyboard check then treats any
        // shrink at all as an open keyboard.
        int statusHeight = 0;
        try {
            // 通过反射读取系统资源中的状态栏高度
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * A subclass must call this once with its root layout to get keyboard callbacks. The status
     * bar height is measured here, before the first layout pass uses it.
     */
    public void setRl(RelativeLayout rl) {
        this.rootLayout = rl;
        statusBarHeight = getStatusBarHeight(this);
        rl.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    public int getkeyboardHeight() {
        return keyboardHeight;
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(r);
            // The root view height is capped at the screen height the application reports.
            screenHeight = rootLayout.getRootView().getHeight() > ApplicationEx.getInstance().getScreenHeight() ? ApplicationEx.getInstance().getScreenHeight() : rootLayout.getRootView().getHeight();
            int rootHeight = rootLayout.getRootView().getHeight();// 应用的高度
            // Example: screenHeight 1920 with a visible frame from 72 to 1100 gives 1920 - 1028 =
            // 892, which is above a 72 px status bar, so the keyboard counts as shown and
            // keyboardHeight becomes 820. A frame from 72 to 1920 gives 72, which counts as
            // hidden.
            int heightDifference = screenHeight - (r.bottom - r.top);

            if (keyboardHeight == 0 && heightDifference > statusBarHeight) {
                keyboardHeight = heightDifference - statusBarHeight;
            }
            // The callbacks fire only when the state changes, so repeated layout passes in the
            // same state do not call them again.
            if (isShowKeyboard) {
// 如果之前已经显示了输入法
                if (heightDifference <= statusBarHeight) {
                    isShowKeyboard = false;
                    onHideKeyboard();
                }
            } else {
// 之前未显示输入法
                if (heightDifference > statusBarHeight) {
                    isShowKeyboard = true;
                    onShowKeyboard();
                }

            }
        }
    };

    /**
     * Empty hooks that subclasses override. They are called on the UI thread from the layout
     * listener.
     */
    public void onShowKeyboard() {
    }

    public void onHideKeyboard() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rootLayout != null) {
            // Below API 16, only the older removeGlobalOnLayoutListener method exists.
            if (Build.VERSION.SDK_INT < 16) {
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            } else {
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        }
    }

    public int dp2px(int dpValue) {
        // The result is truncated toward zero. For example, 10 dp at density 2.75 gives 27.5,
        // which becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * 将时间戳转为字符串
     *
     * @param pattern
     * @param milSecond
     */
    protected String transferLongToDate(String pattern, Long milSecond) {
        // The formatter uses the default locale. A null milSecond throws NullPointerException when
        // it is unboxed.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date(milSecond);
        return format.format(date);
    }

    /**
     * An empty hook, called from the IM login success callback.
     */
    protected void onLoginIMSuccess() {

    }

    public void onLoginIM() {
        onLoginIM(true);
    }

    List<YWTribeMember> list;
    /**
     * Counts failed login attempts. It is reset only when onLoginIM is called with needReset true.
     */
    public int loginCount = 0;

    /**
     * Retries pass false so the count keeps growing. The first call plus nine retries give ten
     * attempts: the tenth failure makes loginCount 10 and stops the retries.
     */
    public void onLoginIM(boolean needReset) {
        if (needReset)
            loginCount = 0;
        if (getNowUser() != null) {
            if (ApplicationEx.imKit == null) {
                ApplicationEx.imKit = LoginSampleHelper.getInstance().initIMKit(getNowUser().getChildId(), appkey);
                ApplicationEx.contactService = ApplicationEx.imKit.getContactService();
                ApplicationEx.conversationCreater = ApplicationEx.imKit.getIMCore().getConversationService().getConversationCreater();
            }
            try {
                Logger.logErrorMessage("IM登录:", getNowUser().getChildId());
                // Logs in with the user's child id and IM password. The callback can run after
                // this activity has finished.
                LoginSampleHelper.getInstance().login_Sample(getNowUser().getChildId(), getNowUser().getImpassword(), "YOUR_APP_KEY", new IWxCallback() {

                    @Override
                    public void onSuccess(Object... result) {
                        onLoginIMSuccess();
                        Logger.logErrorMessage("IM登录:", "登录成功");
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(int errCode, String description) {
                        // 登录失败时重试，最多10次
                        loginCount++;
                        if (loginCount < 10)
                            onLoginIM(false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns fresh metrics of the default display on every call; nothing is cached.
     */
    public DisplayMetrics getDispayMaterics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * With no cached user this shows the login dialog and returns false, so callers should stop
     * their action when it returns false.
     */
    public boolean hasUserLogin() {
        boolean hasLogin = true;
        if (BaseActivity.getNowUser() == null) {
            LoginDialog dialog = new LoginDialog(BaseActivity.this);
            dialog.getDialog().show();
            hasLogin = false;
        } else {
            hasLogin = true;
        }
        return hasLogin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled login changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // After a successful login the IM session is started, and the cached type is
                // synced with the user's type; with no user cached, neither happens. That type
                // must be a numeric string, or parseInt throws NumberFormatException.
                case REQUEST_CODE_LOGIN:
                    if (getNowUser() != null) {
                        if (ApplicationEx.imKit == null) {
                            ApplicationEx.imKit = LoginSampleHelper.getInstance().initIMKit(getNowUser().getChildId(), appkey);
                            ApplicationEx.contactService = ApplicationEx.imKit.getContactService();
                            ApplicationEx.conversationCreater = ApplicationEx.imKit.getIMCore().getConversationService().getConversationCreater();
                        }
                        onLoginIM();
                    }
                    if (getNowUser() != null && getNowType() != Integer.parseInt(getNowUser().getType())) {
                        setNowType(Integer.parseInt(getNowUser().getType()));
                    }
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Reads versionCode from the PackageManager. It throws if the package lookup fails.
     */
    public int getVersionCode() throws Exception {
        PackageManager manager = getPackageManager();
        PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
        return info.versionCode;
    }
}
