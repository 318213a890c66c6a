// Stand-in for the maning image browser (MNImageBrowser)
// (com.maning.imagebrowserlibrary.listeners.OnLongClickListener), which no registry here serves:
// hears a long press on an image.
package com.maning.imagebrowserlibrary.listeners;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

public interface OnLongClickListener {
    void onLongClick(FragmentActivity activity, ImageView imageView, int position, String url);
}
