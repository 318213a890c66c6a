/*
 * Lists coupon packages of one source type, which comes from the fragment arguments. The query is
 * filtered by the status, type, expiry and issue fields read from the host
 * DtcCouponListWithFilterPopActivity at request time. Every loading hook and refreshList call
 * requestNetwork(true). On success it posts the four status counts on the default EventBus, fills
 * result from userCouponVoList and drops the first nested coupon of each package. It then rebuilds
 * DtcCouponListAdapter. The adapter's callbacks either close the activity and post "shopping", or
 * show a CouponDetailPopwindow at the bottom of fr_container.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.DtcCouponListWithFilterPopActivity;
import com.veltanex.leyou_shop.feas.adapter.DtcCouponListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseRefreshListFragment;
import com.veltanex.leyou_shop.feas.network.bean.CouponPackageStatusCount;
import com.veltanex.leyou_shop.feas.network.response.CouponPackageCouponListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.CouponDetailPopwindow;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DtcCouponListFragment extends BaseRefreshListFragment {
    /**
     * Argument key under which getInstance stores the source type; requestNetwork reads it back as
     * couponSourceType.
     */
    public static final String KEY = "DtcCouponListFragment_TYPE_KEY";
    private List<CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean> result = new ArrayList<>();

    /**
     * Use this factory to create the fragment, because requestNetwork calls getString on
     * getArguments() and needs the bundle set here.
     */
    public static Fragment getInstance(String typeKey) {
        DtcCouponListFragment fragment = new DtcCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, typeKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load-more is switched off, so loading happens through refresh and the base-class hooks.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void getDataFromServer() {
        requestNetwork(true);
    }

    @Override
    protected void requestRefresh() {
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        requestNetwork(true);
    }

    @Override
    protected void getDataListFromServer() {
        requestNetwork(true);
    }

    private void requestNetwork(final boolean isShowProgress) {

        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("couponSourceType", getArguments().getString(KEY));
        // The host must be DtcCouponListWithFilterPopActivity. The filter bean is read again for
        // each field, so the values in use are the ones present at the moment of the call.
        params.put("couponStatus", ((DtcCouponListWithFilterPopActivity) getActivity()).getActivityStatusBean().couponStatus);
        params.put("couponType", ((DtcCouponListWithFilterPopActivity) getActivity()).getActivityStatusBean().couponType);
        params.put("expiredType", ((DtcCouponListWithFilterPopActivity) getActivity()).getActivityStatusBean().expiredType);
        params.put("issueType", ((DtcCouponListWithFilterPopActivity) getActivity()).getActivityStatusBean().issueType);

        Log.i("CouponPackageCouponList", "couponSourceType==>" + getArguments().getString(KEY) + "|" + ((DtcCouponListWithFilterPopActivity) getActivity()).getActivityStatusBean().toString());
        setProgressShown(isShowProgress);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCouponPackageCouponList.class).getCall(params).enqueue(new MyRetrfitCallback<CouponPackageCouponListRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(CouponPackageCouponListRespEntity respEntity) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                int headerAndFooterCount = 0;

                // A reply without data shows a message and returns before refreshListView, so the
                // list keeps its previous rows. The progress indicator and refresh animations have
                // already been stopped.
                if (null == respEntity.data) {
                    UiUtils.showCrouton(getActivity(), "数据错误 稍后重试");
                    return;
                }
                // Counts are posted before the list is updated, so subscribers receive them even
                // if the list below is unchanged.
                EventBus.getDefault().post(new CouponPackageStatusCount(respEntity.data.noUseNum,
                        respEntity.data.useNum,
                        respEntity.data.expireNum,
                        respEntity.data.wastedNum));
                if (respEntity.data != null) {

                    if (currentPage == 1) {
                        result.clear();
                    }
                    // Row count before appending, used to scroll to the first new row; it is 0
                    // after the page-1 clear, so no scrolling happens.
                    headerAndFooterCount = result.size();
                    result.addAll(respEntity.data.userCouponVoList);
                    pullFromEndEnable(false);

                    // Walks the whole result, not only the rows just added. Each package's
                    // couponVoList with at least one entry loses its first element; for example, 3
                    // nested coupons become 2. Empty or null lists are left alone.
                    for (CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean vBean : result) {
                        if (vBean.couponVoList != null && vBean.couponVoList.size() > 0) {
                            vBean.couponVoList.remove(0);
                        }
                    }
                }

                refreshListView(result);

                if (headerAndFooterCount > 0)
                    setListSelection(headerAndFooterCount);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // Unlike the success path, failure keeps result as it was and only updates the
                // hint from it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showNoDataHint();
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    private void refreshListView(List<CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean> dataInfo) {
        showNoDataHint();

        DtcCouponListAdapter adapter = new DtcCouponListAdapter(getActivity(),
                R.layout.list_item_dtc_coupon_dai_jin_list, dataInfo, ((DtcCouponListWithFilterPopActivity) getActivity()).getActivityStatusBean().couponStatus);
        listView.setAdapter(adapter);

        adapter.setOnGoToUseListener(new DtcCouponListAdapter.onGoToUseListener() {
            @Override
            public void onItemGoToUse() {
                // Finishes the host activity first, then posts the plain string event "shopping"
                // on the default bus.
                getActivity().finish();
                EventBus.getDefault().post("shopping");
            }

            @Override
            public void onItemDetail(CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean data) {
                // The popup is given either the whole package or, in the other callback, one
                // nested coupon, with the other argument null.
                CouponDetailPopwindow detailPop = new CouponDetailPopwindow(getActivity(), data, null);
                // Showing the popup is posted to the container view's queue, so it runs on a later
                // pass of the UI thread instead of inside the click callback.
                getActivity().findViewById(R.id.fr_container).post(new Runnable() {
                    @Override
                    public void run() {
                        detailPop.showAtLocation((View) getActivity().findViewById(R.id.fr_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
            }

            @Override
            public void onItemDetailRepeatArea(CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean.CouponVoBean data) {
                CouponDetailPopwindow detailPop = new CouponDetailPopwindow(getActivity(), null, data);
                getActivity().findViewById(R.id.fr_container).post(new Runnable() {
                    @Override
                    public void run() {
                        detailPop.showAtLocation((View) getActivity().findViewById(R.id.fr_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
            }
        });
    }

    private void showNoDataHint() {
        if (result != null && result.size() <= 0) {
            // Uses the coupon-specific placeholder image when result is empty and hides it
            // otherwise, so the hint always follows the current list.
            showNoDatasHintCustomRes(R.drawable.coupon_null_place_holder);
        } else {
            hideNoDatas();
        }
    }

    /**
     * Public reload that uses the host's filter values at the time of the call.
     */
    public void refreshList() {
        requestNetwork(true);
    }
}
