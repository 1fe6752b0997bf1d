package com.landelin.ygtool.views.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.ygtool.AttrIds;
import com.landelin.ygtool.R;

/**
 * A title bar with left, middle and right text views; left and right forward clicks to optional
 * listeners.
 */
public class YGTopLayout extends RelativeLayout {
    private TextView leftView;
    private TextView middleView;
    private TextView rightView;
    private LeftClickListener leftClickListener;
    private RightClickListener rightClickListener;

    public YGTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YGTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are inflated before attributes so initAttrs can set them.
        initView(context);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.Styleable.YGTopLayout);
        // Indexes must match AttrIds.Styleable.YGTopLayout: left title 0, size 1, color 2; middle
        // 3-5 and right 6-8 in that order.
        String leftTitle = array.getString(0);
        // An absent color gives 0, which is fully transparent.
        int leftTextColor = array.getColor(2,0);
        float leftTextSize = array.getDimension(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        String middleTitle = array.getString(3);
        int middleTextColor = array.getColor(5,0);
        float middleTextSize = array.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, context.getResources().getDisplayMetrics()));
        String rightTitle = array.getString(6);
        int rigthTextColor = array.getColor(8,0);
        float rightTextSize = array.getDimension(7, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        array.recycle();
        leftView.setText(leftTitle);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        leftView.setTextColor(leftTextColor);
        middleView.setText(middleTitle);
        middleView.setTextColor(middleTextColor);
        middleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleTextSize);
        rightView.setText(rightTitle);
        rightView.setTextColor(rigthTextColor);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.top_view, this);
        leftView = (TextView) findViewById(R.id.title_left);
        middleView = (TextView) findViewById(R.id.title_middle);
        rightView = (TextView) findViewById(R.id.title_right);

        // Listeners are read at click time, so they can be set or cleared after construction; a
        // null one ignores the click.
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(leftClickListener != null){
                    leftClickListener.onLeftClick();
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightClickListener != null){
                    rightClickListener.onRightClick();
                }
            }
        });
    }

    public void setLeftTitle(String title){
        leftView.setText(title);
    }

    public void setLeftClickListener(LeftClickListener l){
        leftClickListener = l;
    }

    public void setMiddleTitle(String title){
        middleView.setText(title);
    }

    public void setRightClickListener(RightClickListener l){
        rightClickListener = l;
    }

    public void setRightTitle(String title){
        rightView.setText(title);
    }

    public void setLeftDrawable(int res) {
        Drawable arrow = getContext().getResources().getDrawable(res);
//        左上右下
        arrow.setBounds(0,0,arrow.getMinimumWidth(),arrow.getMinimumHeight());
        // setCompoundDrawables uses the bounds set above; with empty bounds the drawable would not
        // show.
        leftView.setCompoundDrawables(arrow,null,null,null);
    }


    public interface LeftClickListener {
        void onLeftClick();
    }

    public interface RightClickListener {
        void onRightClick();
    }
}
