/*
 * Sets up process-wide state when the app starts: screen size, storage folders, version code, a
 * Baidu location client, Sophix patching, the IM and push SDKs, OpenInstall, and a crash handler
 * that hands on to the one it replaced. Static fields give the rest of the app the instance, the
 * context, the IM objects and the selected city, district and address. Location fixes go through
 * LocationReceiver, which stores the coordinates and asks ProtocolBill for the user's address.
 * That reply fills myAddress and the selected city. One event handler serves the RTC engine, which
 * is created on the first initRtcEngine call; setAgoraActivity changes which activity that handler
 * targets.
 */
package com.landelin.ygtool;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.wxlib.util.SysUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.landelin.ygtool.activity.LoadingActivity;
import com.landelin.ygtool.agora.AgoraBaseActivity;
import com.landelin.ygtool.agora.AgoraEventHandler;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CitySortModel;
import com.landelin.ygtool.model.MyAddressModel;
import com.landelin.ygtool.openim.InitHelper;
import com.landelin.ygtool.openim.LoginSampleHelper;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.Logger;
import com.fm.openinstall.OpenInstall;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.testin.agent.TestinAgent;

import io.agora.rtc.RtcEngine;

import java.io.File;

public class ApplicationEx extends Application {

    /**
     * The value is null until initServices runs inside onCreate.
     */
    public static ApplicationEx getInstance() {
        return instance;
    }

    /**
     * appContext is set only inside isTcmsServiceProcess, which onCreate reaches through
     * initAlibabaSdk after initServices, so this returns null before that point.
     */
    public static Context getAppContext() {
        return appContext;
    }

    private static Context appContext;
    private static ApplicationEx instance = null;
    public static YWIMKit imKit;
    public static IYWContactService contactService;
    public static YWConversationCreater conversationCreater;
    /**
     * Starts as "1" and is replaced by readVersionCode; it goes back to "1" if the package lookup
     * fails.
     */
    public static String versionCode = "1";

    private RtcEngine rtcEngine;
    private AgoraEventHandler agoraEventHandler;
    private int screenWidth, screenHeight;
    private float density;
    private String sdkKey;

    public LocationClient locationClient = null;// 百度定位
    public BDLocationListener locationListener = new LocationReceiver();// 定位回调
    private ActivityStack activityStack = null;
    /**
     * These stay "0" until a location fix arrives that carries a city name.
     */
    public String latitude = "0", longitude = "0";// 经纬度
    public String cityDistrict = "";
    /**
     * 城市名称
     */
    public static String selectedCityName = "";
    /**
     * 城市id
     */
    public static String selectedCityId = "";
    /**
     * 区域id
     */
    public static String selectedDistrictId = "";
    /**
     * A city model cached under "key_selected_city" wins over the static field, which is only
     * filled by the address lookup in LocationReceiver; with neither set, this returns the empty
     * string.
     */
    public static String getSelectedCityName() {
        CitySortModel citySortModel = (CitySortModel) CacheUtil.getCache("key_selected_city");
        if (citySortModel != null) {
            return citySortModel.getName();
        }
        return selectedCityName;
    }

