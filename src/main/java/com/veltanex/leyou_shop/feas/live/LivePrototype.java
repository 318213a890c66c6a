/*
 * Opens live rooms through one shared instance. setup fails at once through the callback until
 * AUIInteractionLiveManager.setup has run. Otherwise it makes an asynchronous room request, and
 * the answer decides which room screen opens. The callback reports either an error or, after the
 * screen is opened, success.
 */
package com.veltanex.leyou_shop.feas.live;

import android.app.Activity;

import com.alivc.auicommon.common.base.callback.Callbacks;
import com.aliyun.aliinteraction.liveroom.LiveActivity;
import com.aliyun.auipusher.LiveRole;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.network.response.LiveModeEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a live room (AUI kit) with the given OpenLiveParam: fetches the room from the server
 * (ApiGetRoomNew), opens the kit's room screen with the room it answered and reports the result
 * through the callback (data: the live id).
 */
public class LivePrototype {

    private static final LivePrototype INSTANCE = new LivePrototype();

    public static LivePrototype getInstance() {
        return INSTANCE;
    }

    public void setup(Activity activity, final OpenLiveParam param, final Callbacks.Lambda<String> callback) {
        if (!AUIInteractionLiveManager.isSetup()) {
            callback.onError("直播组件未初始化");
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("id", param.id);
        body.put("liveId", param.liveId);
        // The user id comes from AppContext, not from the param.
        body.put("userId", AppContext.getInstance().getUserId());
        RetrfitUtil.getRetrfitInstance(activity).create(API.ApiGetRoomNew.class).getCall(body)
                .enqueue(new MyRetrfitCallback<LiveModeEntity>(activity) {
                    @Override
                    public void onApiSuccess(LiveModeEntity entity) {
                        // Only the ANCHOR role passes true to open; any other role, null included,
                        // passes false.
                        LiveActivity.open(activity, entity.data, param.role == LiveRole.ANCHOR);
                        // Reports the liveId from the param, not any value from the server answer.
                        callback.onSuccess(param.liveId);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        callback.onError(message);
                    }
                });
    }

    /** 进入直播间的参数 */
    public static class OpenLiveParam {
        /**
         * Of these fields, setup reads only id, liveId and role.
         */
        public String id;
        public String liveId;
        public String nick;
        public LiveRole role;
        public String anchorId;
        public String chatId;
        public int status;
        public String title;
    }
}
