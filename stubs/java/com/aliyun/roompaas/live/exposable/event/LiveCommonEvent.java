// Stand-in for the Aliyun standard live-room kit (older AUI)
// (com.aliyun.roompaas.live.exposable.event.LiveCommonEvent), which no registry here serves: a live
// start/stop event.
package com.aliyun.roompaas.live.exposable.event;

public class LiveCommonEvent {
}
