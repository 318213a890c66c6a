/*
 * Lists the user's delivery addresses inside a pull-to-refresh layout. The ApiAddressList response
 * fills addrList, which the adapter shares. The screen registers on the default EventBus, so an
 * AddrListRefreshEvent, such as the add/edit screen posts after saving or deleting, triggers a
 * refresh that clears the list and requests it again. When opened with type MODE_SELECT, tapping a
 * row posts an AddressSelectEvent with that entry and closes the screen; with any other type, taps
 * do nothing. The action-bar button opens the add form, and onDestroy undoes the bus registration.
 */
package com.veltanex.leyou_shop.feas.activity.addr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.AddressListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.bean.AddrListRefreshEvent;
import com.veltanex.leyou_shop.feas.network.bean.AddressSelectEvent;
import com.veltanex.leyou_shop.feas.network.response.AddrListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 我的收货地址 */
public class DeliveryAddrActivity extends BaseHttpActivity implements AdapterView.OnItemClickListener {
    /**
     * Values for the "type" extra; only MODE_SELECT changes behaviour, and only in onItemClick.
     */
    public static final String MODE_MANAGE = "DeliveryAddrActivity_MODE_MANAGE";
    public static final String MODE_SELECT = "DeliveryAddrActivity_MODE_SELECT";

    private ListView lvAddr;
    private AddressListAdapter adapter;
    private SmartRefreshLayout smtRefresh;
    private TextView tvNoData;
    /**
     * The adapter holds this same list, so it is always cleared and refilled in place rather than
     * replaced, and notifyDataSetChanged then shows the new rows.
     */
    private List<AddrListRespEntity.DataBean> addrList = new ArrayList<>();
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_addr);
        // EventBus throws if the same subscriber registers twice, hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setActionBarTitle("我的收货地址");
        setActionBarRightText("添加新地址");
        type = getIntent().getStringExtra("type");
        lvAddr = (ListView) findViewById(R.id.lv_delivery_addr);
        smtRefresh = (SmartRefreshLayout) findViewById(R.id.smt_refresh_container);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        // Paging is off; every refresh reloads the whole list.
        smtRefresh.setEnableLoadMore(false);
        smtRefresh.setRefreshHeader(new ClassicsHeader(this));
        smtRefresh.autoRefresh();
        smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Rows are emptied before the request, so stale entries vanish while the reload is
                // in flight.
                addrList.clear();
                adapter.notifyDataSetChanged();
                requestData();
            }
        });
        adapter = new AddressListAdapter(this, addrList);
        lvAddr.setAdapter(adapter);
        lvAddr.setOnItemClickListener(this);
        requestData();
    }

    /**
     * Delivered on the main thread, so it can touch the refresh layout. autoRefresh plays the
     * header animation and reaches requestData through the onRefresh listener above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(AddrListRefreshEvent event) {
        smtRefresh.autoRefresh();
    }

    private void requestData() {
        setProgressShown(true);
        // The parameter map is empty, so the list is not filtered by anything sent from here.
        HashMap<String, String> hashMap = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiAddressList.class)
                .getCall(hashMap)
                .enqueue(new MyRetrfitCallback<AddrListRespEntity>(this) {
                    @Override
                    public void onApiSuccess(AddrListRespEntity addrListRespEntity) {
                        setProgressShown(false);
                        // Closes the refresh header after a 500 ms delay.
                        smtRefresh.finishRefresh(500);
                        // The list is cleared again here, so a response keeps a single copy of the
                        // data even if another request has answered since the last clear.
                        addrList.clear();
                        addrList.addAll(addrListRespEntity.data);
                        // With an empty response, the "no data" text replaces the blank list.
                        if (addrList.size() == 0) {
                            tvNoData.setVisibility(View.VISIBLE);
                        } else {
                            tvNoData.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        smtRefresh.finishRefresh();
                        smtRefresh.finishLoadMore();
                        UiUtils.showCrouton(mContext, errorMsg);
                    }
                });
    }

    @Override
    public void actionBarGoPressed() {
        // Add mode passes no entity; the form treats a null entity as a new address.
        DeliveryAddrAddOrEditActivity.startSelf(this,
                DeliveryAddrAddOrEditActivity.DELIVERY_ADDR_ADD, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // TextUtils.equals tolerates a null type, so a screen opened without an extra ignores
        // taps.
        if (TextUtils.equals(type, MODE_SELECT)) {
            // position indexes addrList directly, which matches the rows because the adapter wraps
            // this same list.
            EventBus.getDefault().post(new AddressSelectEvent(addrList.get(position)));
            finish();
        }
    }
}
