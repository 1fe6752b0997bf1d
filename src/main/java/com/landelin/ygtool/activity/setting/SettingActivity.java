/*
 * Shows the settings screen and runs its actions: account security, notifications, version check,
 * feedback, cache clearing and logout. Slow work runs on plain background threads. Those threads
 * report back by posting message codes to handler, which shows toasts, refreshes the cache label,
 * closes the busy dialog or opens the update dialog on the main thread. The update path runs
 * CheckVersionTask, then showUpdataDialog, then either a reused APK or downLoadApk, and ends in
 * installApk. That path shares the parsed info field, which the task fills before it posts
 * UPDATA_CLIENT.
 */
package com.landelin.ygtool.activity.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.openim.LoginSampleHelper;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ServerSetting;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.updata.ApkDownloader;
import com.landelin.ygtool.updata.UpdateInfo;
import com.landelin.ygtool.updata.VersionInfoParser;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class SettingActivity extends BaseProtocolActivity implements View.OnClickListener {
    private View ll_account_security, ll_notification, ll_check_version, ll_feedback, ll_clear_cache, tv_account_out;
    private LoginSampleHelper loginHelper;
    private TextView tv_check_version, tv_clear_cache;
    private final String TAG = this.getClass().getName();
    private UpdateInfo info;
    /**
     * Codes UPDATA_NONEED through FINISH_ACTIVITY, plus the literal 0 used after cache clearing,
     * are the only msg.what values handler reacts to; SDCARD_NOMOUNTED has no case and is ignored.
     */
    private final int UPDATA_NONEED = 1;
    private final int UPDATA_CLIENT = 2;
    private final int GET_UNDATAINFO_ERROR = 3;
    private final int SDCARD_NOMOUNTED = 4;
    private final int DOWN_ERROR = 5;
    private final int FINISH_ACTIVITY = 6;
    private ProgressDialog progressDialog;// 进度条
    /**
     * Created on the main thread, so handleMessage runs there and may touch views and dialogs even
     * when the message is sent from a worker thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATA_NONEED:
                    Toast.makeText(getApplicationContext(), "不需要更新", Toast.LENGTH_SHORT).show();
                    break;
                case UPDATA_CLIENT:
                    // 对话框通知用户升级程序
                    showUpdataDialog();
                    break;
                case GET_UNDATAINFO_ERROR:
                    Toast.makeText(getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case DOWN_ERROR:
                    Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT).show();
                    break;
                case FINISH_ACTIVITY:
                    finish();
                    break;
                case 0:
                    // Sent after the cache thread finishes; recomputes the size of the freshly
                    // recreated storage root and closes the "clearing" dialog.
                    tv_clear_cache.setText(getCache(getTotalSizeOfFilesInDir(new File(StoragePaths.rootDir))));
                    dissDialog();
                    break;

            }
        }
    };

    public SettingActivity() {
        super(R.layout.act_setting);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("设置");
        ll_account_security = $(R.id.ll_account_security);
        ll_account_security.setOnClickListener(this);
        ll_notification = $(R.id.ll_notification);
        ll_notification.setOnClickListener(this);
        ll_check_version = $(R.id.ll_check_version);
        ll_check_version.setOnClickListener(this);
        ll_feedback = $(R.id.ll_feedback);
        ll_feedback.setOnClickListener(this);
        ll_clear_cache = $(R.id.ll_clear_cache);
        ll_clear_cache.setOnClickListener(this);
        tv_account_out = $(R.id.tv_account_out);
        tv_account_out.setOnClickListener(this);
        // This must come after setOnClickListener, because setting a listener makes a view
        // clickable again; with no logged-in user the logout row ignores taps.
        if (getNowUser() == null) {
            tv_account_out.setClickable(false);
        }
        tv_check_version = (TextView) findViewById(R.id.tv_check_version);
        tv_clear_cache = (TextView) findViewById(R.id.tv_clear_cache);
        tv_check_version.setText(getVersion());
        tv_clear_cache.setText(getCache(getTotalSizeOfFilesInDir(new File(StoragePaths.rootDir))));
    }

    /**
     * Integer division picks the largest unit that keeps the number under 1024, e.g. 500 gives
     * "500B" and 2,500,000 gives 2,500,000/1024 = 2441 KB, which is 1024 or more, so 2441/1024 =
     * "2MB".
     */
    public String getCache(long size) {
        if (size < 1024)
            return size + "B";
        else if (size / 1024 < 1024)
            return size / 1024 + "KB";
        else if ((size / 1024) / 1024 < 1024)
            return (size / 1024) / 1024 + "MB";
        else
            return (size / 1000) / 1000 / 1000 + "G";
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account_security:
                if (hasUserLogin()) {
                    startActivity(SettingUserInfoActivity.class);
                }
                break;
            case R.id.ll_notification:
                startActivity(SettingNotficationActivity.class);
                break;
            case R.id.ll_check_version:
                // The version check does network I/O, which Android rejects on the main thread, so
                // it runs on its own thread and answers only through handler.
                CheckVersionTask cv = new CheckVersionTask();
                new Thread(cv).start();
                break;
            case R.id.ll_feedback:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.ll_clear_cache:
                AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);
                alertbBuilder.setMessage("确认清理缓存吗?");
                alertbBuilder.setTitle("提示");
                alertbBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    // Deletes the whole storage root, recreates the app's directories through
                    // ApplicationEx.createDirs, then posts 0 so the label and dialog are updated
                    // on the main thread.
                    public void onClick(DialogInterface dialog, int which) {
                        showDialog("清理中");
                        new Thread(new Runnable() {
                            public void run() {
                                deleteFile(new File(StoragePaths.rootDir));
                                ((ApplicationEx) getApplication()).createDirs();
                                handler.sendEmptyMessage(0);
                            }
                        }).start();
                    }
                });
                alertbBuilder.show();
                break;
            case R.id.tv_account_out:
                // On confirm, clears the stored user and decoration info, resets the
                // first-decoration flag to true, logs out and drops imKit, then returns RESULT_OK
                // so the caller can react to the logout.
                DialogUtil.createConfirmDialog(this, "退出账号", "确认退出当前账号重新登录", "确定","取消", (dialog, which) ->
                        {
                            setNowUser(null);
                            CacheUtil.put(SettingActivity.this, "key_decoration_info", (Object) null);
                            //重置 "首次填写装修信息" 标识值
                            CacheUtil.put("key_is_first_decoration_info", true);
                            ApplicationEx.logout();
                            ApplicationEx.imKit=null;
                            dissDialog();
                            SettingActivity.this.setResult(RESULT_OK);
                            finish();
                        }).show();
                break;

            default:
                break;
        }
    }

    /**
     * Downloads the version XML, parses it into info and posts exactly one result code: no update,
     * update available, or error.
     */
    public class CheckVersionTask implements Runnable
    {
        /**
         * Kept as a field so the finally block can close the stream opened inside try.
         */
        InputStream is;

        public void run()
        {
            HttpURLConnection conn = null;
            try
            {
                URL url = new URL(ServerSetting.address("https://update-server.example/app/update/tool_owner/version.xml"));
                conn = (HttpURLConnection) url
                        .openConnection();
                // Waits at most 5 seconds to connect; a timeout throws and ends in
                // GET_UNDATAINFO_ERROR.
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == 200)
                    is = conn.getInputStream();
                info = VersionInfoParser.parse(is); // 把xml文件解析到info对象中
                // An equal version name means no update, and otherwise so does a server code that
                // is not higher. For example, local 1.2/12 against server 1.3/12 gives no update,
                // while server 1.3/13 posts UPDATA_CLIENT.
                if (info.getVersionName().equals(getVersionName()))// 不需要更新app版本
                {
                    Logger.logInfo(TAG, "版本号相同");
                    Message msg = new Message();
                    msg.what = UPDATA_NONEED;
                    handler.sendMessage(msg);

                }
                else if (info.getVersionCode() <= getVersionCode())
                {
                    Logger.logInfo(TAG, "版本号已经最新");
                    Message msg = new Message();
                    msg.what = UPDATA_NONEED;
                    handler.sendMessage(msg);
                }
                else
                {
                    Log.i(TAG, "版本号不相同 ");
                    Message msg = new Message();
                    msg.what = UPDATA_CLIENT;
                    handler.sendMessage(msg);
                }
            }
            catch (Exception e)
            {
                // Any failure, including from getVersionName or getVersionCode, which throw
                // instead of returning a fallback, is reported as one generic fetch error.
                e.printStackTrace();
                Message msg = new Message();
                msg.what = GET_UNDATAINFO_ERROR;
                handler.sendMessage(msg);
            }
            finally
            {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * 删除文件
     */
    public void deleteFile(File file) {

        // Depth-first: children are removed before their directory, because File.delete fails on a
        // non-empty directory. A missing path is only logged.
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
            }
            file.delete(); // 删除文件夹
        } else {
            Logger.logErrorMessage("文件不存在！", file.getAbsolutePath());
        }
    }

    /**
     * 取得文件夹大小
     */
    private long getTotalSizeOfFilesInDir(final File file) {
        // Sums file lengths recursively. listFiles returns null for missing or unreadable paths,
        // so those count as 0 rather than throwing.
        if (file.isFile())
            return file.length();
        final File[] children = file.listFiles();
        long total = 0;
        if (children != null)
            for (final File child : children)
                total += getTotalSizeOfFilesInDir(child);
        return total;
    }

    public String getVersion() {

        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            // Only for the label; unlike getVersionName, a lookup failure becomes fallback text
            // instead of an exception.
            return "当前版本V" + info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "未知版本号";
        }

    }

    /**
     * 获取版本名
     *
     * @return 当前应用的版本名
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        return packInfo.versionName;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    @Override
    public int getVersionCode() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        return packInfo.versionCode;
    }

    /*
     * 弹出对话框通知用户更新程序
     */
    protected void showUpdataDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("版本升级");
        builder.setMessage(info.getDescription());
        // 当点确定按钮时安装本地已有的更新包，或从服务器上下载新的apk
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "下载apk,更新");
                // 判断是否标记过已有更新包，且本地更新包存在
                if (CacheUtil.getBoolean("key_have_update_apk")) {
                    File apkFile = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name) + ".apk");
                    if (apkFile.exists()) {
                        String filePath = apkFile.getPath();
                        PackageManager pm = getPackageManager();
                        PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                        if (packageInfo != null && packageInfo.versionName.equals(info.getVersionName())) {
                            Logger.logErrorMessage(TAG, "已下载过更新包，无需下载，直接安装");
                            installApk(apkFile);
                        } else {
                            downLoadApk();
                        }
                    } else {
                        downLoadApk();
                    }
                } else {
                    downLoadApk();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 什么也不做
            }
        });
        // Not cancelable, so Back cannot dismiss it; only the two buttons close it.
        builder.setCancelable(false);
        builder.create().show();
    }

    /*
     * 从服务器中下载APK
     */
    protected void downLoadApk() {
        progressDialog = new ProgressDialog(SettingActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新");
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                try {

                    // The progress dialog is handed to ApkDownloader; this whole block runs off
                    // the main thread.
                    File file = ApkDownloader.download(info.getDownloadUrl(), progressDialog);
                    // 休眠3秒后再安装
                    sleep(3000);
                    installApk(file);
                    progressDialog.dismiss(); // 结束掉进度条对话框
                } catch (Exception e) {
                    // The dialog is dismissed on failure too, and the error toast is routed
                    // through handler because this is a worker thread.
                    progressDialog.dismiss();
                    Message msg = new Message();
                    msg.what = DOWN_ERROR;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /*
     * 安装apk
     */
    protected void installApk(File file) {
        // An APK that fails the package and signature check is not installed and is reported with
        // the same toast as a failed download.
        if (!isSignedAsThisApp(file)) {
            handler.sendEmptyMessage(DOWN_ERROR);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // ACTION_VIEW with the package-archive MIME type hands the file to the system installer,
        // which asks the user to confirm.
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /*
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private boolean isSignedAsThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            // An archive that cannot be parsed gives null and counts as a mismatch, as does a
            // different package name.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            Signature[] expected = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            Signature[] actual = archive.signatures;
            // Arrays.equals compares the signature lists element by element in order; both must be
            // non-null and the app must have at least one signature. Any exception returns false.
            return expected != null && actual != null && expected.length > 0 && Arrays.equals(expected, actual);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
