/*
 * Keeps a folder named ACache inside the app's cache directory and deletes the files in it on
 * request.
 */
package com.veltanex.leyou_shop.feas.util;

import android.content.Context;

import java.io.File;

/**
 * 应用的文件缓存（缓存目录下的ACache目录），退出登录时清空
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The mkdirs result is ignored; a folder that already exists is left as is.
        dir.mkdirs();
        return new ACache(dir);
    }

    /** 删除全部缓存文件 */
    public void clear() {
        File[] files = cacheDir.listFiles();
        // listFiles returns null if the folder can't be listed; only entries directly inside are
        // deleted, and failed deletes are ignored.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
