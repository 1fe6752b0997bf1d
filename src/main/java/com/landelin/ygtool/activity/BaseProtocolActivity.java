/*
 * Tracks network responses for an activity and hides one shared progress dialog once the tracked
 * responses have arrived. Results come in through the onTaskFail and onTaskFinished callbacks, or
 * through the shared RxJava observer from getObserver, which sends each model to onTaskSuccess or
 * onTaskFail. isControl holds one flag per tracked response and type is the index of the next flag
 * to mark. When every flag is true, or the list is empty, dissDialog dismisses the dialog and
 * resets both. Number parsing and formatting helpers, a countdown on a TextView and plain-text
 * RequestBody creation are also provided.
 */
package com.landelin.ygtool.activity;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.bill.ApiService;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.bill.RetrofitClient;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseProtocolActivity extends BaseActivity implements ProcotolCallBack {
    /**
     * The one progress dialog; null means none is showing, and the showDialog methods never open a
     * second while it is set.
     */
    private Dialog dialog_p = null;
    private String TAG = getClass().getName();

    public BaseProtocolActivity(int activityContentID) {
        super(activityContentID);
    }

    public BaseProtocolActivity(int screenContentID, int screenThemeID) {
        super(screenContentID, screenThemeID);
    }

    public BaseProtocolActivity(int screenContentID, boolean hasscreenThemeID) {
        super(screenContentID, hasscreenThemeID);
    }

    public BaseProtocolActivity(int screenContentID, boolean hasscreenThemeID,
                                int anim_enter, int anim_exit) {
        super(screenContentID, hasscreenThemeID, anim_enter, anim_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return to the screen, a leftover dialog is closed only when no responses are being
        // tracked.
        if (dialog_p != null && isControl != null && isControl.size() == 0) {
            dissDialog();
        }
    }

    @Override
    public void findIds() {
        // Clears tracking flags and creates the Gson shared through mGson.
        isControl.clear();
        mGson = new Gson();
    }

    /**
     * 网络失败
     *
     * @param model
     */
    @Override
    public void onTaskFail(BaseModel model) {
        // Failures of the home-message request are ignored: no toast, and the dialog stays up.
        if (!"rq_get_home_message".equals(model.getRequestcode())) {
            if (model.getResponse() instanceof LinkedTreeMap) {
                String info = (String) ((LinkedTreeMap) model.getResponse()).get("info");
                // A token error clears the current user and the cached decoration info, logs out,
                // drops imKit and finishes activities down to HomeActivity.
                if (info != null && "error_token".equals(info)) {
                    showToast("您已在另一个地方登录，请重新登录");
                    // 清空数据
                    setNowUser(null);
                    CacheUtil.saveObject(this, "key_decoration_info", null);
                    CacheUtil.saveBoolean("key_is_first_decoration_info", true);
                    ApplicationEx.logout();
                    ApplicationEx.imKit = null;
                    ((ApplicationEx) getApplication()).getActivityStack().finishUntil(HomeActivity.class);
                }
            } else if (!TextUtils.isEmpty(model.getMsg())) {
                showToast(model.getMsg() + "");
            } else if (!"密码错误，找回或重置密码".equals(model.getError())) {
                showToast(model.getError() + "");
            }
            // Dismissing also clears isControl and type, so every non-home failure ends tracking.
            dissDialog();
        }
    }

    /**
     * 网络成功，不管假象，进行公用处理
     *
     * @param taskName
     */
    @Override
    public void onTaskFinished(String taskName) {
        if (!"rq_get_home_message".equals(taskName)) {
            if (isControl.size() == 0) {
                dissDialog();
            } else {
                // Example: isControl is [false, false] and type is 0. The first response sets
                // index 0 and type becomes 1. The second sets index 1 and type becomes 2, then
                // isNeedFinished sees all flags true and dismisses. The bound check keeps set from
                // going out of range when extra responses arrive.
                if (type < isControl.size()) {
                    isControl.set(type, true);
                }
                // True while type is at most size, so type stops growing at size + 1.
                if (isControl.size() > type - 1) {
                    type++;
                }
                isNeedFinished();
            }
        }
    }

    /**
     * dialog
     *
     * @param msg
     */
    public void showDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            showDialog();
        } else if (dialog_p == null) {
            dialog_p = DialogUtil.createProgressDialog(this, msg);
            dialog_p.show();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog and stops the countdown so neither outlives the activity.
        dissDialog();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void startActivity(Class c, Object o, boolean finishSelf) {
        // The dialog is closed before leaving, so it is not left attached to this activity.
        dissDialog();
        super.startActivity(c, o, finishSelf);
    }

    public void startActivityForResult(Class c, Object o, int code, boolean finishSelf) {
        dissDialog();
        super.startActivityForResult(c, o, code, finishSelf);
    }

    /**
     * dialog
     */
    public void showDialog() {
        if (dialog_p == null) {
            dialog_p = DialogUtil.createProgressDialog(this, "正在加载...");
            dialog_p.show();
        }
    }

    /**
     * Index of the next isControl flag to set when a response finishes; reset to 0 by dissDialog.
     */
    private int type = 0;

    public void dissDialog() {
        // Resetting here means the next batch of tracked requests starts again at index 0.
        isControl.clear();
        type = 0;
        if (dialog_p != null) {
            dialog_p.dismiss();
            dialog_p = null;
        }
    }

    public List<Boolean> isControl = new ArrayList<Boolean>();

    /**
     * Dismisses only when no flag is false; an empty list counts as finished.
     */
    public void isNeedFinished() {
        boolean is = true;
        for (Boolean ic : isControl) {
            if (ic == false) {
                is = false;
                break;
            }
        }
        if (is) {
            dissDialog();
        }
    }

    public int toInt(String str) {
        // Returns -1 when the text is not a whole number.
        int value = -1;
        try {
            value = Integer.valueOf(str);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    public double toDouble(String str) {
        // Returns 0 when the text is not a number.
        double value = 0;
        try {
            value = Double.valueOf(str);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    public String toFormat(String num, String format) {
        String value = "";
        try {
            // Returns an empty string if the pattern or the number is invalid; for example,
            // "3.14159" with "0.00" gives "3.14".
            DecimalFormat df = new java.text.DecimalFormat(format);
            value = df.format(Double.valueOf(num));
        } catch (Exception e) {
        }
        return value;
    }

    public String toFormatDouble(String num, String format) {
        String value = "0.00";
        try {
            // Formats, then reparses as a double, so trailing zeros drop: "2.5" with "0.00"
            // becomes "2.50", then 2.5, then "2.5".
            String v = toFormat(num, format);
            double d = toDouble(v);
            value = d + "";
        } catch (Exception e) {
        }
        return value;
    }

    private CountDownTimer countDownTimer;

    protected void timeCountDown(long millisInFuture, long countDownInterval, final TextView tv) {
        // Stored in a field so onDestroy can cancel it; each call replaces the stored timer.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv.setClickable(false);
                // Whole seconds remaining, rounded down: 59500 ms shows "59s". The view stays
                // unclickable while counting.
                tv.setText((millisUntilFinished / 1000) + "s");
                tv.setBackground(getResources().getDrawable(R.drawable.bg_gray_corner));
            }

            @Override
            public void onFinish() {
                // Restores the clickable label and normal background once time runs out.
                tv.setClickable(true);
                tv.setText("获取验证码");
                tv.setBackground(getResources().getDrawable(R.drawable.bg_corner));
            }
        }.start();
    }

    protected void sendVerificMsg(String userTel, String u_id) {
        ProtocolBill.getInstance().sendMessage(this, userTel, u_id);
    }

    protected Gson mGson;

    //网络请求接口
    private ApiService service;
    //消息订阅者
    private Observer observer;
    //消息订阅
    private Disposable disposable;

    /**
     * 创建ProtocolBillService接口
     *
     * @return
     */
    public ApiService getProtocolBillService() {
        // Builds a new Retrofit instance and service proxy on every call.
        return RetrofitClient.createRetrofit().create(ApiService.class);
    }

    /**
     * 创建消息订阅者,在观察者的方法中回调
     *
     * @return
     */
    public Observer<BaseModel> getObserver() {
        //消息订阅者
        if (observer == null) {
            // Created once and reused for later requests; disposable always holds the most recent
            // subscription.
            observer = new Observer<BaseModel>() {
                @Override
                public void onSubscribe(Disposable d) {
                    //拿到订阅
                    disposable = d;
                }

                @Override
                public void onNext(BaseModel model) {
                    //订阅解除了,不会再回调了
                    if (disposable.isDisposed())
                        return;
                    // After dispatch, the same flag tracking as onTaskFinished decides whether to
                    // hide the dialog.
                    if (model.isSuccess())
                        onTaskSuccess(model);
                    else
                        onTaskFail(model);
                    //成功或失败后处理进度条的隐藏
                    if (isControl.size() == 0) {
                        dissDialog();
                    } else {
                        if (type < isControl.size()) {
                            isControl.set(type, true);
                        }
                        if (isControl.size() > type - 1) {
                            type++;
                        }
                        isNeedFinished();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // A stream error ends all tracking and hides the dialog, without calling
                    // onTaskFail.
                    dissDialog();
                }

                @Override
                public void onComplete() {

                }
            };
        }
        return observer;
    }

    @Override
    public void finish() {
        //取消订阅,上下传联动就不会回调到观察者类的方法了
        if (disposable != null) {
            // Disposing stops further onNext calls, and clearing observer makes the next
            // getObserver build a new one.
            disposable.dispose();
            observer = null;
        }
        super.finish();
    }

    /**
     * 将String类型的值转化成RequestBody
     *
     * @param key
     * @return
     */
    public RequestBody toRequestBody(String key) {
        if (key == null)
            key = "";
        // A null value is sent as an empty text/plain body.
        return RequestBody.create(MediaType.parse("text/plain"), key);
    }
}