    /**
     * Uses the same precedence as getSelectedCityName: a cached id first, then the id set by the
     * address lookup.
     */
    public static String getSelectedCityId() {
        CitySortModel citySortModel = (CitySortModel) CacheUtil.getCache("key_selected_city");
        if (citySortModel != null) {
            return citySortModel.getId();
        }
        return selectedCityId;
    }
    public static MyAddressModel myAddress;
    @Override
    public final void onCreate() {
        // initServices must run first because it sets instance and the activity stack and starts
        // location before any other SDK is touched.
        super.onCreate();
        initServices();
        // The handler is created here, before any initRtcEngine or setAgoraActivity call can use
        // it; setAgoraActivity would throw if it were still null.
        agoraEventHandler = new AgoraEventHandler();
        initAlibabaSdk(this);

        // 未捕获异常时交给原来的默认处理（报告崩溃并结束应用）
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // defaultHandler is read on the line before the new handler is installed; reversing the
        // order would make uncaughtHandler hand exceptions back to itself.
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        OpenInstall.init(this, getString(R.string.openinstall_app_key));
        // 开启调试日志
        OpenInstall.setDebug(true);
    }

    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Prints the trace first, then passes the same thread and exception to the handler that was
     * installed before, so crash reporting and process exit still happen.
     */
    private Thread.UncaughtExceptionHandler uncaughtHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            e.printStackTrace();
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //绕过dalvik-vm对于分包的限制
        MultiDex.install(this);
    }

    /**
     * 退出登陆
     */
    public static void logout() {
        // Logs out of IM, then unbinds the push account; the stored "accountName" under the
        // "account" preferences is removed only when the unbind succeeds, so a failed unbind
        // leaves it in place.
        LoginSampleHelper.getInstance().loginOut_Sample();
        CloudPushService cloudPushService = AlibabaSDK.getService(CloudPushService.class);
        cloudPushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess() {
                Logger.logErrorMessage("unbindAccount", "onSuccess");
                // getAppContext must already be set here, which holds once onCreate has run
                // initAlibabaSdk.
                SharedPreferences pre = getAppContext().getSharedPreferences("account", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pre.edit();
                editor.remove("accountName");
                editor.commit();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger.logErrorMessage("unbindAccount", "onFailed");
            }
        });

    }

    public void restartApp() {
        // NEW_TASK is needed because the intent is started from the Application context, not from
        // an activity.
        Intent intent = new Intent(this, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // Killing this process means LoadingActivity starts in a fresh process, so everything in
        // onCreate runs again, including patch loading.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void initAlibabaSdk(final Context context) {
        // isTcmsServiceProcess also sets appContext and SysUtil's application, so it is called
        // even though only the main process goes on to set up IM and push.
        boolean isMainProcess = !isTcmsServiceProcess();
        if (isMainProcess) {
            // 先初始化IMKit
            InitHelper.initYWSDK(this);

            //阿里云推送通道初始化
            AlibabaSDK.asyncInit(context, new InitResultCallback() {
                @Override
                public void onSuccess() {
                    Log.d("ApplicationEx", "init onesdk success");
                    // 注册阿里云推送
                    registerCloudPush(context);

                }

                @Override
                public void onFailure(int code, String message) {
                    Log.e("ApplicationEx", "init onesdk failed : " + message);
                }
            });
            sdkKey = "";
        }
    }

    /**
     * 阿里云推送服务
     */
    private void registerCloudPush(Context context) {
        // If the service is not available, this only logs and returns, and no registration takes
        // place.
        CloudPushService cloudPushService = AlibabaSDK.getService(CloudPushService.class);
        if (cloudPushService != null) {
            cloudPushService.register(context, new CommonCallback() {
                @Override
                public void onSuccess() {
                    Log.d("ApplicationEx", "init cloudchannel success");
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.d("ApplicationEx", "init cloudchannel fail" + "err:" + errorCode + " - message:" + errorMessage);

                }
            });
        } else {
            Log.i("ApplicationEx", "CloudPushService is null");
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Steps run in order: instance and activity stack, screen size, folders, version code, then
     * location, and then Sophix, which needs the package's versionName.
     */
    private void initServices() {
        //TestIn
        TestinAgent.init(this, "", "your channel ID");

        // From this line on, getInstance returns this object.
        instance = this;
        activityStack = new ActivityStack();
        readScreenMetrics();
        createDirs();
        readVersionCode();
        // The client must exist before startLocation, which sets its options and starts it.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        startLocation();
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        // If the package lookup fails, all of Sophix setup and the patch query are skipped and
        // only the trace is printed.
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
            // 初始化Sophix热修复
            SophixManager.getInstance().setContext(this)
                    .setAppVersion(info.versionName)
                    .setAesKey(null)
                    .setEnableDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                    .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                        // Codes other than 12 and 13 change nothing; for code 12, restartApp ends
                        // this process, so nothing after that call runs.
                        @Override
                        public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                            // 补丁加载回调通知
                            if (code == 1) {
                                // 表明补丁加载成功
                            } else if (code == 12) {
                                // 表明新补丁生效需要重启app
                                restartApp();
                            } else if (code == 13) {
                                // 内部引擎异常，清空本地补丁
                                SophixManager.getInstance().cleanPatches();
                            } else {
                                // 其它错误信息
                            }
                        }
                    }).initialize();
            // The query runs only after initialize(), so a downloaded patch reports through the
            // listener above.
            SophixManager.getInstance().queryAndLoadNewPatch();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void readVersionCode() {
        try {
            // The integer versionCode is turned into a string by concatenating it with "".
            versionCode = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionCode
                    + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "1";
        }
    }

    private void readScreenMetrics() {
        // Read once at startup, so the values keep the orientation the app had when it launched.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * mkdir makes only the last folder in a path and its result is ignored; rootDir is made first,
     * and each later folder is tried whatever happened to the earlier ones.
     */
    public void createDirs() {
        File dir = new File(StoragePaths.rootDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        dir = new File(StoragePaths.cacheDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        dir = new File(StoragePaths.updateDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        dir = new File(StoragePaths.logDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        dir = new File(StoragePaths.imageDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        dir = new File(StoragePaths.cpImageDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        dir = new File(StoragePaths.videoDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        dir = new File(StoragePaths.audioDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }

    /**
     * Only the first call creates the engine; later calls keep that engine, even if they pass a
     * different appId.
     */
    public void initRtcEngine(String appId) {
        if (rtcEngine == null) {
            rtcEngine = RtcEngine.create(getApplicationContext(), appId, agoraEventHandler);
        }
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * Changes which activity the shared event handler reports to, for the engine created in
     * initRtcEngine.
     */
    public void setAgoraActivity(AgoraBaseActivity activity) {
        agoraEventHandler.setActivity(activity);
    }

    /**
     * Sets SysUtil's application and appContext as side effects; if the context is null, this
     * reports a main process.
     */
    private boolean isTcmsServiceProcess() {
        SysUtil.setApplication(this);
        appContext = getApplicationContext();
        if (appContext != null) {
            return SysUtil.isTCMSServiceProcess(appContext);
        }
        return false;
    }

    /**
     * 定位
     */
    private void startLocation() {
        // With a 1000 ms scan span, the client keeps delivering fixes until LocationReceiver calls
        // stop.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式

        option.setScanSpan(1000);// 发起定位请求的间隔，单位ms

        option.setIsNeedAddress(true);// 需要地址信息

        option.setOpenGps(true);// 使用gps

        option.setIgnoreKillProcess(false);// 设置stop时是否杀死定位进程

        option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息

        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 定位回调
     */

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(bdLocation.getTime());
            sb.append("\nerror code : ");
            sb.append(bdLocation.getLocType());
            sb.append("\nlatitude : ");
            sb.append(bdLocation.getLatitude());// 维度
            sb.append("\nlontitude : ");
            sb.append(bdLocation.getLongitude());// 经度
            sb.append("\nradius : ");
            sb.append(bdLocation.getRadius());

            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                    || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                    || bdLocation.getLocType() == BDLocation.TypeOffLineLocation
                    || bdLocation.getLocType() == BDLocation.TypeServerError
                    || bdLocation.getLocType() == BDLocation.TypeNetWorkException
                    || bdLocation.getLocType() != BDLocation.TypeCriteriaException) {
            }


            // A fix is accepted only when it has a city name; for example, latitude 30.5 and
            // longitude 114.3 give coordinates "30.5,114.3", and cityDistrict joins the city and
            // district with no separator.
            if (!TextUtils.isEmpty(bdLocation.getAddress().city)) {
                district = bdLocation.getAddress().district;
                cityDistrict = bdLocation.getAddress().city + bdLocation.getAddress().district;
                latitude = bdLocation.getLatitude() + "";
                longitude = bdLocation.getLongitude() + "";
                coordinates = ApplicationEx.this.latitude + "," + ApplicationEx.this.longitude;
                // addressFetched stops a second lookup from starting while one is in flight;
                // onTaskFinished clears it, so a later accepted fix can ask again.
                if (!addressFetched) {
                    addressFetched = true;
                    ProtocolBill.getInstance().selectAddress(new ProcotolCallBack() {
                        @Override
                        public void onTaskSuccess(BaseModel baseModel) {
                            // The response is cast to MyAddressModel and copied into the static
                            // selection fields, which getSelectedCityName and getSelectedCityId
                            // fall back to when nothing is cached.
                            myAddress = (MyAddressModel) baseModel.getResponse();
                            selectedCityName = myAddress.getCity();
                            selectedCityId = myAddress.getCity_id();
                            selectedDistrictId = myAddress.getDistrict_id();
                        }

                        @Override
                        public void onTaskFail(BaseModel baseModel) {

                        }

                        @Override
                        public void onTaskFinished(String str) {
                            addressFetched = false;
                        }
                    }, coordinates);
                }
                // Location stops after the first accepted fix, so no more callbacks come unless
                // the client is started again.
                locationClient.stop();
            } else {
                // The counter is never reset: the first and second failures restart the client,
                // and the third and every later failure take the fallback branch.
                locationRetries++;
                if (locationRetries < 3) {
                    locationClient.start();
                } else {
                    // The fallback looks up the address with empty coordinates; unlike the branch
                    // above, it does not check addressFetched first.
                    ProtocolBill.getInstance().selectAddress(new ProcotolCallBack() {
                        @Override
                        public void onTaskSuccess(BaseModel baseModel) {
                            myAddress = (MyAddressModel) baseModel.getResponse();
                            selectedCityName = myAddress.getCity();
                            selectedCityId = myAddress.getCity_id();
                            selectedDistrictId = myAddress.getDistrict_id();
                        }

                        @Override
                        public void onTaskFail(BaseModel baseModel) {

                        }

                        @Override
                        public void onTaskFinished(String str) {
                            addressFetched = false;
                        }
                    }, "");
                    locationClient.stop();
                }
            }
        }
    }

    /**
     * Written by LocationReceiver on each accepted fix, together with coordinates.
     */
    public String district = "";
    private boolean addressFetched = false;
    //定位坐标
    public String coordinates = "";
    /**
     * Counts location callbacks that had no city name, across the whole life of the process.
     */
    private int locationRetries = 0;
}
