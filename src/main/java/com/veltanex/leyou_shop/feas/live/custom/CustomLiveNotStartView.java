/*
 * Shows one of two panels over a live room, a not-started notice with the stored start time or an
 * ended notice, and switches between them from room lifecycle callbacks. The constructor inflates
 * the layout into this view and fills the start time from the ZB_TIME preference, falling back to
 * an empty string when nothing is stored. The inner component is reached through getComponent.
 * onInit shows the not-started panel when the status name is NOT_START. onEnterRoomSuccess
 * switches to the ended panel when the status is END.
 */
package com.veltanex.leyou_shop.feas.live.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alivc.auicommon.common.biz.exposable.enums.LiveStatus;
import com.aliyun.aliinteraction.uikit.core.BaseComponent;
import com.aliyun.aliinteraction.uikit.core.ComponentHolder;
import com.aliyun.aliinteraction.uikit.core.IComponent;
import com.aliyun.auiappserver.model.LiveModel;
import com.aliyun.auipusher.LiveContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

public class CustomLiveNotStartView extends RelativeLayout implements ComponentHolder {

    View mView;

    private final Component component = new Component();

    private final LinearLayout liveEnd;
    private final LinearLayout liveNoStart;

    public CustomLiveNotStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, R.layout.view_live_no_start,this);
        TextView tvStartTime = findViewById(R.id.tv_live_start_time);
        liveEnd = findViewById(R.id.live_end);
        liveNoStart = findViewById(R.id.live_no_start);
        // ZB_TIME is written by LiveListFragment when a list row is tapped, so this shows the
        // start time of the last tapped session.
        tvStartTime.setText(PreferenceSettings.getSettingString(context,PreferenceSettings.SettingsField.ZB_TIME,""));
    }


    @Override
    public IComponent getComponent() {
        return component;
    }

    private class Component extends BaseComponent {

        @Override
        public void onInit(final LiveContext liveContext) {
            super.onInit(liveContext);
            // The status is compared by its enum name as a string. For any other name, both panels
            // keep the visibility set in the layout.
            if (TextUtils.equals(liveContext.getLiveStatus().name(),"NOT_START")){
                liveNoStart.setVisibility(VISIBLE);
                liveEnd.setVisibility(GONE);
            }
        }

        @Override
        public void onEnterRoomSuccess(LiveModel model) {
            super.onEnterRoomSuccess(model);
            // DOING changes nothing, so the panels stay as onInit left them. Any status other than
            // DOING or END is also ignored.
            if (getLiveStatus() == LiveStatus.DOING){

            }else if (getLiveStatus() == LiveStatus.END){
                liveNoStart.setVisibility(GONE);
                liveEnd.setVisibility(VISIBLE);
            }

        }

        @Override
        public void onEvent(String s, Object... objects) {
            super.onEvent(s, objects);

        }
    }
}
