// Stand-in for PictureSelector v3 (com.luck.picture.lib; the served
// io.github.lucksiege:pictureselector:v3.11.1 needs androidx.activity result classes, which do not
// link here) (com.luck.picture.lib.engine.ImageEngine), which no registry here serves: loads images
// for the picker's own gallery screens (this stand-in picks through the system picker, so it keeps
// the engine only).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight);

    void loadAlbumCover(Context context, String url, ImageView imageView);

    void loadGridImage(Context context, String url, ImageView imageView);

    void pauseRequests(Context context);

    void resumeRequests(Context context);
}
