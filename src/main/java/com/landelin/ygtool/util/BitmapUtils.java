/*
 * Loads, shrinks, re-encodes, rotates and saves Android bitmaps. The load methods first read only
 * the image bounds to pick a sample size from the width, then decode at that size. After decoding
 * they either re-encode as JPEG and correct the EXIF rotation, or compress toward a KB limit. The
 * save methods write JPEG or PNG bytes to a file, one of them lowering quality in steps of 10
 * until the data fits.
 */
package com.landelin.ygtool.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * Encodes at JPEG quality 50 and decodes the bytes again, so the result is a new, lossier
	 * copy; the input bitmap is left for the caller to recycle.
	 */
	public static Bitmap recompressToJpeg(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		ByteArrayInputStream bais = new ByteArrayInputStream(
				baos.toByteArray());
		return BitmapFactory.decodeStream(bais, null, null);
	}

	public static Bitmap loadScaledBitmap(String filename) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, opts);
		float actualWidth = opts.outWidth;
		// The sample size is the whole number of times 640 fits in the width: a 2000-pixel-wide
		// image gives 3, and anything up to 1279 gives 1. A failed bounds read leaves outWidth at
		// -1, which also falls to 1.
		int scale = actualWidth > 640 ? (int) (actualWidth / 640) : 1;
		// The decoder may round the sample size down to a power of two, so a value of 3 acts as 2.
		opts.inSampleSize = scale > 0 ? scale : 1;
		opts.inJustDecodeBounds = false;
		// Rotation is read from the original file because the recompressed bitmap carries no EXIF
		// data.
		return rotateIfNeeded(recompressToJpeg(BitmapFactory.decodeFile(filename, opts)),filename);
	}

	public static Bitmap loadSmallBitmap(String filename) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, opts);
		float actualWidth = opts.outWidth;
		// Same bounds pass as above, with 480 as the base width.
		int scale = actualWidth > 480 ? (int) (actualWidth / 480) : 1;
		opts.inSampleSize = scale > 0 ? scale : 1;
		opts.inJustDecodeBounds = false;
		Bitmap bitmap =BitmapFactory.decodeFile(filename, opts);
		// The decoded bitmap is reduced toward 100 KB of JPEG data, then recycled, since
		// compressToSize returns a separately decoded copy.
		Bitmap output=compressToSize(bitmap,100);
		if (bitmap!=null){
			bitmap.recycle();
		}
		return output;
	}

	/**
	 * Lowers JPEG quality from 80 in steps of 10 until the size, in whole KB, is at most reqSize,
	 * or until quality reaches 0.
	 * With integer division, reqSize 100 allows up to 103423 bytes. Returns null if no bytes were
	 * written.
	 */
	public static Bitmap compressToSize(Bitmap bitmap, int reqSize){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		//质量压缩方法，先以80的质量压缩，把压缩后的数据存放到baos中
		int options = 80;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		Logger.logErrorMessage("压缩前",baos.toByteArray().length/1024+"kb");
		while ( baos.toByteArray().length / 1024>reqSize && options > 0) {
			baos.reset();//重置baos即清空baos
			options -= 10;//每次都减少10
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
		}
		Logger.logErrorMessage("压缩后",baos.toByteArray().length/1024+"kb");
		byte[] bytes=baos.toByteArray();
		Bitmap bitmap_new=null;

		if(bytes.length!=0){
			bitmap_new = BitmapFactory.decodeByteArray(bytes, 0,bytes.length);
		}

		return bitmap_new;
	}

	
	/**
	 * @param reqSize
	 *            目标大小 KB.
	 *  @return 图片存放路径
	 * */
	public static String saveCompressed(String filename, Bitmap bitmap,int reqSize) {
		try {
			Bitmap.CompressFormat format = null;
			// The extension is the text after the last dot, compared case-sensitively: only a
			// lowercase png picks PNG, and a name with no dot uses the whole name as the extension
			// and so gets JPEG.
			String extension = filename.substring(filename.lastIndexOf(".") + 1);
			if (extension.equals("png")) {
				format = Bitmap.CompressFormat.PNG;
			} else {
				format = Bitmap.CompressFormat.JPEG;
			}

			if (filename.lastIndexOf(".") > -1) {
				filename.substring(0, filename.lastIndexOf("."));
			}

			File imageFile = new File(filename);
			// Any existing file is deleted and recreated empty before writing.
			imageFile.delete();
			imageFile.createNewFile();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
			int options = 100;
			// The first pass at quality 100 sets the starting size.
			bitmap.compress(format, options, baos);//先悄悄压缩一遍
			Logger.logErrorMessage("test","原始大小"+baos.toByteArray().length);
			int lastLength=0;
			// Stops when the output is at most reqSize KB, when quality reaches 0, or when a pass
			// leaves the byte count unchanged. PNG ignores the quality value, so a PNG stops after
			// one extra pass.
			while (baos.toByteArray().length!=lastLength&&baos.toByteArray().length / 1024>reqSize&&options>0) {
				lastLength=baos.toByteArray().length;
				baos.reset();//重置baos即清空baos
				options -= 10;//每次都减少10
				bitmap.compress(format, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
				Logger.logErrorMessage("test","options"+options+"压缩后大小"+baos.toByteArray().length);
			}
			Logger.logErrorMessage("test","压缩后大小"+baos.toByteArray().length);
			FileOutputStream output = new FileOutputStream(imageFile);// 该文件名就是保存的最终文件路径名称.
			try {
				output.write(baos.toByteArray());
				output.flush();
			} finally {
				output.close();
			}
			baos.close();

			// Returns the path exactly as it was passed in.
			return filename;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Writes at JPEG quality 90 whatever the path's extension. It returns the absolute path even
	 * when opening or writing the file failed, since those exceptions are only printed.
	 */
	public static String saveBitmap(Bitmap bm, String path) {
		File f = new File(path);
		try {
			FileOutputStream out = new FileOutputStream(f);
			try {
				if(bm.compress(Bitmap.CompressFormat.JPEG, 90, out)){
					out.flush();
				}
			} finally {
				out.close();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f.getAbsolutePath();
	}
	
	 /**
	  * 按 EXIF 方向旋转图片
	  */
	 public static Bitmap rotateIfNeeded(Bitmap bitmap, String path) {  
	        int orientation = readExifRotation(path);  
	        if (orientation != 0) {  
	            Matrix matrix = new Matrix();  
	            int width = bitmap.getWidth();  
	            int height = bitmap.getHeight();  
	            matrix.setRotate(orientation);  
	            // createBitmap with filtering builds a rotated copy, swapping width and height for
	            // 90 or 270; the original bitmap is not recycled.
	            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);  
	        }  
	  
	        return bitmap;  
	    }  
	  
	    /**
	     * Maps the EXIF orientation tag to rotation degrees. Mirrored values, a missing tag and an
	     * unreadable file all give 0.
	     */
	    public static int readExifRotation(String path) {  
	        try {  
	            ExifInterface exif = new ExifInterface(path);  
	            // We only recognize a subset of orientation tag values  
	            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,  
	                    ExifInterface.ORIENTATION_NORMAL)) {  
	                case ExifInterface.ORIENTATION_ROTATE_90:  
	                	return 90;
	                case ExifInterface.ORIENTATION_ROTATE_180:  
	                	return 180;
	                case ExifInterface.ORIENTATION_ROTATE_270:  
	                	return 270;
	                default:  
	                	return 0;
	            }  
	        }  
	        catch (IOException e) {  
	            e.printStackTrace();  
	        }
	        return 0;
	    }

}
