// Stand-in for PictureSelector v3 (com.luck.picture.lib; the served
// io.github.lucksiege:pictureselector:v3.11.1 needs androidx.activity result classes, which do not
// link here) (com.luck.picture.lib.interfaces.OnCameraInterceptListener), which no registry here
// serves: takes over opening the camera; the capture must come back as the fragment's activity
// result for requestCode.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

public interface OnCameraInterceptListener {
    void openCamera(Fragment fragment, int cameraMode, int requestCode);
}
