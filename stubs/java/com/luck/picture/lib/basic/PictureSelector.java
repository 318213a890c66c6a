// Stand-in for PictureSelector v3 (com.luck.picture.lib; the served
// io.github.lucksiege:pictureselector:v3.11.1 needs androidx.activity result classes, which do not
// link here) (com.luck.picture.lib.basic.PictureSelector), which no registry here serves: starts
// picking from the gallery or taking a photo for an Activity.
package com.luck.picture.lib.basic;

import android.content.Context;

public final class PictureSelector {

    private final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    public PictureSelectionCameraModel openCamera(int chooseMode) {
        return new PictureSelectionCameraModel(context, chooseMode);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(context, chooseMode);
    }
}
