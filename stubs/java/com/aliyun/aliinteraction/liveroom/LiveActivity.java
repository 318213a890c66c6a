// Stand-in for the Aliyun AUI interactive-live kit (com.aliyun.aliinteraction.liveroom.LiveActivity),
// which no registry here serves: the room screen the kit opens for a room the app server answered. A
// live room is a streaming server and a video renderer this plain stand-in does not reach: no video
// and no message. It shows the room layout (ilr_activity_live, which the app gives with its own room
// components), hands each component in it the room context (onInit), then the room it entered
// (onEnterRoomSuccess); components of the older live-room kit get that kit's context and room.
package com.aliyun.aliinteraction.liveroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.dingpaas.room.RoomDetail;
import com.alivc.auicommon.common.biz.exposable.enums.LiveStatus;
import com.aliyun.aliinteraction.uikit.core.ComponentHolder;
import com.aliyun.aliinteraction.uikit.core.LiveService;
import com.aliyun.aliinteraction.uikit.core.MessageService;
import com.aliyun.auiappserver.model.LiveModel;
import com.aliyun.auipusher.LiveContext;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends FragmentActivity implements LiveContext {

    private static final String ROOM = "room";
    private static final String OWNER = "owner";

    private final LiveService liveService = new LiveService();
    private final MessageService messageService = new MessageService();
    private final com.aliyun.standard.liveroom.lib.LiveService olderLiveService = new com.aliyun.standard.liveroom.lib.LiveService();

    public static void open(Context context, LiveModel room, boolean owner) {
        context.startActivity(new Intent(context, LiveActivity.class).putExtra(ROOM, room).putExtra(OWNER, owner));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveService.setLiveModel((LiveModel) getIntent().getSerializableExtra(ROOM));
        setContentView(getResources().getIdentifier("ilr_activity_live", "layout", getPackageName()));
        List<View> holders = new ArrayList<>();
        collect(findViewById(android.R.id.content), holders);
        com.aliyun.standard.liveroom.lib.LiveContext olderContext = new com.aliyun.standard.liveroom.lib.LiveContext() {
            @Override
            public LiveStatus getLiveStatus() {
                return LiveActivity.this.getLiveStatus();
            }

            @Override
            public com.aliyun.standard.liveroom.lib.LiveService getLiveService() {
                return olderLiveService;
            }
        };
        for (View v : holders) {
            if (v instanceof ComponentHolder) {
                ((ComponentHolder) v).getComponent().onInit(this);
            } else {
                ((com.aliyun.standard.liveroom.lib.component.ComponentHolder) v).getComponent().onInit(olderContext);
            }
        }
        for (View v : holders) {
            if (v instanceof ComponentHolder) {
                ((ComponentHolder) v).getComponent().onEnterRoomSuccess(liveService.getLiveModel());
            } else {
                ((com.aliyun.standard.liveroom.lib.component.ComponentHolder) v).getComponent().onEnterRoomSuccess(new RoomDetail());
            }
        }
    }

    /** The component holders under v, in the order of the layout (a holder's own holders after it). */
    private static void collect(View v, List<View> out) {
        if (v instanceof ComponentHolder || v instanceof com.aliyun.standard.liveroom.lib.component.ComponentHolder) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public LiveStatus getLiveStatus() {
        return liveService.getLiveModel().getLiveStatus();
    }

    @Override
    public boolean isOwner() {
        return getIntent().getBooleanExtra(OWNER, false);
    }

    @Override
    public LiveService getLiveService() {
        return liveService;
    }

    @Override
    public MessageService getMessageService() {
        return messageService;
    }
}
