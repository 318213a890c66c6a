// Stand-in for the Aliyun standard live-room kit (older AUI)
// (com.aliyun.standard.liveroom.lib.LiveService), which no registry here serves: the room's live
// service. A live room is a streaming server and a video renderer this plain stand-in does not
// reach: it has no instance id and keeps the event handlers it is given.
package com.aliyun.standard.liveroom.lib;

import com.aliyun.roompaas.live.SampleLiveEventHandler;

import java.util.ArrayList;
import java.util.List;

public class LiveService {

    private final List<SampleLiveEventHandler> handlers = new ArrayList<>();

    public String getInstanceId() {
        return null;
    }

    public void addEventHandler(SampleLiveEventHandler handler) {
        handlers.add(handler);
    }
}
