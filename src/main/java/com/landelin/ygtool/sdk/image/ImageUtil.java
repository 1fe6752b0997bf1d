/*
 * Loads images into views through Glide, with optional round-corner or blur transforms, and runs a
 * camera, album and crop flow whose result reaches the caller as a file path. The pick flow keeps
 * its state in static fields. takePhoto or selectFromAlbum set isNeedCrop (and takePhoto also sets
 * imageUri), then the host activity forwards its result to onActivityResult. That method may
 * launch a crop under a request code of its own, and once a path is settled it stores it in
 * filename and calls selectPic, where getFileName reads it back. Because all this state is static,
 * only one pick can be in progress at a time.
 */
package com.landelin.ygtool.sdk.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.util.UriUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

/**
 * 图片加载类
 * 
 */
public class ImageUtil {
	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult;
	 * isPhotoCallBack accepts only the first three.
	 */
	public static final int DATA_WITH_CAMERA = 7;
	public static final int DATA_WITH_PHOTO_PICKED = 8;
	public static final int DATA_WITH_PHOTO_PICKED_CROP = 9;
	public static final int DATA_WITH_CAMERA_CROP = 16;
	/**
	 * Static so the click listeners in showPhotoDialog can reach it; each showPhotoDialog call
	 * replaces it.
	 */
	private static Dialog dialog;
	/**
	 * Set by takePhoto and selectFromAlbum, and read by onActivityResult to choose between
	 * launching a crop and finishing at once.
	 */
	public static boolean isNeedCrop = true;
	/**
	 * Keyed by image name; loadBitmap only reads it, and an entry whose bitmap has been collected
	 * sets nothing on the view.
	 */
	private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Holds the latest pick result: a bare "<millis>.jpg" while a crop is pending, then a full
	 * path once onActivityResult finishes.
	 */
	private static String filename = "temp.jpg";
	/**
	 * The camera's picture: temp.jpg under imageDir until takePhoto points it at the file that it
	 * asks the camera for.
	 */
	private static Uri imageUri = Uri.parse("file://" + StoragePaths.imageDir
			+ File.separator + filename);

	public static String hasImageFile(String imgpath) {
		return imgpath;
	}

	/**
	 * Tries the soft cache by imgName, then a file of that exact name in imageDir, and otherwise
	 * downloads to imageDir/imgName. The download does not touch the view, so the image appears
	 * only on a later call. Off the main thread the method does nothing.
	 */
	public void loadBitmap(ImageView imageView, String imgurl, String imgName) {
		if (Util.isOnMainThread()) {
			SoftReference<Bitmap> imageCacheSoft;
			Bitmap bitmap;
			if (imageCache.containsKey(imgName)) {
				imageCacheSoft = imageCache.get(imgName);
				if ((bitmap = imageCacheSoft.get()) != null) {
					imageView.setImageBitmap(bitmap);
				}
			} else {
				boolean isHaveImage = false;
				File file = new File(StoragePaths.imageDir);
				// listFiles returns null when the directory is missing or unreadable; that case
				// falls through to the download.
				File[] files = file.listFiles();
				if (files != null) {
					int i = 0;
					for (; i < files.length; i++) {
						if (imgName.equals(files[i].getName())) {
							break;
						}
					}
					// The loop stops early only on a name match, so i below the length means the
					// file exists.
					if (i < files.length) {
						imageView.setImageBitmap(BitmapFactory
								.decodeFile(StoragePaths.imageDir
										+ java.io.File.separator + imgName));
						isHaveImage = true;
					}
				}
				// save() opens a network stream, so it runs on a thread of its own. It only writes
				// the file and does not set the view.
				if (!isHaveImage) {
					new Thread() {
						@Override
						public void run() {
							save(imgurl, StoragePaths.imageDir + java.io.File.separator
									+ imgName);
						}
					}.start();
				}
			}
		}
	}

	public static void loadBlurImage(BaseActivity context, ImageView imageView,
			String imgPath, int loadingRes, int failRes) {
		if (Util.isOnMainThread()) {
			// While the request runs the view shows loadingRes, and failRes if it fails. The image
			// is center-cropped before GlideBlurTransform runs, and ALL caches both the source and
			// the transformed result on disk.
			Glide.with(context).load(imgPath)
					.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(loadingRes)
					.error(failRes)
					.crossFade(200).centerCrop()
					.transform(new BitmapTransformation[] {
					new GlideBlurTransform(context) }).into(imageView);
		}
	}

