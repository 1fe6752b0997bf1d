/*
 * Finds another user to add as a contact. A phone number can be typed and searched with the button
 * or the keyboard's search or Enter key, or it can be picked from the device contacts. A user id
 * can also come from a scanned QR code. Each path calls ProtocolBill.fetchUserDetails with the
 * query condition from the "data" extra. The user-details reply opens a dialog with the found
 * profile, and its bind button sends a contact request through ApplicationEx.contactService; on
 * success the activity returns RESULT_OK and closes.
 */
package com.landelin.ygtool.activity.person;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.code.util.CaptureActivity;
import com.landelin.ygtool.sdk.code.util.CodeUtil;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加联系人
 */
public class AddLinkManActivity extends BaseProtocolActivity implements
        View.OnClickListener {

    private EditText et_phone;
    private View ll_qrcode, ll_contact;

    /**
     * 查询按钮
     */
    private View btn_search;

    /**
     * 查询框提示文字
     */
    private View tv_hint;

    /**
     * 查询框提示图标
     */
    private View iv_hint;

    /**
     * Profile dialog built in showUserInfo, held here so the contact request callback can dismiss
     * it.
     */
    private AlertDialog dialog;

    /**
     * 请求通信录
     */
    private final static int TO_CONTACT = 98;
    /**
     * 请求扫码
     */
    private final static int TO_SCAN = 99;

    private String owner_id = "";

    private String bind_user_id = "";

    /**
     * Greeting sent with the contact request; it is rebuilt each time a profile is shown.
     */
    private String remarkName = "";

    private boolean isShow = false;

    /**
     * 电话列表
     */
    private List<String> phoneList = new ArrayList<String>();

    /**
     * 查询条件
     */
    private String type = "";

    public AddLinkManActivity() {
        super(R.layout.act_add_link_man);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        /** 查询条件 */
        type = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("添加联系人");
        et_phone = (EditText) findViewById(R.id.et_phone);
        ll_qrcode = findViewById(R.id.ll_qrcode);
        ll_contact = findViewById(R.id.ll_contact);
        btn_search = findViewById(R.id.btn_search);

        tv_hint = findViewById(R.id.tv_hint);
        iv_hint = findViewById(R.id.iv_hint);
    }

    @Override
    public void initViews() {
        // Caps input at 11 characters, the same length normalizeNumber keeps from contact numbers.
        et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                11)});

        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The hint text and icon show only while the field is empty.
                if (TextUtils.isEmpty(s)) {
                    tv_hint.setVisibility(View.VISIBLE);
                    iv_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_hint.setVisibility(View.GONE);
                    iv_hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        View.OnClickListener listener = this;
        ll_qrcode.setOnClickListener(listener);
        ll_contact.setOnClickListener(listener);
        btn_search.setOnClickListener(listener);

        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Some keyboards send IME_ACTION_SEARCH, others a key event for Enter; either runs
                // the search and consumes the event.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    getUserDetails();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that reaches the activity hides the soft keyboard from whichever view holds
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null
                    && this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        Logger.logErrorMessage("onTaskSuccess", "" + data.getResponse());
        // Only the user-details reply closes the progress dialog here; the bind replies just toast
        // the server message.
        if ("rq_user_details".equals(data.getRequestcode())) {
            dissDialog();
            showUserInfo((UserModel) data.getResponse());
        } else if ("rq_bind_company".equals(data.getRequestcode())) {
            showToast((String) data.getResponse());

        } else if ("rq_bind_orders".equals(data.getRequestcode())) {
            showToast((String) data.getResponse());
        }
    }

    /**
     * 展示好友资料
     */
    public void showUserInfo(final UserModel um) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.BindDialogStyle);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_bind_user_info, null);
        ImageUtil.loadImage(this, um.getHeadimg(),
                R.drawable.im_default_load_image,
                (ImageView) view.findViewById(R.id.iv_img));
        ((TextView) view.findViewById(R.id.tv_name)).setText(um.getNickname());
        ((TextView) view.findViewById(R.id.tv_point))
                .setText("0分");
        ((TextView) view.findViewById(R.id.tv_city)).setText(um.getAddress());
        ((TextView) view.findViewById(R.id.tv_phone)).setText(um.getUsername());
        ((TextView) view.findViewById(R.id.tv_identity))
                .setText(BaseActivity.getUserTypeName(Integer.parseInt(um
                        .getType())));
        // Builds the greeting from the current user's type name; an empty name gives an empty
        // greeting.
        remarkName = BaseActivity.getNowTypeName();
        remarkName = remarkName.isEmpty() ? "" : "有个" + remarkName + "请求添加好友";
        ((TextView) view.findViewById(R.id.et_more_info)).setText("自我介绍："
                + (um.getIntroduce() == null ? "" : um.getIntroduce()));
        view.findViewById(R.id.btn_bind).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IWxCallback bc = new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                showToast("请求发送成功");
                                dialog.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onProgress(int progress) {

                            }

                            @Override
                            public void onError(int code, String info) {
                                showToast("请求发送失败");
                            }
                        };

                        // Uses the username as display name when the profile has no nickname; this
                        // changes the model passed into showUserInfo.
                        if (um.getNickname() == null
                                || um.getNickname().isEmpty()) {
                            um.setNickname(um.getUsername());
                        }
                        // Sends the request with the found user's id, the app key and the
                        // greeting. Success closes both the dialog and the activity, while an
                        // error only toasts and leaves the dialog open, so the button can be
                        // pressed again.
                        ApplicationEx.contactService.addContact(um.getUserid(),
                                BaseActivity.appkey, um.getNickname(),
                                remarkName, bc);
                    }
                });
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                getUserDetails();
                break;

            case R.id.ll_qrcode:
                // The scan result comes back in onActivityResult under TO_SCAN.
                startActivityForResult(CaptureActivity.class, null, TO_SCAN);
                break;
            case R.id.ll_contact:
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, TO_CONTACT);
                break;
        }
    }

    public void getUserDetails() {
        // Searches by phone only, passing an empty user id; a blank field just toasts.
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast("请输入手机号");
        } else {
            showDialog();
            ProtocolBill.getInstance().fetchUserDetails(this,
                    getNowUser().getUserid(), "",
                    et_phone.getText().toString(), type);
        }
    }

    /**
     * Strips every non-digit and keeps the last 11 digits. A 13-digit string with a two-digit
     * country prefix becomes its 11-digit local part, and null or digit-free input gives an empty
     * string.
     */
    private static String normalizeNumber(String number) {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        return digits.length() > 11 ? digits.substring(digits.length() - 11) : digits;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled contact picks and scans are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_CONTACT: {
                    Uri uri = data.getData();
                    ContentResolver cr = getContentResolver();
                    // The picked URI points at one contact row. Its _id column, the same column
                    // name Phone._ID holds, is the contact id used to look up that contact's phone
                    // rows.
                    Cursor c = managedQuery(uri, null, null, null, null);
                    c.moveToFirst();
                    String contactId = c
                            .getString(c
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    Cursor phones = cr
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                            + " = " + contactId, null, null);

                    // Cleared first so that numbers from an earlier pick do not mix in.
                    phoneList.clear();
                    while (phones.moveToNext()) {
                        phoneList
                                .add(normalizeNumber(phones.getString(phones
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))));
                    }
                    phones.close();
                    // A single number is filled in and searched at once. Otherwise the user
                    // chooses from a list, which has no items when the contact has no numbers.
                    if (phoneList.size() == 1) {
                        et_phone.setText(phoneList.get(0));
                        getUserDetails();
                    } else {
                        new AlertDialog.Builder(AddLinkManActivity.this).setTitle("确认")
                                .setIcon(R.drawable.ic_launcher)
                                .setItems(phoneList.toArray(new String[phoneList.size()]),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                et_phone.setText(phoneList.get(which));
                                                getUserDetails();
                                            }
                                        }).show();
                    }
                    break;
                }
                case TO_SCAN: {
                    // The scanned text is decoded to a user id, and a null result skips the
                    // lookup.
                    String str = CodeUtil.decodeUserid(data
                            .getStringExtra("RESULT"));
                    if (str != null) {
                        isControl.add(false);
                        showDialog();
                        // Looks up by user id with an empty phone, the reverse of getUserDetails.
                        ProtocolBill.getInstance().fetchUserDetails(this,
                                getNowUser().getUserid(), str, "", type);
                    }
                    break;
                }
            }
        }
    }
}
