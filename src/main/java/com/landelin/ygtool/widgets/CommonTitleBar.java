/*
 * Wraps a title bar that lives in the activity's own layout. Every view is found by id on the
 * activity, so the activity's content view must already be set before the constructor runs. The
 * constructor finds the views and applies the white style. It then calls the overridable
 * setupExtras hook and installs the default back action on the left area. The remaining methods
 * toggle visibility and set images, text, listeners and colors on those views. Setters dereference
 * their views directly, so each id they touch must exist in the layout.
 */
package com.landelin.ygtool.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;

/**
 * 标题栏，包含左按钮和右按钮
 */

public class CommonTitleBar {

    private Activity activity;

    private ImageView leftImage;

    private LinearLayout leftLayout;

    private TextView leftText;

    private ImageView rightImage;

    private ImageView rightImage2;

    private ImageView rightImage3;

    private TextView titleText;

    private TextView titleRightText;

    private ImageView logoImage;

    private RelativeLayout titleLayout;

    private TextView rightText;

    private RelativeLayout rightLayout;

    private ImageView showImage;

    private TextView newsText;

    private View rightLayout3;

    private Style style;

    private RadioGroup titleRadioGroup;

    private RadioButton leftRadio;

    private RadioButton rightRadio;

    private EditText searchEdit;

    private View titleLine;

    public View getTitleLine() {
        return titleLine;
    }


    /**
     * Pairs a background color resource with a text color resource; setStyle resolves both against
     * the activity's resources.
     */
    public enum Style {
        //白底灰字
        white(R.color.tffffff, R.color.t4a4a4a),

        //灰底白字
        black(R.color.t4a4a4a, R.color.tffffff);

        private int bgColor;
        private int txtColor;

        Style(int bgColor, int txtColor) {
            this.bgColor = bgColor;
            this.txtColor = txtColor;
        }
    }

    /**
     * findViews must run before initBackListener, because the listener is attached to leftLayout,
     * which findViews sets.
     */
    public CommonTitleBar(Activity activity) {

        this.activity = activity;
        style = Style.white;

        findViews();
        setupExtras();
        initBackListener();

    }

    public RelativeLayout getTitleLayout() {
        return titleLayout;
    }

    public RelativeLayout getRightLayout() {
        return rightLayout;
    }

    /**
     * Empty public hook called from the constructor after the views are found and before the back
     * listener is attached. An override runs while the subclass is still being constructed.
     */
    public void setupExtras() {

    }

    public void setLeftButton(int imageId, View.OnClickListener l) {
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageResource(imageId);
        // A null listener leaves the current one in place, which by default is the back action
        // from initBackListener.
        if (l != null)
            leftLayout.setOnClickListener(l);

    }

    public void setRightButton(int imageId, View.OnClickListener l) {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(imageId);
        // Unlike the left button, a null listener here replaces whatever listener the image had.
        rightImage.setOnClickListener(l);
    }

    public void setRightButton2(int imageId, View.OnClickListener l) {
        rightImage2.setVisibility(View.VISIBLE);
        rightImage2.setImageResource(imageId);
        rightImage2.setOnClickListener(l);
    }

    public void setRightButton3(int imageId, View.OnClickListener l) {
        // The third button sits inside rl_right3, so that container is made visible along with the
        // image.
        rightLayout3.setVisibility(View.VISIBLE);
        rightImage3.setVisibility(View.VISIBLE);
        rightImage3.setImageResource(imageId);
        rightImage3.setOnClickListener(l);
    }

    public void setTitleBackground(int res) {
        titleLayout.setBackgroundResource(res);
    }

