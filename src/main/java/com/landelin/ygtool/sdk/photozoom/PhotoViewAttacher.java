/*
 * Zoom and offset live in scale, transX and transY, and every change to them ends in apply(),
 * which clamps the offsets and writes the matrix to the view. A change can come from the pinch
 * detector, a drag, the double-tap animator or the fling runnable. update() works out fitScale
 * from the drawable's intrinsic size and the padded view size and goes back to it; it runs from
 * the constructor, from the owning view's image setters and after a size change. onTouch passes
 * each event to the scale detector before the gesture detector. stopMotion() cancels a running
 * zoom animation or fling before a new touch or zoom starts, so an old motion does not keep moving
 * the picture.
 */
package com.landelin.ygtool.sdk.photozoom;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Gives an ImageView pinch zoom, double-tap zoom, dragging and flinging of the zoomed picture, and
 * a single-tap callback. The picture starts fitted and centred; it can be zoomed up to four times
 * that size. While the picture is zoomed the parent (a pager) gets no touches, until a horizontal
 * drag reaches the picture's edge.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * A multiple of fitScale, not an absolute scale: clampScale caps a pinch at fitScale * 4.
     */
    private static final float MAX_ZOOM = 4f;
    /**
     * Also relative to fitScale: with fitScale 0.5 a double tap zooms to 1.25.
     */
    private static final float DOUBLE_TAP_ZOOM = 2.5f;
    /**
     * Milliseconds, the unit ValueAnimator.setDuration takes.
     */
    private static final long ZOOM_DURATION = 200;

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final OverScroller flingScroller;
    private final Matrix matrix = new Matrix();

    /** Scale at which the whole picture fits the view. */
    private float fitScale = 1f;
    /**
     * One factor for both axes, so the picture keeps its aspect ratio.
     */
    private float scale = 1f;
    /**
     * Offset of the picture's top-left corner inside the padded content area, in view pixels after
     * scaling.
     */
    private float transX;
    private float transY;
    /**
     * Non-null only while an animated zoom may be running; stopMotion cancels it and clears it.
     */
    private ValueAnimator zoomAnimator;
    private OnViewTapListener viewTapListener;

    /**
     * On each animation frame, copies the scroller's next position into the offsets, lets apply()
     * clamp them, and posts itself again until the scroller reports it is done.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (flingScroller.computeScrollOffset()) {
                transX = flingScroller.getCurrX();
                transY = flingScroller.getCurrY();
                apply();
                imageView.postOnAnimation(this);
            }
        }
    };

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The MATRIX scale type makes ImageView draw with the matrix passed to setImageMatrix
        // instead of computing its own.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // onTouch always returns true, so this listener takes every touch on the view.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        flingScroller = new OverScroller(imageView.getContext());
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        disallowParent(true);
                        return true;
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // A pinch may shrink the picture to 0.75 of the fitted size; onTouch
                        // springs it back when the fingers lift.
                        float target = clampScale(scale * detector.getScaleFactor(), 0.75f);
                        zoomAround(target, detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        // While a pinch runs, scroll events from the moving fingers are ignored,
                        // so the focus-point zoom is not also dragged.
                        if (scaleDetector.isInProgress()) {
                            return false;
                        }
                        drag(-dx, -dy);
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                        // A fitted picture is centred and cannot move, so only a zoomed one is
                        // flung.
                        if (isZoomed() && !scaleDetector.isInProgress()) {
                            fling((int) vx, (int) vy);
                        }
                        return true;
                    }

                    // Fires only once the gesture detector knows no double tap follows, so a
                    // double tap never also reaches the tap listener.
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (viewTapListener != null) {
                            viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(),
                                    e.getY());
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Works as a toggle. Because "zoomed" means more than 1% above fitScale, a
                        // picture pinched in only slightly counts as fitted and zooms in to 2.5
                        // times the fitted size.
                        float target = isZoomed() ? fitScale : fitScale * DOUBLE_TAP_ZOOM;
                        animateZoom(target, e.getX(), e.getY());
                        return true;
                    }
                });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /**
     * Fits and centres the picture again; call after the drawable or the view size changed.
     */
    public void update() {
        // Stops any fling or zoom animation first, so it cannot overwrite the refitted offsets.
        stopMotion();
        Drawable d = imageView.getDrawable();
        int vw = viewWidth();
        int vh = viewHeight();
        // A missing drawable, one with no intrinsic size (such as a plain colour), or a view not
        // yet laid out gives nothing to fit.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || vw <= 0 || vh <= 0) {
            // Nothing to fit yet: the picture is drawn as it is.
            fitScale = 1f;
            scale = 1f;
            transX = 0;
            transY = 0;
            matrix.reset();
            imageView.setImageMatrix(matrix);
            return;
        }
        // The smaller ratio fits both sides. For a 1080x1920 view and a 2000x1000 picture,
        // min(0.54, 1.92) = 0.54, so the picture is shown at 1080x540 and apply() centres it
        // vertically.
        fitScale = Math.min((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight());
        scale = fitScale;
        apply();
    }

    /** Back to the fitted, centred picture. */
    public void reset() {
        update();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        // Only a change in size refits; a view that moves without resizing keeps its zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A finger coming down stops a fling or animation, so the picture holds still
                // under it.
                stopMotion();
                // A fitted picture lets the parent pager intercept swipes; a zoomed one keeps the
                // gesture for itself.
                disallowParent(isZoomed());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pinch that left the picture smaller than fitted springs back.
                if (scale < fitScale) {
                    // The spring-back zooms around the centre of the view.
                    animateZoom(fitScale, viewWidth() / 2f, viewHeight() / 2f);
                }
                break;
        }
        // Runs before the gesture detector so that its isInProgress() is already current when
        // onScroll and onFling check it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps every later event of the gesture coming here.
        return true;
    }

    // ===================== matrix =====================

    private boolean isZoomed() {
        // The 1% margin absorbs float error, so a picture animated back to fitScale does not count
        // as zoomed.
        return scale > fitScale * 1.01f;
    }

    private float clampScale(float value, float minFactor) {
        // With fitScale 0.5 and minFactor 0.75 the result lies between 0.375 and 2.0.
        return Math.max(fitScale * minFactor, Math.min(fitScale * MAX_ZOOM, value));
    }

    /**
     * Keeps the picture point under the focus fixed: with scale 1, transX 0, focus 100 and target
     * 2, transX becomes 100 - 100 * 2 = -100, so the pixel that was at 100 stays there. apply()
     * may then clamp the offset.
     */
    private void zoomAround(float target, float focusX, float focusY) {
        // Guards the division below.
        if (scale <= 0) {
            return;
        }
        float ratio = target / scale;
        transX = focusX - (focusX - transX) * ratio;
        transY = focusY - (focusY - transY) * ratio;
        scale = target;
        apply();
    }

    /**
     * onScroll passes in the negated scroll distances, so positive values move the picture right
     * or down.
     */
    private void drag(float dx, float dy) {
        float oldX = transX;
        transX += dx;
        transY += dy;
        apply();
        // At the picture's edge a mostly sideways drag goes to the pager.
        boolean stuck = Math.abs(transX - oldX) < 0.5f;
        if (stuck && Math.abs(dx) > Math.abs(dy)) {
            disallowParent(false);
        }
    }

    private void fling(int vx, int vy) {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return;
        }
        // The lower bound puts the right edge at the view's right edge and the upper bound is 0.
        // Taking transX into each bound keeps the start inside the range: in a 1000 px view with
        // an 800 px picture centred at transX 100, both X bounds are 100, so the picture does not
        // move sideways.
        float w = d.getIntrinsicWidth() * scale;
        float h = d.getIntrinsicHeight() * scale;
        int minX = (int) Math.min(viewWidth() - w, transX);
        int maxX = (int) Math.max(0, transX);
        int minY = (int) Math.min(viewHeight() - h, transY);
        int maxY = (int) Math.max(0, transY);
        // Start positions are cut to whole pixels, as OverScroller takes ints.
        flingScroller.fling((int) transX, (int) transY, vx, vy, minX, maxX, minY, maxY);
        imageView.postOnAnimation(flingStep);
    }

    private void animateZoom(float target, final float focusX, final float focusY) {
        // Cancels an earlier animator, so two animators never write the scale at the same time.
        stopMotion();
        // Starts from the current scale, so a zoom that begins mid-pinch or mid-animation does not
        // jump.
        zoomAnimator = ValueAnimator.ofFloat(scale, target);
        zoomAnimator.setDuration(ZOOM_DURATION);
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomAround((Float) animation.getAnimatedValue(), focusX, focusY);
            }
        });
        zoomAnimator.start();
    }

    private void stopMotion() {
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
            zoomAnimator = null;
        }
        // forceFinished stops the scroller, and removeCallbacks drops a frame step that is already
        // posted.
        flingScroller.forceFinished(true);
        imageView.removeCallbacks(flingStep);
    }

    /**
     * Keeps the picture covering the view where it is larger than the view, and centred where it
     * is smaller, then hands the matrix to the view.
     */
    private void apply() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return;
        }
        float w = d.getIntrinsicWidth() * scale;
        float h = d.getIntrinsicHeight() * scale;
        int vw = viewWidth();
        int vh = viewHeight();
        // A 1500 px picture in a 1000 px view has transX clamped into [-500, 0]; an 800 px picture
        // gets transX 100.
        transX = w <= vw ? (vw - w) / 2f : Math.max(vw - w, Math.min(0, transX));
        transY = h <= vh ? (vh - h) / 2f : Math.max(vh - h, Math.min(0, transY));
        // The scale is applied first and the translation after it, so transX and transY are in
        // view pixels, not picture pixels.
        matrix.setScale(scale, scale);
        matrix.postTranslate(transX, transY);
        imageView.setImageMatrix(matrix);
    }

    private int viewWidth() {
        // ImageView draws its content inside the padding, so fitting and clamping use the padded
        // size.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private void disallowParent(boolean disallow) {
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            // The flag passes up the ancestor chain. Android clears it when the gesture ends, so
            // it is set again on each ACTION_DOWN.
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /** Called on a single tap on the view, with the tap's position in the view. */
    public interface OnViewTapListener {
        /**
         * x and y are the MotionEvent's getX and getY, relative to the tapped view.
         */
        void onViewTap(View view, float x, float y);
    }
}
