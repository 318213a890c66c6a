// Stand-in for the maning image browser (MNImageBrowser)
// (com.maning.imagebrowserlibrary.listeners.OnClickListener), which no registry here serves: hears
// a tap on an image.
package com.maning.imagebrowserlibrary.listeners;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

public interface OnClickListener {
    void onClick(FragmentActivity activity, ImageView imageView, int position, String url);
}
