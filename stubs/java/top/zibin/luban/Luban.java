// Stand-in for Luban (top.zibin.luban.Luban), which no registry here serves: compresses images with
// the Android Bitmap API off the main thread: each loaded path that passes the filter and is at
// least ignoreBy KB big is decoded with a sample size that brings its long side near 1280 px,
// turned upright from its EXIF orientation, and written as a JPEG (PNG for PNG sources) into the
// target directory; the listener hears onStart and then onSuccess/onError on the main thread for
// each path, in order.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final int TARGET_LONG_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int ignoreSizeKb = 100;
    private String targetDir;
    private CompressionPredicate predicate;
    private OnCompressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    /** Files smaller than {@code size} KB are handed back as they are. */
    public Luban ignoreBy(int size) {
        this.ignoreSizeKb = size;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * This stub calls onStart once, on the calling thread, before any work is queued. It keeps the
     * loaded paths, so a second launch compresses them all again, and it reports no error when no
     * path is loaded. Luban posts onStart through its main-thread handler once per path, clears
     * the paths it queues, and reports onError when none are loaded.
     */
    public void launch() {
        final List<String> toCompress = new ArrayList<>(paths);
        if (listener != null) {
            listener.onStart();
        }
        for (int i = 0; i < toCompress.size(); i++) {
            final int index = i;
            final String path = toCompress.get(i);
            EXECUTOR.execute(() -> {
                try {
                    final File result = compress(path);
                    mainHandler.post(() -> {
                        if (listener != null) {
                            listener.onSuccess(index, result);
                        }
                    });
                } catch (final Throwable e) {
                    mainHandler.post(() -> {
                        if (listener != null) {
                            listener.onError(index, e);
                        }
                    });
                }
            });
        }
    }

    private File compress(String path) throws IOException {
        File source = new File(path == null ? "" : path);
        if (predicate != null && !predicate.apply(path)) {
            return source;
        }
        if (!source.isFile()) {
            throw new IOException("no image file at " + path);
        }
        if (source.length() < ignoreSizeKb * 1024L) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sampleSize = 1;
        // Halving until the long side would fall under 1280 px is this stub's own rule; Luban
        // computes its sample size with its own ratio-based rule. Example: a 5000 px side gives
        // sample size 2 (2500 px), because 4 would give 1250 px.
        while (longSide / (sampleSize * 2) >= TARGET_LONG_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        bitmap = rotateUpright(bitmap, path);
        boolean png = "image/png".equals(bounds.outMimeType);
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + (int) (Math.random() * 1000)
                + (png ? ".png" : ".jpg"));
        try (FileOutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("cannot write " + target);
            }
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    private static Bitmap rotateUpright(Bitmap bitmap, String path) {
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException ignored) {
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
