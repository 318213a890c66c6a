/*
 * Shows the rewards of one points activity as a two-column grid inside a fragment, built from an
 * id and a type passed through newInstance. onViewCreated sets up the grid, its click handler and
 * the refresh listener, then requestRewardsList sends pageNo, a page size of 20 and both
 * arguments. The callback stops the indicators, replaces mList on page 1 or appends to it
 * otherwise, and hands the whole list to the adapter. pageInt is shared paging state: load-more
 * raises it before the request, refresh resets it to 1, and failures lower it again.
 */
package com.veltanex.leyou_shop.feas.activity.reward_points;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.reponse.RewardListInActRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardsListFragment extends BaseHttpFragment {

    /**
     * The argument keys carry the class name as a prefix, keeping them distinct within the Bundle
     * that requestRewardsList reads back.
     */
    private static final String ARG_KEY_ID = "RewardsListFragment_ARG_KEY_ID";
    private static final String ARG_KEY_TYPE = "RewardsListFragment_ARG_KEY_TYPE";

    private RefreshLayout refreshLayout;
    private RecyclerView recViewRewards;
    private RewardGridListAdapter mAdapter;
    private View mView;
    private List<RewardListInActRespEntity.DataBean> mList = new ArrayList<>();
    private int pageInt = 1;

    public RewardsListFragment() {
        // Required empty public constructor
    }

    /**
     * Stores id and type as fragment arguments, which the system keeps when it recreates the
     * fragment through the empty constructor; constructor parameters would be lost.
     */
    public static RewardsListFragment newInstance(String idKey, String type) {
        RewardsListFragment fragment = new RewardsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY_ID, idKey);
        args.putString(ARG_KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rewards_list_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view is kept because the empty-state view is looked up through it later, in the
        // callback.
        this.mView = view;
        this.refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        this.recViewRewards = (RecyclerView) view.findViewById(R.id.reward_list_view);
        // Lays the rewards out two per row.
        this.recViewRewards.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        mAdapter = new RewardGridListAdapter(getActivity(), R.layout.item_reward_list_layout);
        recViewRewards.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), RewardDetailActivity.class);
                // The tapped reward entity is passed whole to the detail screen as a Serializable
                // extra. Its position matches mList because the adapter was last filled from
                // mList.
                intent.putExtra("entity", (Serializable) mList.get(position));
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and is restored on failure, so the next
                // load-more asks for the same page again.
                pageInt++;
                requestRewardsList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageInt = 1;
                requestRewardsList();
            }
        });

        requestRewardsList();
    }


    private void requestRewardsList() {
        // The progress indicator is shown for every request and hidden in both callback paths.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(pageInt));
        map.put("pageSize", "20");
        // Both values come from the arguments set by newInstance, so the fragment is expected to
        // be created through it.
        map.put("integralId", getArguments().getString(ARG_KEY_ID));
        map.put("type", getArguments().getString(ARG_KEY_TYPE));
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiRewardListInAct.class).getCall(map).enqueue(new MyCleanRetrfitCallback<RewardListInActRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(RewardListInActRespEntity entity) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (0 == entity.code) {
                    if (null != entity.data) {
                        // pageInt is read when the answer arrives. A page-1 answer replaces
                        // everything, and later pages append.
                        if (1 == pageInt) {
                            mList.clear();
                        }
                        mList.addAll(entity.data);
                        // The adapter receives the whole accumulated list each time, not just the
                        // new page, so its rows mirror mList. For example, after pages 1 and 2 of
                        // 20 items each it holds 40 items.
                        mAdapter.replaceData(mList);
                        // The empty state depends on the accumulated list, so an empty later page
                        // does not show it.
                        if (0 == mList.size()) {
                            mView.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                        } else {
                            mView.findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                        }
                    } else {
                        UiUtils.showCrouton(getActivity(), "数据错误");
                    }
                } else {
                    // Undoes the load-more increment, for example from 3 back to 2, so the next
                    // load-more retries page 3.
                    if (pageInt > 1) {
                        pageInt--;
                    }
                    UiUtils.showCrouton(mContext, entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Applies the same page restore on an API or HTTP failure.
                if (pageInt > 1) {
                    pageInt--;
                }
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }

    @Override
    protected void getDataFromServer() {

    }

    public void refreshList() {
    }

    /**
     * A grid adapter whose item layout is supplied by the caller; BaseQuickAdapter calls convert
     * for each bound item, passing that item's entity.
     */
    private class RewardGridListAdapter extends BaseQuickAdapter<RewardListInActRespEntity.DataBean, BaseViewHolder> {
        private final FragmentActivity activity;

        public RewardGridListAdapter(FragmentActivity activity, int layoutResId) {
            super(layoutResId);
            this.activity = activity;
        }

        @Override
        protected void convert(BaseViewHolder helper, RewardListInActRespEntity.DataBean entity) {
            helper.setText(R.id.tv_reward_name, entity.name);
            ImageView ivIcon = (ImageView) helper.itemView.findViewById(R.id.iv_reward_pic);
            PicassoUtils.loadImg(entity.picture, ivIcon);
            // Price and stock are joined with fixed text around the raw values from the entity,
            // with no formatting applied.
            helper.setText(R.id.tv_points_price, entity.integralQuantity + "积分");
            helper.setText(R.id.tv_reward_stock, "剩余" + entity.stock);
        }
    }
}
