// Stand-in for PictureSelector's camerax module (com.luck.lib.camerax; the served pictureselector
// aar holds no camerax) (com.luck.lib.camerax.SimpleCameraX), which no registry here serves: the
// in-app camera. The camera is a device: this plain stand-in hands the capture to the system camera
// app (ACTION_IMAGE_CAPTURE) for the fragment's result, when one is installed, and does nothing
// otherwise.
package com.luck.lib.camerax;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public class SimpleCameraX {

    private int cameraMode;
    private String outputPathDir;
    private CameraImageEngine imageEngine;

    private SimpleCameraX() {
    }

    public static SimpleCameraX of() {
        return new SimpleCameraX();
    }

    public SimpleCameraX setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
        return this;
    }

    public SimpleCameraX setOutputPathDir(String outputPathDir) {
        this.outputPathDir = outputPathDir;
        return this;
    }

    public SimpleCameraX setImageEngine(CameraImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
