/*
 * Holds process-wide static settings: a shared log object, the running process name and a
 * test-mode flag. testInternal finds this process by pid, stores its name and, for one fixed
 * package name, turns on intervaltest and sets a floor label.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

class IDrawEnvironment
{
    static IDrawLog log = new IDrawLog();
    /**
     * Keeps this default if testInternal is never called or finds no entry with this pid.
     */
    static String bagname = "com.landelin.ygtool";
    static boolean intervaltest = false;

    // reads the name of the own process and turns on test mode for the test package
    public static void testInternal(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        int myPid = android.os.Process.myPid();
        boolean test = false;
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == myPid) {
                bagname = info.processName;
                test = bagname.equals("com.example.administrator.ndktest");
                if (test) {
                    intervaltest = true;
                    idraw.instance.mFloor = "第N层";
                }
                break;
            }
        }
    }
}