    /**
     * Each field is read with activity.findViewById and cast to its widget type. An id absent from
     * the layout leaves that field null.
     */
    private void findViews() {
        leftImage = (ImageView) activity.findViewById(R.id.im_left);

        leftLayout = (LinearLayout) activity.findViewById(R.id.ll_left);
        leftText = (TextView) activity.findViewById(R.id.tv_left);

        rightImage = (ImageView) activity.findViewById(R.id.im_right);

        rightImage2 = (ImageView) activity.findViewById(R.id.im_right2);

        rightImage3 = (ImageView) activity.findViewById(R.id.im_right3);

        titleText = (TextView) activity.findViewById(R.id.tv_title);
        titleRightText = (TextView) activity.findViewById(R.id.tv_title_right);

        logoImage = (ImageView) activity.findViewById(R.id.im_logo);

        titleLayout = (RelativeLayout) activity.findViewById(R.id.rl_title);

        rightText = (TextView) activity.findViewById(R.id.tv_right);
        rightLayout = (RelativeLayout) activity.findViewById(R.id.rl_right);

        showImage = (ImageView) activity.findViewById(R.id.im_show);
        newsText = (TextView) activity.findViewById(R.id.tv_news);

        rightLayout3 = activity.findViewById(R.id.rl_right3);

        titleRadioGroup = (RadioGroup) activity.findViewById(R.id.rg_title_select);
        leftRadio = (RadioButton) activity.findViewById(R.id.rbtn_title_select_left);
        rightRadio = (RadioButton) activity.findViewById(R.id.rbtn_title_select_right);

        searchEdit = (EditText) activity.findViewById(R.id.et_title_search);
        titleLine = activity.findViewById(R.id.v_title_line);

        // Applies the default colors once the views are present; the constructor's earlier
        // assignment of style uses the same value.
        setStyle(Style.white);
    }


    private void initBackListener() {
        leftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when some view holds focus and that view has a
                // window token; otherwise the code goes straight to the back action.
                if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Calls the activity's onBackPressed, so any override of it in the activity
                // decides what back does.
                activity.onBackPressed();
            }
        });
    }

    public void setTitle(String text) {
        titleText.setText(text);
    }

    /**
     * Both branches set the same max ems of 100; isShow only decides whether the text to the right
     * of the title is visible.
     */
    public void setTitleShowRight(String text, boolean isShow) {
        titleText.setText(text);
        if (isShow) {
            titleText.setMaxEms(100);
            titleRightText.setVisibility(View.VISIBLE);
        } else {
            titleText.setMaxEms(100);
            titleRightText.setVisibility(View.GONE);
        }


    }

    public TextView getTitleText() {
        return titleText;
    }

    public void showLeftLayout() {
        leftLayout.setVisibility(View.VISIBLE);
    }

    public void showLeftImage() {
        leftImage.setVisibility(View.VISIBLE);
    }

    public void hideLeftImage() {
        leftImage.setVisibility(View.GONE);
    }

    public void hideLeftLayout() {
        // INVISIBLE keeps the left area's space in the bar, whereas hideLeftImage uses GONE.
        leftLayout.setVisibility(View.INVISIBLE);
    }

    public void hideLeftText() {
        leftText.setVisibility(View.INVISIBLE);
    }

    public TextView getRightText() {
        return rightText;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public void setLeftText(String text) {
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(text);
    }

    public void setRightText(String text) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
    }

    /**
     * The field is returned so the caller can attach watchers or read the query.
     */
    public EditText showSearch() {
        searchEdit.setVisibility(View.VISIBLE);
        return searchEdit;
    }

    public EditText setSearchStyle(int r, String hint) {
        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.setBackground(activity.getResources().getDrawable(r));
        searchEdit.setHint(hint);
        return searchEdit;
    }

    /**
     * Replaces the default back action that was installed in the constructor.
     */
    public void setLeftClickListener(View.OnClickListener l) {
        leftLayout.setOnClickListener(l);
    }

    public ImageView showRightImage() {
        rightImage.setVisibility(View.VISIBLE);

        return rightImage;
    }

    public void hideRightImage() {
        // INVISIBLE keeps the image's space in the layout, so the other right-side views do not
        // shift.
        rightImage.setVisibility(View.INVISIBLE);
    }

    public void hideRightImage2() {
        rightImage2.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示或隐藏titleBar
     */
    public void setTitleLayoutVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleLayout() {
        titleLayout.setVisibility(View.GONE);
    }

    /**
     * 显示标题栏
     */
    public void showTitleLayout() {
        titleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Recolors the left, title and right text and the bar background. Images, titleRightText and
     * the search field keep their colors.
     */
    public void setStyle(Style style) {
        this.style = style;
        leftText.setTextColor(activity.getResources().getColor(style.txtColor));
        titleText.setTextColor(activity.getResources().getColor(style.txtColor));
        titleLayout.setBackgroundColor(activity.getResources().getColor(style.bgColor));
        rightText.setTextColor(activity.getResources().getColor(style.txtColor));
    }
}
