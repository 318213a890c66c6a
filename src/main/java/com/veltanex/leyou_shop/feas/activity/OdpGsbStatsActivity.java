/*
 * Shows a statistics list, titled 返利券统计 in the action bar, for the user id held by AppContext,
 * loaded once in onCreate. requestData sends that id as odpId; on success it sets a
 * GsbStatsAdapter over the returned data with tv_no_data as the empty view, and on failure it
 * hides progress and shows the error.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.GsbStatsAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.FanLiQuanTongJiRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 返利券统计
 */

public class OdpGsbStatsActivity extends BaseHttpActivity {

    private ListView gsbStatsListView;
    private TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odp_gsb_stats);
        setActionBarTitle("返利券统计");
        // initView runs before requestData, so both views are bound before any response arrives.
        initView();
        requestData();
    }

    private void initView() {
        gsbStatsListView = (ListView) findViewById(R.id.gsb_stats_list);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Progress is always shown here and is hidden in both callbacks.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The user id from AppContext is sent under the key odpId.
        params.put("odpId", AppContext.getInstance().getUserId());
        RetrfitUtil.getRetrfitInstance(this)
                .create(API.ApiFanliQuanTongJi.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<FanLiQuanTongJiRespEntity>(this) {
                    @Override
                    public void onApiSuccess(FanLiQuanTongJiRespEntity entity) {
                        setProgressShown(false);
                        GsbStatsAdapter gsbStatsAdapter = new GsbStatsAdapter(mContext, entity.data);
                        gsbStatsListView.setAdapter(gsbStatsAdapter);
                        // setEmptyView shows tv_no_data whenever the adapter reports no items.
                        gsbStatsListView.setEmptyView(tvNoData);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });
    }
}
