package com.veltanex.leyou_shop.feas.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Camera pictures: decoding them at a reduced size and turning them upright.
 */
public class PhotoBitmapUtils {

    /** Size a picture is brought down to when no size is given. */
    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 1280;

    private PhotoBitmapUtils() {
    }

    public static Bitmap decodeFile(String path) {
        return decodeFile(path, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public static Bitmap decodeFile(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeFile(path, options);
    }

    /** Decoded with the largest power-of-two sample size that keeps it at least targetWidth × targetHeight. */
    public static Bitmap decodeFile(String path, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // compare portrait to portrait, so a landscape photo is not shrunk twice as much
        int shortSide = Math.min(width, height);
        int longSide = Math.max(width, height);
        int reqShort = Math.min(reqWidth, reqHeight);
        int reqLong = Math.max(reqWidth, reqHeight);
        int inSampleSize = 1;
        if (reqShort <= 0 || reqLong <= 0) {
            return inSampleSize;
        }
        while (shortSide / (inSampleSize * 2) >= reqShort && longSide / (inSampleSize * 2) >= reqLong) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** The rotation (0, 90, 180 or 270) the camera recorded in the picture's EXIF data. */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** The bitmap turned by angle degrees; null stays null. */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The picture behind a content uri, brought down to the default size; null if it can't be read. */
    public static Bitmap setImage(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, DEFAULT_WIDTH, DEFAULT_HEIGHT);
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
