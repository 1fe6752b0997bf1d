/*
 * Customizes the IM SDK's notifications. The quiet, vibration and sound flags are static, so init
 * and the setters on any instance change what every instance answers. getNotificationTips also
 * serves as a hook: for P2P messages from the contact whose user id is "1", it parses the message
 * JSON and stores a Coupon row through NewsDao chosen by calltype. For every message it then
 * refreshes the unread display when HomeActivity or QualityLineActivity is in the foreground, and
 * it always returns null. getCustomNotificationIntent routes that same contact's notifications to
 * BindListActivity.
 */
package com.landelin.ygtool.openim;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.activity.decoration.QualityLineActivity;
import com.landelin.ygtool.activity.message.BindListActivity;
import com.landelin.ygtool.database.dao.NewsDao;
import com.landelin.ygtool.database.model.Coupon;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对IMNotification进行自定义配置项的处理。包括设置是否需要免打扰模式、是否需要提示声音和震动等。详细配置参见{@link IMNotification}。
 **/
public class NotificationInitSampleHelper extends IMNotification {

    /**
     * Passes the pointcut to IMNotification, which invokes the overrides below.
     */
    public NotificationInitSampleHelper(final Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * Defaults to false, and only setNeedQuiet changes it. Being static, the value is shared by
     * all instances.
     */
    private static boolean mNeedQuiet;

    private static boolean mNeedVibrator = true;
    private static boolean mNeedSound = true;

    /**
     * Takes effect only once LoginSampleHelper holds a kit; otherwise the flags keep their current
     * values, true by default. A stored value other than 1 turns the flag off, so 0 gives false.
     */
    public static void init() {
        YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
        if (imKit != null) {
            imKit.setEnableNotification(true);
            mNeedSound = DemoSimpleKVStore.getNeedSound() == 1;
            mNeedVibrator = DemoSimpleKVStore.getNeedVibration() == 1;
        }
    }

    /**
     * 设置是否需要免打扰模式
     */
    public void setNeedQuiet(boolean needQuiet) {
        mNeedQuiet = needQuiet;
    }

    /**
     * 设置是否需要震动
     */
    public void setNeedVibrator(boolean needVibrate) {
        mNeedVibrator = needVibrate;
    }

    /**
     * 设置是否需要提示音
     */
    public void setNeedSound(boolean needSound) {
        mNeedSound = needSound;
    }

    @Override
    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return mNeedQuiet;
    }

