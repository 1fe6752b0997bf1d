package com.landelin.ygtool.sdk.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Callbacks of ImageUtil.loadImage with a listener, each called after the view has been updated.
 */
public interface LoadImageListener {

    void onLoadingStart();

    void onLoadingFailed(Exception e, Drawable errorDrawable);

    void onLoadingComplete(GlideDrawable resource,
            GlideAnimation<? super GlideDrawable> glideAnimation);
}
