/*
 * Finds another user and sends them a bind request. The user can type a phone number, scan a QR
 * code, or pick a phone contact, and each path ends in a fetchUserDetails request. onTaskSuccess
 * handles "rq_user_details" by storing the found user's id as bind_user_id or owner_id, depending
 * on the current user's type, then shows a profile dialog. That dialog's bind button sends a
 * custom IM notice and calls bindCompany. The "data" intent extra sets the title and is passed
 * along with every lookup.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.openim.common.Notification;
import com.landelin.ygtool.sdk.code.util.CaptureActivity;
import com.landelin.ygtool.sdk.code.util.CodeUtil;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class AddUserActivity extends BaseProtocolActivity implements
        View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell a QR scan result from a contact pick.
     */
    private static final int TO_SCAN = 99;
    private static final int TO_CONTACT = 98;
    private View ll_qrcode, ll_contact, btn_search;
    private EditText et_phone;
    private AlertDialog dialog;
    /**
     * Phone numbers of the last picked contact, refilled on each pick; the chooser dialog's item
     * index points into it.
     */
    private List<String> phoneList = new ArrayList<String>();
    /**
     * Hint views shown only while the phone field is empty.
     */
    private View tv_hint, iv_hint;
    /**
     * owner_id and bind_user_id both start as the current user's id; a lookup replaces one of them
     * with the found user's id.
     */
    private String type = "", owner_id = "", bind_user_id = "";

    public AddUserActivity() {
        super(R.layout.act_add_user);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Type "3" gives the designer title and any other value the project-manager title; the
        // same value is sent with every lookup.
        type = (String) getIntent().getSerializableExtra("data");
        owner_id = getNowUser().getUserid();
        bind_user_id = getNowUser().getUserid();
    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        if ("3".equals(type))
            mTitle.setTitle("添加设计师");
        else
            mTitle.setTitle("添加项目经理");
        et_phone = (EditText) findViewById(R.id.et_phone);
        ll_qrcode = findViewById(R.id.ll_qrcode);
        ll_contact = findViewById(R.id.ll_contact);
        btn_search = findViewById(R.id.btn_search);
        tv_hint = findViewById(R.id.tv_hint);
        iv_hint = findViewById(R.id.iv_hint);
    }

    @Override
    public void initViews() {
        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // TextUtils.isEmpty is true for null or zero-length text, so the hints come back
                // when the field is cleared.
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
        ll_qrcode.setOnClickListener(this);
        ll_contact.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard search action and an Enter key event both start a lookup; event is
                // null for plain editor actions, so it is checked first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    getUserDetails();
                    handled = true;
                }
                // Returning true consumes the action so the keyboard does not handle it too.
                return handled;
            }
        });
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_user_details".equals(model.getRequestcode())) {
            dissDialog();
            UserModel userModel = (UserModel) model.getResponse();
            // When the current user's type is 1, 5 or 6, the found user becomes bind_user_id; any
            // other type stores it in owner_id. For example, type 2 sets owner_id.
            if (1 == getNowType() || 6 == getNowType() || 5 == getNowType()) {
                bind_user_id = userModel.getUserid();
            } else {
                owner_id = userModel.getUserid();
            }
            showUserInfo(userModel);
        } else if ("rq_bind_orders".equals(model.getRequestcode())) {
            dissDialog();
            // For the bind-orders reply, the toast text comes from the response's getTs field.
            showToast(((UserModel)model.getResponse()).getTs());
        }
    }

    /**
     * Fills a profile dialog from the found user and keeps it in the dialog field so the bind
     * button can dismiss it.
     */
    public void showUserInfo(final UserModel user) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BindDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bind_user_info, null);
        ImageUtil.loadImage(this, user.getHeadimg(), R.drawable.im_default_load_image,
                (ImageView) view.findViewById(R.id.iv_img));
        ((TextView) view.findViewById(R.id.tv_name)).setText(user.getNickname());
        ((TextView) view.findViewById(R.id.tv_point)).setText("0分");
        ((TextView) view.findViewById(R.id.tv_city)).setText(user.getAddress());
        ((TextView) view.findViewById(R.id.tv_phone)).setText(user.getUsername());
        ((TextView) view.findViewById(R.id.tv_identity)).setText(getTypeName(user.getType()));
        ((TextView) view.findViewById(R.id.et_more_info)).setText("自我介绍：" +
                (user.getIntroduce() == null ? "" : user.getIntroduce()));
        // Bind sends two requests: a custom notice to the found user and a bindCompany call.
        view.findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isControl.add(false);
                showDialog();
                // The notice text is nickname, mobile in brackets if present, then "请求绑定";
                // nickname "A" with mobile "123" gives "A(123)请求绑定".
                String msg = BaseActivity.getNowUser().getNickname();
                if (BaseActivity.getNowUser().getMobile() != null && !BaseActivity.getNowUser().getMobile().isEmpty())
                    msg += "(" + BaseActivity.getNowUser().getMobile() +
                            ")";
                msg += "请求绑定";
                // The extra payload is JSON built by string concatenation: calltype "bangding",
                // the current user's id as receive_id, the current type, and the sender's nickname
                // and portrait.
                ProtocolBill.getInstance().sendCustomNotice(AddUserActivity.this,
                        user.getUserid(),
                        msg,
                        "{\"calltype\":\"bangding\",\"receive_id\":\"" +
                                BaseActivity.getNowUser().getUserid() + "\",\"usertype\":\"" +
                                BaseActivity.getNowType() + "\",\"sender\":{\"nickname\":\""
                                + BaseActivity.getNowUser().getNickname() + "\",\"portrait\":\"" +
                                BaseActivity.getNowUser().getHeadimg() + "\"}}",
                        "", "0");
                // The last argument is the current type minus one, as a string; type 2 sends "1".
                ProtocolBill.getInstance().bindCompany(new ProcotolCallBack() {
                    @Override
                    public void onTaskSuccess(BaseModel model) {
                        Logger.logErrorMessage("bind", "onTaskSuccess" + model.getResponse());
                        // A success response is cast to String and shown as a toast.
                        Notification.showToastMsg(AddUserActivity.this, (String) model.getResponse());
                    }

                    @Override
                    public void onTaskFail(BaseModel model) {
                        Logger.logErrorMessage("bind", "onTaskFail" + model.getError());
                        Notification.showToastMsg(AddUserActivity.this, model.getError() + "");
                    }

                    @Override
                    public void onTaskFinished(String action) {

                    }
                }, BaseActivity.getNowUser().getUserid(), user.getUserid(), BaseActivity.getNowType() - 1 + "");
                // The dialog closes right after both requests are sent, without waiting for their
                // replies.
                dialog.dismiss();
            }
        });
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Maps type codes "1" to "6" to role names; null or any other value gives the default "业主",
     * and equals on the literal keeps null from throwing.
     */
    private String getTypeName(String type) {
        String result = "业主";
        if ("1".equals(type)) {
            result = "业主";
        } else if ("2".equals(type)) {
            result = "项目经理";
        } else if ("3".equals(type)) {
            result = "设计师";
        } else if ("4".equals(type)) {
            result = "工人";
        } else if ("5".equals(type)) {
            result = "材料商";
        } else if ("6".equals(type)) {
            result = "装修公司";
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons start the same phone-number lookup.
            case R.id.btn_ok:
                getUserDetails();
                break;
            case R.id.btn_search:
                getUserDetails();
                break;
            case R.id.ll_qrcode:
                startActivityForResult(CaptureActivity.class, null,
                        TO_SCAN);
                break;
            case R.id.ll_contact:
                // ACTION_PICK on the contacts URI returns the chosen contact's URI in the result
                // intent.
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, TO_CONTACT);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_SCAN:
                    // The scanner returns its text in the "RESULT" extra; when decodeUserid
                    // returns null nothing more happens.
                    String m = data.getStringExtra("RESULT");
                    // 验证是否是自己的ID，是否符合规范
                    String userid = CodeUtil.decodeUserid(m);
                    if (userid != null) {
                        if (userid.equals(getNowUser().getUserid())) {
                            showToast("您不能添加自己");
                        } else {
                            isControl.add(false);
                            showDialog();
                            // A scanned code looks up by user id, with the phone field left as ""
                            // instead.
                            ProtocolBill.getInstance().fetchUserDetails(this,
                                    getNowUser().getUserid(), "", userid, type);
                        }
                    }
                    break;
                case TO_CONTACT:
                    ContentResolver resolver = getContentResolver();
                    Uri uri = data.getData();
                    Cursor contactCursor = managedQuery(uri, null, null,
                            null, null);
                    // Only the first row of the picked contact is read, to get its _ID.
                    contactCursor.moveToFirst();
                    String id = contactCursor.getString(contactCursor
                            .getColumnIndex(ContactsContract.Contacts._ID));

                    // Phone numbers live in a separate table, matched on CONTACT_ID equal to that
                    // _ID.
                    Cursor phone = resolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = ?", new String[]{id}, null);
                    phoneList.clear();

                    while (phone.moveToNext()) {
                        phoneList.add(phone
                                .getString(phone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    }
                    phone.close();
                    // Exactly one number is used at once; zero or several numbers open a chooser,
                    // which has no items when the contact has no number.
                    if (phoneList.size() == 1) {

                        et_phone.setText(phoneList.get(0));
                        getUserDetails();// 请求用户Id

                    } else {
                        new AlertDialog.Builder(this)
                                .setTitle("确认")
                                .setIcon(R.drawable.ic_launcher)
                                .setItems(
                                        phoneList.toArray(new String[phoneList.size()]),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                // which is the tapped item's index in phoneList.
                                                et_phone.setText(phoneList.get(which));
                                                getUserDetails();// 请求用户Id
                                            }
                                        }).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void getUserDetails() {
        // The emptiness check uses trimmed text, but the request sends the text exactly as typed.
        if (TextUtils.isEmpty(et_phone.getText().toString().trim()))
           showToast("请输入手机号");
        else {
            showDialog();
            ProtocolBill.getInstance().fetchUserDetails(
                    this,
                    getNowUser().getUserid(),
                    "",
                    et_phone.getText().toString(), type);
        }
    }
}
