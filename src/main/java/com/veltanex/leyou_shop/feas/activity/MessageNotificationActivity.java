/*
 * Shows the customer's message list in a ListView, fetched once when the screen is created.
 * requestNetwork posts the customer id from saved settings; on success it stores the list and
 * builds a new MessageAdapter over it, with the no-data layout as the empty view. A failure only
 * hides progress and shows the error. requestNetwork is called before initView, but its result is
 * bound only in the later asynchronous callback, after initView has found both views.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.MessageAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.MessageEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * 消息通知
 */

public class MessageNotificationActivity extends BaseHttpActivity {

    private ListView listView;
    private LinearLayout noDataHint;

    private List<MessageEntity.MessageData> messageDataList;

    public static final String REFRESH = "refresh";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notification);
        setActionBarTitle(getString(R.string.message_notification));

        //刷新
        requestNetwork(true);

        initView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.message_list);
        noDataHint = (LinearLayout) findViewById(R.id.no_data_layout);
    }

    private void requestNetwork(boolean isShowProgress) {
        // Progress is shown only when requested, but it is hidden on every response.
        if (isShowProgress) setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        retrofit.create(API.ApiGetMsgList.class).getCall(params)
                .enqueue(new MyRetrfitCallback<MessageEntity>(this) {
                    @Override
                    public void onApiSuccess(MessageEntity entity) {
                        setProgressShown(false);
                        messageDataList = entity.data;
                        refreshListAdapter(messageDataList);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });
    }

    /**
     * Builds a new adapter on each call instead of updating an existing one; setEmptyView makes
     * the ListView show noDataHint whenever the adapter has no items.
     */
    private void refreshListAdapter(List<MessageEntity.MessageData> messageDataList) {
        MessageAdapter messageAdapter = new MessageAdapter(getActivity(), messageDataList);
        listView.setAdapter(messageAdapter);
        listView.setEmptyView(noDataHint);
    }

}
