/*
 * Builds a three-part title bar from the top_view layout: left, middle and right TextViews whose
 * text, color and size come from YGTopLayout XML attributes. Construction inflates the views first
 * and then applies the attributes, because initAttrs writes straight into the views that initView
 * finds. Taps on the left and right views go to optional listeners. The middle view gets no click
 * handler. Setters change the titles afterwards and can put an icon beside the left text.
 */
package com.landelin.ygtool.views.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;

public class YGTopLayout extends RelativeLayout {
    private TextView leftView;
    private TextView middleView;
    private TextView rightView;
    /**
     * Null until set; a tap is ignored while its listener is null.
     */
    private LeftClickListener leftClickListener;
    private RightClickListener rightClickListener;

    public YGTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YGTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters, because initAttrs uses the TextViews that initView assigns.
        initView(context);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.YGTopLayout);
        // The side texts default to 12sp and the middle one to 22sp, each converted to pixels. Any
        // missing color becomes 0, which is transparent.
        String leftTitle = array.getString(R.styleable.YGTopLayout_leftTitle);
        int leftTextColor = array.getColor(R.styleable.YGTopLayout_leftTextColor,0);
        float leftTextSize = array.getDimension(R.styleable.YGTopLayout_leftTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        String middleTitle = array.getString(R.styleable.YGTopLayout_middleTitle);
        int middleTextColor = array.getColor(R.styleable.YGTopLayout_middleTextColor,0);
        float middleTextSize = array.getDimension(R.styleable.YGTopLayout_middleTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, context.getResources().getDisplayMetrics()));
        String rightTitle = array.getString(R.styleable.YGTopLayout_rightTitle);
        int rigthTextColor = array.getColor(R.styleable.YGTopLayout_rightTextColor,0);
        float rightTextSize = array.getDimension(R.styleable.YGTopLayout_rightTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        array.recycle();
        leftView.setText(leftTitle);
        // The sizes are already in pixels from getDimension, so COMPLEX_UNIT_PX keeps them from
        // being scaled twice.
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

        // The listener fields are read at click time, so listeners set after construction still
        // take effect.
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
        // res must be a drawable resource id, or Resources throws NotFoundException.
        Drawable arrow = getContext().getResources().getDrawable(res);
//        左上右下
        arrow.setBounds(0,0,arrow.getMinimumWidth(),arrow.getMinimumHeight());
        // setCompoundDrawables needs explicit bounds, which is why the minimum size is set first.
        // The drawable goes to the left of the text, and passing null clears the other three
        // sides.
        leftView.setCompoundDrawables(arrow,null,null,null);
    }


    /**
     * One single-method callback for each clickable side title.
     */
    public interface LeftClickListener {
        void onLeftClick();
    }

    public interface RightClickListener {
        void onRightClick();
    }
}
