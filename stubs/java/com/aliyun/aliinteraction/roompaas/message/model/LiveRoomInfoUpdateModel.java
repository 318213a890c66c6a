// Stand-in for the Aliyun AUI interactive-live kit
// (com.aliyun.aliinteraction.roompaas.message.model.LiveRoomInfoUpdateModel), which no registry
// here serves: a room page-view message payload.
package com.aliyun.aliinteraction.roompaas.message.model;

public class LiveRoomInfoUpdateModel {
    public long pv;
}
