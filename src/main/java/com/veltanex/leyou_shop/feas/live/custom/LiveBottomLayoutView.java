/*
 * Extends the library's bottom bar with its own layout, which holds a message input, a barrage
 * message list and a bottom row. All three are shown or hidden together according to the live
 * status. The constructor inflates view_live_bottom into this view and looks the three children up
 * in the result. The inner component, exposed through getComponent, hides all three in onInit when
 * the status name is NOT_START. In onEnterRoomSuccess it shows them for DOING and hides them for
 * END.
 */
package com.veltanex.leyou_shop.feas.live.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alivc.auicommon.common.biz.exposable.enums.LiveStatus;
import com.aliyun.aliinteraction.uikit.component.LiveBottomComponent;
import com.aliyun.aliinteraction.uikit.component.LiveInputComponent;
import com.aliyun.aliinteraction.uikit.core.BaseComponent;
import com.aliyun.aliinteraction.uikit.core.ComponentHolder;
import com.aliyun.aliinteraction.uikit.core.IComponent;
import com.aliyun.auiappserver.model.LiveModel;
import com.aliyun.auibarrage.LiveBarrageComponent;
import com.aliyun.auipusher.LiveContext;
import com.veltanex.leyou_shop.feas.R;

public class LiveBottomLayoutView extends LiveBottomComponent implements ComponentHolder {

    View mView;

    private final LiveBottomLayoutView.Component component = new LiveBottomLayoutView.Component();

    private final LiveInputComponent liveInput;
    private final LiveBarrageComponent liveMessageView;
    private final LinearLayout bottomLayout;


    public LiveBottomLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the attached root returns this view, so mView and the
        // lookups below refer to this view's own hierarchy.
        mView = inflate(context, R.layout.view_live_bottom,this);
        liveInput = mView.findViewById(R.id.live_input);
        liveMessageView = mView.findViewById(R.id.room_message_view);
        bottomLayout = mView.findViewById(R.id.bottom_layout);
    }


    @Override
    public IComponent getComponent() {
        return component;
    }

    private class Component extends BaseComponent {
        @Override
        public void onInit(final LiveContext liveContext) {
            super.onInit(liveContext);
            // For a room that has not started, the input, barrage and bottom row stay hidden until
            // onEnterRoomSuccess reports DOING.
            if (TextUtils.equals(liveContext.getLiveStatus().name(),"NOT_START")){
                bottomLayout.setVisibility(GONE);
                liveInput.setVisibility(GONE);
                liveMessageView.setVisibility(GONE);
            }
        }

        @Override
        public void onEnterRoomSuccess(LiveModel model) {
            super.onEnterRoomSuccess(model);
            // DOING and END are the only statuses that change visibility. Any other status leaves
            // whatever onInit or the layout set.
            if (getLiveStatus() == LiveStatus.DOING){
                bottomLayout.setVisibility(VISIBLE);
                liveInput.setVisibility(VISIBLE);
                liveMessageView.setVisibility(VISIBLE);
            }else if (getLiveStatus() == LiveStatus.END){
                bottomLayout.setVisibility(GONE);
                liveInput.setVisibility(GONE);
                liveMessageView.setVisibility(GONE);
            }

        }

        @Override
        public void onEvent(String s, Object... objects) {
            super.onEvent(s, objects);
        }
    }
}
