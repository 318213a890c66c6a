/*
 * Shows the middle panel of a live room with draw and sign-in buttons, and swaps it for a
 * not-started view according to the room's status. Each button starts a Retrofit request that
 * carries the room id saved in preferences. Draw fetches the remaining chances and, if there are
 * any, opens LiveWinDialogFragment with the draw data as JSON. Sign-in fetches prize info, asks
 * for confirmation in a dialog, then posts the sign-in and shows a success dialog. Each request
 * shows the progress container first and hides it in both its success and failure callbacks.
 */
package com.veltanex.leyou_shop.feas.live.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alivc.auicommon.common.biz.exposable.enums.LiveStatus;
import com.aliyun.aliinteraction.uikit.core.BaseComponent;
import com.aliyun.aliinteraction.uikit.core.ComponentHolder;
import com.aliyun.aliinteraction.uikit.core.IComponent;
import com.aliyun.auiappserver.model.LiveModel;
import com.aliyun.auipusher.LiveContext;
import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.live.fragment.LiveWinDialogFragment;
import com.veltanex.leyou_shop.feas.live.util.LiveDialogUtil;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveSignEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveWinEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播中  -- 中间具体功能
 */

public class CustomLiveMiddleView extends RelativeLayout implements ComponentHolder {
    private final Component component = new Component();
    private FragmentActivity mContext;
    private final LinearLayout linearLayout;
    private final CustomLiveNotStartView liveNotStartView;
    View mView;

    public CustomLiveMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The host must be a FragmentActivity, because showPop needs its support fragment manager.
        this.mContext = (FragmentActivity) context;
        mView = inflate(context, R.layout.view_live_middle, this);
        ImageView middle_win = (ImageView) findViewById(R.id.view_middle_win);
        ImageView middle_sign = (ImageView) findViewById(R.id.view_middle_sign);
        linearLayout = (LinearLayout) findViewById(R.id.middle_layout);
        liveNotStartView = (CustomLiveNotStartView) findViewById(R.id.live_status_view);
        // Assigned here although the field is declared further down. setProgressShown returns
        // early if the layout lacks this view.
        mProgressContainer = findViewById(R.id.progress_container);

        middle_win.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestWinData();
            }
        });

        middle_sign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSignData();
            }
        });
    }

    /**
     * 显示抽奖弹窗
     */
    private void showPop(LiveWinEntity.LiveWinData winData) {
        // 抽奖弹窗
        String info = new Gson().toJson(winData);
        // The entity is serialised to a JSON string for the fragment's build argument, and
        // "winPop" is the tag used with the support FragmentManager.
        LiveWinDialogFragment.build(info).show(mContext.getSupportFragmentManager(), "winPop");
    }

    @Override
    public IComponent getComponent() {
        return component;
    }

    /**
     * 请求签到数据
     */
    private void requestSignData() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // This call sends type "0" and requestWinData sends type "1" to its own endpoint. Both
        // pass the room id stored under ZB_ID as id.
        map.put("type", "0");
        map.put("id", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ZB_ID, ""));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiRequestActivityView.class).getCall(map).enqueue(new MyRetrfitCallback<LiveSignEntity>(mContext) {

            @Override
            public void onApiSuccess(final LiveSignEntity entity) {
                setProgressShown(false);
                String desc = "";
                String content = "";
                // A prizeType of "0" shows only the prompt with empty content. Any other value
                // appends the "签到可得" wording and shows prizeInfo as the content.
                if (TextUtils.equals(entity.data.prizeType, "0")) {
                    desc = "直播开始了，赶快签到叭~";
                } else {
                    desc = "直播开始了，赶快签到叭~ 签到可得";
                    content = entity.data.prizeInfo;
                }
                LiveDialogUtil.showDialogSignCallBack(mContext, desc, content, new LiveDialogUtil.UtilsSingleBtnCallback() {
                    @Override
                    public void confirmClickListener() {
                        // Runs only when the user confirms the dialog. The ids come from this same
                        // response, and prizeInfo is passed on as recouponType for the success
                        // dialog.
                        requestSignIn(entity.data.prizeInfo, entity.data.couponId, entity.data.correlationId);
                    }
                });
            }

            @Override
            public void onApiOrHttpFailure(String desc) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, desc);
            }
        });
    }

    /**
     * 请求抽奖数据，并弹出抽奖框
     */
    private void requestWinData() {
        setProgressShown(true);

        Map<String,String> map = new HashMap<>();
        map.put("type","1");
        map.put("id",PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.ZB_ID,""));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiRequestActivityWin.class).getCall(map).enqueue(new MyRetrfitCallback<LiveWinEntity>(mContext) {

            @Override
            public void onApiSuccess(LiveWinEntity entity) {
                setProgressShown(false);
                // lotteryNum arrives as a string: "0" shows the no-chances message, while for
                // example "3" opens the draw popup.
                if (Integer.parseInt(entity.data.lotteryNum) == 0){
                    UiUtils.showCrouton(mContext,"暂无抽奖次数");
                }else {
                    showPop(entity.data);
                }
            }

            @Override
            public void onApiOrHttpFailure(String desc) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext,desc);
            }
        });
    }

    /**
     * 点击确认进行签到
     */
    private void requestSignIn(final String recouponType, String couponId, String correlationId) {
        setProgressShown(true);

        Map<String,String> map = new HashMap<>();
        map.put("couponId",couponId);
        map.put("correlationId",correlationId);
        // Unlike the two queries, sign-in sends the room id under mainInfoId rather than id.
        map.put("mainInfoId", PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.ZB_ID,""));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiRequestSign.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(mContext) {

            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                // recouponType holds the prizeInfo from requestSignData, so the success dialog
                // repeats what the sign-in prompt offered.
                LiveDialogUtil.showDialogSignSuccessCallBack(mContext, recouponType);
            }

            @Override
            public void onApiOrHttpFailure(String desc) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext,desc);
            }
        });
    }

    /**
     * Control whether to show the progress container.
     */
    protected void setProgressShown(boolean shown) {
        // Copied to a local before the null check; a missing container makes this call a no-op.
        View mProgressContainer = this.mProgressContainer;
        if (mProgressContainer == null)
            return;

        if (shown)
            mProgressContainer.setVisibility(View.VISIBLE);
        else
            mProgressContainer.setVisibility(GONE);
    }

    protected View mProgressContainer;

    private class Component extends BaseComponent {
        @Override
        public void onInit(LiveContext liveContext) {
            super.onInit(liveContext);
            // Compares the status name as a string. When the room has not started, the not-started
            // view replaces the button panel; other statuses keep the layout's initial visibility.
            if (TextUtils.equals(liveContext.getLiveStatus().name(), "NOT_START")) {
                liveNotStartView.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onEnterRoomSuccess(LiveModel liveModel) {
            super.onEnterRoomSuccess(liveModel);
            // DOING reveals the buttons, and END hides them behind the not-started view. Any other
            // status leaves both views as onInit set them.
            if (getLiveStatus() == LiveStatus.DOING) {
                liveNotStartView.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            } else if (getLiveStatus() == LiveStatus.END) {
                liveNotStartView.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onEvent(String event, Object... params) {
            // Only delegates, so BaseComponent alone handles events.
            super.onEvent(event, params);
        }
    }
}
