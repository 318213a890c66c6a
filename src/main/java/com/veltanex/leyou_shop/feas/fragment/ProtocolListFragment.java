/*
 * Shows a paged list of protocols of one status. It is loaded lazily through the lazyLoad hook and
 * reloaded on pull-to-refresh, load-more, refreshList or the PROTOCOL_REFRESH bus event. Each
 * trigger sets currentPage and the isdo mode before calling requestProtocolList, whose reply goes
 * to initAdapter: refresh replaces the rows, loadMore appends them, and the reply size decides
 * whether more can be loaded. The request carries the stored cola number and the type read from
 * the arguments. Tapping a row opens ProtocolSignDetailActivity with that row's id and approval
 * status.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.task.ProtocolSignDetailActivity;
import com.veltanex.leyou_shop.feas.adapter.task.ProtocolListAdapter;
import com.veltanex.leyou_shop.feas.network.response.ProtocolListEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackZKT;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilZKT;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class ProtocolListFragment extends LazyLoadFragment {
    /**
     * Bus tag that makes every registered instance reload from page 1.
     */
    public static final String PROTOCOL_REFRESH = "refresh_protocol_list";
    private RecyclerView orderRv;
    private RefreshLayout refreshLayout;
    private static final String KEY = "order_status";
    private static LinearLayout orderCjLayout;
    private ProtocolListAdapter protocolListAdapter;
    public static ImageView orderCjImg1, orderCjImg2;

    /**
     * Default status, replaced in init by the argument value; it becomes null if arguments exist
     * without this key.
     */
    public String type = "ok";

    /**
     * Reset to 1 on refresh and raised by one on each load-more.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;
    private TextView tvNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guarded because the view can be created more than once while the fragment stays
        // registered; it is unregistered only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static ProtocolListFragment newInstance(String orderZt) {
        ProtocolListFragment fragment = new ProtocolListFragment();
        Bundle args = new Bundle();
        args.putString(KEY, orderZt);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_order_list_layout;
    }

    @Override
    protected void init() {

        // rootView is inflated by LazyLoadFragment from the layout that setContentView returns.
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        orderRv = (RecyclerView) rootView.findViewById(R.id.order_list_view);
        tvNoData = (TextView) rootView.findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        orderRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // isdo is set before the request so that initAdapter replaces rows instead of
                // appending them.
                currentPage = 1;
                isdo = "refresh";
                requestProtocolList(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                isdo = "loadMore";
                requestProtocolList(true);
            }
        });

        Bundle arguments = getArguments();
        if (arguments != null) {
            this.type = arguments.getString(KEY);
        }

        protocolListAdapter = new ProtocolListAdapter(getActivity(), this.type);
        orderRv.setAdapter(protocolListAdapter);

    }

    @Override
    protected void lazyLoad() {
        // isdo is left unchanged, so lazyLoad and refreshList run in the mode of the previous
        // pull, which starts as refresh.
        requestProtocolList(true);
    }

    public void refreshList() {
        requestProtocolList(true);
    }

    @Override
    protected void getDataFromServer() {

    }

    @Subscribe
    public void onEvent(String eventTag) {
        // Other String events are ignored. The reload starts again from page 1 and replaces the
        // list.
        if (eventTag.equals(PROTOCOL_REFRESH)) {
            currentPage = 1;
            isdo = "refresh";
            requestProtocolList(true);
        }
    }


    /**
     * Mode of the request in flight, "refresh" or "loadMore"; both callbacks read it to decide how
     * to end the pull animation and whether to replace or append.
     */
    private String isdo = "refresh";
    private ProtocolListEntity protocolListEntity;

    /**
     * 请求网络
     * loadData
     */
    private void requestProtocolList(boolean isIndicator) {

        setProgressShown(isIndicator);

        // The request carries only the stored cola number, defaulting to an empty string, and the
        // type.
        Call<ProtocolListEntity> call = RetrfitUtilZKT.getRetrfitInstance(getActivity()).create(API.ApiProtocolList.class).getCall(
                PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""), type);

        call.enqueue(new MyRetrfitCallbackZKT<ProtocolListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ProtocolListEntity body) {
                setProgressShown(false);
                protocolListEntity = body;
                initAdapter(protocolListEntity);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, msg);
                // A failure can arrive before init has found the refresh layout; in that case only
                // the message is shown.
                if (refreshLayout == null) {
                    return;
                }

                if (!TextUtils.isEmpty(isdo)) {
                    if (isdo.equals("refresh")) {
                        refreshLayout.finishRefresh();
                        // After a failed refresh, load-more stays off until a later successful
                        // refresh turns it back on.
                        refreshLayout.setNoMoreData(true);
                    } else if (isdo.equals("loadMore")) {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }


    private void initAdapter(ProtocolListEntity entity) {
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            // A successful refresh turns load-more back on before the size check below may turn it
            // off again.
            refreshLayout.setNoMoreData(false);
            if (entity.result == null || entity.result.size() <= 0) {
                protocolListAdapter.replaceData(new ArrayList<ProtocolListEntity.ProtocolList>());
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                tvNoData.setVisibility(View.GONE);
                protocolListAdapter.replaceData(entity.result);
            }
        } else if (isdo.equals("loadMore")) {
            if (entity.result == null) {
                // A null page on load-more becomes an empty list, so the size check below treats
                // it as the last page.
                entity.result = new ArrayList<>();
                protocolListAdapter.addData(entity.result);
            } else {
                protocolListAdapter.addData(entity.result);
            }
        }
        // 20 equals pageSize: a full page of 20 leaves load-more on, while 7 rows or none mark the
        // end.
        if (entity.result == null || entity.result.size() < 20) {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

        // The listener is set again on every reply; it reads the row from the adapter's current
        // data, so positions still match after pages are appended.
        protocolListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's id and approval status go to the detail screen as "protocol_id" and
                // "protocol_status".
                ProtocolListEntity.ProtocolList pl = (ProtocolListEntity.ProtocolList) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), ProtocolSignDetailActivity.class);
                intent.putExtra("protocol_id", pl.id);
                intent.putExtra("protocol_status", pl.approvalStatus);
                UiUtils.startActivity(getActivity(), intent);
            }
        });
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }
}
