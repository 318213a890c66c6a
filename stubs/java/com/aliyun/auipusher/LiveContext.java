// Stand-in for the Aliyun AUI interactive-live kit (com.aliyun.auipusher.LiveContext), which no
// registry here serves: what a room gives its components.
package com.aliyun.auipusher;

import android.app.Activity;

import com.alivc.auicommon.common.biz.exposable.enums.LiveStatus;
import com.aliyun.aliinteraction.uikit.core.LiveService;
import com.aliyun.aliinteraction.uikit.core.MessageService;

public interface LiveContext {

    Activity getActivity();

    LiveStatus getLiveStatus();

    boolean isOwner();

    LiveService getLiveService();

    MessageService getMessageService();
}
