/*
 * Requests runtime permissions and reports the outcome through one listener call. When every
 * permission is already granted, accept() runs at once and no fragment is used. Otherwise a
 * headless RequestFragment is found or added under a fixed tag, it stores the listener, asks the
 * system, and hands the answer to that listener once. An activity has one such fragment, so a
 * second request made before the first answer replaces the earlier listener.
 */
package com.veltanex.leyou_shop.feas.permissions;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Asks for runtime permissions from any FragmentActivity and reports the answer to a listener,
 * through a fragment without a view that receives the system's result.
 */
public class RxPermissionManager {

    private static final String TAG = "RxPermissionManager";

    private RxPermissionManager() {
    }

    public static void requestPermissions(FragmentActivity activity, RxPermissionListener listener, String... permissions) {
        // An empty permission list counts as all granted and accepts immediately.
        if (allGranted(activity, permissions)) {
            listener.accept();
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // An existing fragment is reused, for example one left from an earlier request on the same
        // activity.
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment synchronously, so it is added before request() calls
            // requestPermissions. It throws IllegalStateException if the activity has already
            // saved its state.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.request(listener, permissions);
    }

    private static boolean allGranted(FragmentActivity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class RequestFragment extends Fragment {

        /**
         * The code only needs to match between this fragment's own request and its own result.
         */
        private static final int REQUEST_CODE = 42;
        /**
         * The field is not saved with the fragment, so after the fragment is recreated it is null
         * and a late result is dropped by the check below.
         */
        private RxPermissionListener listener;

        void request(RxPermissionListener listener, String[] permissions) {
            this.listener = listener;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Results with another request code, or that arrive when no listener is waiting, are
            // ignored.
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            RxPermissionListener current = listener;
            // The field is cleared before the callback runs, so a listener that starts a new
            // request from accept() or refuse() keeps its new listener.
            listener = null;
            // An empty result array starts as not granted. Any entry that isn't GRANTED clears the
            // flag, so [GRANTED, DENIED] leads to refuse().
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                current.accept();
            } else {
                current.refuse();
            }
        }
    }
}
