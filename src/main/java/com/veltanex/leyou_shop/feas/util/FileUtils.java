/*
 * Resolves app storage paths, checks whether external storage is mounted, and does small file
 * jobs. These are deleting a folder's direct children, opening, copying and reading streams, and
 * running chmod through a shell process. getFileCachePath prefers a cache folder on mounted
 * external storage and falls back to getApplicationFilesDir. Most failures are caught and printed,
 * then signalled by null, an empty string or -1.
 */
package com.veltanex.leyou_shop.feas.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 文件操作类
 */
public class FileUtils {
    /**
     * 文件根目录
     */
    private static final String SD_FILE_DIR = "/.robosp/";
    private static final String FILE_CACHE_DIR = "files/cache/";

    /**
     * 获取文件缓存目录：SD卡上的 /.robosp/files/cache/，无SD卡时为内置存储目录
     *
     * @param context
     * @return
     */
    public static String getFileCachePath(Context context) {
        String ret_str = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))// 判断SD是否存在
        {
            // The literal matches SD_FILE_DIR followed by FILE_CACHE_DIR; the folder is created on
            // first use, and the path ends with a separator.
            ret_str = Environment.getExternalStorageDirectory().toString() + "/.robosp/files/cache/";
            File path = new File(ret_str);
            if (!path.exists()) {
                path.mkdirs();// 创建文件夹
            }
        } else {
            // The fallback is the internal files directory, or an empty string when context is
            // null.
            ret_str = getApplicationFilesDir(context);
        }

        return ret_str;
    }

    /**
     * /sdcard/
     */
    public static String getSdCardPath(Context context) {
        String ret_str = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))// 判断SD是否存在
        {
            ret_str = Environment.getExternalStorageDirectory().toString();
            if (!ret_str.endsWith(File.separator)) {
                ret_str += File.separator;
            }
        }
        // Returns null when external storage is not mounted.
        return ret_str;
    }

    /**
     * 判断SD卡是否存在，不包括虚拟内存
     *
     * @return
     */
    public static boolean sdCardInstalled() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static void deleteFilesInDir(String path) {
        File folder = new File(path);
        File[] files = folder.listFiles();
        // listFiles returns null when the path is not a readable directory. Only direct children
        // are deleted, and a non-empty subfolder fails its delete silently.
        if (files != null) {
            for (int j = 0; j < files.length; j++) {
                files[j].delete();
            }
        }
    }

    /**
     * 获取 内置存储目录 /包名/files/
     *
     * @param context
     * @return
     */
    public static String getApplicationFilesDir(Context context) {
        if (context != null) {
            String filesdir = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath();
            if (!filesdir.endsWith(File.separator)) {
                filesdir += File.separator;
            }
            return filesdir;
        }
        return "";
    }

    /**
     * 通过文件路径获取，InputStream
     *
     * @param fileName 文件名
     * @return InputStream
     */
    public static InputStream getInputStreamFromPath(String fileName) {
        InputStream inputStream = null;
        File f = new File(fileName);
        try {
            inputStream = new BufferedInputStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
        }
        return inputStream;
    }

    /**
     * 判断SD卡是否存在 [仅当SD卡已挂载时返回true]
     *
     * @return
     */
    public static boolean ExistSDCard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 on success and -1 on any failure. The caller's input stream is closed here in
     * either case.
     */
    public static int CopyFile(InputStream in_pFile, String out_pFile) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(out_pFile);
            // Copies in 1 KB chunks until read returns -1; an existing output file is truncated
            // and overwritten.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in_pFile.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in_pFile.close();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            // Closing again in finally covers the exception path; a second close after the
            // successful path has no effect.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
            try {
                if (in_pFile != null) {
                    in_pFile.close();
                }
            } catch (IOException e) {
            }
        }
        return 0;
    }

    /**
     * 设置成权限
     *
     * @param value
     * @param path
     */
    public static void chmod(String value, String path) {
        try {
            String command = "chmod " + value + " " + path;

            Runtime runtime = Runtime.getRuntime();
            // exec splits the command on whitespace and does not wait for the process. A path
            // containing spaces becomes several arguments, and the process's exit status is not
            // read here.
            runtime.exec(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从InputStream中读取以\n为分行符的字符串信息
     *
     * @param in
     * @return
     */
    public static String getString(InputStream in) {
        InputStreamReader inStreamReader = null;
        try {
            inStreamReader = new InputStreamReader(in, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader buf = new BufferedReader(inStreamReader);
        StringBuffer buffer = new StringBuffer("");
        try {
            String line = null;
            // readLine strips each line terminator and a \n is appended after every line. The
            // result therefore ends with \n whenever any line is read, and \r\n input comes back
            // as \n. The stream is left open.
            while ((line = buf.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
