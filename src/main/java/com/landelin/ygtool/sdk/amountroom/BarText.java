/*
 * A left-aligned, 16-size, bold grey label that the toolbar sets to floor or parameter text.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.content.Context;

class BarText extends IDrawText {


    BarText(Context context) {

        super(context);

        setAlign(IDrawText.Align.LEFT_MIDDLE);

        setTextSize(16);
        setTextColor(0xFF505050);
        getPaint().setFakeBoldText(true);

    }

}
