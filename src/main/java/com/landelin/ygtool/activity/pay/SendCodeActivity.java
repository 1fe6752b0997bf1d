/*
 * Shows a single countdown button whose click starts the countdown. While ticking, the button is
 * disabled and its label shows the remaining seconds ahead of a hint. When the countdown ends, the
 * button's label is reset and the button is re-enabled only if its count reads 60.
 */
package com.landelin.ygtool.activity.pay;

import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.CountDownButton;

public class SendCodeActivity extends BaseProtocolActivity implements View.OnClickListener, CountDownButton.ClickListener {
    private CountDownButton cd_btn;

    public SendCodeActivity() {
        super(R.layout.act_send_code);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("发送验证码");
        cd_btn = (CountDownButton) findViewById(R.id.cd_btn);
    }

    @Override
    public void initViews() {
        // The button starts enabled; endshow decides when it becomes usable again.
        cd_btn.setEnabled(true);
        cd_btn.setClickEvent(this);
        cd_btn.setshowText(new CountDownButton.TickListener() {
            @Override
            public void showing() {
                showBtn(false);
                // With a count of 45, the label becomes "(45s)" followed by the ui_get_code_hint
                // string.
                String sss = "(" + cd_btn.getCount()
                        + "s".toLowerCase() + ")"
                        + getResources().getString(R.string.ui_get_code_hint);
                cd_btn.setText(sss);
            }

            @Override
            public void endshow() {
                // Re-enabling depends solely on getCount returning exactly 60 when the countdown
                // ends; any other count leaves the button disabled.
                if (cd_btn.getCount() == 60) {
                    showBtn(true);
                } else {
                    showBtn(false);
                }
                cd_btn.setText(R.string.ui_get_password_hint);
            }

        });
    }

    /**
     * Both branches set the same background and text colour, so only the enabled state differs.
     */
    private void showBtn(boolean isEnable) {
        if (isEnable) {
            cd_btn.setEnabled(true);
            cd_btn.setBackgroundResource(R.drawable.shape_stroke_t1dcc1d);
            cd_btn.setTextColor(getResources().getColor(R.color.tbbb8b8));
        } else {
            cd_btn.setEnabled(false);
            cd_btn.setBackgroundResource(R.drawable.shape_stroke_t1dcc1d);
            cd_btn.setTextColor(getResources().getColor(R.color.tbbb8b8));
        }
    }

    @Override
    public void onTaskSuccess(BaseModel data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void buttonClick() {

        cd_btn.start();

    }
}
