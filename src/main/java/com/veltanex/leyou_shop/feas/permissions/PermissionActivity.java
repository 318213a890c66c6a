/*
 * Runs as a short-lived screen that the caller starts for a result. On each resume it checks the
 * permissions it was started with and asks for any that are missing. A refusal leads to a
 * non-cancelable dialog. The isRequireCheck flag skips the single resume that follows the system
 * permission dialog, so the check runs again only when the user comes back from the settings page.
 */
package com.veltanex.leyou_shop.feas.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * Asks for the permissions it is started with. All granted: finishes with RESULT_OK. Refused:
 * a dialog explains and offers the app's settings page, or leaves with PERMISSIONS_DENIED.
 */
public class PermissionActivity extends Activity {

    /**
     * Callers receive RESULT_OK (-1) for granted and 1 for the exit button. Closing the activity
     * any other way leaves the default RESULT_CANCELED (0).
     */
    private static final int PERMISSIONS_GRANTED = RESULT_OK;
    private static final int PERMISSIONS_DENIED = 1;

    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String EXTRA_PERMISSIONS = "com.veltanex.leyou_shop.feas.permission.extra_permission";
    private static final String PACKAGE_URL_SCHEME = "package:";

    private PermissionsChecker mChecker;
    private boolean isRequireCheck;

    /**
     * The permissions travel as a String[] extra, and requestCode comes back to the caller's
     * onActivityResult.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting the activity without the permissions extra crashes it at once, before any check
        // runs.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionActivity needs to be started with startActivityForResult");
        }
        mChecker = new PermissionsChecker(this);
        // This arms the check for the first onResume.
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            // An empty permissions array lacks nothing, so the activity finishes with RESULT_OK at
            // once.
            if (mChecker.lacksPermissions(permissions)) {
                // All the permissions are requested, including ones already granted, and the
                // system reports a result for each of them.
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                allPermissionsGranted();
            }
        } else {
            // This resume follows a refusal; the missing-permission dialog is already showing, so
            // the check is skipped once and re-armed for the return from settings.
            isRequireCheck = true;
        }
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A request code that doesn't match is treated as a refusal and also shows the dialog.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            // The result is delivered before the activity resumes from the system dialog, so this
            // flag makes that resume skip the check instead of asking again.
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty result array, which the system sends when the request is interrupted, counts as
        // a refusal.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            // Only PERMISSION_DENIED counts as refused here; any other value passes.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Because the dialog can't be cancelled, only its buttons close it. "退出" finishes with
     * PERMISSIONS_DENIED. "设置" leaves this activity open under the settings page, so returning
     * triggers a fresh check in onResume.
     */
    private void showMissingPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("帮助")
                .setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(PERMISSIONS_DENIED);
                        finish();
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI makes the settings page open on this app's own details.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }
}
