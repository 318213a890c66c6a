/*
 * Shows a paged, pull-to-refresh list of live sessions filtered by a status code, and opens the
 * tapped session as an audience member. newInstance stores the status under "status", and init
 * reads it back. lazyLoad fires the first request. requestLiveData sends type, page and size, puts
 * the result in the shared data field, and hands off to initAdapter. initAdapter replaces or
 * appends rows according to the isdo mode set by the refresh or load-more listener. A tap saves
 * the row's id, status and start time to preferences and checks the user's kick status. Only when
 * that check succeeds are OpenLiveParam built and LivePrototype setup called.
 */
package com.veltanex.leyou_shop.feas.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivc.auicommon.common.base.callback.Callbacks;
import com.aliyun.auipusher.LiveRole;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_shop.feas.live.LivePrototype;
import com.veltanex.leyou_shop.feas.live.LivePrototype.OpenLiveParam;
import com.veltanex.leyou_shop.feas.live.adapter.LiveListAdapter;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveListEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveListEntity.LiveList;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.D;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveListFragment extends LazyLoadFragment {

    /**
     * Used when there is no arguments bundle. If a bundle exists without the key, getString
     * returns null and overwrites this default.
     */
    public String liveStatus = "0";  // 直播状态
    private final static String KEY = "status";
    private LiveListAdapter liveListAdapter;
    private TextView tvNoData;
    private RefreshLayout refreshLayout;
    /**
     * A 1-based page index. Refresh resets it to 1, and load-more raises it before the request and
     * lowers it again if that request fails.
     */
    protected int currentPage = 1;// 页码
    protected int pageSize = 20;// 每页数量
    private RecyclerView orderRv;
    private List<LiveList> data;
    /**
     * Either "refresh" or "loadMore". initAdapter reads it to choose between replacing and
     * appending rows, and the failure handler reads it to choose which finish call to make.
     */
    private String isdo = "refresh";

    public static LiveListFragment newInstance(String status) {
        LiveListFragment mFrament = new LiveListFragment();
        Bundle args = new Bundle();
        args.putString(KEY, status);
        mFrament.setArguments(args);
        return mFrament;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_live_list_layout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // 设置接收订阅事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard is needed because onCreateView can run again on the same instance, and
            // EventBus throws when an object is registered twice. Registration also needs at least
            // one @Subscribe method, which the empty onEvent(String) provides.
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);

    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than in onDestroyView keeps one registration across view
        // recreations, matching the guard in onCreateView.
        super.onDestroy();
        // 注销订阅事件
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        orderRv = rootView.findViewById(R.id.live_list_view);
        tvNoData = rootView.findViewById(R.id.tv_no_data);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        orderRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to the first page. initAdapter will replace all rows instead of appending.
                currentPage = 1;// 重置页码
                isdo = "refresh";
                requestLiveData();
            }
        });
        // 加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: if page 3 fails, the failure handler sets currentPage back to 2, so the
                // next load-more asks for page 3 again.
                currentPage += 1;
                isdo = "loadMore";
                requestLiveData();
            }
        });
        // Every request sent after this point carries the status passed to newInstance.
        Bundle args = getArguments();
        if (args != null) {
            liveStatus = args.getString(KEY);
        }

        // The adapter is created once. Refreshes replace its data, and load-more appends to it.
        liveListAdapter = new LiveListAdapter(getActivity());
        orderRv.setAdapter(liveListAdapter);

    }

    // 订阅接收
    @Subscribe
    public void onEvent(String event) {
    }

    @Override
    protected void lazyLoad() {
        requestLiveData();
    }

    private void requestLiveData() {
        // The spinner is hidden in both the success and the failure callback.
        setProgressShown(true);
        Map<String, String> body = new HashMap<>();
        body.put("type", liveStatus);
        // Page and size go out as decimal strings, for example page "3" and size "20".
        body.put("page", currentPage + "");
        body.put("size", pageSize + "");

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiRequestLiveList.class).getCall(body).enqueue(new MyRetrfitCallback<LiveListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(LiveListEntity entity) {
                setProgressShown(false);
                // A null list becomes empty, so initAdapter can always call size().
                data = entity.data;
                if (data == null) {
                    data = new ArrayList<LiveList>();
                }
                initAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // This handles failure only. On success, finishing the refresh or load-more is
                // done in initAdapter.
                if (isdo.equals("loadMore")) {
                    currentPage -= 1;
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * 请求状态
     *
     * @param zbId the zb id
     */
    private void requestUserKickStatus(String liveId, String zbId, String anchorId, String chatId, int status, String title) {
        // Only the success path opens the room. A failure shows the message and leaves the user on
        // the list. The request sends the row's id, not liveId.
        setProgressShown(true);
        Map<String, String> body = new HashMap<>();
        body.put("id", zbId);
        body.put("userId", AppContext.getInstance().getUserId());

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLiveUserKickStatus.class).getCall(body).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);//转圈隐藏
                gotoLivePage(liveId, zbId, anchorId, chatId, status, title);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    // 列表适配器
    private void initAdapter() {
        // Clearing the no-more-data flag lets load-more work again after an earlier short page
        // ended paging.
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                liveListAdapter.replaceData(data);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                liveListAdapter.replaceData(new ArrayList<LiveList>());
            }

        } else if (isdo.equals("loadMore")) {
            if (data == null) {
                data = new ArrayList<LiveList>();
            }
            liveListAdapter.addData(data);

        }
        // The threshold is 10 while the page size is 20. A page of 15 items keeps load-more
        // enabled, and the next pull asks for the following page. A page of 8 items marks the list
        // as having no more data.
        if (data == null || data.size() < 10) {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Set again on every response. Each call replaces the previous listener, so only one is
        // active.
        liveListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's full list, not from the last page held in data, so rows
                // loaded by earlier pages resolve to the right entry.
                LiveList liveList = (LiveList) adapter.getData().get(position);
                // These three values are written before the kick-status check, so they hold the
                // tapped row's values even if the room is never opened.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZB_ID, liveList.id);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZB_STATUS, liveList.liveStatus);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.ZB_TIME, liveList.liveStartTime);
                // An empty status becomes 0. A non-numeric status makes parseInt throw
                // NumberFormatException. liveId is passed both as the live id and as the chat id.
                requestUserKickStatus(liveList.liveId, liveList.id, liveList.anchorId, liveList.liveId, Integer.parseInt(TextUtils.isEmpty(liveList.liveStatus) ? "0" : liveList.liveStatus), liveList.liveName);
            }
        });
    }

    /**
     * Builds audience-role parameters with the current user's name as the nickname and hands them
     * to LivePrototype.
     */
    private void gotoLivePage(String liveId, String id, String anchorId, String chatId, int status, String title) {
        OpenLiveParam openLiveParam = new OpenLiveParam();
        openLiveParam.id = id;
        openLiveParam.liveId = liveId;
        openLiveParam.nick = AppContext.getInstance().getUserName();

        // Success is only logged. A failure shows the error text to the user.
        final Callbacks.Lambda<String> callbacks = new Callbacks.Lambda<String>(new Callbacks.Lambda.CallbackWrapper<String>() {
            @Override
            public void onCall(boolean success, String data, String error) {
                if (success) {
                    D.loge("com.veltanex", "onSuccess: " + data);
                } else {
                    UiUtils.showCrouton(getActivity(), error);
                }
            }
        });
        openLiveParam.role = LiveRole.AUDIENCE;
        openLiveParam.anchorId = anchorId;
        openLiveParam.chatId = chatId;
        openLiveParam.status = status;
        openLiveParam.title = title;
        LivePrototype.getInstance().setup(getActivity(), openLiveParam, callbacks);
    }

    /**
     * Left empty. Loading runs through lazyLoad and the refresh and load-more listeners instead.
     */
    @Override
    protected void getDataFromServer() {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
