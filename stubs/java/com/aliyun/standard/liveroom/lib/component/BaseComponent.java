// Stand-in for the Aliyun standard live-room kit (older AUI)
// (com.aliyun.standard.liveroom.lib.component.BaseComponent), which no registry here serves: the
// base of a room component: keeps the room context and its live service.
package com.aliyun.standard.liveroom.lib.component;

import com.alibaba.dingpaas.room.RoomDetail;
import com.aliyun.standard.liveroom.lib.LiveContext;
import com.aliyun.standard.liveroom.lib.LiveService;

public class BaseComponent implements IComponent {

    protected LiveContext liveContext;
    protected LiveService liveService = new LiveService();

    @Override
    public void onInit(LiveContext liveContext) {
        this.liveContext = liveContext;
        if (liveContext != null && liveContext.getLiveService() != null) {
            liveService = liveContext.getLiveService();
        }
    }

    @Override
    public void onEnterRoomSuccess(RoomDetail roomDetail) {
    }
}
