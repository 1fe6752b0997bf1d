/*
 * Finds a user to bind with and sends them a bind request. The phone number can be typed, picked
 * from contacts, or taken from a scanned QR code. Typed and contact numbers go through
 * getUserDetails, while a scanned user id is looked up directly. Each lookup returns as
 * "rq_user_details", which refuses the current user and otherwise opens a profile dialog. The
 * dialog's bind button sends a custom notice whose JSON payload carries the current user, the user
 * type and project_id; the "rq_notice_defined" reply closes the screen.
 */
package com.landelin.ygtool.activity.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.Editable;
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
import java.util.HashMap;
import java.util.List;

/**
 * 绑定用户页面
 */
public class BindUserActivity extends BaseProtocolActivity implements View.OnClickListener {


    private View ll_qrcode;
    private View ll_contact;
    private EditText et_phone;
    private View btn_search;

    /**
     * Request codes that let onActivityResult tell a contact pick apart from a QR scan.
     */
    private static final int TO_CONTACT = 98;
    private static final int TO_SCAN = 99;
    private View tv_hint;
    private View iv_hint;
    /**
     * Guards showUserInfo so that only one profile dialog is open at a time; the dialog's dismiss
     * listener clears it.
     */
    private boolean isShow = false;
    private AlertDialog dialog;
    /**
     * Holds every phone number of the picked contact; it is cleared before each fill and read by
     * the chooser dialog's click handler.
     */
    private List<String> phoneList = new ArrayList<>();
    private String type = "";
    private String project_id;

    public BindUserActivity() {
        super(R.layout.act_bind_user);
    }

