// Stand-in for PictureSelector v3 (com.luck.picture.lib; the served
// io.github.lucksiege:pictureselector:v3.11.1 needs androidx.activity result classes, which do not
// link here) (com.luck.picture.lib.basic.PictureSelectionCameraModel), which no registry here
// serves: the camera request; forResult/forResultActivity open the camera (through the intercept
// listener when one is set, else the system camera app) and hand the photo, compressed by the
// engine when one is set, to the listener.
package com.luck.picture.lib.basic;

import android.content.Context;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public final class PictureSelectionCameraModel {

    private final Context context;
    private final int chooseMode;
    private CompressFileEngine compressEngine;
    private OnCameraInterceptListener cameraInterceptListener;

    PictureSelectionCameraModel(Context context, int chooseMode) {
        this.context = context;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionCameraModel setCompressEngine(CompressFileEngine compressEngine) {
        this.compressEngine = compressEngine;
        return this;
    }

    public PictureSelectionCameraModel setCameraInterceptListener(OnCameraInterceptListener listener) {
        this.cameraInterceptListener = listener;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        PictureResultFragment.start(context, true, chooseMode, false, compressEngine, cameraInterceptListener, listener);
    }

    public void forResultActivity(OnResultCallbackListener<LocalMedia> listener) {
        forResult(listener);
    }
}
