// Stand-in for the Aliyun standard live-room kit (older AUI)
// (com.aliyun.standard.liveroom.lib.LiveContext), which no registry here serves: what a room gives
// its components.
package com.aliyun.standard.liveroom.lib;

import com.alivc.auicommon.common.biz.exposable.enums.LiveStatus;

public interface LiveContext {

    LiveStatus getLiveStatus();

    LiveService getLiveService();
}
