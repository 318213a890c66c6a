// Stand-in for PictureSelector's camerax module (com.luck.lib.camerax; the served pictureselector
// aar holds no camerax) (com.luck.lib.camerax.CameraImageEngine), which no registry here serves:
// loads the preview image of a capture.
package com.luck.lib.camerax;

import android.content.Context;
import android.widget.ImageView;

public interface CameraImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
