/*
 * A GLSurfaceView that draws through a YgViewRender in OpenGL ES 2.0 and redraws only when a
 * render is requested. Touches become renderer events. One finger gives hand down, move and up
 * events at the touch point. Two fingers give zoom down, move and up events carrying both finger
 * positions. Each event is posted with queueEvent, so the renderer handles it on the GL thread and
 * then asks for a redraw; init must have created the renderer before any touch arrives.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class YgView extends GLSurfaceView {
	private static final int NONE = 0 ;
    private static final int DRAG = 1 ;
    private static final int ZOOM = 2 ;
     
    private static final float MAX_ZOOM_SCALE = 4.0f ;
    private static final float MIN_ZOOM_SCALE = 1.0f;
    private static final float FLOAT_TYPE = 1.0f ;
     
    private int mStatus = 0 ;
    private float mCurrentMaxScale = MAX_ZOOM_SCALE ;
    private float mCurrentScale = 1.0f ;
     
    int mImageWidth;
    int mImageHeight;
    private Rect mRectSrc = new Rect();
    private Rect mRectDes = new Rect();
    private PointF mStartPoint = new PointF();
    private float mStartDistance = 0.0f;
     
    private Bitmap mBitmap;
    private SurfaceHolder mSurHolder = null;
     
    private long currentTime = -1;
     
    int mSurfaceWidth;
    int mSurfaceHeight;
     
    /**
     * Mode and type are kept as ordinals of the renderer's enums, so they change if those enums
     * are reordered.
     */
    public int currentMode = YgViewRender.YG_VIEWMODE.ROTATION_VIEW.ordinal();
    public int currentType = YgViewRender.YG_TYPE.NONE.ordinal();
    public boolean currentPicks = false;
     
    public int myLeft;
    public int myTop;

	public YgViewRender render;
	
	String mJsonBuffer;

	public YgView(Activity pActivity)
	{
		super(pActivity);
		init(pActivity);
	}
	
	 public YgView(Context pActivity, AttributeSet attrs) {
		 super(pActivity, attrs);
		 // The context must be an Activity; any other context makes this cast throw
		 // ClassCastException.
		 init((Activity) pActivity);
     }

	 public void init(Activity pActivity)
	 {
		 // GLSurfaceView needs the client version before setRenderer, and needs setRenderer before
		 // setRenderMode.
		 setEGLContextClientVersion(2);
		 render = new YgViewRender(pActivity);
		 setRenderer(render);
		 setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	 }
	public void ygEvent(final int ev,final float x,final float y,final float dx,final float dy)
	{
		queueEvent(new Runnable(){// 在渲染线程中执行
			public void run() {
				}});	
		
		requestRender();
	}
	
	public void ygCmd(final String cmd, final String para) 
	{
		queueEvent(new Runnable() {// 在渲染线程中执行
			public void run() {
			}
		});

		this.requestRender();

	}
	
	public void ygCmdAndGetJsonBuffer(final String cmd, final String para) 
	{
		queueEvent(new Runnable() {// 在渲染线程中执行
			public void run() {
			}
		});

		this.requestRender();
	}
	
	private float mCoordX = 0;
	private float mCoordY = 0;
	private float mCenterX = 0;
	private float mCenterY = 0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Three or more pointers match neither branch: no event is queued, but the touch is still
		// consumed and a redraw requested.
		int nf = event.getPointerCount();// 判断单点还是多点，1或者2
		if (nf == 1) {
			// The queued runnables read copies taken here, so a later touch cannot overwrite
			// them first.
			mCoordX = event.getX();
			mCoordY = event.getY();
			final float x = mCoordX;
			final float y = mCoordY;
			// With a single pointer the action holds no pointer-index bits, so the unmasked value
			// matches the plain constants.
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				queueEvent(new Runnable() {
					public void run() {
						render.ygEvent(YgViewRender.EVENT.EVT_HAND_DOWN.ordinal(), x, y, 0.0f, 0.0f);
						requestRender();
						}});
				break;
			case MotionEvent.ACTION_MOVE:
				queueEvent(new Runnable(){
					public void run(){
						render.ygEvent(YgViewRender.EVENT.EVT_HAND_MOVE.ordinal(), x, y, 0.0f, 0.0f); 
						requestRender();}});
				break;
			case MotionEvent.ACTION_UP:
				queueEvent(new Runnable(){
					public void run(){
						render.ygEvent(YgViewRender.EVENT.EVT_HAND_UP.ordinal(), x, y, 0.0f, 0.0f); 
						requestRender();}});
				break;
			// A cancelled gesture is only logged, and no hand-up event reaches the renderer.
			case MotionEvent.ACTION_CANCEL:
				Log.i("VIEW", "CANCEL");
				break;
			}
		} else if (nf == 2) {
				// Pointer down and up events pack the pointer index into the action, so it is
				// masked off before matching.
				switch( event.getAction() & MotionEvent.ACTION_MASK )
				{
				// At this moment both fingers are down, so indexes 0 and 1 give the zoom's
				// starting pair of points.
				case MotionEvent.ACTION_POINTER_DOWN:
					m1dnx = event.getX(0);
					m1dny = event.getY(0);
					m2dnx = event.getX(1);
					m2dny = event.getY(1);
					final float d1x = m1dnx, d1y = m1dny, d2x = m2dnx, d2y = m2dny;
					queueEvent(new Runnable(){
						public void run(){
							render.ygEvent(YgViewRender.EVENT.EVT_ZOOM_DOWN.ordinal(), d1x, d1y, d2x, d2y); 
							requestRender();}});
					break;
				// When one of two fingers lifts, the count is still 2 for this event, so the zoom
				// end is reported here, with zero coordinates.
				case MotionEvent.ACTION_POINTER_UP:
						queueEvent(new Runnable(){
							public void run(){
								render.ygEvent(YgViewRender.EVENT.EVT_ZOOM_UP.ordinal(), 0, 0, 0, 0); 
								requestRender();}});
					break;
				case MotionEvent.ACTION_MOVE:
					m1dnx = event.getX(0);
					m1dny = event.getY(0);
					m2dnx = event.getX(1);
					m2dny = event.getY(1);
					final float v1x = m1dnx, v1y = m1dny, v2x = m2dnx, v2y = m2dny;
					queueEvent(new Runnable(){
						public void run(){
							render.ygEvent(YgViewRender.EVENT.EVT_ZOOM_MOVE.ordinal(), v1x, v1y, v2x, v2y); 
							requestRender();}});
					break;
				}
		} 
		// This also redraws when nothing was queued. Returning true claims the gesture, so later
		// move and up events keep coming to this view.
		this.requestRender();
		return true;
	}

	/**
	 * These hold the most recent two-finger positions and are written on the UI thread. The queued
	 * runnables read final copies of them instead.
	 */
	float m1dnx;
	float m1dny;
	float m2dnx;
	float m2dny;

	@Override
       protected void onAttachedToWindow (){
           super.onAttachedToWindow();
            // Render-on-demand is set again after attachment, so frames are drawn only through
            // requestRender.
            setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY); 
       }
}
