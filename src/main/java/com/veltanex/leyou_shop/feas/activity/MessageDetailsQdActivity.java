/*
 * Shows a message list for the customer id held by AppContext, with pull-to-refresh, and opens the
 * consumer order detail for a tapped row unless its isDetails is "1". A refresh resets currentPage
 * and isdo and calls requestNetwork, whose success stores the response in result and calls
 * refreshListView. refreshListView replaces or appends adapter rows according to isdo, sets the
 * footer state from the adapter's item count and binds the row listeners. The request sends only
 * customerId, so currentPage and pageSize never reach the server.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.ConsumerOrderDetailActivity;
import com.veltanex.leyou_shop.feas.adapter.MessageDetailsAdapter;
import com.veltanex.leyou_shop.feas.adapter.MessageDetailsQdAdapter;
import com.veltanex.leyou_shop.feas.adapter.shopping_cart.SwipeListLayout;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.MsgQdRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * 消息详情
 */

public class MessageDetailsQdActivity extends BaseHttpActivity {

    public static final String ACTIVITY_TITLE = "title";
    public static final String MESSAGE_TITLE = "message_title";
    public static final String MESSAGE_TYPE = "message_type";

    private RecyclerView recyclerView;
    private MessageDetailsQdAdapter messageDetailsAdapter;

    /**
     * Latest response list; the click and long-click handlers index into it by position.
     */
    private List<MsgQdRespEntity.DataBean> result = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Either "refresh" or "loadMore"; refreshListView and the failure handler use it to choose
     * between replacing and appending rows and to pick which animation to finish.
     */
    private String isdo = "refresh";
    private int delPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details_layout);
        setActionBarTitle(getIntent().getStringExtra(MESSAGE_TITLE));

        initView();
    }

    private void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.message_details_rv);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The first load is expected to come from this automatic refresh, through the refresh
        // listener registered just below.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                isdo = "refresh";
                requestNetwork(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The load-more listener only updates the page counter and the mode flag.
                currentPage++;
                isdo = "loadMore";
            }
        });
        // The adapter receives the intent's message type.
        messageDetailsAdapter = new MessageDetailsQdAdapter(this, getIntent().getStringExtra(MESSAGE_TYPE));
        recyclerView.setAdapter(messageDetailsAdapter);
    }

    /**
     * Requests the message list for the customer id held by AppContext; isShowProgress decides
     * whether a progress indicator shows while waiting.
     */
    private void requestNetwork(boolean isShowProgress) {

        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());
        setProgressShown(isShowProgress);
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        retrofit.create(API.ApiMessageListQd.class).getCall(map)
                .enqueue(new MyRetrfitCallback<MsgQdRespEntity>(this) {
                    @Override
                    public void onApiSuccess(MsgQdRespEntity entity) {
                        setProgressShown(false);
                        // The response replaces result and may be null.
                        result = entity.data;
                        refreshListView();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                        // A failed refresh finishes its animation and closes load more; a failed
                        // load more only finishes its animation.
                        if (!TextUtils.isEmpty(isdo)) {
                            if (isdo.equals("refresh")) {
                                refreshLayout.finishRefresh();
                                refreshLayout.setNoMoreData(true);
                            } else if (isdo.equals("loadMore")) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * 刷新显示列表
     */
    private void refreshListView() {
        // In refresh mode result goes to replaceData as returned; only the load-more branch swaps
        // a null result for an empty list.
        if (isdo.equals("refresh")) {
            messageDetailsAdapter.replaceData(result);
            refreshLayout.setNoMoreData(false);
            refreshLayout.finishRefresh();
        } else if (isdo.equals("loadMore")) {
            if (result == null) {
                result = new ArrayList<>();
                messageDetailsAdapter.addData(result);
            } else {
                messageDetailsAdapter.addData(result);
            }
        }

        // Compares the adapter's total item count, not the size of the last response, with
        // pageSize; e.g. a first response of 25 rows leaves load more open and one of 12 closes
        // it.
        if (messageDetailsAdapter.getItemCount() >= pageSize && result != null) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        final String type = getIntent().getStringExtra(MESSAGE_TYPE);
        messageDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap position indexes result directly.
                MsgQdRespEntity.DataBean messageData = result.get(position);
                // Rows whose isDetails is "1" ignore taps; any other row opens the consumer order
                // detail with its id and orderCode.
                if (TextUtils.equals("1", messageData.isDetails)) {
                    return;
                }
                Intent intentXP = new Intent(getActivity(), ConsumerOrderDetailActivity.class);
                intentXP.putExtra("id", messageData.id);
                intentXP.putExtra("CODE", messageData.orderCode);
                UiUtils.startActivity(getActivity(), intentXP);
            }
        });
        messageDetailsAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // Reads the entry one before the pressed position, e.g. position 3 reads
                // result[2], records the position in delPosition, sends no request, and returns
                // false so the event is not consumed.
                MsgQdRespEntity.DataBean messageData = result.get(position - 1);
                delPosition = position;
                return false;
            }
        });
        // Closes the swiped row and records its position in delPosition.
        MessageDetailsAdapter.CallBack callBack = ((position, data, swipeLayout) -> {
            swipeLayout.setStatus(SwipeListLayout.Status.Close, true);
            delPosition = position;
        });
    }
}
