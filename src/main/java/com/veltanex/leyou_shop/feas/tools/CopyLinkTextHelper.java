/*
 * Copies text to the clipboard through one shared instance that keeps only the application
 * context, not the activity it was created from.
 */
package com.veltanex.leyou_shop.feas.tools;

import android.app.Activity;
import android.content.Context;

/**
 * Copies a text (an order or delivery number) to the clipboard.
 */
public class CopyLinkTextHelper {

    private static CopyLinkTextHelper instance;
    private final Context context;

    private CopyLinkTextHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's activity is used; later calls get the same instance whatever activity
     * they pass.
     */
    public static synchronized CopyLinkTextHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new CopyLinkTextHelper(activity);
        }
        return instance;
    }

    public void CopyText(String text) {
        ClipboardUtil.copy(context, text);
    }
}
