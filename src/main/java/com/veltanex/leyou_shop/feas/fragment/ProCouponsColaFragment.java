/*
 * Shows one tab of product coupons, taking its status and coupon list from the fragment arguments
 * instead of loading them itself. A non-empty list goes straight into ProCouponsAdapter. An empty
 * one shows an empty view, and for the UN_USED status only, that view has a button that checks the
 * account's cola and clerk flags before opening the task list. Tapping use on a coupon fetches its
 * detail, stores it and shows a purchase popup. Adding a product from that popup changes the cart,
 * then patches the stored detail and redraws the popup, so the detail request must finish before
 * any cart change.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.task.TaskListActivity;
import com.veltanex.leyou_shop.feas.adapter.ProCouponsAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.bizUtil.BizCallbackAddCar;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.event.NumberProductEvent;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.CouponDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;
import com.veltanex.leyou_shop.feas.network.response.StockChangeHelp;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.RebateCouponUsePopwindow;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ProCouponsColaFragment extends BaseHttpFragment {

    private static final String KEY = "status";
    private static final String LIST_KEY = "coupons_list";
    /**
     * Raw flag from the arguments, compared only with "0" when building the task-list intent; it
     * is separate from the account-level flag read from AppContext.
     */
    private String isCola;
    private RefreshLayout refreshLayout;
    private LinearLayout empty_layout;
    /**
     * Replaced on every successful detail request; requestAddCart refreshes whichever popup was
     * created last.
     */
    private RebateCouponUsePopwindow rebateCouponUsePopwindow;
    /**
     * Last coupon detail returned by the server; requestAddCart reads and edits its groupList, so
     * requestCouponDetail must have set it first.
     */
    private CouponDetailEntity couponDetailEntity;

    /**
     * Puts all three values into the arguments so they come back when the fragment is recreated;
     * initView reads them back with the same keys.
     */
    static ProCouponsColaFragment newInstance(String status, ArrayList<CouponsFlEntity.Fl> list, String isCola){
        ProCouponsColaFragment fragment = new ProCouponsColaFragment();
        Bundle args = new Bundle();
        args.putString(KEY, status);
        args.putString("isCola", isCola);
        args.putSerializable(LIST_KEY, list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupons_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {

        Bundle b = getArguments();
        String status = b.getString(KEY);
        isCola = b.getString("isCola");
        // Unchecked cast back to the list type; the result is null when no list was passed, which
        // the empty check below handles.
        ArrayList<CouponsFlEntity.Fl> list = (ArrayList<CouponsFlEntity.Fl>) b.getSerializable(LIST_KEY);

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        RecyclerView rvCoupons = (RecyclerView) view.findViewById(R.id.rv_coupons);
        empty_layout = (LinearLayout) view.findViewById(R.id.empty_layout);
        rvCoupons.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Both pull gestures are off because the data arrives whole in the arguments, so the empty
        // refresh listener below never fires.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(Objects.requireNonNull(getActivity())));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        ProCouponsAdapter adapter = new ProCouponsAdapter(getActivity(), status);

        rvCoupons.setAdapter(adapter);


        // A missing or empty list shows the empty layout instead of adapter rows; status must be
        // non-null here because equals is called on it.
        if (list == null || list.size() == 0) {
            view.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);

            // Only the unused tab offers the button that leads to earning coupons.
            if (status.equals("UN_USED")) {
                view.findViewById(R.id.go_coupons).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.go_coupons).setVisibility(View.GONE);
            }

            view.findViewById(R.id.go_coupons).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //返利
                    if(!AppContext.getInstance().getIsCola()){
                        if(AppContext.getInstance().getIsClerk()){
                            //客户员工绑定
                            UiUtils.showCrouton(mContext,"您的账户暂未开启该权限");
                        }else{
                            //未绑定
                            UiUtils.showColaCusResBindDialog(getActivity(), empty_layout, "该账号不是可乐客资，无法参与可乐领券活动。\n如您是可乐客资，可绑定您的可乐客资账户；\n如您还不是可乐客资，可申请成为可乐客资");
                        }
                        // An account without the cola flag never reaches the task list, whichever
                        // message it was shown.
                        return;
                    }else{
                        //申请的 是否有权限
                        if(AppContext.getInstance().getIsClerk() ){
                            // A clerk on a cola account also needs the ACTIVITY right, while a
                            // non-clerk skips this check.
                            if (!BizUtil.judgeRight(mContext, "ACTIVITY")) {
                                UiUtils.showCrouton(mContext,"您的账户暂未开启该权限");
                                return;
                            }
                        }
                    }
                    Intent intent = new Intent(getActivity(), TaskListActivity.class);

                    // With the "1" passed by ProductCouponFragment no extra is added; only "0"
                    // marks the platform task type.
                    if (TextUtils.equals("0", isCola)) {
                        intent.putExtra("TaskListActivity_IS_TASK_COLA", TaskListActivity.TASK_TYPE_PLAT);
                    }

                    UiUtils.startActivity(getActivity(), intent);
                }
            });

        } else {
            view.findViewById(R.id.empty_layout).setVisibility(View.GONE);
            adapter.replaceData(list);
        }


        //跳转去使用
        adapter.setOnUseClickListener(new ProCouponsAdapter.OnUseClickListener() {
            @Override
            public void useClick(String id) {
                // The adapter hands back only the coupon id, and the detail request does the rest.
                requestCouponDetail(id);
            }
        });

    }

    /**
     * 获取优惠券詳情
     */
    private void requestCouponDetail(String id) {
        // Progress stays shown until one of the two callbacks hides it.
        setProgressShown(true);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        Call<CouponDetailEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiCouponDetail.class).getCall(map);
        // The callback takes mContext cast to Activity, so the fragment must be attached to an
        // Activity when this runs.
        call.enqueue(new MyRetrfitCallbackToCode<CouponDetailEntity>((Activity) mContext) {
            @Override
            public void onApiSuccess(CouponDetailEntity entity) {
                setProgressShown(false);
                // A reply without data only hides the progress: no popup is shown and the
                // previously stored detail is kept.
                if (entity.data == null) {
                    return;
                }
                // Kept in the field because the popup's add callback later edits this same object.
                ProCouponsColaFragment.this.couponDetailEntity = entity;
                //点击支付的弹窗
                rebateCouponUsePopwindow = new RebateCouponUsePopwindow(getActivity(), couponDetailEntity, "P", new RebateCouponUsePopwindow.PopChoiceClickListener() {
                    @Override
                    public void onShoppingClick() {
                        //跳转购物车
                        EventBus.getDefault().post("shopping_cart");
                        // The three string tags are posted in this order, and each subscriber that
                        // matches one of them reacts.
                        EventBus.getDefault().post("coupon_finish");
                        EventBus.getDefault().post("SignTakeCouponActivity_FINISH_TAG");

                    }

                    @Override
                    public void onProductAddClick(int position, String groupId, String code, String num) {
                        // 9999 is the cap, so a product already at "9999" gets a message instead
                        // of a request; any other count, such as "3", goes to requestAddCart,
                        // which asks for 4.
                        if(TextUtils.equals("9999",num)){
                            UiUtils.showCrouton(getActivity(),"最多只能买9999件哦！");
                        }else{
                            requestAddCart(position,groupId,code,num);
                        }
                    }
                });
                // Anchored at the bottom centre of the host activity's group_layout view, so that
                // activity must contain this id.
                rebateCouponUsePopwindow.showAtLocation((View) getActivity().findViewById(R.id.group_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }
    /**
     * 购物车变更请求
     */
    private void requestAddCart(int position,String id, String code, String num) {
        setProgressShown(true);
        // Sends the quantity as num plus one, so "3" becomes "4"; num must be decimal digits, or
        // parseInt throws before any request is sent.
        BizUtil.changeCart(getActivity(), code, "", "", "", "", String.valueOf(Integer.parseInt(num)+1), "", "", "", 1, id, null, null,
                new BizCallbackAddCar() {
                    @Override
                    public void onSuccess(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, msg);
                        // 发送购物车数量变更通知
                        EventBus.getDefault().post(new NumberProductEvent(1));
                        // Writes the new count into the stored detail at the same position, so
                        // after adding to 3 the popup shows 4 without another detail request.
                        couponDetailEntity.data.groupList.get(position).cartAmt = String.valueOf(Integer.parseInt(num)+1);
                        rebateCouponUsePopwindow.refreshList(couponDetailEntity.data);

                        // Drops any cached stock result for this group id once the cart has
                        // changed.
                        StockChangeHelp.getInstance().removeResult(id);
                    }

                    @Override
                    public void onFail(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, msg);
                    }

                    @Override
                    public void onUnderStock(AddNumToCodeEntity getAddNumToCode) {
                        // On under-stock, the server message is shown and the stored detail and
                        // popup stay unchanged.
                        UiUtils.showCrouton(mContext, getAddNumToCode.message);
                        setProgressShown(false);
                    }
                });
    }

    @Override
    protected void getDataFromServer() {

    }
}
