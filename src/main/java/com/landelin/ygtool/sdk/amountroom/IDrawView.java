/*
 * A GLSurfaceView that forwards touches and commands to idraw.instance. Each public method queues
 * its call with queueEvent so it runs on the GL thread, then calls requestRender, because the
 * surface redraws only on request. Touches become YG_EVENT ordinals in view coordinates: one
 * pointer gives hand events and two give zoom events. The constructor publishes the view and the
 * activity in idraw's static fields, which IDrawViewRender and IDrawTrace read.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class IDrawView extends GLSurfaceView
{
	public IDrawViewRender render;	
 	float mCoordX, mCoordY;
 	
 	String mJsonBuffer;

	public IDrawView( IDrawMainActivity activity )
	{
		super(activity);
		// Must come before creating the renderer, because its constructor reads
		// idraw.mMainActivity for the assets.
		idraw.mMainActivity = activity;
		idraw.mView = this;
		// Tell EGL to use opengl es 2
		setEGLContextClientVersion(2);
		// GLSurfaceView requires the client version to be set before setRenderer.
		render = new IDrawViewRender(this);
		setRenderer(render);
		// render only when requested
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);		
	}
	
	public void quit()
	{
		queueEvent(new Runnable()
		{
			public void run()
			{
				// The observation view quits by saving and capturing the screen, which needs the
				// GL context this runnable runs in; other views send Quit.
				if (idraw.mViewMode == YG_VIEWMODE.OBSERVATION_VIEW) 
				{
					idraw.instance.trace.save_and_screenshot( render.viewWidth, render.viewHeight );
				}
				else 
				{
					idraw.instance.ygCmd("Quit", "");
				}
			}
		});
		requestRender();				
	}	
	
	public void ygEvent(final int eventType, final float window_x, final float window_y, final float x2, final float y2)
	{
		queueEvent(new Runnable()
		{
			public void run()
			{
				idraw.instance.ygEvent(eventType, window_x, window_y, x2, y2);
			}
		});
		requestRender();		
	}
	
	public void ygCmd(final String COMMAND, final String JSON)
	{
		queueEvent(new Runnable()
		{
			public void run()
			{
				idraw.instance.ygCmd(COMMAND, JSON);
			}
		});
		requestRender();	
	}
	
	public void doCommand()
	{
		queueEvent(new Runnable()
		{
			public void run()
			{
				idraw.instance.doCommand();
			}
		});
		requestRender();								
	}
	
	/**
	 * mJsonBuffer is written later on the GL thread, so it is not yet filled when this method
	 * returns.
	 */
	public void ygCmdAndGetJsonBuffer(final String COMMAND, final String JSON)
	{
		queueEvent(new Runnable()
		{
			public void run()
			{
				idraw.instance.ygCmd(COMMAND, JSON);
				mJsonBuffer = idraw.instance.ygGetJsonBuffer();
			}
			
		});
		requestRender();
	}
	
	float firstDownX, firstDownY, secondDownX, secondDownY; //for zoom
	@Override 
	public boolean onTouchEvent( MotionEvent e )
	{
		// Pointer counts other than 1 and 2 send nothing, but the event is still consumed by
		// returning true.
		int tc = e.getPointerCount();
		if(tc == 1)// one-hand operation
		{
			switch(e.getAction())
	  		{
		  		case MotionEvent.ACTION_DOWN:	    				
		  			mCoordX = e.getX(); 
		  			mCoordY = e.getY();
		  			// The ordinal is the event code passed on, so reordering YG_EVENT changes what
		  			// idraw.instance receives.
		  			ygEvent(YG_EVENT.EVT_HAND_DOWN.ordinal(), mCoordX, mCoordY, 0, 0);
		  			
		  			break;	
		  		
		  		// A cancelled gesture is sent as EVT_HAND_UP, the same as a release.
		  		case MotionEvent.ACTION_CANCEL:
		  			mCoordX = e.getX(); 
		  			mCoordY = e.getY();
		  			ygEvent(YG_EVENT.EVT_HAND_UP.ordinal(), mCoordX, mCoordY, 0, 0);
		  		
		  			break;
		    	case MotionEvent.ACTION_MOVE:	    	
		    		
		    		if( mCoordX ==  e.getX() && mCoordY ==  e.getY() ) 
		    		{
		    			// position unchanged: nothing to send
		    		}
		    		else
		    		{
		    			mCoordX =  e.getX();
		  				mCoordY =  e.getY();
		  				ygEvent(YG_EVENT.EVT_HAND_MOVE.ordinal(), mCoordX, mCoordY, 0, 0);
		    		}
		    		break;
		    	case MotionEvent.ACTION_UP:
		    		mCoordX = e.getX(); 
		  			mCoordY = e.getY();
		    		ygEvent(YG_EVENT.EVT_HAND_UP.ordinal(), mCoordX, mCoordY, 0, 0);
		    		break;
	  		}
		}
		
		else if(tc == 2) // two-hand operation: zoom
		{
			// Masking strips the pointer-index bits, so these cases match whichever pointer went
			// down or up.
			int maskedAction = e.getAction() & MotionEvent.ACTION_MASK;
			switch( maskedAction ) 
			{	
				case MotionEvent.ACTION_POINTER_1_DOWN:
					firstDownX = e.getX(0);
					firstDownY = e.getY(0);
					secondDownX = e.getX(1);
					secondDownY = e.getY(1);
					ygEvent(YG_EVENT.EVT_ZOOM_DOWN.ordinal(), firstDownX, firstDownY, secondDownX, secondDownY);
					break;
					
				// Android still counts two pointers while one of them lifts, so this branch sees
				// the release.
				case MotionEvent.ACTION_POINTER_UP:
					ygEvent(YG_EVENT.EVT_ZOOM_UP.ordinal(), 0, 0, 0, 0);
					break;

				case MotionEvent.ACTION_MOVE:
				
					if( firstDownX != e.getX(0) || firstDownY != e.getY(0) || secondDownX != e.getX(1) || secondDownY != e.getY(1) ) 
					{
						firstDownX = e.getX(0);
						firstDownY = e.getY(0);
						secondDownX = e.getX(1);
						secondDownY = e.getY(1);
						ygEvent(YG_EVENT.EVT_ZOOM_MOVE.ordinal(), firstDownX, firstDownY, secondDownX, secondDownY);
					}
					break;					
			}
		}	
		
		return true;
	}	
	
}
