// Stand-in for the JiYan one-tap sign-in SDK (com.ixrenix.jiyansdk; the in-tree com/ixrenix
// fragment stays out of the build) (com.ixrenix.jiyansdk.ui.LoadingDialog), which no registry here
// serves: a modal "loading" dialog.
package com.ixrenix.jiyansdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialog {

    private final ProgressDialog dialog;

    private LoadingDialog(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage(CustomUIConfig.progressTip != null ? CustomUIConfig.progressTip : "加载中...");
    }

    public static LoadingDialog show(Activity activity) {
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.dialog.show();
        return loadingDialog;
    }

    public void destory() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
