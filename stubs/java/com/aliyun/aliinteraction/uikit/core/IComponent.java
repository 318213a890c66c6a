// Stand-in for the Aliyun AUI interactive-live kit
// (com.aliyun.aliinteraction.uikit.core.IComponent), which no registry here serves: a part of a
// live room screen that the room drives.
package com.aliyun.aliinteraction.uikit.core;

import com.aliyun.auiappserver.model.LiveModel;
import com.aliyun.auipusher.LiveContext;

public interface IComponent {

    void onInit(LiveContext liveContext);

    void onEnterRoomSuccess(LiveModel liveModel);

    void onEnterRoomError(String errorMsg);

    void onEvent(String event, Object... params);
}
