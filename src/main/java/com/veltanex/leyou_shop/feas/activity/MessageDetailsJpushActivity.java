/*
 * Shows one type of message as a paged list loaded from the server, with pull-to-refresh and
 * load-more from SmartRefreshLayout. Refresh resets to page 1 and replaces the adapter's data,
 * while load-more advances the page and appends to it. Both listeners set the shared isdo field
 * before the request, and the success and failure callbacks read it to pick replace or append and
 * the right finish call. After each successful response, a click listener is registered that opens
 * a screen chosen by the message type extra and the item's targetId.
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
import com.veltanex.leyou_shop.feas.activity.order.OrderDetailActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailHDActivity;
import com.veltanex.leyou_shop.feas.adapter.MessageDetailsAdapter;
import com.veltanex.leyou_shop.feas.adapter.shopping_cart.SwipeListLayout;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.MessageEntity;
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

/**
 * <pre>
 *     @描述 :消息中心二级页面（每天消息详情列表的界面）
 * </pre>
 */
public class MessageDetailsJpushActivity extends BaseHttpActivity {

    public static final String ACTIVITY_TITLE = "title";
    /**
     * Intent extra read in onCreate as the action bar title.
     */
    public static final String MESSAGE_TITLE = "message_title";
    //根据跳转界面展示不同的消息详情列表
    public static final String MESSAGE_TYPE = "message_type";
    private RecyclerView recyclerView;

    /**
     * Latest page from the server, replaced on each success; a null page becomes an empty list in
     * refreshListView.
     */
    private List<MessageEntity.MessageData> result = new ArrayList<>();

    private MessageDetailsAdapter messageDetailsAdapter;
    private RefreshLayout refreshLayout;
    /**
     * One-based page number, sent as the "page" parameter.
     */
    private int currentPage = 1;
    /**
     * Sent to the server as the page size, and also used as the threshold that decides whether
     * another page may exist.
     */
    private int pageSize = 20;
    /**
     * Holds "refresh" or "loadMore"; the listeners set it before each request so the response
     * handlers know which mode they finish.
     */
    private String isdo = "refresh";  // 用于区分是 刷新还是 加载更多
    private int delPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details_layout);
        setActionBarTitle(getIntent().getStringExtra(MESSAGE_TITLE));
        initView();
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.message_details_rv);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts the first load through the refresh path, so page 1 is requested with the progress
        // indicator shown.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, and only this path shows the progress
                // indicator; load-more relies on the footer instead.
                currentPage = 1;
                isdo = "refresh";
                requestNetwork(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; the failure handler steps it back so a
                // retry asks for the same page.
                currentPage++;
                isdo = "loadMore";
                requestNetwork(false);
            }
        });

        // The adapter receives the same message type extra that later decides where a click leads.
        messageDetailsAdapter = new MessageDetailsAdapter(this, getIntent().getStringExtra(MESSAGE_TYPE));
        recyclerView.setAdapter(messageDetailsAdapter);
    }

    private void requestNetwork(boolean showProgress) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", getIntent().getStringExtra(MESSAGE_TYPE));
        params.put("page", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        // Progress is hidden again in both the success and failure callbacks.
        setProgressShown(showProgress);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiGetMsgDetailsList.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<MessageEntity>(this) {
                    @Override
                    public void onApiSuccess(MessageEntity response) {
                        setProgressShown(false);
                        // result holds only the latest response; the item click handler reads
                        // from the adapter's full list.
                        result = response.data;
                        refreshListView();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                        // On a failed refresh the list is closed with no more data, so load-more
                        // cannot start from an unloaded page. On a failed load-more the page rolls
                        // back, for example from 3 to 2, and the next pull asks for page 3 again.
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
                });
    }

    /**
     * Applies the latest page to the adapter according to isdo, then decides from that page's size
     * whether paging continues.
     */
    private void refreshListView() {
        if (isdo.equals("refresh")) {
            // A null page is treated as empty, which then falls into the no-more-data branch
            // below.
            if (result == null) {
                result = new ArrayList<>();
            }
            messageDetailsAdapter.replaceData(result);
            // Clears any no-more-data state left by an earlier short page or failed refresh, so
            // load-more works again after a refresh.
            refreshLayout.setNoMoreData(false);
            refreshLayout.finishRefresh();
        } else if (isdo.equals("loadMore")) {
            // A null page on load-more appends nothing and ends paging below.
            if (result == null) {
                result = new ArrayList<>();
                messageDetailsAdapter.addData(result);
            } else {
                messageDetailsAdapter.addData(result);
            }
        }

        // The threshold is pageSize, compared with the size of the latest page. A page of 12
        // items ends paging with "no more data", while a full page of 20 leaves load-more open.
        if (result != null && result.size() >= pageSize) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        // The type is read once per response and captured by the click listener, which compares it
        // against fixed codes.
        String type = getIntent().getStringExtra(MESSAGE_TYPE);
        // The click listener is registered again after every response and replaces the previous
        // one, and it reads the item from the adapter's data.
        messageDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item comes from the adapter rather than from result, so positions in earlier
                // appended pages still resolve.
                MessageEntity.MessageData data = (MessageEntity.MessageData) adapter.getItem(position);
                // Each matching type opens its screen with the item's targetId passed as the "id"
                // extra. XT shows the system message detail directly, and a type that matches none
                // of the codes opens nothing.
                if (TextUtils.equals(type, "XP")) {
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("id", data.targetId);
                    UiUtils.startActivity(getActivity(), intent);
                }
                if (TextUtils.equals(type, "HD")) {
                    Intent intent = new Intent(getActivity(), ProductDetailHDActivity.class);
                    intent.putExtra("id", data.targetId);
                    UiUtils.startActivity(getActivity(), intent);
                }
                if (TextUtils.equals(type, "YH")) {
//                    要到什么界面不清楚
                }
                if (TextUtils.equals(type, "WL")) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("id", data.targetId);
                    UiUtils.startActivity(getActivity(), intent);
                }
                if (TextUtils.equals(type, "XT")) {//系统消息
                    UiUtils.showSysMsgDetail(mContext, data);
                }
            }
        });
        messageDetailsAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                MessageEntity.MessageData data = (MessageEntity.MessageData) adapter.getItem(position);
                // Records the long-pressed position; returning false leaves the long-click event
                // unconsumed.
                delPosition = position;
                return false;
            }
        });
        MessageDetailsAdapter.CallBack  callBack = (position, data, sll_main)-> {

            sll_main.setStatus(SwipeListLayout.Status.Close, true);
            delPosition = position;

        };

    }

}
