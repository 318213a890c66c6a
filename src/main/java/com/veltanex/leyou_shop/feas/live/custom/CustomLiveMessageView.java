/*
 * A live-room message panel that also acts as its own component, so it can follow the room's
 * lifecycle. When the room context is set up, the panel hides itself if the live status name is
 * NOT_START. After the room is entered, it registers an event handler that shows the panel when
 * the live starts and hides it when the live stops. The overrides turn on the base view's
 * system-message and unread-tip logic and supply no system alert model.
 */
package com.veltanex.leyou_shop.feas.live.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.dingpaas.room.RoomDetail;
import com.aliyun.roompaas.live.SampleLiveEventHandler;
import com.aliyun.roompaas.live.exposable.event.LiveCommonEvent;
import com.aliyun.standard.liveroom.lib.LiveContext;
import com.aliyun.standard.liveroom.lib.MessageModel;
import com.aliyun.standard.liveroom.lib.component.BaseComponent;
import com.aliyun.standard.liveroom.lib.component.ComponentHolder;
import com.aliyun.standard.liveroom.lib.component.IComponent;
import com.aliyun.standard.liveroom.lib.component.view.LiveMessageView;

import java.util.List;

public class CustomLiveMessageView extends LiveMessageView implements ComponentHolder {
    public CustomLiveMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One component per view instance, handed out through getComponent so lifecycle callbacks
     * reach this panel.
     */
    private final Component component = new Component();

    private class Component extends BaseComponent {
        @Override
        public void onInit(LiveContext liveContext) {
            super.onInit(liveContext);
            // Compares the enum constant's name as text; any other status leaves the panel as it
            // was inflated.
            if (TextUtils.equals(liveContext.getLiveStatus().name(), "NOT_START")) {
                setVisibility(GONE);
            }
        }

        @Override
        public void onEnterRoomSuccess(RoomDetail roomDetail) {
            super.onEnterRoomSuccess(roomDetail);
            String instanceId = liveService.getInstanceId();
            // The start/stop handler is registered only when an instance id exists; otherwise
            // visibility stays as onInit left it.
            if (!TextUtils.isEmpty(instanceId)) {
                liveService.addEventHandler(new SampleLiveEventHandler() {
                    @Override
                    public void onLiveStarted(LiveCommonEvent commonEvent) {
                        setVisibility(VISIBLE);
                    }

                    @Override
                    public void onLiveStopped(LiveCommonEvent commonEvent) {
                        setVisibility(GONE);
                    }
                });
            }
        }
    }


    @Override
    public IComponent getComponent() {
        return component;
    }

    @Override
    protected boolean enableSystemLogic() {
        return true;
    }

    @Override
    protected boolean enableUnreadTipsLogic() {
        return true;
    }

    @Override
    protected void addMessageToPanel(List<MessageModel> messageModels) {
        // Passes messages to the base panel unchanged; extra handling of incoming messages would
        // go after this call.
        super.addMessageToPanel(messageModels);
        // 收到消息的回调，这里可以结合业务，做一些其他操作。
    }

    @Override
    protected MessageModel getSystemAlertMessageModel() {
        return null;
    }
}
