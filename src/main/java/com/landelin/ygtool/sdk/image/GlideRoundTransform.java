/*
 * Rounds the corners of a Glide-loaded bitmap by drawing it through a clamped BitmapShader into a
 * rounded rectangle on a bitmap of the same size, taken from Glide's pool or newly made. The
 * radius is turned from dp into pixels once, in the constructor, and getId ties the cached result
 * to the dp value.
 */
package com.landelin.ygtool.sdk.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners of the loaded bitmap, keeping its size. The radius is in dp; 0 or less leaves
 * the bitmap as it is.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final int radiusDp;
    private final float radius;

    public GlideRoundTransform(Context context, int radiusDp) {
        super(context);
        this.radiusDp = radiusDp;
        // Uses the system density rather than the given context's; for example, 8 dp at density 3
        // gives a radius of 24 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A zero or negative radius hands back the very bitmap Glide passed in, with no copy
        // drawn.
        if (toTransform == null || radius <= 0) {
            return toTransform;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Adding the dp value keeps results with different radii apart in Glide's cache; a radius
        // of 8 gives the class name followed by "8".
        return getClass().getName() + radiusDp;
    }
}
