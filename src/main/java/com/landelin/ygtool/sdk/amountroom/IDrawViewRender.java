/*
 * Renderer callbacks that leave all drawing to idraw.instance. Surface creation loads the default
 * fonts from assets and initializes the environment. A size change sets the viewport, stores the
 * size, sends EVT_WINDOW_SIZE and then runs doCommand. Each frame sends EVT_WINDOW_PAINT with the
 * stored size.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class IDrawViewRender implements GLSurfaceView.Renderer
{
	/**
	 * Written in onSurfaceChanged on the GL thread; read by onDrawFrame and by IDrawView.quit for
	 * the screenshot size.
	 */
	public int viewWidth;
	public int viewHeight;
	
	private AssetManager mAssetMgr;
	private float mPixelsPerInch = 8.0f;
	
	public IDrawViewRender(IDrawView view) 
	{ 
		mAssetMgr = idraw.mMainActivity.getAssets(); 
	}
	
	AssetManager ygGetAssetManager() { return mAssetMgr; }
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		idraw.instance.ygSetDefaultFont( mAssetMgr, 28, 
			"font/DroidSansMono.ttf", 
			"font/DroidSansFallback.ttf" );			
		idraw.instance.ygInitializeEnvironment();
	}
	
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		gl.glViewport(0, 0, width, height);
		viewWidth = width;
		viewHeight = height;
		Log.e("BBBBBBBBBBBBBBBBBB", "onSurfaceChanged  "+width + "   " + height);
		idraw.instance.ygEvent( YG_EVENT.EVT_WINDOW_SIZE.ordinal(), width, height, 0, 0 );
		idraw.instance.doCommand();	
		Log.e("BBBBBBBBBBBBBBBBBB", "onSurfaceChanged  "+"222");
	}
	
	public void onDrawFrame(GL10 gl)
	{
		idraw.instance.ygEvent( YG_EVENT.EVT_WINDOW_PAINT.ordinal(), viewWidth, viewHeight, 0, 0 );
	}

}