    /**
     * 从intent里获取传进来的数据
     */
    @Override
    public void getIntentData() {
        super.getIntentData();
        // The "data" extra must be a HashMap. Appending "" turns a missing key into the literal
        // string "null" rather than a null reference.
        HashMap<String, String> intentData = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        type = intentData.get("type")+"";
        project_id = intentData.get("project_id")+"";
    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("绑定用户");
        //手机号码
        et_phone = ((EditText) findViewById(R.id.et_phone));
        //扫一扫
        ll_qrcode = findViewById(R.id.ll_qrcode);
        //联系人操作
        ll_contact = findViewById(R.id.ll_contact);
        //搜索操作
        btn_search = findViewById(R.id.btn_search);
        //提示操作放大镜提示提示
        tv_hint = findViewById(R.id.tv_hint);
        iv_hint = findViewById(R.id.iv_hint);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint text and icon show only while the phone field is empty.
                if (TextUtils.isEmpty(s)) {
                    tv_hint.setVisibility(View.VISIBLE);
                    iv_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_hint.setVisibility(View.GONE);
                    iv_hint.setVisibility(View.GONE);
                }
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
                // && binds tighter than ||, so this matches the search IME action, or any non-null
                // key event with the Enter key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    //处理事件
                    getUserDetails();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so a tap on empty
        // space hides the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 请求成功返回
     */
    @Override
    public void onTaskSuccess(BaseModel model) {
        Logger.logErrorMessage("onTaskSuccess", "" + model.getResponse());
        // Lookup replies close the progress dialog here; the other replies below only show the
        // server's message.
        if ("rq_user_details".equals(model.getRequestcode())) {

            dissDialog();
            UserModel userModel = (UserModel) model.getResponse();
            // Matching user ids mean the lookup found the current user, who cannot bind to
            // themselves.
            if (userModel.getUserid().equals(getNowUser().getUserid())) {
                showToast("您不能绑定自己");
                return;
            }
            showUserInfo(userModel);

        } else if ("rq_notice_defined".equals(model.getRequestcode())) {

            showToast(  (String) model.getResponse());
            // A successful bind notice closes the screen after the message is shown.
            finish();

        }else if("rq_bind_company".equals(model.getRequestcode())){
            showToast((String) model.getResponse());
        }
        else if("rq_bind_orders".equals(model.getRequestcode())){
            showToast((String) model.getResponse());
        }
    }

    public void showUserInfo(final UserModel u) {
        // While a dialog is already showing, further calls are ignored until it is dismissed.
        if (!isShow) {
            isShow = true;

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BindDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_bind_user_info, null);

            ImageUtil.loadImage(this, u.getHeadimg(), R.drawable.im_default_load_image, (ImageView) (view.findViewById(R.id.iv_img)));
            ((TextView) view.findViewById(R.id.tv_name)).setText(u.getNickname());
            ((TextView) view.findViewById(R.id.tv_point)).setText("0" + "分");
            ((TextView) view.findViewById(R.id.tv_city)).setText(u.getAddress());
            ((TextView) view.findViewById(R.id.tv_phone)).setText(u.getUsername());
            ((TextView) view.findViewById(R.id.tv_identity)).setText(getUserTypeName(Integer.parseInt(u.getType())));
            ((TextView) view.findViewById(R.id.et_more_info)).setText("自我介绍：" + (u.getIntroduce() == null ? "" : u.getIntroduce()));
            view.findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isControl.add(false);
                    showDialog();
                    // The notice title is built from the nickname, adds the mobile in parentheses
                    // only when it is non-null and non-empty, and ends with "请求绑定". For example,
                    // nickname "A" with mobile "123" gives "A(123)请求绑定".
                    String nowUserName = BaseActivity.getNowUser().getNickname();
                    if (BaseActivity.getNowUser().getMobile() != null&&!BaseActivity.getNowUser().getMobile().isEmpty()) {
                        nowUserName += "(" + BaseActivity.getNowUser().getMobile() + ")";
                    }
                    nowUserName += "请求绑定";
                    // The payload is plain string concatenation. receive_id is the current user,
                    // so the recipient can reply to them; project_id comes from the intent extra.
                    ProtocolBill.getInstance().sendCustomNotice(BindUserActivity.this, u.getUserid(), nowUserName, "{\"calltype\":\"bangding\",\"receive_id\":\"" + getNowUser().getUserid() + "\",\"usertype\":\"" + BaseActivity.getNowType() + "\",\"project_id\":\"" + project_id + "\",\"sender\":{\"nickname\":\"" + BaseActivity.getNowUser().getNickname() + "\",\"portrait\":\"" + BaseActivity.getNowUser().getHeadimg() + "\"}}", "", "0");
                    // dialog is already assigned, because create() runs before the dialog is shown
                    // and before this button can be tapped.
                    dialog.dismiss();
                }
            });

            builder.setView(view);
            dialog = builder.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                   isShow = false;
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_qrcode:
                startActivityForResult(CaptureActivity.class, null, TO_SCAN);
                break;
            case R.id.ll_contact:
                // Opens the system contact picker; the chosen contact's URI comes back under
                // TO_CONTACT.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, TO_CONTACT);
                break;
            case R.id.btn_search:
                getUserDetails();

                break;
        }
    }

    public void getUserDetails() {
        // The empty check trims the text, but the request sends the text exactly as typed.
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        showDialog();
        // The phone number goes in the fourth argument with the third left empty; the scan path
        // does the reverse.
        ProtocolBill.getInstance().fetchUserDetails(this, getNowUser().getUserid(), "", et_phone.getText().toString(),type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TO_CONTACT:
                    ContentResolver cr = getContentResolver();
                    // The picked contact URI resolves to its _ID, which is then used to look up
                    // every phone number stored for that contact.
                    Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                    cursor.moveToFirst();
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    Cursor cursor2 = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    phoneList.clear();
                    while (cursor2.moveToNext()) {
                        String contactNumber = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phoneList.add(contactNumber);
                    }
                    // cursor2 comes straight from the resolver and is closed here; the first
                    // cursor comes from managedQuery and is left to the activity.
                    cursor2.close();
                    // A single number is searched at once. Two or more numbers open a chooser, and
                    // zero also takes that branch, giving a list with no items.
                    if (phoneList.size() == 1) {
                        et_phone.setText(phoneList.get(0));
                        getUserDetails();
                    } else {
                        new AlertDialog.Builder(this).setTitle("确认").setIcon(R.drawable.ic_launcher).setItems(phoneList.toArray(new String[phoneList.size()]), new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                et_phone.setText(phoneList.get(which));
                                getUserDetails();
                            }
                        }).show();

                    }
                    break;
                case TO_SCAN:
                    // The scanned text is decoded into a user id. A null id leaves the screen
                    // unchanged, and the current user's own id is refused.
                    String userid = CodeUtil.decodeUserid(data.getStringExtra("RESULT"));
                    if (userid != null) {
                        if(userid.equals(getNowUser().getUserid())){
                            showToast("您不能添加自己");
                            return;
                        }
                       isControl.add(false);
                        showDialog();
                        // A scanned id bypasses getUserDetails, so no phone check applies, and the
                        // reply still comes back as "rq_user_details".
                        ProtocolBill.getInstance().fetchUserDetails(this, getNowUser().getUserid(), userid, "",type);
                    }
                    break;
            }

        }
    }
}
