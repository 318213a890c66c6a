package com.veltanex.leyou_shop.feas.util;

import android.content.Context;
import android.os.Environment;

import com.veltanex.leyou_shop.feas.KeLeGOApplication;

import java.io.File;

/**
 * App-wide facts that need the application context.
 */
public class FinalKit {

    private FinalKit() {
    }

    public static String getPackageName() {
        return KeLeGOApplication.getContext().getPackageName();
    }

    /**
     * The cache folder named dirName (made if missing), on external storage when mounted, else in
     * the app's cache; returned with a trailing separator so a file name can be appended.
     */
    public static String getDiskCacheDir(String dirName) {
        Context context = KeLeGOApplication.getContext();
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
