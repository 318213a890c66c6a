package com.veltanex.leyou_shop.feas.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures: text stamped on photos, Base64 for upload, saving to the gallery.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * A copy of the bitmap with the text (lines split at "\n") drawn centred at the bottom.
     * size, paddingLeft and paddingBottom are in dp.
     */
    public static Bitmap drawTextToBottomCenter(Context context, Bitmap bitmap, String text, int size, int color,
                                                int paddingLeft, int paddingBottom) {
        return drawTextToBottom(context, bitmap, text, size, color, true, paddingLeft, paddingBottom);
    }

    /**
     * A copy of the bitmap with the text (lines split at "\n") drawn in its bottom right corner.
     * size, paddingRight and paddingBottom are in dp.
     */
    public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap, String text, int size, int color,
                                               int paddingRight, int paddingBottom) {
        return drawTextToBottom(context, bitmap, text, size, color, false, paddingRight, paddingBottom);
    }

    /**
     * The lines stacked up from paddingBottom: centred and moved right by padding, or ending
     * padding from the right edge.
     */
    private static Bitmap drawTextToBottom(Context context, Bitmap bitmap, String text, int size, int color,
                                           boolean centred, int padding, int paddingBottom) {
        Paint paint = textPaint(context, size, color);
        String[] lines = text.split("\n");
        float lineHeight = paint.getFontSpacing();
        Bitmap result = copy(bitmap);
        Canvas canvas = new Canvas(result);
        float bottom = result.getHeight() - dp2px(context, paddingBottom);
        for (int i = lines.length - 1; i >= 0; i--) {
            float x;
            if (centred) {
                x = (result.getWidth() - paint.measureText(lines[i])) / 2 + dp2px(context, padding);
            } else {
                Rect bounds = new Rect();
                paint.getTextBounds(lines[i], 0, lines[i].length(), bounds);
                x = result.getWidth() - bounds.width() - dp2px(context, padding);
            }
            canvas.drawText(lines[i], x, bottom - paint.descent(), paint);
            bottom -= lineHeight;
        }
        return result;
    }

    /** The file's bytes in Base64 (no line breaks); null when the file can't be read. */
    public static String imageToBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            byte[] data = new byte[in.available()];
            int offset = 0;
            int read;
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) != -1) {
                offset += read;
            }
            return Base64.encodeToString(data, 0, offset, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap as a PNG named fileName in the external storage folder, adds it to the
     * system gallery and tells the media scanner.
     */
    public static boolean saveImageToGallery(Activity activity, Bitmap bitmap, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    /**
     * Downloads the picture at url in the background and saves it to the gallery as fileName.png;
     * a toast tells how it went.
     */
    public static void downloadPicToLocal(final Activity activity, final String url, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final boolean saved = bitmap != null && saveImageToGallery(activity, bitmap, fileName + ".png");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, saved ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private static Paint textPaint(Context context, int size, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dp2px(context, size));
        return paint;
    }

    private static Bitmap copy(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return bitmap.copy(config, true);
    }

    private static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
