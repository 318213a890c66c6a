// Stand-in for the maning image browser (MNImageBrowser)
// (com.maning.imagebrowserlibrary.view.photoview.PhotoView), which no registry here serves: the
// image view the browser pages use (the app only sets images and taps on it).
package com.maning.imagebrowserlibrary.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
