// Stand-in for the Aliyun standard live-room kit (older AUI)
// (com.aliyun.standard.liveroom.lib.component.IComponent), which no registry here serves: a part of
// a live room screen that the room drives.
package com.aliyun.standard.liveroom.lib.component;

import com.alibaba.dingpaas.room.RoomDetail;
import com.aliyun.standard.liveroom.lib.LiveContext;

public interface IComponent {

    void onInit(LiveContext liveContext);

    void onEnterRoomSuccess(RoomDetail roomDetail);
}
