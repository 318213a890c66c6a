// Stand-in for the Aliyun AUI interactive-live kit
// (com.aliyun.aliinteraction.uikit.core.LiveService), which no registry here serves: the room's
// live state.
package com.aliyun.aliinteraction.uikit.core;

import com.aliyun.auiappserver.model.LiveModel;

public class LiveService {

    private LiveModel liveModel = new LiveModel();

    public LiveModel getLiveModel() {
        return liveModel;
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel == null ? new LiveModel() : liveModel;
    }
}
