/*
 * Must run on the GL thread. It saves the model to JSON and reads the framebuffer into a reused
 * RGBA buffer. On the UI thread it then builds a bitmap and passes it, with the JSON, to
 * IDrawActivity.CallReturn.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class IDrawTrace
{
	String mSaveJson;
	ByteBuffer mCaptureBuffer;

	void save_and_screenshot(final int viewWidth, final int viewHeight)
	{
		idraw.instance.ygCmd("SaveToJson", "");
		mSaveJson = idraw.instance.ygGetJsonBuffer();
		// Four bytes per pixel, allocated on the first call and then kept; for example, 1080×1920
		// needs 8,294,400 bytes.
		if (mCaptureBuffer == null) mCaptureBuffer = ByteBuffer.allocate(viewWidth*viewHeight*4);
		((Buffer) mCaptureBuffer).rewind();
		GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mCaptureBuffer);
		idraw.mMainActivity.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				Bitmap bmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888); 
				((Buffer) mCaptureBuffer).rewind();
				bmp.copyPixelsFromBuffer(mCaptureBuffer);
				Matrix flip = new Matrix();
				// glReadPixels returns rows bottom-up, so the bitmap is flipped vertically.
				flip.preScale(1f, -1f);
				bmp = Bitmap.createBitmap(bmp, 0, 0, viewWidth, viewHeight, flip, false);
				IDrawActivity.CallReturn(idraw.mMainActivity, bmp, mSaveJson);
			}
		});		
	}	
	
}
