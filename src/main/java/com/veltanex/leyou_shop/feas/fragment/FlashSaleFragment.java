/*
 * Shows the flash-sale items for one tab, identified by its position and displayed with a status
 * string. This fragment does not request the rows it displays. Pull-to-refresh and the
 * REFRESH_CURRENT string event reset the page and post a FlashSaleEvent carrying the tab position
 * on the default EventBus. The receiver of that event then supplies the rows through refreshList.
 * The fragment registers with EventBus in init and unregisters in onDestroy, and load-more is
 * switched off.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.seckill.FlashSaleDetailActivity;
import com.veltanex.leyou_shop.feas.adapter.FlashSaleAdapter;
import com.veltanex.leyou_shop.feas.network.bean.FlashSaleEvent;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class FlashSaleFragment extends LazyLoadFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView orderRv;
    private TextView tvNoData;

    private FlashSaleAdapter flashSaleAdapter;
    /**
     * Argument keys written by newInstance and read back in init.
     */
    private static final String POSITION = "position";
    private static final String STATUS = "status";
    /**
     * String message that makes this fragment ask for its tab to be reloaded.
     */
    public static final String REFRESH_CURRENT = "FlashSaleFragment_REFRESH_CURRENT";

    private int position = 0;
    private String status;

    /**
     * Stores position and status as fragment arguments, which the framework keeps when it
     * recreates the fragment; init copies them into the fields.
     */
    public static FlashSaleFragment newInstance(int position, String status) {
        FlashSaleFragment fragment = new FlashSaleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        bundle.putString(STATUS, status);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Receives every String posted on the default bus, but acts only on REFRESH_CURRENT. It resets
     * the page and re-posts the request as a FlashSaleEvent tagged with this tab's position.
     */
    @Subscribe
    public void onEvent(String message) {
        if (TextUtils.equals(message, REFRESH_CURRENT)) {
            Log.i("onEvent", "refresh_current");
            currentPage = 1;
            EventBus.getDefault().post(new FlashSaleEvent(position));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init so the bus stops delivering events to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_flash_sale;
    }

    @Override
    protected void init() {

        // EventBus throws if the same subscriber registers twice, so registration only happens
        // when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        orderRv = rootView.findViewById(R.id.flash_sale_list_view);
        tvNoData = rootView.findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // With load-more disabled the footer does not trigger the load-more listener below, so the
        // list is shown as a single page.
        refreshLayout.setEnableLoadMore(false);
        orderRv.setLayoutManager(new LinearLayoutManager(mContext));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                // Refresh issues no request here; the header stays open until refreshList calls
                // finishRefresh.
                EventBus.getDefault().post(new FlashSaleEvent(position));
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
            }
        });


        // position stays 0 until the arguments are read here. The refresh listener reads the field
        // only when it fires, so it sends the tab's real position.
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt(POSITION);
            status = bundle.getString(STATUS);
        }

        flashSaleAdapter = new FlashSaleAdapter(status);
        orderRv.setAdapter(flashSaleAdapter);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Entry point for rows supplied from outside. It returns without effect while refreshLayout is
     * still null, that is, before init has found the views.
     */
    public void refreshList(List<FlashSaleEntity.FlashSale.SkuList> list){
        if(refreshLayout == null){
            return;
        }
        refreshLayout.finishRefresh();
        initAdapter(list);
    }

    /**
     * 获取抢购列表
     */
    private void requestFlashSaleList() {


        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        // Builds the query for the flash-sale list: the customer id comes from a stored setting,
        // defaulting to an empty string, plus the current page and page size.
        params.put("date", "orderStatus");
        params.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        params.put("page", String.valueOf(currentPage));
        params.put("size", String.valueOf(pageSize));

        Call<FlashSaleEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiFlashSaleList.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<FlashSaleEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FlashSaleEntity data) {
                setProgressShown(false);
                if (data.data == null) return;
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
                // The page is only stepped back above 1, so a failed first page stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Guards against a failure arriving while refreshLayout is still null, before init
                // has found the views.
                if (refreshLayout == null) return;
                refreshLayout.finishRefresh();
            }
        });

    }

    private void initAdapter(List<FlashSaleEntity.FlashSale.SkuList> list) {


        refreshLayout.finishRefresh();
        refreshLayout.setNoMoreData(false);
        // A null or empty list replaces the adapter data with an empty list and shows the no-data
        // text, so old items never linger.
        if (list != null && list.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            flashSaleAdapter.replaceData(list);
        } else {
            flashSaleAdapter.replaceData(new ArrayList<>());
            tvNoData.setVisibility(View.VISIBLE);
        }

        // The click listener is set again on each update. It opens the detail screen with the
        // tapped item's id and odpPrice.
        flashSaleAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Here position is the lambda's row index, which shadows the tab-position field.
            FlashSaleEntity.FlashSale.SkuList skuList = (FlashSaleEntity.FlashSale.SkuList) adapter.getData().get(position);
            Intent intent = new Intent(getActivity(), FlashSaleDetailActivity.class);
            intent.putExtra("sku_id", skuList.id);
            intent.putExtra("FlashSaleDetailActivity_SECKILL_ODP_PRICE", skuList.odpPrice);
            startActivity(intent);
        });

    }

    @Override
    protected void getDataFromServer() {

    }
}
