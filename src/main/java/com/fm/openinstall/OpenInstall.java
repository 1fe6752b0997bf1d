/*
 * Static entry point that keeps one client, created by init and used by getInstall and getWakeUp,
 * so init has to run before either request method. getInstall keeps a flag in private shared
 * preferences so that only the first call after install reaches the client. Every later call gets
 * a not-first-install result at once. getWakeUp reads the activity's intent and records each
 * handled intent in a static set so it is processed once. It forwards only URIs with a matching
 * host to the client and reports every other case to the listener.
 */
package com.fm.openinstall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fm.openinstall.core.OpenInstallClient;
import com.fm.openinstall.listener.InstallListener;
import com.fm.openinstall.listener.WakeUpListener;
import com.fm.openinstall.log.OpenInstallLog;
import com.fm.openinstall.model.OpenInstallResult;

import java.util.HashSet;

/**
 * 安装/唤醒管理类 提供初始化，安装/唤醒任务请求接口
 */
public class OpenInstall {

    /**
     * Created by the first successful init from the application context, not from the Context
     * passed in.
     */
    private static OpenInstallClient client;
    /**
     * Volatile so a flag set on one thread is seen on others; once set, a later init only logs a
     * warning and keeps the first appKey.
     */
    private static volatile boolean initialized = false;
    /**
     * Intents already taken by getWakeUp. Entries are never removed, so calling again with the
     * same intent object returns without any callback.
     */
    private static HashSet handledIntents = new HashSet();

    /**
     * 初始化时调用
     *
     * @param context 不可为空
     * @param appKey  应用对应的appKey 不可为空
     */
    public static void init(Context context, String appKey) {
        if (initialized) {
            OpenInstallLog.logWarning("不能重复初始化OpenInstall");
            return;
        }
        // Checked after the initialized test, so an empty appKey on a repeat call is only warned
        // about, not thrown.
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("appKey不能为空");
        }
        if (client == null) {
            client = new OpenInstallClient(context.getApplicationContext(), appKey);
        }
        initialized = true;
    }

    /**
     * 获取安装任务，仅在首次安装时发起请求
     *
     * @param activity 需要传入Activity
     * @param listener 安装任务的结果回调
     */
    public static void getInstall(Activity activity, InstallListener listener) {
        // FM_first reads true when absent, as on a fresh install or after app data is cleared.
        boolean first = activity.getSharedPreferences("FM_config", Context.MODE_PRIVATE).getBoolean("FM_first", true);
        // Counts first-install requests, for example 0 before the first request and 1 after it.
        int repeat = activity.getSharedPreferences("FM_config", Context.MODE_PRIVATE).getInt("FM_repeat", 0);

        if (first) {
            client.getInstall(listener);
            // Cleared right after the request starts, whatever it returns, so a failed first
            // request is not retried on the next call.
            activity.getSharedPreferences("FM_config", Context.MODE_PRIVATE).edit().putBoolean("FM_first", false).apply();
            activity.getSharedPreferences("FM_config", Context.MODE_PRIVATE).edit().putInt("FM_repeat", ++repeat).apply();
        } else {
            OpenInstallLog.logInfo("getInstall : isn't first install");
            // The listener gets null data and the NOT_FIRST_INSTALL code.
            listener.onInstallFinish(null, new OpenInstallResult(OpenInstallResult.NOT_FIRST_INSTALL, ""));
        }
    }

    /**
     * 获取唤醒任务数据，同一个Intent只处理一次
     *
     * @param activity SDK会尝试从中获取Intent，所以不可为空
     * @param listener 唤醒任务的结果回调
     */
    public static void getWakeUp(Activity activity, WakeUpListener listener) {
        Intent intent = activity.getIntent();
        // A null or already-handled intent returns without calling the listener at all.
        if (intent == null || handledIntents.contains(intent)) {
            return;
        }

        Uri uri = intent.getData();
        // An intent without data is not recorded, so calling again with it reports URI_NULL again.
        if (uri == null) {
            OpenInstallLog.logInfo("getWakeUp : uri is null");
            listener.onWakeUpFinish(null, new OpenInstallResult(OpenInstallResult.URI_NULL, ""));
            return;
        }

        // Recorded before the host check, so parsed and unparsed URIs are both handled only once.
        handledIntents.add(intent);
        OpenInstallLog.logInfo("getWakeUp : uri = " + uri.toString());
        // contains matches substrings, so any host that includes the domain, such as a subdomain,
        // also goes to the client.
        if (uri.getHost() != null && uri.getHost().contains("openlink.cc")) {
            client.getWakeUp(uri, listener);
        } else {
            OpenInstallLog.logInfo("getWakeUp : the scheme host is " + uri.getHost() + ", OpenInstall don't parse it");
            listener.onWakeUpFinish(null, new OpenInstallResult(OpenInstallResult.HOST_NOT_PARSED, ""));
        }
    }

    /**
     * 设置是否开启debug日志
     *
     * @param debug 是否开启
     */
    public static void setDebug(boolean debug) {
        // Global switch that can be set before init.
        OpenInstallLog.debug = debug;
    }

}
