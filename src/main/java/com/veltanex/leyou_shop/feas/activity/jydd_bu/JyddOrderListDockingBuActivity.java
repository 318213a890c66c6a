/*
 * Shows a paged list of suggested orders fetched from the server, with pull-to-refresh, load-more
 * and per-row actions to cancel, view recommendation reasons or open details. onCreate wires the
 * refresh layout and adapter. onResume and an EventBus string event both call autoRefresh, whose
 * refresh listener resets the page to 1 and calls requestOrderList. The list callback compares the
 * mode and page captured at send time with the current fields, so a late reply cannot overwrite a
 * newer list. Cancel and detail routes depend on the IS_PRICE preference, the user role and the
 * deliver-instead flag, and a successful cancel triggers another refresh.
 */
package com.veltanex.leyou_shop.feas.activity.jydd_bu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dsd_new.OrderDetailNewDsdActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.OrderDetailDtcActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderDetailActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderDetailDsdActivity;
import com.veltanex.leyou_shop.feas.adapter.order.OrderListAdapterJydd;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.DssDsdOrderListSuggestListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.JyddRecmdReasonsRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_shop.feas.pop.DsdOrderCancelPopwindow;
import com.veltanex.leyou_shop.feas.pop.JyddRecomendReasonsPop;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class JyddOrderListDockingBuActivity extends BaseHttpActivity {
    /**
     * One-based page number sent as pageNum. It is reset to 1 on refresh, raised by load-more and
     * lowered again when a load-more request fails.
     */
    protected int currentPage = 1;
    /**
     * Sent as pageSize. initAdapter decides whether more pages exist with a literal 10 rather than
     * this field, so the two must change together.
     */
    protected int pageSize = 10;
    private RefreshLayout refreshLayout;
    private RecyclerView orderRv;
    OrderListAdapterJydd orderListAdapter;
    private TextView tvNoData;
    /**
     * Mode of the most recent list request, either "refresh" or "loadMore". The callbacks and
     * initAdapter read it to choose between replacing the rows and appending to them.
     */
    private String isdo = "refresh";
    private String time="";
    private String mIdNeedSign;
    private boolean isOrderStatusInitialized = false;

    /**
     * Kept in a field so the popup's own onSub callback can dismiss it before starting the cancel
     * request.
     */
    private DsdOrderCancelPopwindow popwindowCancel;
    private JyddRecomendReasonsPop pop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jydd_order_list_docking_bu );
        setActionBarTitle("建议订单");

        // The subscription lasts until onDestroy unregisters it. onEvent receives every String
        // posted on the default bus.
        EventBus.getDefault().register(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        orderRv = findViewById(R.id.order_list_view);
        tvNoData = findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));

        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        orderRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Closes the header animation after 500 ms whatever the request outcome.
                // initAdapter or the failure callback calls finishRefresh again when the reply
                // arrives.
                refreshLayout.finishRefresh(500);
                currentPage = 1;
                isdo = "refresh";
                requestOrderList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(500);
                // The page number is advanced before the request is sent, and failure steps it
                // back.
                currentPage++;
                isdo = "loadMore";
                requestOrderList();
            }
        });
        // An IS_PRICE value of "0" selects the adapter's boolean mode. A missing setting defaults
        // to an empty string, which counts as not "0".
        String isValie = PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.IS_PRICE,"");
        orderListAdapter = new OrderListAdapterJydd(getActivity(),
                "0".equals(isValie));
        orderRv.setAdapter(orderListAdapter);
        orderListAdapter.setOnItemActionListener(new OrderListAdapterJydd.OnItemActionListener() {
            @Override
            public void onCancel(int pos) {
                // The preference is read again at tap time. With "0", DSD users get no cancel
                // action and other roles cancel directly by order id. With any other value, a
                // popup collects a remark, and the deliver-instead flag then picks the DTC cancel
                // or the assigned-order cancel.
                String isValie = PreferenceSettings.getSettingString(getActivity(),
                        PreferenceSettings.SettingsField.IS_PRICE,"");
                if("0".equals(isValie)){
                    if(TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.toString())){
                        return;
                    }else{
                        requestDssOrderCancel(orderListAdapter.getData().get(pos).orderCode);
                    }
                }else{
                    popwindowCancel = new DsdOrderCancelPopwindow(getActivity(), new DsdOrderCancelPopwindow.PopSubListener() {
                        @Override
                        public void onSub(String content) {
                            popwindowCancel.dismiss();
                            if (AppContext.getInstance().getIsInsteadDeliverDtc()) {
                                requestCancel(pos, content);
                            } else {
                                requestCancelZhipei(pos, content);
                            }
                        }
                    });
                    // The popup is anchored to the main_container_login view of this activity at
                    // offset 0,0.
                    popwindowCancel.showAtLocation((View) getActivity().findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
                }
            }

            @Override
            public void onRecmendReasons(int pos) {
                // Sends the tapped row's orderCode and recommendCode. Empty values are dropped in
                // requestRecomReason.
                requestRecomReason(orderListAdapter.getData().get(pos).orderCode,orderListAdapter.getData().get(pos).recommendCode);
            }

            @Override
            public void onDetail(int pos) {
                DssDsdOrderListSuggestListRespEntity.DataBean bean =orderListAdapter.getData().get(pos);
                String isValie = PreferenceSettings.getSettingString(getActivity(),
                        PreferenceSettings.SettingsField.IS_PRICE,"");
                // Four detail screens are possible. With "0", DSD users open the DSD detail and
                // other roles open the generic detail. With another value, the deliver-instead
                // flag chooses the DTC or the new DSD detail, and both of those receive only the
                // order code.
                if("0".equals(isValie)){
                    if(TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.toString())){
                        Intent intent = new Intent(getActivity(), OrderDetailDsdActivity.class);
                        intent.putExtra("OrderDetailDsdActivity_ORDER_ID",bean.orderCode);
                        intent.putExtra("OrderDetailDsdActivity_ORDER_STATUS",bean.status);
                        intent.putExtra("OrderDetailDsdActivity_ORDER_SOURCE",bean.orderSource);
                        intent.putExtra("OrderDetailDsdActivity_ORDER_IS_SIGN",bean.orderSign);
                        // The clerk-sign flag is always "1" and the sign URL is always empty from
                        // this list.
                        intent.putExtra("OrderDetailDsdActivity_ORDER_IS_CLERK_SIGN","1");
                        intent.putExtra("OrderDetailDsdActivity_ORDER_SIGN_URL","");
                        UiUtils.startActivity(getActivity(), intent);
                    }else{
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);

                        intent.putExtra("id", bean.orderCode);
                        intent.putExtra("orderSource", bean.orderSource);
                        intent.putExtra("orderStatus",bean.status);
                        intent.putExtra("orderSign",bean.orderSign);
                        UiUtils.startActivity(getActivity(), intent);
                    }
                }else{
                    if(AppContext.getInstance().getIsInsteadDeliverDtc()){
                        Intent intent = new Intent(getActivity(), OrderDetailDtcActivity.class);
                        intent.putExtra("OrderDetailDtcActivity_ORDER_CODE",bean.orderCode);
                        UiUtils.startActivity(getActivity(), intent);
                    }else{
                        Intent intent = new Intent(getActivity(), OrderDetailNewDsdActivity.class);
                        intent.putExtra("OrderDetailNewDsdActivity_ORDER_CODE",bean.orderCode);
                        UiUtils.startActivity(getActivity(), intent);
                    }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first start after onCreate. It
        // fires onRefresh, so the list always reloads from page 1.
        refreshLayout.autoRefresh();
    }

    /**
     * Posting this exact string on the default EventBus makes an open instance reload its list.
     */
    public static final String REFRESH = "JyddOrderListDockingBuActivity_REFRESH";

    @Subscribe
    public void onEvent(String data){
        // Any other posted string is ignored.
        if(TextUtils.equals(data,REFRESH)){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 经销商配送型订单取消
     */
    private void requestDssOrderCancel(String orderId) {
        // The spinner stays visible until one of the two callbacks hides it.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // Uses RetrfitUtil with MyRetrfitCallback instead of the clean converter used elsewhere.
        // onApiSuccess does not check response.code; it shows the server message and then
        // refreshes.
        final Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderCancel.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, response.message);
                refreshLayout.autoRefresh();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * 指配订单取消
     */
    private void requestCancelZhipei(int pos, String content) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The sales org and customer number come from AppContext. cancelType and isRecommend are
        // sent as fixed "1" values, and the user's remark goes in cancelRemark.
        params.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        params.put("orderCode", orderListAdapter.getData().get(pos).orderCode);
        params.put("cancelRemark", content);
        params.put("cancelType", "1");
        params.put("isRecommend", "1");
        params.put("customerId",AppContext.getInstance().getColaNum());
        final Call<BaseEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderCancel.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                // Only code 0 counts as success. Any other code shows the server message and
                // leaves the list unrefreshed.
                if (0 != response.code) {
                    UiUtils.showCrouton(getActivity(), response.message);
                    return;
                }
                UiUtils.showCrouton(getActivity(), "取消成功");
                refreshLayout.autoRefresh();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }
    /**
     * 直抛订单取消
     */
    private void requestCancel(int pos,String content) {
        setProgressShown(true);
        // Builds the same parameters as requestCancelZhipei but posts them through
        // RetrfitUtilConverterCleanTest to the DTC cancel API.
        Map<String, Object> params = new HashMap<>();
        params.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        params.put("orderCode", orderListAdapter.getData().get(pos).orderCode);
        params.put("cancelRemark", content);
        params.put("cancelType", "1");
        params.put("isRecommend", "1");
        params.put("customerId",AppContext.getInstance().getColaNum());
        final Call<BaseEntity> call = RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiDtcOrderCancel.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                // A nonzero code shows the server message. Only code 0 reports success and reloads
                // the list.
                if (0 != response.code) {
                    UiUtils.showCrouton(getActivity(), response.message);
                    return;
                }
                UiUtils.showCrouton(getActivity(), "取消成功");
                refreshLayout.autoRefresh();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }
    private void requestRecomReason(String code,String recommendCode) {
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        // An empty or null code is left out of the request instead of being sent as blank.
        if (!TextUtils.isEmpty(code)) {
            params.put("orderCode", code);
        }
        if (!TextUtils.isEmpty(recommendCode)) {
            params.put("recommendCode", recommendCode);
        }
        final Call<JyddRecmdReasonsRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiYjddRecmdReason.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<JyddRecmdReasonsRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(JyddRecmdReasonsRespEntity response) {
                setProgressShown(false);
                if (0 != response.code) {
                    UiUtils.showCrouton(getActivity(), response.message);
                    return;
                }
                // A null or empty reasons list shows a no-data message instead of opening an empty
                // popup.
                if(response.data==null||response.data.size()==0){
                    UiUtils.showCrouton(getActivity(), "暂无数据");
                    return;
                }
                pop = new JyddRecomendReasonsPop(getActivity(),response.data);
                // The popup gets the reasons list from the response and is anchored to this
                // activity's main_container_login view.
                pop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }
    // 建议订单列表
    private void requestOrderList() {
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        // The source value "YDJY" and the customer number restrict the server's list. Page number
        // and size are sent as strings.
        params.put("orderSource", "YDJY");
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("pageNum", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        final Call<DssDsdOrderListSuggestListRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiDssDsdOrderListSuggest.class).getCall(params);
        // Snapshots of the mode and page at send time. The callbacks compare them with the live
        // fields to tell whether this reply is still current.
        final String requestIsdo = isdo;
        final int requestPage = currentPage;
        call.enqueue(new MyCleanRetrfitCallback<DssDsdOrderListSuggestListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DssDsdOrderListSuggestListRespEntity response) {
                setProgressShown(false);
                // Drops a stale reply. For example, a load-more for page 3 is sent, and then the
                // user refreshes, which sets page 1 and mode "refresh". The page-3 reply then
                // matches neither field and is ignored, so it is not appended to the new list.
                if (!requestIsdo.equals(isdo) || requestPage != currentPage) {
                    return;
                }
                if (0 != response.code) {
                    // Undoes the increment made by the load-more listener. Page 3 goes back to 2,
                    // so the next load-more asks for page 3 again.
                    if ("loadMore".equals(requestIsdo)) {
                        currentPage--;
                    }
                    UiUtils.showCrouton(getActivity(), response.message);
                    return;
                }
                initAdapter(response);

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
                // The page is only stepped back when this request is still the current one.
                // Otherwise a stale failure would corrupt the page count of a newer request.
                if ("loadMore".equals(requestIsdo) && requestIsdo.equals(isdo) && requestPage == currentPage) {
                    currentPage--;
                }
                if (refreshLayout == null){
                    return ;
                }
                // Branches on the live mode rather than the snapshot. A failed refresh marks no
                // more data, which blocks load-more until a later successful refresh clears that
                // mark in initAdapter.
                if (!TextUtils.isEmpty(isdo)){
                    if(isdo.equals("refresh")){
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(true);
                    }else if(isdo.equals("loadMore")){
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }
    private void initAdapter(DssDsdOrderListSuggestListRespEntity response) {
        // A refresh replaces all rows and clears any earlier no-more-data mark. A null or empty
        // result empties the list and shows the no-data text.
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (null != response.data && response.data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                orderListAdapter.replaceData(response.data);
            }else{
                orderListAdapter.replaceData(new ArrayList<DssDsdOrderListSuggestListRespEntity.DataBean>());
                tvNoData.setVisibility(View.VISIBLE);

            }
        } else if (isdo.equals("loadMore")) {
            // On load-more, a null data list is treated as empty, so addData appends nothing and
            // the check below marks the end of the list.
            if(response.data==null){
                response.data=new ArrayList<>();
            }

            orderListAdapter.addData(response.data);
        }
        // A reply with 10 or more rows is treated as a full page, so more data may follow. A short
        // page, such as 7 rows, or null data marks the end, and further load-more requests stop.
        if (response.data != null && response.data.size() >= 10) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }
}
