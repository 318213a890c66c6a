/*
 * Implements the picture selector's compression hook. For each source URI it reads the image
 * bounds, derives a power-of-two sample size, decodes once more at that size and writes a JPEG
 * into cache/compress. It then reports the source URI string with the new path, or with null.
 * Everything runs one image after another on whatever thread calls onStartCompress.
 */
package com.veltanex.leyou_shop.feas.picture_selector_lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Compresses the chosen or taken pictures before upload: each is scaled down by powers of two
 * until its long side is at most 1280 px and written as a JPEG (quality 80) to the cache. A
 * picture that can't be compressed is handed back as it was (null result path).
 */
public class ImageFileCompressEngine implements CompressFileEngine {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        for (Uri uri : source) {
            // Compression blocks the calling thread, one image after another.
            String compressed = compress(context, uri);
            if (call != null) {
                // The key is the source URI string; a null value is passed through unchanged, so
                // the selector can tell which images were not compressed.
                call.onCallback(uri.toString(), compressed);
            }
        }
    }

    private String compress(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the size without allocating pixels. The stream is then
            // opened a second time, because this first pass consumes it.
            options.inJustDecodeBounds = true;
            try (InputStream in = open(context, uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;
            // For 4000x3000: 4000/1 and 4000/2 both exceed 1280, and 4000/4 = 1000 does not, so
            // sampleSize is 4 and the decoded bitmap is about 1000x750. If the bounds pass fails,
            // outWidth and outHeight are -1, sampleSize stays 1, and the second decode returns
            // null.
            while (longSide / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap;
            try (InputStream in = open(context, uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // A null bitmap means the data could not be decoded, so the original image is kept.
            if (bitmap == null) {
                return null;
            }
            File dir = new File(context.getCacheDir(), "compress");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Milliseconds plus the URI hash keep names apart within one batch. Math.abs of
            // Integer.MIN_VALUE stays negative, so a name can contain a minus sign.
            File out = new File(dir, "IMG_CMP_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private InputStream open(Context context, Uri uri) throws Exception {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new java.io.FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }
}
