/*
 * Shows a fixed list of live-stream coupons passed in through fragment arguments. When the user
 * taps a coupon's use action, it fetches that coupon's detail and shows it in a popup at the
 * bottom of the screen. newInstance packs the status string and the list into a Bundle, and
 * onViewCreated calls initView, which reads them back, wires the RecyclerView and adapter, and
 * shows or hides the empty layout. The adapter's use callback leads to requestCouponDetail. Its
 * success handler stores the response and builds a new popup anchored to the host activity's
 * group_layout view. Pull-to-refresh and load-more are both turned off, so nothing here reloads
 * the list from the server.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.LiveCouponsAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.live.pop.LiveCouponUseDetailPopWindow;
import com.veltanex.leyou_shop.feas.network.response.LiveCouponDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveCouponListEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;

/*
 * 直播详情 优惠券
 * */
public class LiveCouponsListFragment extends BaseHttpFragment {

    private LinearLayout empty_layout;
    /**
     * Bundle key for the status string, which initView also hands to the LiveCouponsAdapter
     * constructor.
     */
    private static final String KEY = "status";
    /**
     * Bundle key under which the coupon ArrayList is stored as a Serializable; initView casts it
     * back to the same ArrayList type.
     */
    private static final String LIST_KEY = "coupons_list";
    /**
     * A new popup is built on each successful detail request and replaces this reference; the
     * earlier popup is not dismissed here.
     */
    private LiveCouponUseDetailPopWindow liveCouponUseDetailPopWindow;
    private LiveCouponDetailEntity couponDetailEntity;
    private RefreshLayout refreshLayout;

    /**
     * The list must be an ArrayList because putSerializable needs a Serializable and initView
     * casts back to ArrayList. A null or empty list is accepted and later shows the empty layout.
     */
    static LiveCouponsListFragment newInstance(String status, ArrayList<LiveCouponListEntity.LiveCouponsList> couponsLists){
        LiveCouponsListFragment fragment = new LiveCouponsListFragment();
        Bundle bundle  = new Bundle();
        bundle.putString(KEY, status);
        bundle.putSerializable(LIST_KEY, couponsLists);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_live_coupons_layout,null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    private void initView(View view){
        // getArguments() is used without a null check, so the fragment must be given arguments, as
        // newInstance does.
        Bundle bundle =getArguments();
        String status =bundle.getString(KEY);
        ArrayList<LiveCouponListEntity.LiveCouponsList>list =(ArrayList<LiveCouponListEntity.LiveCouponsList>) bundle.getSerializable(LIST_KEY);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView rv_coupons = view.findViewById(R.id.rv_coupons);
        empty_layout = view.findViewById(R.id.empty_layout);
        rv_coupons.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setEnableLoadMore(false);//关闭上拉加载
        refreshLayout.setEnableRefresh(false);//关闭下拉刷新
        // requireNonNull throws if the fragment has no activity when the view is built. The header
        // only appears if refresh is enabled again.
        refreshLayout.setRefreshHeader(new ClassicsHeader(Objects.requireNonNull(getActivity())));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        LiveCouponsAdapter couponsAdapter =new LiveCouponsAdapter(getActivity(),status);
        rv_coupons.setAdapter(couponsAdapter);
        // Example: a list of 3 coupons hides empty_layout and loads all three into the adapter. A
        // null list or one of size 0 shows empty_layout and leaves the adapter empty.
        if (null != list && list.size() != 0){
            view.findViewById(R.id.empty_layout).setVisibility(View.GONE);
            couponsAdapter.replaceData((List<LiveCouponListEntity.LiveCouponsList>) list);
        }else {
            view.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
        }
        //使用券
        couponsAdapter.setOnUseClickListener(new LiveCouponsAdapter.OnUseClickListener() {
            @Override
            public void useClick(String custCouponsId, String liveName) {
                // The adapter supplies both values, and liveName is passed through unchanged to
                // the popup.
                requestCouponDetail(custCouponsId,liveName);
            }
        });
    }



    //券详情
    private void requestCouponDetail(String custCouponsId,String liveName) {
        // The spinner shown here is cleared in both the success and failure callbacks.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The adapter's custCouponsId is sent to the server under the key "couponId".
        params.put("couponId", custCouponsId);
        API.ApiLiveCouponDetail detailInterface =
                RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiLiveCouponDetail.class);
        Call<LiveCouponDetailEntity> call = detailInterface.getCall(params);
        // mContext is cast to Activity for the callback, so it must be an Activity.
        call.enqueue(new MyRetrfitCallbackToCode<LiveCouponDetailEntity>((Activity) mContext) {
            @Override
            public void onApiSuccess(LiveCouponDetailEntity couponDetailEntity) {
                setProgressShown(false);
                // A response with null data shows no popup and leaves the stored
                // couponDetailEntity unchanged.
                if (couponDetailEntity.data == null) {
                    return;
                }
                LiveCouponsListFragment.this.couponDetailEntity = couponDetailEntity;
                liveCouponUseDetailPopWindow = new LiveCouponUseDetailPopWindow(getActivity(), LiveCouponsListFragment.this.couponDetailEntity,liveName);
                // group_layout must exist in the host activity's layout. The popup is placed at
                // the bottom centre with no x or y offset.
                liveCouponUseDetailPopWindow.showAtLocation((View) getActivity().findViewById(R.id.group_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            @Override
            public void onApiOrHttpFailure(String detailMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, detailMessage);
            }
        });
    }

    /**
     * Left empty because this fragment loads nothing by itself; its list comes only from the
     * arguments.
     */
    @Override
    protected void getDataFromServer() {

    }


}
