/*
 * Shows a paged list of suggested orders, where pull-to-refresh reloads page one and load-more
 * appends the next page of 20. Both gestures set pageInt and call requestList, whose callback
 * merges results into the shared list field and hands it to the adapter. A String event on
 * EventBus equal to REFRESH triggers the same refresh path from elsewhere in the app. Tapping a
 * row opens a different screen depending on the item's type and whether an order id exists, and
 * the inner adapter styles each row on the same two fields.
 */
package com.veltanex.leyou_shop.feas.activity.yd_order_suggest;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.OrderDetailActivity;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.ProductImgKlhAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.YdOrderSuggestListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.yrt.OrderMessageActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YdOrderSuggestListActivity extends BaseHttpActivity {
    /**
     * EventBus payload that makes this screen reload from page one; onEvent compares posted
     * Strings against it.
     */
    public static final String REFRESH = "YdOrderSuggestListActivity_REFRESH";
    private RecyclerView recwSuggetOrders;
    /**
     * Backing data shared by the adapter, the click handler and requestList, so click positions
     * index straight into it.
     */
    private List<YdOrderSuggestListRespEntity.DataBean> list = new ArrayList<>();
    private RecwSuggestOrdersList listAdapter;
    private SmartRefreshLayout smrtRefresh;
    /**
     * One-based page number sent to the server; refresh resets it to 1 and load-more increments it
     * before each request.
     */
    private int pageInt = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yd_order_suggest_list);
        setActionBarTitle("建议订单列表");
        // Registered here and unregistered in onDestroy, so REFRESH events are only received while
        // the activity exists.
        EventBus.getDefault().register(this);
        smrtRefresh = findViewById(R.id.smrt_refresh);
        recwSuggetOrders = findViewById(R.id.recw_suggest_orders);
        recwSuggetOrders.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_6dp));
        recwSuggetOrders.addItemDecoration(dividerItemDecoration);
        listAdapter = new RecwSuggestOrdersList(R.layout.yd_suggest_list_item_layout, list);
        recwSuggetOrders.setAdapter(listAdapter);
        smrtRefresh.setEnableLoadMore(true);
        smrtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                pageInt = 1;
                // The 500 ms only ends the pull animation; it does not wait for requestList's
                // response.
                smrtRefresh.finishRefresh(500);
                requestList();
            }
        });
        smrtRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Incremented before the request; a failed request decrements it again so the next
                // load-more asks for the same page.
                pageInt++;
                smrtRefresh.finishLoadMore(500);
                requestList();
            }
        });
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // COLASO items open their own detail screens, and every other type goes to
                // OrderMessageActivity with no extras.
                if (TextUtils.equals(list.get(position).type,"COLASO")) {
                    // An empty orderId means the suggestion has not become an order yet, so the
                    // wait-confirm screen gets the suggestion id instead.
                    if (TextUtils.isEmpty(list.get(position).orderId)) {
                        Intent intent = new Intent(getActivity(), SuggestOrderDetailWaitConfirmActivity.class);
                        intent.putExtra("SuggestOrderDetailWaitConfirmActivity_SUGGEST_ORDER_ID", list.get(position).id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("id", list.get(position).orderId);
                        UiUtils.startActivity(getActivity(), intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), OrderMessageActivity.class);
                    startActivity(intent);
                }

            }
        });
        // Fires onRefresh, which performs the first load with pageInt set to 1.
        smrtRefresh.autoRefresh();
    }

    @Subscribe
    public void onEvent(final String event) {
        // Any other String posted on the bus is ignored.
        if (TextUtils.equals(event, YdOrderSuggestListActivity.REFRESH)) {
            smrtRefresh.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void requestList() {
        setProgressShown(true);
        final Map<String, String> map = new HashMap<>();
        // Page size is fixed at 20, with page 1 being the first page.
        map.put("size", "20");
        map.put("page", String.valueOf(pageInt));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiYdOrderSuggestList.class).getCall(map).enqueue(new MyRetrfitCallback<YdOrderSuggestListRespEntity>(
            getActivity()) {
            @Override
            public void onApiSuccess(final YdOrderSuggestListRespEntity entity) {
                setProgressShown(false);
                // Only a first-page result replaces existing rows; later pages are appended, so
                // after pages 1 and 2 the list holds up to 40 rows.
                if (pageInt == 1) {
                    list.clear();
                }
                list.addAll(entity.data);
                listAdapter.replaceData(list);
                // The empty-state view depends on the merged list, not the latest page, so an
                // empty page 3 keeps earlier rows and hides the message.
                if (list.size() == 0) {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(final String errorMsg) {
                setProgressShown(false);
                // Page 1 is never decremented, so a failed refresh keeps pageInt at 1 and leaves
                // the old rows in place.
                if (pageInt > 1) {
                    pageInt--;
                }
                UiUtils.showCrouton(YdOrderSuggestListActivity.this.mContext, errorMsg);
            }
        });
    }

    private class RecwSuggestOrdersList extends BaseQuickAdapter<YdOrderSuggestListRespEntity.DataBean, BaseViewHolder> {
        public RecwSuggestOrdersList(final int layoutResId, final List<YdOrderSuggestListRespEntity.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final YdOrderSuggestListRespEntity.DataBean item) {
            if (!TextUtils.isEmpty(item.id)) {
                helper.setText(R.id.tv_order_no, "建议订单：" + item.id);
                // setGone with true makes the view VISIBLE and false makes it GONE, so the
                // suggestion-number line collapses when id is empty.
                helper.setGone(R.id.tv_order_no, true);
            } else {
                helper.setGone(R.id.tv_order_no, false);
            }
            if (!TextUtils.isEmpty(item.ydName)) {
                // The HTML markup colours and underlines the call to open details, and ydName is
                // inserted into the markup without escaping.
                helper.setText(R.id.tv_order_sts,
                    Html.fromHtml("业代" + item.ydName + "帮您下单了，请<font color='#FF9933'><u>点击查看详情</u></font>"));
            } else {
                helper.setText(R.id.tv_order_sts, Html.fromHtml("您的业务帮您下单了，请<font color='#FF9933'><u>点击查看详情</u></font>"));
            }
            // The red dot marks unread items and is removed from layout once isRead is true.
            if (item.isRead) {
                helper.setGone(R.id.tv_red_dot, false);
            }else {
                helper.setGone(R.id.tv_red_dot, true);
            }
            // The already-ordered badge appears only when an orderId exists, matching the click
            // handler's choice between the wait-confirm and order-detail screens.
            if (TextUtils.isEmpty(item.orderId)) {
                helper.setGone(R.id.tv_yixiadan, false);
            } else {
                helper.setGone(R.id.tv_yixiadan, true);
            }
            TextView tvPrice = helper.getView(R.id.order_price_text);
            PriceTool.scaleFormat(String.valueOf(item.sum), tvPrice);
            helper.setText(R.id.product_count, item.productAmt);
            if (TextUtils.isEmpty(item.discount)) {
                // setVisible false makes the view INVISIBLE rather than GONE, so the discount row
                // keeps its space when there is no discount.
                helper.setVisible(R.id.ll_can_discount, false);
            } else {
                helper.setVisible(R.id.ll_can_discount, true);
                helper.setText(R.id.tv_discount_price, item.discount);
            }
            GridView productGrid = helper.itemView.findViewById(R.id.product_grid);
            // The image grid is made non-interactive so taps on the thumbnails are not consumed by
            // the grid.
            productGrid.setClickable(false);
            productGrid.setPressed(false);
            productGrid.setEnabled(false);
            // A null picture list hides the grid but keeps its space; a non-null list gets a fresh
            // adapter on every bind.
            if (item.productPics != null) {
                productGrid.setAdapter(new ProductImgKlhAdapter(mContext, item.productPics));
                productGrid.setVisibility(View.VISIBLE);
            } else {
                productGrid.setVisibility(View.INVISIBLE);
            }
            // The type decides the label, platform icon, unit and which of the two time views is
            // shown, with COLASO items counted in 箱 and others in 件.
            if (TextUtils.equals(item.type, "COLASO")) {
                helper.setText(R.id.tv_order_type, "可乐商品");
                helper.setGone(R.id.iv_plat_icon, false);
                helper.setText(R.id.tv_time, item.createTime);
                helper.setGone(R.id.tv_time, true);
                helper.setGone(R.id.tv_time_plat, false);
                helper.setText(R.id.tv_unit, "箱");
            }else {
                helper.setText(R.id.tv_order_type, "平台商品");
                helper.setGone(R.id.iv_plat_icon, true);
                helper.setText(R.id.tv_time_plat, item.createTime);
                helper.setGone(R.id.tv_time, false);
                helper.setGone(R.id.tv_time_plat, true);
                helper.setText(R.id.tv_unit, "件");
            }
        }
    }
}
