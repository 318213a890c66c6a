/*
 * Shows the add-on goods for one activity tag as expanded groups and lets the user change each
 * good's cart amount. newInstance stores the tag in the arguments. init reads it back, binds the
 * views and wires the adapter's minus, plus and edit actions to changeAmount. lazyLoad and
 * refreshList both call requestGoodsList, which sends the tag's fields with the customer number
 * and refills the groups list that the adapter reads. changeAmount writes the new amount into the
 * good only after the cart call succeeds, then redraws and posts an event so the cart count is
 * refreshed.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.NewDsdOrderMergeGoodsListExpandAdapter;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.listener.ChangeNumListener;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderMergeGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.NewDsdProdDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 凑单: one tab of OrderMergeForDicountActivity. Lists the add-on goods of one activity tag
 * (FlagVoListBean) in groups, and changes their cart amounts.
 */
public class OrderMergeForDiscountFragment extends LazyLoadFragment {

    private static final String FLAG_KEY = "OrderMergeForDiscountFragment_FLAG_KEY";

    private NewDsdProdDetailRespEntity.DataBean.FlagVoListBean flag;
    /**
     * The list passed to the adapter in init. requestGoodsList clears and refills this same
     * instance before calling notifyDataSetChanged.
     */
    private final List<NewDsdOrderMergeGoodsListRespEntity.DataBean> groups = new ArrayList<>();
    private NewDsdOrderMergeGoodsListExpandAdapter adapter;
    private ExpandableListView listView;
    private TextView tvNoData;

    public static OrderMergeForDiscountFragment newInstance(NewDsdProdDetailRespEntity.DataBean.FlagVoListBean flag) {
        OrderMergeForDiscountFragment fragment = new OrderMergeForDiscountFragment();
        Bundle args = new Bundle();
        // The tag goes into the arguments so init can read it back, so it must be Serializable.
        args.putSerializable(FLAG_KEY, flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_order_merge_for_discount;
    }

    @Override
    protected void init() {
        // If no tag was stored, flag is null and requestGoodsList sends empty strings for the tag
        // fields.
        flag = (NewDsdProdDetailRespEntity.DataBean.FlagVoListBean) getArguments().getSerializable(FLAG_KEY);
        listView = rootView.findViewById(R.id.order_merge_list_view);
        tvNoData = rootView.findViewById(R.id.tv_no_data);
        adapter = new NewDsdOrderMergeGoodsListExpandAdapter(getActivity(), groups);
        adapter.setOnItemActionListener(new NewDsdOrderMergeGoodsListExpandAdapter.onItemAction() {
            @Override
            public void onItemCountMinus(int groupPosition, int childPosition) {
                NewDsdGoodsListRespEntity.DataBean good = groups.get(groupPosition).skuList.get(childPosition);
                // An empty amount counts as 0. Only amounts above 1 are lowered, so 3 becomes 2.
                // At 1 or 0 the minimum-quantity message shows and no request is made.
                int amount = TextUtils.isEmpty(good.amount) ? 0 : Integer.parseInt(good.amount);
                if (amount > 1) {
                    changeAmount(good, String.valueOf(amount - 1));
                } else {
                    UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                }
            }

            @Override
            public void onItemCountAdd(int groupPosition, int childPosition) {
                NewDsdGoodsListRespEntity.DataBean good = groups.get(groupPosition).skuList.get(childPosition);
                // An empty amount counts as 0, so the first tap asks for 1.
                int amount = TextUtils.isEmpty(good.amount) ? 0 : Integer.parseInt(good.amount);
                changeAmount(good, String.valueOf(amount + 1));
            }

            @Override
            public void onItemCountEdit(int groupPosition, int childPosition) {
                final NewDsdGoodsListRespEntity.DataBean good = groups.get(groupPosition).skuList.get(childPosition);
                // The dialog starts from the current amount, or "0" when the amount is empty.
                UiUtils.showChangeProductNumDialog(getActivity(), TextUtils.isEmpty(good.amount) ? "0" : good.amount, new ChangeNumListener() {
                    @Override
                    public void onRightClick(String amount, int position) {
                        // Empty input or a number under 1 is refused with the same minimum
                        // message. Any other input is passed on as typed.
                        if (TextUtils.isEmpty(amount) || Integer.valueOf(amount) < 1) {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                            return;
                        }
                        changeAmount(good, amount);
                    }

                    @Override
                    public void onLeftClick() {
                    }
                });
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        requestGoodsList();
    }

    @Override
    protected void getDataFromServer() {
    }

    /** Reloads this tab's goods (called when the tab is selected). */
    public void refreshList() {
        // Before init has run there is no adapter or list view to fill, so the call is ignored.
        if (adapter != null) {
            requestGoodsList();
        }
    }

    private void requestGoodsList() {
        // Both callbacks turn the progress indicator off again.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        // Without a tag, each tag field is sent as an empty string.
        params.put("id", flag == null ? "" : flag.id);
        params.put("type", flag == null ? "" : flag.type);
        params.put("activityNum", flag == null ? "" : flag.activityNum);
        params.put("activityProductGroupId", flag == null ? "" : flag.activityProductGroupId);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderMergeGoodsList.class).getCall(params)
                .enqueue(new MyRetrfitCallback<NewDsdOrderMergeGoodsListRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(NewDsdOrderMergeGoodsListRespEntity entity) {
                        setProgressShown(false);
                        // Old groups are dropped only on success; a failed request leaves the
                        // previous list on screen.
                        groups.clear();
                        if (entity.data != null) {
                            for (NewDsdOrderMergeGoodsListRespEntity.DataBean group : entity.data) {
                                // Groups without a sku list are skipped, so the item actions
                                // always have a list to index into.
                                if (group.skuList != null) {
                                    groups.add(group);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Every group is expanded after the adapter is told about the new data.
                        for (int i = 0; i < groups.size(); i++) {
                            listView.expandGroup(i);
                        }
                        tvNoData.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * The shown amount changes only after the cart call succeeds, so a failure keeps the old
     * number.
     */
    private void changeAmount(final NewDsdGoodsListRespEntity.DataBean good, final String amount) {
        setProgressShown(true);
        BizUtil.changeCartDSD(getActivity(), good, amount, new BizUtil.DsdShopcartAddCallback() {
            @Override
            public void onAddSuccess() {
                setProgressShown(false);
                good.amount = amount;
                adapter.notifyDataSetChanged();
                //更新购物车数量
                EventBus.getDefault().post("event_refresh_count");
            }

            @Override
            public void onAddFail() {
                setProgressShown(false);
            }
        });
    }
}
