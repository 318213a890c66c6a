// Stand-in for the Aliyun AUI interactive-live kit
// (com.aliyun.aliinteraction.uikit.core.BaseComponent), which no registry here serves: the base of
// a room component: keeps the room context it is given and answers the live status, the room
// services, owner check and toasts from it.
package com.aliyun.aliinteraction.uikit.core;

import android.app.Activity;
import android.widget.Toast;

import com.alivc.auicommon.common.biz.exposable.enums.LiveStatus;
import com.aliyun.auiappserver.model.LiveModel;
import com.aliyun.auipusher.LiveContext;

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
    public void onEnterRoomSuccess(LiveModel liveModel) {
        liveService.setLiveModel(liveModel);
    }

    @Override
    public void onEnterRoomError(String errorMsg) {
    }

    @Override
    public void onEvent(String event, Object... params) {
    }

    protected LiveStatus getLiveStatus() {
        if (liveContext != null && liveContext.getLiveStatus() != null) {
            return liveContext.getLiveStatus();
        }
        return liveService.getLiveModel().getLiveStatus();
    }

    protected MessageService getMessageService() {
        return liveContext != null && liveContext.getMessageService() != null
                ? liveContext.getMessageService() : new MessageService();
    }

    protected boolean isOwner() {
        return liveContext != null && liveContext.isOwner();
    }

    protected void showToast(String message) {
        Activity activity = liveContext == null ? null : liveContext.getActivity();
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
