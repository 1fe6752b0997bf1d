/*
 * Background service that takes a "url" extra on each start command and downloads the APK on a
 * worker thread when the active network is Wi-Fi. The worker reports to a main-thread Handler with
 * message 1 (file in obj) or 2 (failure). Message 1 sets a cached flag and shows a system-level
 * install prompt, message 2 shows a toast, and both then stop the service. Accepting the prompt
 * hands the file to the package installer through an ACTION_VIEW intent.
 */
package com.landelin.ygtool.updata;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.Logger;

import java.io.File;

public class UpdateService extends Service {

    /**
     * Holds the last URL received; a null intent on restart leaves it unchanged.
     */
    private String downloadUrl = "";
    Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Logger.logErrorMessage("UpdateService:", "更新服务启动了！");
        // Created in onCreate, which runs on the main thread, so messages posted by the worker
        // thread are handled there and may touch UI.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        Logger.logErrorMessage("UpdateService:", "下载完成，开始安装apk！");
                        CacheUtil.put("key_have_update_apk", true);
                        showUpdateDialog(msg);

                        // The dialog is already shown as a system window, so it stays on screen
                        // after the service stops.
                        UpdateService.this.stopSelf();
                        break;
                    case 2:
                        Logger.logErrorMessage("UpdateService:", "apk下载失败！");
                        Toast.makeText(UpdateService.this, "更新下载失败", Toast.LENGTH_SHORT).show();
                        UpdateService.this.stopSelf();
                        break;
                }
            }
        };
    }

    private void showUpdateDialog(final Message msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("易工具更新提示");
        builder.setMessage("易工具有新版本可以更新，是否立即安装？");

        // The negative button only dismisses the prompt; the downloaded file stays in place.
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭dialog
                    }
                });
        builder.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 安装apk
                installApk((File) msg.obj);
            }

        });
        // Not cancelable, so the prompt closes only through one of its two buttons.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        // 从Service中弹出，需要系统级窗口类型
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
            downloadUrl = intent.getStringExtra("url");
        }
        startDownload();
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, which runs the download again.
        return START_REDELIVER_INTENT;
    }

    private void startDownload() {
        // Each start command starts a new thread.
        new Thread() {
            public void run() {
                // When the active network is not Wi-Fi, nothing is downloaded and no message is
                // sent.
                if (isWifiConnected()) {
                    try {
                        Logger.logErrorMessage("UpdateService:", "开始后台下载apk！");
                        // Passing null skips progress updates; a null result means external
                        // storage was not mounted and is reported as failure (what 2).
                        final File fm = ApkDownloader.download(downloadUrl, null);//后台更新
                        Message msg = Message.obtain();
                        msg.what = fm != null ? 1 : 2;
                        msg.obj = fm;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            }

        }.start();
    }

    // 判断当前是否连接的是WiFi
    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Mobile data or no active network gives false.
        if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    //安装下载后的apk
    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Starting an activity from a Service context requires a new task, hence this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必要
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logErrorMessage("UpdateService:", "更新服务关闭了！！");
    }
}
