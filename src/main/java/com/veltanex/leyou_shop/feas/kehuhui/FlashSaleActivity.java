/*
 * Shows flash-sale items in a RecyclerView wrapped in a SmartRefreshLayout. onCreate wires the
 * views and adapter before calling requestFlashSaleList, so both exist before any reply arrives.
 * The request sends the customer id from preferences plus currentPage and pageSize. Replies arrive
 * through MyRetrfitCallbackKhh: success hides the progress indicator, while failure also shows the
 * error and stops the refresh animation. initAdapter puts a sku list into the adapter and switches
 * between the list and the empty-state text.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackKhh;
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

public class FlashSaleActivity extends BaseHttpActivity {

    private RecyclerView orderRv;
    private SmartRefreshLayout refreshLayout;
    /**
     * A 1-based page number sent as the page argument; it is reset to 1 on refresh and incremented
     * on load-more.
     */
    protected int currentPage = 1;
    /**
     * The number of items per page, sent as the size argument.
     */
    protected int pageSize = 20;
    private KhhFlashSaleAdapter flashSaleAdapter;
    private TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actity_khh_flash_sale);
        setActionBarTitle("互动好礼");
        initView();
        requestFlashSaleList();
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        orderRv = (RecyclerView) findViewById(R.id.flash_sale_list_view);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        // Load-more is turned off, so of the two listeners below only the refresh one can fire
        // from the layout.
        refreshLayout.setEnableLoadMore(false);
        orderRv.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh listener only resets currentPage to 1; the request itself is made
                // from onCreate.
                currentPage = 1;
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                currentPage++;
            }
        });

        flashSaleAdapter = new KhhFlashSaleAdapter();
        orderRv.setAdapter(flashSaleAdapter);
    }

    private void requestFlashSaleList() {
        setProgressShown(true);
        Map<String, String> args = new HashMap<>();
        args.put("date", "orderStatus");
        // customerId comes from the COLA_NUM setting, and is an empty string if that setting is
        // unset.
        args.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        args.put("page", String.valueOf(currentPage));
        args.put("size", String.valueOf(pageSize));

        // MyRetrfitCallbackKhh splits each reply into onApiSuccess and onApiOrHttpFailure, and
        // both callbacks hide the progress indicator shown above.
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiFlashSaleList.class).getCall(args)
                .enqueue(new MyRetrfitCallbackKhh<FlashSaleEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(FlashSaleEntity response) {
                        setProgressShown(false);
                        if (response.data == null) {
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        // Failure shows the server or HTTP error text as a crouton, then stops any
                        // running refresh animation if the layout is present.
                        UiUtils.showCrouton(mContext, errorMsg);
                        if (refreshLayout == null)
                            return;
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Stops the refresh animation, clears the no-more-data state, and swaps the adapter data; a
     * null or empty list empties the rows and shows tv_no_data.
     */
    private void initAdapter(List<FlashSaleEntity.FlashSale.SkuList> list) {
        refreshLayout.finishRefresh();
        refreshLayout.setNoMoreData(false);
        if (list != null && list.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            flashSaleAdapter.replaceData(list);
        } else {
            // Replacing the data with an empty list drops rows left from an earlier load instead
            // of keeping them on screen.
            flashSaleAdapter.replaceData(new ArrayList<>());
            tvNoData.setVisibility(View.VISIBLE);
        }
        // The item click listener is set again on each call and has an empty body.
        flashSaleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }
}
