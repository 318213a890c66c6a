/*
 * Launches the system camera to save a photo into a file the caller picks, after checking the
 * camera, write-storage and read-storage permissions. It also builds capture paths, formats byte
 * counts and deletes single files. takePhoto hands off to intentSystemTakePhoto, which goes ahead
 * only when all three checks pass. Each check that fails sends a runtime permission request with
 * its own request code and returns false, so the caller must call again once permission is
 * granted. The capture intent goes out with TAKE_PHOTO, so the result comes back to the activity's
 * onActivityResult under that code.
 */
package com.veltanex.leyou_shop.feas.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.veltanex.leyou_shop.feas.KeLeGOApplication;
import com.veltanex.leyou_shop.feas.util.D;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class PicUtils {
    /**
     * 是否使用系统相机
     */
    public static final boolean USE_SYSTEM_CAMERA = true;

    /**
     * onActivityResult receives the camera result under this request code; it must differ from the
     * three permission request codes below.
     */
    public static final int TAKE_PHOTO = 10086;        // 打开相机

    public static final int LEAST_COMPRESS_SIZE = 500;

    //获取照相权限的请求码
    public static final int REQUEST_CAM_PERMISSION_CODE = 10862;
    //获取读取存储权限的请求码
    public static final int REQUEST_READ_PERMISSION_CODE = 10866;

    //获取写入存储权限的请求码
    public static final int REQUEST_STORAGE_PERMISSION_CODE = 10865;

    /**
     * 打开照相
     */
    public static void takePhoto(Activity context, String speFileDownPath) {
        // USE_SYSTEM_CAMERA is fixed at true, so this call always runs; if it were false,
        // takePhoto would do nothing.
        if (USE_SYSTEM_CAMERA) {
            intentSystemTakePhoto(context, speFileDownPath);
        }
    }

    /**
     * 跳转 - 原生相机
     */
    public static void intentSystemTakePhoto(Activity activity, String speFileDownPath) {
        // The && short-circuits, so if camera permission is missing, the storage checks never run
        // and only one permission request is sent per call.
        if (isHasCameraPermission(activity) && isHasWritePermission(activity) && isHasReadPermission(activity)) {
            File imgFile = new File(speFileDownPath);
            // Deleting and then recreating the file means the camera writes into a new empty file
            // rather than into an older capture with the same path.
            if (imgFile.exists()) {
                imgFile.delete();
            }
            try {
                if (!imgFile.exists()) {
                    imgFile.createNewFile();
                }
            } catch (IOException e) {
                // An IOException, for example from a missing parent directory, is rethrown
                // unchecked to the caller, and the camera is never started.
                throw new RuntimeException(e);
            }

            final Intent cameraIntent = launchSystemCameraPicture(activity, imgFile);

            startActivityForResult(activity, cameraIntent, TAKE_PHOTO);
        }

    }


    /**
     * 通过跳转到照相应用照相
     *
     * @param context 上下文
     * @param imgFile 产生的图片的文件对象
     */
    private static Intent launchSystemCameraPicture(Activity context, File imgFile) {
        Uri uri;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName()+".fileProvider", imgFile);
        } else {
            uri = Uri.fromFile(imgFile);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return cameraIntent;
    }

    public static void startActivityForResult(Activity context, Intent intent, int requestCode) {
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 检查是否有照相的权限
     */
    public static boolean isHasCameraPermission(Activity activity) {
        // Below API 23, permissions are granted at install time, so this returns true without any
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA}, REQUEST_CAM_PERMISSION_CODE);
            return false;
        }
        return true;
    }

    /**
     * 检查是否有写入权限
     */
    public static boolean isHasWritePermission(Activity context) {
        boolean hasWritePermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    hasWritePermission = true;
                } else {
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_STORAGE_PERMISSION_CODE);
                    hasWritePermission = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasWritePermission = false;
            }
        }
        return hasWritePermission;
    }

    /**
     * 检查是否有读取权限
     */
    public static boolean isHasReadPermission(Activity context) {
        // This works the same way as the write check but uses the read permission and its own
        // request code; the variable keeps its name as it stands.
        boolean hasWritePermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    hasWritePermission = true;
                } else {
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_READ_PERMISSION_CODE);
                    hasWritePermission = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasWritePermission = false;
            }
        }
        return hasWritePermission;
    }

    /**
     * 获取照相图片保存的文件夹路径
     */
    public static String takePhotoVideoPath() {
        String dirPath = "";

        //内置SD卡路径
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File files = KeLeGOApplication.getContext().getExternalFilesDir(null);
            if (files != null) {
                dirPath = files.getAbsolutePath() + File.separator;
            } else {
                dirPath = KeLeGOApplication.getContext().getFilesDir().getAbsolutePath() + File.separator;
            }
        } else {
            dirPath = KeLeGOApplication.getContext().getFilesDir().getAbsolutePath() + File.separator;
        }

        return dirPath;
    }

    /**
     * 获取在该路径上加上照相文件名的路径
     */
    public static String takePhotoVideoPath(Context context, String type, String suffix) {
        // For example, type "IMG_" and suffix "jpg" give the directory followed by "IMG_" plus the
        // current milliseconds and ".jpg". Two calls within the same millisecond produce the same
        // path.
        String tempPath = takePhotoVideoPath() + type + System.currentTimeMillis() + "." + suffix;
        D.loge("文件路径+文件名：" + tempPath);
        return tempPath;
    }


    /**
     * 格式化文件大小 B  KB MB GB
     * units: 单位
     */
    public static String formatSize(long byteCount) {
        String[] units = new String[]{"B", "KB", "MB", "GB"};
        double res = byteCount;
        String unit = units[0]; //默认单位
        // The comparison is strictly greater, so 1024 stays "1024.00 B" and 1536 becomes "1.50
        // KB". GB is the largest unit, so larger sizes show as thousands of GB.
        if (res > 1024) { //比较KB
            res /= 1024.0;
            unit = units[1];
        }
        if (res > 1024) { //比较MB
            res /= 1024.0;
            unit = units[2];
        }
        if (res > 1024) { //比较GB
            res /= 1024.0;
            unit = units[3];
        }
        // The default locale is used, so the decimal separator can be a comma in some regions.
        return String.format(Locale.getDefault(), "%.2f %s", res, unit);
    }

    /**
     * 根据传递过来的路径删除对应文件
     */
    public static boolean deletePath(String path) {
        // The method returns true only when an existing regular file is deleted. An empty path, a
        // missing path or a directory all give false, and each case is logged.
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            // 删除一个文件
            File mFile = new File(path);
            if (null != mFile && mFile.exists() && mFile.isFile()){
                if (mFile.delete()){  //判断是否删除成功
                    D.loge("删除文件：" + path + "----成功！");
                    result = true;
                }else{
                    D.loge("删除文件：" + path + "----失败！");
                }
            } else {
                D.loge("删除文件：" + path + "----失败！(文件不存在或不是文件)");
            }
        } else {
            D.loge("删除文件不能为空！");
        }
        return result;
    }
}