	public static void loadImage(BaseActivity context, ImageView imageView,
			String imgPath, int errorImgId, final int radius) {
		if (Util.isOnMainThread()) {
			// errorImgId serves as both placeholder and error image; GlideRoundTransform receives
			// radius after the center crop.
			Glide.with(context).load(imgPath)
					.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(errorImgId)
					.error(errorImgId)
					.crossFade(200).centerCrop().transform(new BitmapTransformation[] {
					new GlideRoundTransform(context, radius) }).into(imageView);
		}
	}

	public static void loadImage(BaseActivity context, ImageView imageView,
			String imgPath, int errorImgId, final int radius, int width,
			int height) {
		if (Util.isOnMainThread()) {
			// Same as the overload above, except that override makes Glide decode at width by
			// height instead of the view's size.
			Glide.with(context).load(imgPath).override(width, height)
					.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(errorImgId)
					.error(errorImgId)
					.crossFade(200).centerCrop().transform(new BitmapTransformation[] {
					new GlideRoundTransform(context, radius) }).into(imageView);
		}
	}

	public static void loadImage(BaseActivity context, String imgPath,
			int errorImgId, ImageView mImageView) {
		if (Util.isOnMainThread()) {

			// A path containing "http" anywhere, or a null or empty one, gets a plain cached load;
			// any other path is treated as a local file.
			if (imgPath == null || imgPath.indexOf("http") != -1
					|| imgPath.isEmpty()) {
				Glide.with(context).load(imgPath)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.error(errorImgId)
						.crossFade(200).centerCrop().into(mImageView);
			} else {
				// 本地图片使用随机签名，防止图片没有刷新
				Glide.with(context)
						.load(imgPath)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.signature(new StringSignature(UUID.randomUUID().toString()))
						.error(errorImgId)
						.crossFade(200).centerCrop().into(mImageView);
			}
		}
	}

	public static void loadImage(BaseActivity context, String imgPath,
			ImageView mImageView) {
		if (Util.isOnMainThread()) {
			// Fits the whole image inside the view, with no placeholder or error image.
			Glide.with(context).load(imgPath)
					.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(200).fitCenter().into(mImageView);
		}
	}

	public static void loadBitmap(BaseActivity context, String imgPath,
			SimpleTarget<Bitmap> target) {
		if (Util.isOnMainThread()) {
			// asBitmap hands the decoded Bitmap to the caller's target instead of a view.
			Glide.with(context).load(imgPath).asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(target);
		}
	}

