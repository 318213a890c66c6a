/*
 * Shows one list of contracts, filtered by the type passed to newInstance, with pull-to-refresh,
 * an empty-state text and a per-row action chosen by contract status. lazyLoad issues the first
 * reqestData. Pull-to-refresh, load-more, a REFRESH string posted on the default EventBus and a
 * successful removal all go through that same request, and each successful response replaces the
 * whole list. Each row shows a tag from the contract's applyType and an action that opens signing,
 * opens the detail screen or asks to withdraw the contract; withdrawing calls requestRemove and
 * then refreshes. The fragment registers with EventBus in init and unregisters in onDestroy.
 */
package com.veltanex.leyou_shop.feas.contract_standard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractStandardRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.tools.SpacesItemDecoration;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContractFragment extends LazyLoadFragment {
    /**
     * Posting this string on the default EventBus makes any live instance reload its list through
     * onEvent.
     */
    public static final String REFRESH = "ContractFragment_REFRESH";
    /**
     * Backing list shared with actListAdapter; reqestData clears and refills it on each successful
     * response with non-null data.
     */
    private List<ContractStandardRespEntity.DataBean> actList = new ArrayList<>();
    private ContractListAdapter actListAdapter;
    private RefreshLayout refreshLayout;
    private RecyclerView recView;

    /**
     * The type argument is read on every request as the listType parameter. The fragment must
     * therefore be created through this factory, otherwise getArguments() returns null when
     * reqestData runs.
     */
    public static ContractFragment newInstance(String type) {
        ContractFragment fragment = new ContractFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // The check keeps a repeated init from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recView = rootView.findViewById(R.id.order_list_view);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        recView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adding the spacing only when none exists keeps a second init on the same RecyclerView
        // from stacking gaps.
        if (recView.getItemDecorationCount() == 0) {
            recView.addItemDecoration(new SpacesItemDecoration(4));
        }

        actListAdapter = new ContractListAdapter(R.layout.contract_list_item_layout, actList);
        recView.setAdapter(actListAdapter);

        // Load-more and refresh both call reqestData with the same listType parameter.
        // currentPage, inherited from LazyLoadFragment, is changed here, but reqestData does not
        // put it into the request.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                currentPage ++;
                reqestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                reqestData();
            }
        });

    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    protected void lazyLoad() {
        // The first request comes from this lazy-loading hook rather than from init.
        reqestData();
    }

    private void reqestData() {
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();
        param.put("listType", getArguments().getString("type"));
        API.ApiContractStandardList listService = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiContractStandardList.class);
        listService.getCall(param)
                .enqueue(new MyRetrfitCallback<ContractStandardRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(ContractStandardRespEntity data) {
                        setProgressShown(false);

                        // Both indicators are finished because the same request serves
                        // pull-to-refresh and load-more, and either one may be running.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        // A null body stops here after the indicators are cleared, leaving the
                        // previous rows and the empty-state view untouched.
                        if (data.data == null) {
                            return;
                        }
                        actList.clear();
                        actList.addAll(data.data);
                        // The adapter was built on actList, so the list is refilled first and
                        // replaceData then redraws the rows from the new content.
                        actListAdapter.replaceData(actList);

                        // The no-data text shows only for an empty, non-null list. For example, 0
                        // rows shows it and 3 rows hides it.
                        if (actList.size() == 0) {
                            rootView.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                        } else {
                            rootView.findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {

                        // On failure the list keeps its last content; only the indicators stop and
                        // the message is shown.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        UiUtils.showCrouton(getActivity(), message);
                        setProgressShown(false);
                    }
                });
    }

    /**
     * Receives every String posted on the default EventBus. Only REFRESH triggers a reload; other
     * strings are ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, REFRESH)) {
            reqestData();
        }
    }

    public void refreshList() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so the bus stops delivering events to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.osoc_list_fragment_layout;
    }

    /**
     * Binds each contract row, using ContractListAdapter.ViewHolder as the row holder for the item
     * layout.
     */
    private class ContractListAdapter extends BaseQuickAdapter<ContractStandardRespEntity.DataBean, ContractListAdapter.ViewHolder> {

        public ContractListAdapter(int layoutResId, List<ContractStandardRespEntity.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(ViewHolder helper, final ContractStandardRespEntity.DataBean item) {

            helper.tvContractName.setText(item.contractName);
            helper.tvDescInfo.setText(item.statusDesc);
            //A:新建签约意向B:变更C:续签
            if(TextUtils.equals(item.applyType,"A")){
                helper.tvTag.setText("新签约");
                helper.tvTag.setBackgroundResource(R.drawable.shape_contract_green_tag);
            }else if(TextUtils.equals(item.applyType,"B")){
                helper.tvTag.setText("变更");
                helper.tvTag.setBackgroundResource(R.drawable.shape_contract_blue_tag);
            }else if(TextUtils.equals(item.applyType,"C")){
                helper.tvTag.setText("续签");
                helper.tvTag.setBackgroundResource(R.drawable.shape_contract_orange_tag);
            }else if(TextUtils.equals(item.applyType,"S")){
                helper.tvTag.setText("变更续签");
                helper.tvTag.setBackgroundResource(R.drawable.shape_contract_red_tag);
            }else {
                // A null or unrecognised applyType is shown the same as "A": a green new-sign tag.
                helper.tvTag.setText("新签约");
                helper.tvTag.setBackgroundResource(R.drawable.shape_contract_green_tag);
            }

            // P:去签署 D:重新签署 DEL:撤回协议 其他:查看详情
            if(TextUtils.equals(item.status,"P")){
                // A click listener is set on every bind because rows are recycled and must not
                // keep the previous item's action.
                helper.tvAction.setText("去签署");
                helper.tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),ContractStandardSignActivity.class);
                        // The signing screen gets the row's logId under its own extra key.
                        intent.putExtra("ContractStandardSignActivity_ID",item.logId);
                        startActivity(intent);
                    }
                });

            }else if(TextUtils.equals(item.status,"D")){
                // Re-signing opens the detail screen, not the signing screen, and passes logId the
                // same way as the default branch.
                helper.tvAction.setText("重新签署");
                helper.tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ContractStandardDetailActivity.class);
                        intent.putExtra("ContractStandardDetailActivity_CONTRACT_ID", item.logId);
                        startActivity(intent);
                    }
                });

            }else if (TextUtils.equals(item.status,"DEL")){
                helper.tvAction.setText("撤回协议");
                helper.tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Withdrawal goes through a confirmation dialog, and only its confirm
                        // button calls requestRemove. It sends pushId rather than logId.
                        UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "撤回协议确认", "确认要撤回《" + item.contractName + "》确认后，协议会从业代端撤回！", "确认", new UiUtils.UiUtilsSingleBtnCallback() {
                            @Override
                            public void confirmClickListener() {
                                requestRemove(item.pushId);
                            }
                        });
                    }
                });
            }else{
                // Any status other than P, D and DEL, including null, gets the view-details
                // action.
                helper.tvAction.setText("查看详情");
                helper.tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ContractStandardDetailActivity.class);
                        intent.putExtra("ContractStandardDetailActivity_CONTRACT_ID", item.logId);
                        startActivity(intent);
                    }
                });
            }


        }

        public class ViewHolder extends BaseViewHolder {
            public TextView tvContractName;
            public TextView tvDescInfo;
            public TextView tvAction;
            public TextView tvTag;

            /**
             * Looks up the four text views once per created row, so convert only sets their
             * content.
             */
            public ViewHolder(View view) {
                super(view);

                this.tvContractName = (TextView) view.findViewById(R.id.tv_contract_name);
                this.tvDescInfo= (TextView) view.findViewById(R.id.tv_desc_info);
                this.tvAction = (TextView) view.findViewById(R.id.tv_action_sign);
                this.tvTag = (TextView) view.findViewById(R.id.tv_tag);

            }
        }
    }

    /**
     * Withdraws one pushed contract by pushId. The indicator is cleared in both callbacks.
     */
    private void requestRemove(String id) {
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();
        param.put("pushId", id);
        API.ApiContractPushRemove listService = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiContractPushRemove.class);
        listService.getCall(param)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity data) {
                        setProgressShown(false);
                        // autoRefresh runs onRefresh, which resets currentPage to 1 and calls
                        // reqestData, so the list is reloaded after the withdrawal.
                        refreshLayout.autoRefresh();//自动刷新
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        // On failure the list is not refreshed, and the row stays as it was.
                        UiUtils.showCrouton(getActivity(), message);
                        setProgressShown(false);
                    }
                });
    }

}
