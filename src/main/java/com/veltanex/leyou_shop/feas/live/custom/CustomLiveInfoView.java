/*
 * Displays a live room's header inside a FrameLayout: the title, formatted view and like counts,
 * and a status label. It is driven by an inner BaseComponent exposed through getComponent. onInit
 * registers a message listener that pushes PV and like updates into the counters, and it sets the
 * first status text from the live model. onEnterRoomSuccess then refreshes the view count, title
 * and status from the room that was entered, and an enter error is shown as a toast.
 */
package com.veltanex.leyou_shop.feas.live.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alivc.auicommon.common.biz.exposable.enums.LiveStatus;
import com.alivc.auimessage.model.base.AUIMessageModel;
import com.aliyun.aliinteraction.roompaas.message.listener.SimpleOnMessageListener;
import com.aliyun.aliinteraction.roompaas.message.model.LikeModel;
import com.aliyun.aliinteraction.roompaas.message.model.LiveRoomInfoUpdateModel;
import com.aliyun.aliinteraction.uikit.core.BaseComponent;
import com.aliyun.aliinteraction.uikit.core.ComponentHolder;
import com.aliyun.aliinteraction.uikit.core.IComponent;
import com.aliyun.aliinteraction.uikit.uibase.util.AppUtil;
import com.aliyun.auiappserver.model.LiveModel;
import com.aliyun.auipusher.LiveContext;
import com.veltanex.leyou_shop.feas.R;

import java.util.Locale;

/**
 * 直播间信息
 */

public class CustomLiveInfoView extends FrameLayout implements ComponentHolder {

    private final TextView title;
    private final TextView viewCount;
    private final TextView likeCount;

    private final TextView viewLiveStatus;
    private Activity context;

    public CustomLiveInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(AppUtil.dp(42));
        setBackgroundResource(R.drawable.ilr_bg_anchor_profile);
        inflate(context, R.layout.custom_view_live_info, this);
        // The host must be an Activity, because this cast runs during construction for any Context
        // passed in.
        this.context = (Activity) context;

        title = findViewById(R.id.view_title);
        viewCount = findViewById(R.id.view_view_count);
        likeCount = findViewById(R.id.view_like_count);
        viewLiveStatus = findViewById(R.id.view_live_status);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setViewCount(long count) {
        String s = formatNumber(count);
        viewCount.setText(String.format("%s观看", s));
    }

    public void setLikeCount(long count) {
        String s = formatNumber(count);
        likeCount.setText(String.format("%s点赞", s));
    }

    /**
     * Negative counts show as "0" and counts below 10000 show as plain digits. Larger counts are
     * shown in units of ten thousand with one decimal and a "w" suffix, e.g. 12345 gives 1.2345,
     * shown as "1.2w", and 10000 gives "1.0w". The decimal separator follows the default locale.
     */
    private String formatNumber(long count) {
        if (count < 0) {
            return String.valueOf(0);
        }
        if (count >= 10000) {
            return String.format(Locale.getDefault(), "%.1fw", (float) count / 10000);
        }
        return String.valueOf(count);
    }

    @Override
    public IComponent getComponent() {
        return component;
    }

    /**
     * Like every field initializer, this runs before the constructor body, so getComponent returns
     * this instance from construction onward.
     */
    private final Component component = new Component();

    private LiveStatus mLiveStatus;

    private class Component extends BaseComponent {
        @Override
        public void onInit(LiveContext liveContext) {
            super.onInit(liveContext);
            getMessageService().addMessageListener(new SimpleOnMessageListener() {
                @Override
                public void onPVReceived(AUIMessageModel<LiveRoomInfoUpdateModel> message) {
                    super.onPVReceived(message);
                    // PV messages without data leave the view count unchanged.
                    if(message != null && message.data != null) {
                        LiveRoomInfoUpdateModel data = message.data;
                        setViewCount(data.pv);
                    }
                }

                @Override
                public void onLikeReceived(AUIMessageModel<LikeModel> message) {
                    super.onLikeReceived(message);
                    setLikeCount(message.data.likeCount);
                }
            });
            // The status known at init picks the first label. NOT_START shows "未开始" only when
            // isOwner() is false, DOING shows "直播中", and other statuses leave the label as it is.
            mLiveStatus = liveService.getLiveModel().getLiveStatus();
            switch (mLiveStatus) {
                case NOT_START:
                    if(!isOwner()) {
                        viewLiveStatus.setText("未开始");
                    }
                    break;
                case DOING:
                    viewLiveStatus.setText("直播中");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onEnterRoomSuccess(LiveModel liveModel) {
            super.onEnterRoomSuccess(liveModel);
            setViewCount(liveModel.pv);
            setTitle(liveModel.title);
            // Only DOING and END change the label here; any other status keeps whatever onInit
            // wrote.
            if (getLiveStatus() == LiveStatus.DOING) {
                viewLiveStatus.setText("直播中");
            }else if(getLiveStatus() == LiveStatus.END){
                viewLiveStatus.setText("已结束");
            }
        }

        @Override
        public void onEnterRoomError(String error) {
            super.onEnterRoomError(error);
            showToast(error);
        }

        @Override
        public void onEvent(String event, Object... params) {
        }
    }
}