	public static void loadImageFitWidth(final Context context, String imgPath,
			int errorImgId, final ImageView imageView) {
		if (Util.isOnMainThread()) {
			// Sizes the view's height so the image fills its width with the aspect ratio kept.
			Glide.with(context)
					.load(imgPath)
					.diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<String, GlideDrawable>() {

						@Override
						public boolean onException(Exception e, String model,
								Target<GlideDrawable> target, boolean isFirstResource) {

							// Returning false lets Glide go on to show errorImgId.
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource,
								String model, Target<GlideDrawable> target,
								boolean isFromMemoryCache, boolean isFirstResource) {
							if (imageView != null) {
								if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
									imageView
											.setScaleType(ImageView.ScaleType.FIT_XY);
								}
								ViewGroup.LayoutParams params = imageView
										.getLayoutParams();
								// Example: with a content width of 1080 and a 540x300 image, scale
								// is 2.0 and vh is 600, so height becomes 600 plus the vertical
								// padding. A view not yet laid out has width 0, which yields a
								// height of padding only.
								int vw = imageView.getWidth()
										- imageView.getPaddingLeft()
										- imageView.getPaddingRight();
								float scale = (float) vw
										/ (float) resource.getIntrinsicWidth();
								int vh = Math.round(resource
										.getIntrinsicHeight() * scale);
								params.height = vh + imageView.getPaddingTop()
										+ imageView.getPaddingBottom();
								imageView.setLayoutParams(params);
							}
							// Returning false lets the target still set the drawable after the
							// resize.
							return false;
						}
					}).error(errorImgId).into(imageView);
		}
	}

	public static Bitmap getDiskCache(BaseActivity context, String imgPath) {
		Bitmap mbm = null;
		try {
			// Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the bitmap keeps its source size.
			// get() waits for the load, and any failure leaves null as the result.
			mbm = Glide.with(context).load(imgPath).asBitmap()
					.centerCrop().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mbm;
	}

	public static void loadImage(BaseActivity context, ImageView imageView,
			String imgPath, int errorImgId, final int radius,
			final LoadImageListener imageListener) {
		// get() waits for its result, so it runs on a thread of its own; the display request below
		// starts at once on the caller's (main) thread.
		com.bumptech.glide.request.FutureTarget<File> future = Glide.with(context).load(imgPath)
				.downloadOnly(500, 500);
		new Thread() {
			@Override
			public void run() {
				try {
					Logger.logInfo("cacheFile",
							future.get().getAbsolutePath());
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
		}.start();
		// The listener must be non-null. Each callback runs super first, so the view already shows
		// the placeholder, error or result when the listener hears of it.
		Glide.with(context).load(imgPath)
				.placeholder(errorImgId)
				.error(errorImgId)
				.crossFade(200).centerCrop().transform(new BitmapTransformation[] {
				new GlideRoundTransform(context, radius) })
				.into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView) {

					@Override
					public void onStart() {
						super.onStart();
						imageListener.onLoadingStart();
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						super.onLoadFailed(e, errorDrawable);
						imageListener.onLoadingFailed(e, errorDrawable);
					}

					@Override
					public void onResourceReady(GlideDrawable resource,
							com.bumptech.glide.request.animation.GlideAnimation<? super GlideDrawable> glideAnimation) {
						super.onResourceReady(resource, glideAnimation);
						imageListener.onLoadingComplete(resource,
								glideAnimation);
					}
				});
	}

	/**
	 * 圖片選擇
	 * 
	 */
	public static void takePhoto(Activity context, String fileName) {
		// Defaults to cropping the photo.
		takePhoto(context, fileName, true);
	}

	public static void takePhoto(Activity context, String fileName,
			Boolean needCrop) {
		isNeedCrop = needCrop;
		// imageUri is what the camera writes to and what onActivityResult later hands to the crop.
		// showPhotoDialog passes "temp.jpg", the name that the crop branch deletes afterwards.
		imageUri = Uri.parse(UriUtil.getUriPrefix(2)
				+ StoragePaths.imageDir + java.io.File.separator
				+ fileName);
		Intent intent = getIntent(DATA_WITH_CAMERA, imageUri);
		if (intent != null) {
			try {
				// Fails, for example with ActivityNotFoundException, when no camera app handles
				// the intent; the toast reports it.
				context.startActivityForResult(intent, DATA_WITH_CAMERA);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "拍照功能不可用", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "拍照功能不可用", Toast.LENGTH_SHORT).show();
		}

	}

	public static void selectFromAlbumFull(Activity context, String fileName) {
		// getIntent uses uri only for the camera type, so this builds the same album pick as
		// selectFromAlbum, except that isNeedCrop keeps its previous value.
		Intent intent = getIntent(DATA_WITH_PHOTO_PICKED,
				Uri.parse(UriUtil.getUriPrefix(2)
						+ StoragePaths.imageDir + java.io.File.separator
						+ fileName));
		if (intent != null) {
			try {
				context.startActivityForResult(intent,
						DATA_WITH_PHOTO_PICKED);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "无法获取图片", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(context, "无法获取图片", Toast.LENGTH_SHORT).show();
		}
	}

	public static void selectFromAlbum(Activity context) {
		selectFromAlbum(context, true);
	}

	public static void selectFromAlbum(Activity context, boolean needCrop) {
		// Must be set before the pick starts, because onActivityResult reads it when the result
		// arrives.
		isNeedCrop = needCrop;
		Intent intent = getIntent(DATA_WITH_PHOTO_PICKED);
		if (intent != null) {
			try {
				context.startActivityForResult(intent,
						DATA_WITH_PHOTO_PICKED);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "无法获取图片", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(context, "无法获取图片", Toast.LENGTH_SHORT).show();
		}
	}

	private static Intent getIntent(int type, Uri uri) {
		Intent intent = null;
		// The camera type yields a capture into uri and the album type the album pick of
		// getIntent(type); any other type returns null, which callers report with a toast.
		if (type == DATA_WITH_CAMERA) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		} else {
			intent = getIntent(type);
		}
		return intent;
	}

	private static Intent getIntent(int type) {
		Intent intent = null;
		if (type == DATA_WITH_PHOTO_PICKED) {
			// Below API 19 this uses a generic content chooser; from 19 on it picks from the
			// external image store. A type other than the album type returns null.
			if (Build.VERSION.SDK_INT < 19) {
				intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			} else {
				intent = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			intent.setType("image/*");
		}
		return intent;
	}

	private static Intent getIntent(Uri uri, int aspectX, int aspectY,
			int outputX, int outputY) {
		Intent intent = null;
		// Builds a pick intent that also asks the picker to crop, return the data and write to
		// uri.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		if (aspectX > 0 && aspectX > 0) {
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectX);
		}
		// The output size is sent only when both values are positive.
		if (outputX > 0 && outputY > 0) {
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
		}
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		return intent;
	}

	/**
	 * 剪切图片
	 * 
	 */
	public static Intent cropImage(Context context, Uri data, Uri outPutUri) {
		// Crops to 1000 by 1000.
		return cropImage(context, data, outPutUri, 1000, 1000);

	}

	/**
	 * 剪切图片
	 * 
	 */
	public static Intent cropImage(Context context, Uri data, Uri outPutUri,
			int width, int height) {
		// The aspect ratio equals the output size, so 1000x1001 asks for a 1000:1001 crop. Because
		// return-data is false, the result exists only as the file at outPutUri, which
		// onActivityResult relies on.
		try {
			final String CROP_ACTION = "com.android.camera.action.CROP";
			Intent intent = new Intent(CROP_ACTION);
			intent.setDataAndType(data, "image/*");
			intent.putExtra("crop", true);
			intent.putExtra("aspectX", width);
			intent.putExtra("aspectY", height);
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("return-data", false);
			intent.putExtra("noFaceDetection", true); // no face detection

			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
			return intent;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Lets a host activity decide whether to hand a result to onActivityResult.
	 */
	public static boolean isPhotoCallBack(int requestCode) {
		if (requestCode == DATA_WITH_CAMERA
				|| requestCode == DATA_WITH_PHOTO_PICKED
				|| requestCode == DATA_WITH_PHOTO_PICKED_CROP) {
			return true;
		}
		return false;
	}

	public static String save(String Imageurl, String fileName)

	{
		// Reads the whole response into memory, decodes it, and re-encodes it to fileName at
		// quality 100. It uses PNG when the text after the last dot is "png" (so "a/b.png" gives
		// PNG) and JPEG otherwise.
		try {
			String subfileName = "";
			if (fileName.lastIndexOf(".") > -1) {
				subfileName = fileName.substring(0, fileName.lastIndexOf("."));
			}
			URL url = new URL(Imageurl);
			// 输入流
			InputStream is = url.openStream();

			byte[] bs = readInputStream(is);
			// An empty body returns null before any file is created.
			if (bs.length == 0) {
				return null;
			}

			File sf = new File(fileName);
			sf.createNewFile();
			FileOutputStream fos;
			fos = new FileOutputStream(sf);
			// A body that does not decode gives null, and the compress call then throws; the catch
			// turns that into a null return.
			Bitmap bm = BitmapFactory.decodeByteArray(bs, 0, bs.length);
			if (fileName.substring(fileName.lastIndexOf(".") + 1).equals("png")) {
				bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} else {
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
			fos.flush();
			fos.close();
			return fileName;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public static String save(String bmpUrl, Bitmap bitmap) {

		// Writes bitmap as JPEG at quality 100 to the path bmpUrl and returns that path, or null
		// on an IOException.
		try {

			File sf = new File(bmpUrl);
			sf.createNewFile();
			FileOutputStream fos;
			fos = new FileOutputStream(sf);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			Logger.logInfo("saveImage", "" + sf.length());
			fos.flush();
			fos.close();
			return bmpUrl;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] readInputStream(InputStream in) throws Exception {
		// Copies in 4 KB chunks until read returns -1, then closes both streams and returns
		// everything read.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 4];
		int len = 0;
		while ((len = in.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		in.close();
		return outStream.toByteArray();
	}

	/**
	 * @return the filename
	 */
	public static String getFileName() {
		// Valid after onActivityResult has called selectPic; before that it holds the last value
		// set, initially "temp.jpg".
		return filename;
	}

	public static void onActivityResult(final Context context, int requestCode,
			int resultCode, Intent data, SelectImageListener callback) {
		// The default crop is 1000 by 1001.
		onActivityResult(context, requestCode, resultCode, data, 1000, 1001,
				callback);
	}

	public static void onActivityResult(final Context context, int requestCode,
			int resultCode, Intent data, int width, int height,
			SelectImageListener callback) {
		// The crop branches cast context to BaseActivity, so context must be one.
		Uri file;
		if (requestCode == DATA_WITH_CAMERA) {
			// A timestamped name, so successive crops do not overwrite each other; the crop result
			// comes back under DATA_WITH_CAMERA_CROP.
			filename = System.currentTimeMillis() + ".jpg";
			file = Uri.parse("file://" + StoragePaths.imageDir
					+ java.io.File.separator + filename);
			if (isNeedCrop) {
				((BaseActivity) context).startActivityForResult(
						cropImage(context, imageUri, file, width, height),
						DATA_WITH_CAMERA_CROP);
			} else {
				// Without a crop, the result is the file the camera wrote to imageUri.
				filename = imageUri.getPath();
				callback.selectPic();
			}
		} else if (requestCode == DATA_WITH_CAMERA_CROP) {
			// 裁剪完成后删除拍照的临时文件
			File f = new File(StoragePaths.imageDir + File.separator
					+ "temp.jpg");
			// filename still holds the bare name set in the camera branch; prefixing imageDir
			// gives the crop output's full path. The file deleted is always imageDir/temp.jpg.
			filename = StoragePaths.imageDir + File.separator + filename;
			if (f.exists() && f.isFile()) {
				f.delete();
			}
			callback.selectPic();
		} else if (requestCode == DATA_WITH_PHOTO_PICKED) {
			// The content Uri of the chosen image, used as the crop source or resolved to a path
			// below.
			Uri uri = data.getData();
			filename = System.currentTimeMillis() + ".jpg";
			file = Uri.parse("file://" + StoragePaths.imageDir
					+ java.io.File.separator + filename);
			if (isNeedCrop) {
				((BaseActivity) context).startActivityForResult(
						cropImage(context, uri, file, width, height),
						DATA_WITH_PHOTO_PICKED_CROP);
			} else {
				// Looks up the file path in the media store's DATA column; when the query gives no
				// cursor, it falls back to the Uri's own path.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = context.getContentResolver().query(uri, proj,
						null, null, null);
				if (cursor != null) {
					cursor.moveToFirst();
					filename = cursor.getString(cursor.getColumnIndex(proj[0]));
					cursor.close();
				} else {
					filename = data.getData().getPath();
				}
				callback.selectPic();
			}
		} else if (requestCode == DATA_WITH_PHOTO_PICKED_CROP) {
			// Completes the album crop path the same way as the camera crop, but deletes no file.
			filename = StoragePaths.imageDir
					+ java.io.File.separator + filename;
			callback.selectPic();
		}
	}

	public static void showPhotoDialog(BaseActivity context) {
		// The dialog is assigned before it is shown, so the click listeners find it set; each
		// choice dismisses it before starting the camera or album.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_selecthead, null);
		TextView take_photo = (TextView) view.findViewById(R.id.take_photo);
		TextView select_album = (TextView) view
				.findViewById(R.id.select_album);
		TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
		take_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Uses the fixed name that the DATA_WITH_CAMERA_CROP branch later deletes.
				takePhoto(context, "temp.jpg");
			}
		});
		select_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ImageUtil.selectFromAlbum(context);
			}
		});
		dialog = DialogUtil.createBottomDialog(context, view,
				android.view.Gravity.BOTTOM, false);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	public static String getImgPathFromCache(final Context context,
			String imgurl) {
		// get() waits until Glide has fetched the source into its disk cache and returns that
		// file's absolute path. It returns null if the wait is interrupted or the download fails.
		com.bumptech.glide.request.FutureTarget<File> future = Glide.with(context).load(imgurl)
				.downloadOnly(100, 100);

		try {
			File cacheFile = future.get();
			return cacheFile.getAbsolutePath();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return null;
	}

}
