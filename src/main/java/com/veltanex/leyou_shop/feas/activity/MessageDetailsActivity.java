/*
 * Shows a paged list of messages of one type, chosen by the MESSAGE_TYPE intent extra, with
 * pull-to-refresh and load more, and opens a matching screen when a row is tapped. A refresh or
 * load more sets currentPage and isdo, then requestNetwork fetches that page. On success the page
 * is stored in result, and refreshListView replaces or appends adapter rows according to isdo,
 * sets the footer state and binds the click, long-click and swipe listeners again. A long press or
 * swipe sends a delete by id, and its success removes the entry at delPosition from result.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.one_store_one_code.OsocActDetailActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderDetailActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailHDActivity;
import com.veltanex.leyou_shop.feas.activity.yd_order_suggest.SuggestOrderDetailWaitConfirmActivity;
import com.veltanex.leyou_shop.feas.adapter.MessageDetailsAdapter;
import com.veltanex.leyou_shop.feas.adapter.shopping_cart.SwipeListLayout;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.MessageEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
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

public class MessageDetailsActivity extends BaseHttpActivity {

    /**
     * Intent extra keys; this screen reads MESSAGE_TITLE for the action bar and MESSAGE_TYPE for
     * the request filter, the adapter and click routing.
     */
    public static final String ACTIVITY_TITLE = "title";
    public static final String MESSAGE_TITLE = "message_title";
    public static final String MESSAGE_TYPE = "message_type";

    private RecyclerView recyclerView;
    private MessageDetailsAdapter messageDetailsAdapter;

    /**
     * Holds the list from the latest successful response, not everything the adapter shows.
     * Deletes index into this list, so its positions must match the rows they act on.
     */
    private List<MessageEntity.MessageData> result = new ArrayList<>();
    private RefreshLayout refreshLayout;
    /**
     * Page number sent as the page parameter, starting at 1; a refresh resets it to 1, a load more
     * increments it, and a failed load more steps it back.
     */
    private int currentPage = 1;
    /**
     * Rows requested per page; a returned page with at least this many rows leaves load more open.
     */
    private int pageSize = 20;
    /**
     * Either "refresh" or "loadMore"; refreshListView and the failure handler use it to choose
     * between replacing and appending rows and to pick which refresh-layout animation to finish.
     */
    private String isdo = "refresh";
    /**
     * Position of the row whose delete is in flight; it is set before each delete request and read
     * by that request's success callback.
     */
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

        // onCreate makes no direct request, so the first page is expected to come from this
        // automatic refresh, whose listener is registered just below.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1 in replace mode, with the progress
                // indicator shown.
                currentPage = 1;
                isdo = "refresh";
                requestNetwork(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances the page, switches the mode and requests the next page. Any refresh
                // that follows resets the page to 1.
                currentPage++;
                isdo = "loadMore";
                requestNetwork(false);
            }
        });
        // The adapter receives the same message type that is used for the request and for click
        // routing.
        messageDetailsAdapter = new MessageDetailsAdapter(this, getIntent().getStringExtra(MESSAGE_TYPE));
        recyclerView.setAdapter(messageDetailsAdapter);
    }

    /**
     * Fetches page currentPage of the intent's message type for the customer id saved in settings,
     * and hands the response to refreshListView through result; isShowProgress only decides
     * whether a progress indicator shows while waiting.
     */
    private void requestNetwork(boolean isShowProgress) {
        MyRetrfitCallback callBack = new MyRetrfitCallback<MessageEntity>(this) {
            @Override
            public void onApiSuccess(MessageEntity entity) {
                setProgressShown(false);
                // The page replaces result rather than extending it, so result holds only the
                // latest page; it may be null, which refreshListView turns into an empty list.
                result = entity.data;
                refreshListView();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
                // A failure finishes the pending animation for the current mode. A failed refresh
                // also closes load more; a failed load more undoes its increment, e.g. a failed
                // request for page 3 leaves currentPage at 2, so the next attempt asks for page 3
                // again.
                if (!TextUtils.isEmpty(isdo)) {
                    if (isdo.equals("refresh")) {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(true);
                    } else if (isdo.equals("loadMore")) {
                        currentPage--;
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("type", getIntent().getStringExtra(MESSAGE_TYPE));
        // The customer id comes from saved settings and defaults to an empty string when none is
        // stored.
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));
        params.put("page", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));

        setProgressShown(isShowProgress);
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        retrofit.create(API.ApiGetMsgDetailsList.class).getCall(params)
                .enqueue(callBack);
    }

    /**
     * Deletes the message with the given id on the server; callers set delPosition first, because
     * the success handler reads it only after the asynchronous response arrives.
     */
    private void requestNetworkDelMsg(boolean isShowProgress, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        setProgressShown(isShowProgress);
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        retrofit.create(API.ApiGetMsgDetailsDelete.class).getCall(params)
                .enqueue(new MyRetrfitCallback<MessageEntity>(this) {
                    @Override
                    public void onApiSuccess(MessageEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), entity.message);
                        // Removes the entry at delPosition from result. If result is then empty,
                        // currentPage is reset to 1 and page 1 is requested again; isdo is not
                        // changed here, so the mode of the last load still decides whether that
                        // page replaces or appends rows.
                        result.remove(delPosition);
                        if (result.size() > 0) {
                            messageDetailsAdapter.notifyDataSetChanged();
                        } else {
                            currentPage = 1;
                            requestNetwork(true);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });
    }

    /**
     * 刷新显示列表
     */
    private void refreshListView() {
        // A refresh replaces the adapter contents and re-enables load more. A load more appends
        // instead. A null response becomes an empty list so replaceData, addData and later
        // result.get calls get a list.
        if (isdo.equals("refresh")) {
            if (result == null) {
                result = new ArrayList<>();
            }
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

        // Compares the size of the last page. A full page of 20 rows keeps loading open; a page
        // of fewer rows closes it.
        if (result != null && result.size() >= pageSize) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The type is read on each call and captured by the click listener. XP, HD and WL open the
        // product, HD product or order detail with targetId as "id"; ACT and ACT_CREF open the
        // activity detail; XT and COUPON_ADVENT show the system-message detail through UiUtils; SO
        // opens the suggest-order screen; YH and any other type do nothing.
        final String type = getIntent().getStringExtra(MESSAGE_TYPE);
        messageDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes the adapter's own data.
                MessageEntity.MessageData messageData = (MessageEntity.MessageData) adapter.getData().get(position);


                //1.行品
                if (TextUtils.equals(type, "XP")) {
                    Intent intentXP = new Intent(getActivity(), ProductDetailActivity.class);
                    intentXP.putExtra("id", messageData.targetId);
                    UiUtils.startActivity(getActivity(), intentXP);
                }
                //2.海地
                if (TextUtils.equals(type, "HD")) {
                    Intent intentHd = new Intent(getActivity(), ProductDetailHDActivity.class);
                    intentHd.putExtra("id", messageData.targetId);
                    UiUtils.startActivity(getActivity(), intentHd);
                }
                //3.优惠
                if (TextUtils.equals(type, "YH")) {

                }
                //4.物流
                if (TextUtils.equals(type, "WL")) {
                    Intent intentWl = new Intent(getActivity(), OrderDetailActivity.class);
                    intentWl.putExtra("id", messageData.targetId);
                    UiUtils.startActivity(getActivity(), intentWl);
                }
                //5.活动(需要跳转到活动详情页)
                if (TextUtils.equals(type, "ACT") || TextUtils.equals(type, "ACT_CREF")) {
                    Intent intent = new Intent(mContext, OsocActDetailActivity.class);
                    intent.putExtra("activityId", messageData.targetId);
                    mContext.startActivity(intent);
                }

                // 9.系统消息
                if (TextUtils.equals(type, "XT") || TextUtils.equals(type, "COUPON_ADVENT")) {
                    UiUtils.showSysMsgDetail(mContext, messageData);
                }
                if (TextUtils.equals(type, "SO")) {
                    Intent intent = new Intent(getActivity(), SuggestOrderDetailWaitConfirmActivity.class);
                    intent.putExtra("SuggestOrderDetailWaitConfirmActivity_SUGGEST_ORDER_ID", messageData.targetId);
                    startActivity(intent);

                }

            }
        });
        //长按删除
        messageDetailsAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // Takes the message id from result at the long-pressed position, records that
                // position for the delete callback, and returns false so the long click is not
                // reported as consumed.
                MessageEntity.MessageData messageData = result.get(position);
                delPosition = position;
                requestNetworkDelMsg(true, messageData.id);
                return false;
            }
        });
        //滑动删除
        MessageDetailsAdapter.CallBack callBack = ((position, data, swipeLayout) -> {
            // Closes the swiped row before the delete is sent; the callback's data value is passed
            // straight through as the message id.
            swipeLayout.setStatus(SwipeListLayout.Status.Close, true);
            delPosition = position;
            requestNetworkDelMsg(true, data);
        });
        messageDetailsAdapter.setCallBack(callBack);
        // The no-data view is shown only when the list shows no rows and hidden otherwise.
        if (messageDetailsAdapter.getData().size() == 0) {
            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_no_data).setVisibility(View.GONE);
        }
    }
}
