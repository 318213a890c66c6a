// Stand-in for the Aliyun standard live-room kit (older AUI)
// (com.alibaba.dingpaas.room.RoomDetail), which no registry here serves: the details of an entered
// room.
package com.alibaba.dingpaas.room;

public class RoomDetail {
}
