// Stand-in for the maning update library (com.maning.updatelibrary.InstallUtils), which no registry
// here serves: downloads an APK and hands it to the system installer. Plain stand-in: startDownload
// fetches the URL with HttpURLConnection on a background thread into the app's cache and reports
// start/progress/complete/fail on the main thread; the permission check asks
// PackageManager.canRequestPackageInstalls; installAPK opens the system installer with an
// ACTION_VIEW intent (onFail if none takes it).
package com.maning.updatelibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class InstallUtils {

    public interface DownloadCallBack {

        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);

        /**
         * Nothing in this stub ever calls cancle, because it offers no way to stop a download once
         * started; the library reports it when a running download is cancelled.
         */
        void cancle();
    }

    public interface InstallCallBack {

        void onSuccess();

        void onFail(Exception e);
    }

    public interface InstallPermissionCallBack {

        void onGranted();

        void onDenied();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private String apkUrl;
    private DownloadCallBack callBack;

    private InstallUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils(context);
    }

    public InstallUtils setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void startDownload() {
        final DownloadCallBack cb = callBack;
        final String url = apkUrl;
        if (cb != null) {
            cb.onStart();
        }
        final File target = new File(context.getCacheDir(), "update_" + System.currentTimeMillis() + ".apk");
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code);
                }
                final long total = connection.getContentLengthLong();
                long current = 0;
                long lastReport = 0;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        current += read;
                        long now = System.currentTimeMillis();
                        if (cb != null && total > 0 && now - lastReport > 200) {
                            lastReport = now;
                            final long done = current;
                            MAIN.post(() -> cb.onLoading(total, done));
                        }
                    }
                }
                if (cb != null) {
                    MAIN.post(() -> cb.onComplete(target.getAbsolutePath()));
                }
            } catch (final Exception e) {
                target.delete();
                if (cb != null) {
                    MAIN.post(() -> cb.onFail(e));
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "InstallUtils-download").start();
    }

    public static void checkInstallPermission(Activity activity, InstallPermissionCallBack callBack) {
        if (canInstall(activity)) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }

    /** Opens the system's "install unknown apps" setting, then reports the current answer. */
    public static void openInstallPermissionSetting(Activity activity, InstallPermissionCallBack callBack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canInstall(activity)) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + activity.getPackageName())));
            } catch (ActivityNotFoundException ignored) {
                // no settings screen: the answer below stays "denied"
            }
        }
        checkInstallPermission(activity, callBack);
    }

    private static boolean canInstall(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || activity.getPackageManager().canRequestPackageInstalls();
    }

    public static void installAPK(Activity activity, String filePath, InstallCallBack callBack) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            if (callBack != null) {
                callBack.onSuccess();
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFail(e);
            }
        }
    }
}
