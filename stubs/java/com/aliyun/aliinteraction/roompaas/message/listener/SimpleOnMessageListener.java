// Stand-in for the Aliyun AUI interactive-live kit
// (com.aliyun.aliinteraction.roompaas.message.listener.SimpleOnMessageListener), which no registry
// here serves: hears room messages; each method does nothing unless overridden.
package com.aliyun.aliinteraction.roompaas.message.listener;

import com.alivc.auimessage.model.base.AUIMessageModel;
import com.aliyun.aliinteraction.roompaas.message.model.LikeModel;
import com.aliyun.aliinteraction.roompaas.message.model.LiveRoomInfoUpdateModel;

public class SimpleOnMessageListener {

    public void onPVReceived(AUIMessageModel<LiveRoomInfoUpdateModel> message) {
    }

    public void onLikeReceived(AUIMessageModel<LikeModel> message) {
    }
}
