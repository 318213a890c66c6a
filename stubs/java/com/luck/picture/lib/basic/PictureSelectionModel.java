// Stand-in for PictureSelector v3 (com.luck.picture.lib; the served
// io.github.lucksiege:pictureselector:v3.11.1 needs androidx.activity result classes, which do not
// link here) (com.luck.picture.lib.basic.PictureSelectionModel), which no registry here serves: the
// gallery request; forResult picks through the system picker (one item, or several in MULTIPLE
// mode) and hands the items, compressed by the engine when one is set, to the listener.
package com.luck.picture.lib.basic;

import android.content.Context;

import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public final class PictureSelectionModel {

    private final Context context;
    private final int chooseMode;
    private int selectionMode = SelectModeConfig.MULTIPLE;
    private ImageEngine imageEngine;
    private CompressFileEngine compressEngine;

    PictureSelectionModel(Context context, int chooseMode) {
        this.context = context;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public PictureSelectionModel setCompressEngine(CompressFileEngine compressEngine) {
        this.compressEngine = compressEngine;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        PictureResultFragment.start(context, false, chooseMode, selectionMode == SelectModeConfig.MULTIPLE,
                compressEngine, null, listener);
    }
}
