/*
 * Renders one status tab of coupons in a list, with the status, the coupon list and an isCola flag
 * all passed as fragment arguments. An empty tab shows a placeholder; on the unused tab, the
 * placeholder's button leads to the task list after account and permission checks. Tapping "use"
 * on a coupon loads its details and opens RebateCouponUsePopwindow. From that popup, each product
 * add goes through requestAddCart, which raises the cart quantity by one and refreshes the popup.
 * The add-to-cart path relies on couponDetailEntity and rebateCouponUsePopwindow having been set
 * by the detail response first.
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
import com.veltanex.leyou_shop.feas.adapter.CashCouponsAdapter;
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

public class CashCouponsColaFragment extends BaseHttpFragment {
    private static final String KEY = "status";
    private static final String LIST_KEY = "coupons_list";
    private RefreshLayout refreshLayout;
    private LinearLayout empty_layout;
    /**
     * Set to the id of the coupon most recently tapped for use.
     */
    private String couponId;
    /**
     * Either "1" or "0", as passed by the parent tab fragment; "0" routes the empty-state button
     * to the platform task list.
     */
    private String isCola;
    RebateCouponUsePopwindow rebateCouponUsePopwindow;
    /**
     * The latest coupon detail response. requestAddCart writes the updated cart amounts back into
     * it before it refreshes the popup.
     */
    private CouponDetailEntity couponDetailEntity;

    static CashCouponsColaFragment newInstance(String status, ArrayList<CouponsFlEntity.Fl> list, String isCola) {
        CashCouponsColaFragment couponsFragment = new CashCouponsColaFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, status);
        bundle.putString("isCola", isCola);
        bundle.putSerializable(LIST_KEY, list);
        couponsFragment.setArguments(bundle);
        return couponsFragment;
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

    @Override
    protected void getDataFromServer() {

    }

    private void initView(View view) {
        Bundle arguments = getArguments();
        String status = arguments.getString(KEY);
        isCola = arguments.getString("isCola");
        ArrayList<CouponsFlEntity.Fl> list = (ArrayList<CouponsFlEntity.Fl>) arguments.getSerializable(LIST_KEY);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.rv_coupons);
        empty_layout = view.findViewById(R.id.empty_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Both refresh and load-more are turned off, so the empty refresh listener below is never
        // triggered by a gesture.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(Objects.requireNonNull(getActivity())));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        CashCouponsAdapter couponsAdapter = new CashCouponsAdapter(getActivity(), status);
        recyclerView.setAdapter(couponsAdapter);
        // A null list and an empty list are handled the same way: the empty placeholder is shown.
        if (list == null || list.size() == 0) {
            view.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
            if (status.equals("UN_USED")) {
                view.findViewById(R.id.go_coupons).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.go_coupons).setVisibility(View.GONE);
            }
            // The listener is attached whatever the button's visibility, but it can only be
            // clicked on the unused tab, where the button is visible.
            view.findViewById(R.id.go_coupons).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An account that is not a cola account is stopped here: a clerk sees a
                    // permission message, and anyone else gets the cola binding dialog.
                    if (!AppContext.getInstance().getIsCola()) {
                        //业务员：子账号没有开启共享编码、券权限
                        if (AppContext.getInstance().getIsClerk()) {
                            UiUtils.showCrouton(mContext,"您的账户暂未开启该权限");
                        } else {
                            UiUtils.showColaCusResBindDialog(getActivity(), empty_layout, "该账号不是可乐客资，无法参与可乐领券活动。\n如您是可乐客资，可绑定您的可乐客资账户；\n如您还不是可乐客资，可申请成为可乐客资");
                        }
                        return;
                    }
                    //业务员：子账号没有开启共享编码、券权限
                    if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ACTIVITY")) {
                        UiUtils.showCrouton(mContext,"您的账户暂未开启该权限");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), TaskListActivity.class);
                    // Without this extra, TaskListActivity opens with its default task type; the
                    // platform type is requested only when isCola is "0".
                    if (TextUtils.equals("0", isCola)) {
                        intent.putExtra("TaskListActivity_IS_TASK_COLA", TaskListActivity.TASK_TYPE_PLAT);
                    }
                    UiUtils.startActivity(getActivity(), intent);
                }
            });
        } else {
            // A non-empty list hides the placeholder and fills the adapter.
            view.findViewById(R.id.empty_layout).setVisibility(View.GONE);
            couponsAdapter.replaceData(list);
        }
        couponsAdapter.setOnUseClickListener(new CashCouponsAdapter.OnUseClickListener() {
            @Override
            public void useClick(String id) {
                couponId = id;
                requestCouponDetail(id);
            }
        });
    }

    /**
     * Fetches one coupon's details by id and shows them in a bottom popup anchored on group_layout
     * in the host activity. mContext is cast to Activity, so the host context must be an Activity.
     */
    private void requestCouponDetail(String id) {
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiCouponDetail.class).getCall(params).
                enqueue(new MyRetrfitCallbackToCode<CouponDetailEntity>((Activity) mContext) {
                    @Override
                    public void onApiSuccess(CouponDetailEntity response) {
                        setProgressShown(false);
                        // The progress indicator is hidden first, so an empty response or a
                        // detached fragment still clears it before returning.
                        if (response.data == null || getActivity() == null) {
                            return;
                        }
                        couponDetailEntity = response;
                        // "M" is passed to the popup as its coupon kind, and the popup's two
                        // callbacks drive navigation and cart additions.
                        rebateCouponUsePopwindow = new RebateCouponUsePopwindow(getActivity(), couponDetailEntity, "M", new RebateCouponUsePopwindow.PopChoiceClickListener() {
                            @Override
                            public void onShoppingClick() {
                                // Three string events are posted over EventBus so that their
                                // subscribers can switch to the shopping cart and close the coupon
                                // screens.
                                EventBus.getDefault().post("shopping_cart");
                                EventBus.getDefault().post("coupon_finish");
                                EventBus.getDefault().post("SignTakeCouponActivity_FINISH_TAG");
                            }

                            @Override
                            public void onProductAddClick(int position, String groupId, String barCode, String num) {
                                // A current quantity of exactly "9999" blocks the add, because one
                                // more would exceed the stated maximum of 9999 items.
                                if (TextUtils.equals("9999", num)) {
                                    UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");
                                } else {
                                    requestAddCart(position, groupId, barCode, num);
                                }
                            }
                        });
                        rebateCouponUsePopwindow.showAtLocation((View) getActivity().findViewById(R.id.group_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext,message);
                    }
                });
    }

    /**
     * Raises the cart quantity of one product group by one. num is the current cart amount as
     * text: for example, num "3" sends newNum 4 to BizUtil.changeCart along with a change of 1. A
     * non-numeric num makes Integer.parseInt throw before any request is made.
     */
    private void requestAddCart(int position, String groupId, String barCode, String num) {
        setProgressShown(true);
        //原数量
        int oldNum = Integer.parseInt(num);
        //变动的数量
        int addNum = 1;
        //新数量
        int newNum = oldNum + addNum;
        BizUtil.changeCart(getActivity(), barCode, "", "",
                "", "", String.valueOf(newNum), "",
                "", "", addNum, groupId, null, null,
                new BizCallbackAddCar() {
                    @Override
                    public void onSuccess(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext,message);
                        EventBus.getDefault().post(new NumberProductEvent(1));
                        // On success, the local detail model is updated so the popup shows the new
                        // amount (3 becomes 4 in the example) without another detail request.
                        couponDetailEntity.data.groupList.get(position).cartAmt = String.valueOf(Integer.parseInt(num) + addNum);
                        rebateCouponUsePopwindow.refreshList(couponDetailEntity.data);
                        // Drops any cached stock result for this group, so the next stock check
                        // for it is recomputed.
                        StockChangeHelp.getInstance().removeResult(groupId);
                    }

                    @Override
                    public void onFail(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext,message);
                    }

                    // An under-stock reply shows the server message and leaves the local cart
                    // amount unchanged.
                    @Override
                    public void onUnderStock(AddNumToCodeEntity response) {
                        UiUtils.showCrouton(mContext,response.message);
                        setProgressShown(false);
                    }
                });
    }

}
