/*
 * Startup screen that checks for an app update, loads shared reference data into the cache, and
 * then opens the guide or home screen. initViews starts a background version check and a poll that
 * reruns every 3 seconds. The check thread posts one message to handler, and every handler branch
 * except FINISH_ACTIVITY calls getData, which sends the data requests and appends a false entry to
 * isControl for each one. The poll finishes loading only once isControl holds no false entry.
 * onTaskSuccess writes each response into CacheUtil, and the OpenInstall callbacks record install
 * and wake-up data alongside.
 */
package com.landelin.ygtool.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.all.NewGuideActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.ComponentTypeModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ServerSetting;
import com.landelin.ygtool.updata.ApkDownloader;
import com.landelin.ygtool.updata.UpdateInfo;
import com.landelin.ygtool.updata.UpdateService;
import com.landelin.ygtool.updata.VersionInfoParser;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.util.NetworkUtil;
import com.fm.openinstall.model.AppData;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 启动页面
 * 
 */
public class LoadingActivity extends BaseProtocolActivity implements
		com.fm.openinstall.listener.InstallListener, com.fm.openinstall.listener.WakeUpListener {
	private final String TAG = getClass().getName();

	/**
	 * Root layout, used only as the target for posting and removing the delayed poll.
	 */
	private RelativeLayout rl_loding;
	private boolean updata = false;
	private boolean load = false;
	private Button getVersion;

	public LoadingActivity() {
		super(R.layout.act_loading);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isLoadingActivity = true;
		//读取到本地haveUpdataApk 状态
		haveUpdateApk = CacheUtil.getBoolean("key_have_update_apk");
		com.fm.openinstall.OpenInstall.getInstall((Activity) this,
				(com.fm.openinstall.listener.InstallListener) this);
		// Handles the launch intent the same way as a re-delivered one, so wake-up data is also
		// requested on first start.
		onNewIntent(getIntent());
	}

	/**
	 * Sends the startup requests and pushes one false entry into isControl before each, so the
	 * poll keeps waiting. The area request is sent only when no provinces are cached or the
	 * version changed, and initData only when a user is logged in.
	 */
	public void getData() {

		try {
			if (CacheUtil.get("key_provinces") == null
					|| isNewVersion) {
				isControl.add(false);
				// 获取区域
				ProtocolBill.getInstance().getArea(this);
				// Records the running version, e.g. "v12" for version code 12, so the next
				// launch's comparison in initViews finds it equal and isNewVersion stays false.
				CacheUtil.put("key_version", "v" + versioncode);
			}
			if (getNowUser() != null) {
				isControl.add(false);
				// 初始化数据
				ProtocolBill.getInstance().initData(this,
						getNowUser().getChildId(), "1");
			}

			isControl.add(false);
			ProtocolBill.getInstance().getStuffOrders(this);

			isControl.add(false);
			ProtocolBill.getInstance().getStuffTranslation(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void findIds() {
		rl_loding = (RelativeLayout) findViewById(R.id.rl_loding);
	}

	@Override
	public void initViews() {
		// Without a network the version check is skipped, so nothing here calls getData and no
		// request entries are added before the poll runs.
		if (!NetworkUtil.isAnyNetworkConnected(this)) {
			showToast("请先连接网络");
		} else {
			CheckVersionTask cv = new CheckVersionTask();
			new Thread(cv).start();
		}
		// The first poll runs after 3 seconds; action reposts itself until loading can finish.
		rl_loding.postDelayed(action, 3000);
		// 版本号
		PackageManager pm = getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = pm.getPackageInfo(getPackageName(), 0);
			versioncode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Compares against the version saved by getData. For example, a cached "v11" with running
		// code 12 gives isNewVersion true, which forces the area reload and sends finishLoading to
		// the guide screen.
		if (!("v" + versioncode).equals(CacheUtil.getString("key_version"))) {
			isNewVersion = true;
		}
	}

	/**
	 * load ends true only if every entry in isControl is true, so an empty list finishes at once,
	 * while any false entry reposts the check for another 3 seconds.
	 */
	private Runnable action = new Runnable() {

		@Override
		// 倒计时n秒后执行run方法
		public void run() {

			load = true;
			for (Boolean isOver : isControl) {
				if (!isOver) {
					load = false;
				}
			}
			if (load) {
				finishLoading();
			} else {
				rl_loding.postDelayed(action, 3000);
			}

		}
	};

	private int versioncode = 1;

	/**
	 * Caches each startup response by its request code; rq_initdata only shows its message, and
	 * any other code is ignored.
	 */
	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		if ("rq_get_area".equals(baseModel.getRequestcode())) {

			Logger.logErrorMessage("onTaskSuccess", "rq_get_area");
			// Stored as the raw list; its presence lets later getData calls skip the area request.
			CacheUtil.put("key_provinces",
					(ArrayList) baseModel.getResponse());

		} else if ("rq_initdata".equals(baseModel.getRequestcode())) {
			Logger.logErrorMessage("onTaskSuccess", "rq_initdata");
			showToast(((UserModel) baseModel.getResponse()).getTs());
		} else if ("rq_stuff_translation".equals(baseModel
				.getRequestcode())) {
			Logger.logErrorMessage("onTaskSuccess", "rq_stuff_translation");

			ArrayList<ComponentTypeModel> componentTypes = (ArrayList<ComponentTypeModel>) baseModel
					.getResponse();
			HashMap<String, String> datas = new HashMap<String, String>();
			// Builds an English-to-Chinese lookup; if two entries share an English name, the later
			// one wins.
			for (ComponentTypeModel type : componentTypes) {
				datas.put(type.getEnglish(), type.getChinese());
			}

			CacheUtil.put("key_translation", datas);
		} else if ("rq_stuff_orders".equals(baseModel
				.getRequestcode())) {
			Logger.logErrorMessage("onTaskSuccess", "rq_stuff_orders");
			ArrayList<ComponentTypeModel> componentTypes = (ArrayList<ComponentTypeModel>) baseModel
					.getResponse();
			HashMap<String, String> datas = new HashMap<String, String>();
			// Maps each component type to its content text; duplicate types keep the last value.
			for (ComponentTypeModel type : componentTypes) {
				datas.put(type.getType(), type.getContent());
			}

			CacheUtil.put("key_component_type", datas);
		}
	}

	// 获取版本号
	@Override
	public int getVersionCode() throws Exception {
		return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
	}

	// 获取版本名
	private String getVersionName() throws Exception {
		return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	}

	/**
	 * OpenInstall 安装参数回调，error为null时保存安装数据
	 */
	@Override
	public void onInstallFinish(AppData appData, com.fm.openinstall.model.OpenInstallResult error) {
		// 处理错误或者数据
		if (error == null) {
			// 保存安装数据
			CacheUtil.put((Context) this, "OpenInstallAppDataTime",
					(Object) (System.currentTimeMillis() / 1000 + ""));
			// The data is saved next to a receipt time in whole epoch seconds as text, so 5,500 ms
			// would be stored as "5".
			CacheUtil.put(this, "OpenInstallAppData", appData);
			Logger.logErrorMessage(TAG,
					"OpenInstall install-data : " + appData.toString());
		} else {
			// 安装数据获取错误
			Logger.logErrorMessage(TAG, "error : " + error.toString());
		}
	}

	/**
	 * 获取唤醒参数
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent and the wake-up lookup see this newest one.
		setIntent(intent);
		com.fm.openinstall.OpenInstall.getWakeUp((Activity) this,
				(com.fm.openinstall.listener.WakeUpListener) this);
	}

	/**
	 * OpenInstall 唤醒参数回调，error为null表示未发生错误
	 */
	@Override
	public void onWakeUpFinish(AppData appData, com.fm.openinstall.model.OpenInstallResult error) {
		// 处理错误或者数据
		if (error == null) {
			Logger.logErrorMessage(TAG,
					"OpenInstall wakeup-data : " + appData.toString());
		} else {
			Logger.logErrorMessage(TAG, "error : " + error.toString());
		}
	}

	/**
	 * Runs off the main thread and reports through handler. It sends UPDATA_NONEED when the
	 * version names match or the server code is not higher, UPDATA_CLIENT when it is higher, and
	 * GET_UNDATAINFO_ERROR on any exception. For example, server "2.1"/21 against local "2.0"/20
	 * gives UPDATA_CLIENT, while server "2.1"/20 gives UPDATA_NONEED.
	 */
	public class CheckVersionTask implements Runnable {
		InputStream is;

		@Override
		public void run() {
			try {
				// 第一步：版本信息地址
				URL url = new URL(ServerSetting.address("https://update-server.example/update/app_owner/version.xml"));

				// 第二步：连接服务器
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();

				// 第三步：设置参数
				conn.setConnectTimeout(5000);
				// A connect failure or the 5-second connect timeout lands in the catch, and
				// loading still continues through GET_UNDATAINFO_ERROR.
				conn.setRequestMethod("GET");

				// 第四步：在服务器响应成功之后，获取服务器返回的数据
				if (conn.getResponseCode() == 200) {
					is = conn.getInputStream();
				}
				// info is shared with the main thread: handler, both dialogs and
				// StartUpdateService read its URL, name and description after the message is sent.
				info = VersionInfoParser.parse(is);
				// 第五步：判断版本号是否一致
				if (info.getVersionName().equals(getVersionName())) {
					Logger.logInfo(TAG, "版本号相同");
					// Once this version is current, a previously downloaded package is removed and
					// the persisted flag is cleared.
					if (haveUpdateApk) {
						deleteApk();
					}
					Message msg = new Message();
					msg.what = UPDATA_NONEED;
					handler.sendMessage(msg);
				} else if (info.getVersionCode() <= getVersionCode()) {
					Logger.logInfo(TAG, "版本号已经最新");
					if (haveUpdateApk) {
						deleteApk();
					}
					Message msg = new Message();
					msg.what = UPDATA_NONEED;
					handler.sendMessage(msg);
				} else {
					Log.i(TAG, "版本号不相同 ");
					Message msg = new Message();
					msg.what = UPDATA_CLIENT;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = GET_UNDATAINFO_ERROR;
				handler.sendMessage(msg);
			}
		}
	}

	// 删除已下载的更新包
	private void deleteApk() {
		// The package path (external storage root, app name, ".apk") matches the one checked by
		// handler and opened by the install dialog.
		File file = new File(Environment.getExternalStorageDirectory(),
				getResources().getString(R.string.app_name) + ".apk");
		if (file.exists()) {
			Logger.logErrorMessage(TAG, "删除下载的更新包！");
			file.delete();
		}
		haveUpdateApk = false;

		CacheUtil.put("key_have_update_apk", haveUpdateApk);
	}

	private void StartUpdateService() {
		Logger.logErrorMessage(TAG, "需要下载，启动更新服务");
		Intent UpdateServiceIntent = new Intent(getApplicationContext(),
				UpdateService.class);
		// The service receives only the download URL from the parsed update info.
		UpdateServiceIntent.putExtra("url", info.getUrl());
		startService(UpdateServiceIntent);
	}

	private void showInstallDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("易工具更新提示");
		builder.setMessage(info.getDescription());

		builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				installApk(new File(Environment.getExternalStorageDirectory(),
						getResources().getString(R.string.app_name) + ".apk"));
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				isDownLoad = false;
			}
		});
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	protected void showUpdataDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(LoadingActivity.this);
		builder.setTitle("版本升级");
		builder.setMessage(info.getDescription());
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.i(TAG, "下载apk,更新");
				// Confirming downloads in the foreground, while cancelling continues the normal
				// startup through getData.
				downLoadApk();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				getData();
				isDownLoad = false;
			}

		});
		builder.setCancelable(false);
		builder.create().show();
	}

	// 下载更新
	protected void downLoadApk() {
		// The progress dialog is handed to ApkDownloader, and its dismissal finishes this activity
		// through the listener set below.
		pd = new ProgressDialog(LoadingActivity.this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					Logger.logErrorMessage("url", info.getUrl());
					File file = ApkDownloader.download(info.getUrl(), pd);
					// Waits 3 seconds after the download before launching the installer, then
					// dismisses the dialog, which closes this screen.
					sleep(3000);
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					// A failure sends DOWN_ERROR, so handler shows a toast and resumes loading
					// with getData.
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (!isDownLoad) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The delayed check ends with the screen: one closed by back opens neither home nor guide.
		rl_loding.removeCallbacks(action);
	}

	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		LoadingActivity.this.startActivity(intent);
	}

	private UpdateInfo info;
	private final int UPDATA_NONEED = 0;
	private final int UPDATA_CLIENT = 1;
	private final int GET_UNDATAINFO_ERROR = 2;
	private final int SDCARD_NOMOUNTED = 3;
	private final int DOWN_ERROR = 4;
	private final int FINISH_ACTIVITY = 5;

	private ProgressDialog pd; // 进度条对话框
	private boolean isDownLoad = false;// 是否正在下载更新
	private boolean haveUpdateApk = false;
	/**
	 * Set by initViews when the running version differs from the cached one; it drives both the
	 * area reload and the guide screen.
	 */
	private boolean isNewVersion = false;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A downloaded package is reused only if its archive versionName matches the server's;
			// any other case starts UpdateService to fetch it. getData runs afterwards either way,
			// so startup continues during the update.
			case UPDATA_CLIENT:
				if (haveUpdateApk) {
					File file = new File(
							Environment.getExternalStorageDirectory(),
							getResources().getString(R.string.app_name)
									+ ".apk");
					if (file.exists()) {
						PackageManager pm = LoadingActivity.this.getPackageManager();// 得到pm对象
						// getPackageArchiveInfo returns null for a file it cannot parse, which
						// also leads to a fresh download.
						PackageInfo info = pm.getPackageArchiveInfo(file
								.getPath(), PackageManager.GET_ACTIVITIES);// 得到PackageInfo对象，封装了安装包的信息
						if ((info != null)
								&& info.versionName.equals(LoadingActivity.this.info
										.getVersionName())) {
							Logger.logErrorMessage(TAG, "已下载过更新包，无需下载，直接安装");
							showInstallDialog();
						} else {
							StartUpdateService();
						}
					} else {
						StartUpdateService();
					}
				} else {
					StartUpdateService();
				}

				getData();
				break;
			case UPDATA_NONEED:
				getData();
				isDownLoad = false;
				break;
			case GET_UNDATAINFO_ERROR:
				Toast.makeText(getApplicationContext(), "获取服务器更新信息失败",
						Toast.LENGTH_SHORT).show();
				getData();
				isDownLoad = false;
				break;
			case DOWN_ERROR:
				Toast.makeText(getApplicationContext(), "下载新版本失败",
						Toast.LENGTH_SHORT).show();
				getData();
				isDownLoad = false;
				break;
			case FINISH_ACTIVITY:
				finish();
				break;

			}
		}
	};

	// 完成加载页面
	private void finishLoading() {
		// A new or upgraded version goes to the guide screen, otherwise home. The transition is
		// overridden after finish so that it applies to leaving this screen.
		if (isNewVersion) {
			startActivity(NewGuideActivity.class);
		} else {
			startActivity(HomeActivity.class);
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

}
