// Stand-in for the instant-messaging SDK, which no registry serves: helper handed to custom list rows for drawing avatars.
package com.alibaba.mobileim.kit.contact;

import android.widget.ImageView;

/**
 * The stand-in loads no images; it only puts a placeholder into the view.
 */
public class YWContactHeadLoadHelper {
    private final int mDefaultHeadResId;

    public YWContactHeadLoadHelper(int defaultHeadResId) {
        mDefaultHeadResId = defaultHeadResId;
    }

    public void setDefaultHead(ImageView view) {
        if (view != null && mDefaultHeadResId != 0) {
            view.setImageResource(mDefaultHeadResId);
        }
    }
}
