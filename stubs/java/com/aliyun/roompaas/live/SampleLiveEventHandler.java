// Stand-in for the Aliyun standard live-room kit (older AUI)
// (com.aliyun.roompaas.live.SampleLiveEventHandler), which no registry here serves: hears live
// start/stop events; each method does nothing unless overridden.
package com.aliyun.roompaas.live;

import com.aliyun.roompaas.live.exposable.event.LiveCommonEvent;

public class SampleLiveEventHandler {

    public void onLiveStarted(LiveCommonEvent event) {
    }

    public void onLiveStopped(LiveCommonEvent event) {
    }
}
