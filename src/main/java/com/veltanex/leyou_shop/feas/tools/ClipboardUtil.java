/*
 * Copies the given text to the system clipboard as a plain-text clip labelled "Label", replacing
 * the current primary clip.
 */
package com.veltanex.leyou_shop.feas.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    public static void copy(Context context,String txt){
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label",txt);
        clipboard.setPrimaryClip(clipData);
    }
}
