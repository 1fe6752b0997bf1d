package com.landelin.ygtool.activity.person;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.code.util.CodeUtil;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;

/**
 * "我的二维码": the logged-in user's avatar, name and role above a QR code that others scan to add
 * the user. The code holds "app:scanner.example;{userid}", the user form that CodeUtil.decodeUserid
 * reads back, and is drawn with zxing through CodeUtil.createQRCode. With nobody logged in the
 * screen shows a hint instead of a code.
 */
public class MyCodeActivity extends BaseActivity {
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_type;
    private ImageView iv_code;
    private TextView tv_tip;

    public MyCodeActivity() {
        super(R.layout.act_my_code);
    }

    @Override
    public void findIds() {
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("我的二维码");

        UserModel user = getNowUser();
        if (user == null || user.getUserid() == null) {
            tv_name.setText("");
            tv_type.setText("");
            tv_tip.setText("请先登录");
            return;
        }
        String name = user.getNickname();
        tv_name.setText(name == null || name.isEmpty() ? user.getUsername() : name);
        int type = getNowType();
        tv_type.setText(type >= 0 && type < TYPES.length ? TYPES[type] : "");
        ImageUtil.loadImage(this, iv_head, ImageUtil.hasImageFile(user.getHeadimg()), R.drawable.ic_default_head, -1);

        // About two thirds of the screen width, so the code stays sharp at its size on screen.
        int side = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        Bitmap code = CodeUtil.createQRCode(codeText(user.getUserid()), side);
        if (code != null) {
            iv_code.setImageBitmap(code);
            tv_tip.setText("扫一扫上面的二维码，加我为联系人");
        } else {
            tv_tip.setText("二维码生成失败");
        }
    }

    /**
     * The text of a user's code, e.g. "app:scanner.example;{42}" for user 42.
     */
    static String codeText(String userid) {
        return "app:scanner.example;{" + userid + "}";
    }
}
