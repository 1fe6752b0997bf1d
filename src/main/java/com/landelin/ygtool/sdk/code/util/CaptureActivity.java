package com.landelin.ygtool.sdk.code.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The QR-code scan screen. Callers start it for a result and read the scanned text from the
 * "RESULT" extra of a RESULT_OK answer (CodeUtil.decodeUserid then looks for a user id in it). The
 * code can come from a picture chosen in the gallery, from a photo taken with the camera app, or be
 * typed or pasted into the text field; pictures are decoded with zxing. Backing out answers
 * RESULT_CANCELED with no data.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {
    /** Extra holding the scanned text in the answer. */
    static final String EXTRA_RESULT = "RESULT";

    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;
    /** Pictures are scaled down to at most this many pixels on their longer side before decoding. */
    private static final int MAX_DECODE_SIDE = 1600;

    private EditText et_result;

    public CaptureActivity() {
        super(R.layout.act_capture);
    }

    @Override
    public void findIds() {
        et_result = (EditText) findViewById(R.id.et_result);
        findViewById(R.id.btn_album).setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("扫一扫");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_album: {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startIfPossible(intent, REQUEST_ALBUM, "没有可用的相册");
                break;
            }
            case R.id.btn_camera:
                startIfPossible(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA, "没有可用的相机");
                break;
            case R.id.btn_confirm: {
                String text = et_result.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入二维码内容或选择二维码图片");
                } else {
                    finishWithResult(text);
                }
                break;
            }
            default:
                break;
        }
    }

    private void startIfPossible(Intent intent, int requestCode, String missing) {
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast(missing);
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            bitmap = loadBitmap(data.getData());
        } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // Without an output file the camera app hands back a small preview in "data".
            Object preview = data.getExtras().get("data");
            if (preview instanceof Bitmap) {
                bitmap = (Bitmap) preview;
            }
        } else {
            return;
        }
        String text = bitmap == null ? null : decode(bitmap);
        if (text == null) {
            showToast("未识别到二维码");
        } else {
            et_result.setText(text);
            finishWithResult(text);
        }
    }

    private void finishWithResult(String text) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, text);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reads a picture, halving its size until the longer side is at most MAX_DECODE_SIDE; null when
     * it cannot be read.
     */
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                in.close();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            int side = Math.max(bounds.outWidth, bounds.outHeight);
            while (side / options.inSampleSize > MAX_DECODE_SIDE) {
                options.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * The text of the QR code (or other barcode) in a picture, or null when none is found.
     */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(pixels, width, height);
    }

    /**
     * The text of the code in ARGB pixels, row by row; null when none is found. Tries the local
     * binarizer first, then the global one, then both on the inverted picture (light code on a dark
     * ground).
     */
    static String decode(int[] argb, int width, int height) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.DATA_MATRIX);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.EAN_13);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        LuminanceSource source = new RGBLuminanceSource(width, height, argb);
        LuminanceSource[] sources = {source, source.invert()};
        for (LuminanceSource s : sources) {
            BinaryBitmap[] bitmaps = {
                    new BinaryBitmap(new HybridBinarizer(s)),
                    new BinaryBitmap(new GlobalHistogramBinarizer(s))};
            for (BinaryBitmap b : bitmaps) {
                try {
                    Result result = reader.decodeWithState(b);
                    if (result != null && result.getText() != null) {
                        return result.getText();
                    }
                } catch (NotFoundException e) {
                    // Try the next binarizer.
                } finally {
                    reader.reset();
                }
            }
        }
        return null;
    }
}
