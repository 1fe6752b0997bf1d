/*
 * Inflates the materia layout into this RelativeLayout and styles its one title TextView from the
 * MateriaLayout XML attributes: text, color and size. The size defaults to 20sp converted to
 * pixels. It is applied in pixel units, so the conversion is not scaled a second time. setTitle
 * replaces the text later.
 */
package com.landelin.ygtool.views.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;

public class MateriaLayout extends RelativeLayout {
    private TextView titleView;

    public MateriaLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MateriaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation comes first so that titleView exists when the attribute values are applied
        // below.
        initView(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MateriaLayout);
        // A missing color gives 0, which is fully transparent text.
        String title = array.getString(R.styleable.MateriaLayout_materiaTitle);
        int titleColor = array.getColor(R.styleable.MateriaLayout_materiaTitleColor,0);
        float textSize = array.getDimension(R.styleable.MateriaLayout_materiaTitleSize,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,20,getResources().getDisplayMetrics()));
        array.recycle();
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.materia,this);
        titleView = (TextView) findViewById(R.id.text_materia);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }
}
