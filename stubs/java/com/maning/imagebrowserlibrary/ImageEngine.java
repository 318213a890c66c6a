// Stand-in for the maning image browser (MNImageBrowser)
// (com.maning.imagebrowserlibrary.ImageEngine), which no registry here serves: loads one image into
// the browser's view (progressView shows while it loads).
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView, View progressView);
}