    @Override
    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return mNeedVibrator;
    }

    @Override
    public boolean needSound(YWConversation conversation, YWMessage message) {
        return mNeedSound;
    }

    @Override
    public CharSequence getNotificationTips(YWConversation conversation, YWMessage message, int conversationContentTotalNum, IMSmilyCache imSmilyCache) {
        // Only P2P conversations with contact id "1" reach the parsing and storage; all others go
        // straight to the foreground refresh.
        if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
            if ("1".equals(((YWP2PConversationBody) conversation.getConversationBody()).getContact().getUserId())) {
                String calltype = "";
                String id = "";
                String ids = "";
                String task_id = "";
                String message_type = "";
                String call_sub_type = "";
                String project_id = "";
                String contentString = message.getContent();
                JSONObject object = null;
                try {
                    // Content that is not JSON throws here and is caught below. All fields stay
                    // empty, and the switch then matches no case.
                    object = new JSONObject(contentString);

                    if (object.has("header")) {
                        JSONObject jsonObject1 = object.getJSONObject("header");
                        if (jsonObject1.has("summary")) {
                            jsonObject1.getString("summary");
                        }
                    }
                    if (object.has("customize")) {
                        String customize = object.getString("customize");
                        // "customize" holds a string that is parsed again only if it contains "{".
                        // For example, {"calltype":"order","id":"9","call_sub_type":"2"} gives
                        // calltype order, id 9 and sub-type 2.
                        if (customize.indexOf("{") != -1) {
                            JSONObject jsonObject2 = new JSONObject(customize);
                            if (jsonObject2.has("calltype")) {
                                calltype = jsonObject2.getString("calltype");
                            }
                            if (jsonObject2.has("receive_id")) {
                                jsonObject2.getString("receive_id");
                            }
                            if (jsonObject2.has("userid")) {
                                jsonObject2.getString("userid");
                            }
                            if (jsonObject2.has("id")) {
                                id = jsonObject2.getString("id");
                            }
                            if (jsonObject2.has("ids")) {
                                ids = jsonObject2.getString("ids");
                            }
                            if (jsonObject2.has("task_id")) {
                                task_id = jsonObject2.getString("task_id");
                            }
                            if (jsonObject2.has("message_type")) {
                                message_type = jsonObject2.getString("message_type");
                            }
                            if (jsonObject2.has("call_sub_type")) {
                                call_sub_type = jsonObject2.getString("call_sub_type");
                            }
                            if (jsonObject2.has("project_id")) {
                                project_id = jsonObject2.getString("project_id");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // 内容不是JSON时按空值处理
                }
                // A switch on a String cannot take null, and calltype is never null here because
                // it starts as "" and getString returns a value or throws. Each case stores the
                // current user's id, or "0" when no user is logged in.
                switch (calltype) {
                    // Stored as type "1" with call_sub_type as sub-type and id as target.
                    // group_order does the same with type "3".
                    case "order":
                        Coupon coupon = new Coupon();
                        if (BaseActivity.getNowUser() == null) {
                            coupon.setUserId("0");
                        } else {
                            coupon.setUserId(BaseActivity.getNowUser().getUserid());
                        }
                        coupon.setType("1");
                        coupon.setSubType(call_sub_type);
                        coupon.setTargetId(id);
                        new NewsDao(ApplicationEx.getAppContext()).insert(coupon);
                        break;
                    case "group_order":
                        Coupon coupon2 = new Coupon();
                        if (BaseActivity.getNowUser() == null) {
                            coupon2.setUserId("0");
                        } else {
                            coupon2.setUserId(BaseActivity.getNowUser().getUserid());
                        }
                        coupon2.setType("3");
                        coupon2.setSubType(call_sub_type);
                        coupon2.setTargetId(id);
                        new NewsDao(ApplicationEx.getAppContext()).insert(coupon2);
                        break;
                    // check and material both store type "2" with sub-type "1", the task_id, and
                    // project_id as the target.
                    case "check":
                        Coupon coupon3 = new Coupon();
                        if (BaseActivity.getNowUser() == null) {
                            coupon3.setUserId("0");
                        } else {
                            coupon3.setUserId(BaseActivity.getNowUser().getUserid());
                        }
                        coupon3.setType("2");
                        coupon3.setSubType("1");
                        coupon3.setTaskId(task_id);
                        coupon3.setTargetId(project_id);
                        new NewsDao(ApplicationEx.getAppContext()).insert(coupon3);
                        break;
                    case "material":
                        Coupon coupon4 = new Coupon();
                        if (BaseActivity.getNowUser() == null) {
                            coupon4.setUserId("0");
                        } else {
                            coupon4.setUserId(BaseActivity.getNowUser().getUserid());
                        }
                        coupon4.setType("2");
                        coupon4.setSubType("1");
                        coupon4.setTaskId(task_id);
                        coupon4.setTargetId(project_id);
                        new NewsDao(ApplicationEx.getAppContext()).insert(coupon4);
                        break;
                    // Uses message_type as the sub-type and the ids string as the target.
                    case "coupon":
                        Coupon coupon5 = new Coupon();
                        if (BaseActivity.getNowUser() == null) {
                            coupon5.setUserId("0");
                        } else {
                            coupon5.setUserId(BaseActivity.getNowUser().getUserid());
                        }
                        coupon5.setType("4");
                        coupon5.setSubType(message_type);
                        coupon5.setTargetId(ids);
                        new NewsDao(ApplicationEx.getAppContext()).insert(coupon5);
                        break;
                    case "materialplan":
                        // Calls deleteByTypeAndIds with type "5" and this id before inserting the
                        // new row.
                        new NewsDao(ApplicationEx.getAppContext()).deleteByTypeAndIds("5", id);
                        Coupon coupon6 = new Coupon();
                        if (BaseActivity.getNowUser() == null) {
                            coupon6.setUserId("0");
                        } else {
                            coupon6.setUserId(BaseActivity.getNowUser().getUserid());
                        }
                        coupon6.setType("5");
                        coupon6.setSubType(project_id);
                        coupon6.setTargetId(id);
                        new NewsDao(ApplicationEx.getAppContext()).insert(coupon6);
                        break;
                    // Stores type "6" with project_id as sub-type and sets no target id.
                    case "designdraw":
                        Coupon coupon7 = new Coupon();
                        if (BaseActivity.getNowUser() == null) {
                            coupon7.setUserId("0");
                        } else {
                            coupon7.setUserId(BaseActivity.getNowUser().getUserid());
                        }
                        coupon7.setType("6");
                        coupon7.setSubType(project_id);
                        new NewsDao(ApplicationEx.getAppContext()).insert(coupon7);
                        break;
                }
            }
        }
        // Runs for every message. The app's own top activity is refreshed only when the system
        // also reports it as the top of the running task.
        ApplicationEx application = ApplicationEx.getInstance();
        Activity activity = application.getActivityStack().getTopActivity();
        if (activity != null) {
            ActivityManager mActivityManager = (ActivityManager) ApplicationEx.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo topTask = getTopTask(mActivityManager);
            if (isTopActivity(topTask, activity)) {
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).updateUnreadCount();
                } else if (activity instanceof QualityLineActivity) {
                    ((QualityLineActivity) activity).updataNews();
                }

            }
        }
        return null;
    }

    /**
     * getRunningTasks(1) returns at most one entry. A null or empty list gives null, which
     * isTopActivity treats as not on top.
     */
    public ActivityManager.RunningTaskInfo getTopTask(ActivityManager mActivityManager) {
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.isEmpty() == false) {
            return runningTaskInfos.get(0);
        }
        return null;
    }

    /**
     * Compares both the package and the class name of the task's top activity with those of the
     * given activity. A null task gives false.
     */
    public boolean isTopActivity(ActivityManager.RunningTaskInfo runningTaskInfo, Activity activity) {

        if (runningTaskInfo != null) {
            ComponentName topActivity = runningTaskInfo.topActivity;
            activity.getPackageName();
            if (topActivity.getPackageName().equals(activity.getComponentName().getPackageName()) && topActivity.getClassName().equals(activity.getComponentName().getClassName())) {
                return true;
            }
        }
        return false;
    }

    // 定义应用通知栏上显示的应用名称
    @Override
    public String getAppName() {
        return "易工具";
    }

    // 定义应用通知栏上显示的图标
    @Override
    public int getNotificationIconResID() {
        return R.mipmap.ic_launcher;
    }

    // 定义提示音
    @Override
    public int getNotificationSoundResId() {
        return 0;
    }

    // 定义进入该消息的通知栏对应conversation的Activity
    @Override
    public Intent getCustomNotificationIntent(final YWConversation conversation, final YWMessage message, int conversationContentTotalNum) {
        // Only the P2P contact with user id "1" gets BindListActivity, with "data" set to that id.
        // Every other conversation gets null.
        if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
            YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
            if ("1".equals(conversationBody.getContact().getUserId())) {
                Intent intent = new Intent(ApplicationEx.getAppContext(), BindListActivity.class);
                intent.putExtra("data", conversationBody.getContact().getUserId());
                return intent;
            }
        }
        return null;
    }

    // 定义接收到消息时通知栏上的内容
    @Override
    public String getTicker(final YWConversation conversation, final YWMessage message, final int totalUnreadCount) {
        return null;
    }
}
