/*
 * An EditText whose touches move the caret and selection without opening the soft keyboard.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

class IDrawInputEdit extends EditText
{
    IDrawInputEdit( Context ctx )
    {
        super(ctx);

        // handle touches without bringing up the soft keyboard
        this.setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent e)
            {
                int input_type = getInputType();
                // Touch handling runs with input type TYPE_NULL, then the real type is restored;
                // returning true consumes the event.
                setInputType(EditorInfo.TYPE_NULL);
                onTouchEvent(e);
                setInputType(input_type);
                return true;
            }
        });
    }
}
