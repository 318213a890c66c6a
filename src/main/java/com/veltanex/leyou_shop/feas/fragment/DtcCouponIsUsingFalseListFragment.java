/*
 * Shows the coupons the server returns for isUsing "2" as one list, with load-more turned off and
 * a page size of 9999. The base class's load hooks all call requestNetwork, whose success handler
 * replaces or appends to result and passes it to refreshListView. refreshListView sets the host
 * activity's second button label to the count and puts a new DtcCouponIsUsingListAdapter on the
 * list. The adapter formats each coupon's discount text, validity dates and a background and stamp
 * picked by its status code.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.DtcCouponListActivity;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.base.BaseRefreshListFragment;
import com.veltanex.leyou_shop.feas.network.response.QueryCouponBagEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 不可用优惠券 列表
 */
public class DtcCouponIsUsingFalseListFragment extends BaseRefreshListFragment {

    /**
     * Holds every coupon loaded so far; page 1 clears it, later pages append to it.
     */
    private List<QueryCouponBagEntity.QueryCouponBag> result = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turning off load-more and asking for up to 9999 items makes one page-1 request fetch the
        // whole list.
        refreshLayout.setEnableLoadMore(false);
        pageSize = 9999;
        currentPage = 1;
    }

    @Override
    protected void getDataFromServer() {
        requestNetwork(true);
    }

    @Override
    protected void requestRefresh() {
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // loadmore page++
        currentPage++;
        requestNetwork(true);
    }

    @Override
    protected void getDataListFromServer() {
        requestNetwork(true);
    }


    private void requestNetwork(boolean isProgress) {
        // Page and size are sent as strings, for example "1" and "9999".
        final HashMap params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        // "2" is the isUsing value that selects this list's coupons from the shared endpoint.
        params.put("isUsing", "2");
        params.put("page", currentPage + "");
        params.put("size", pageSize + "");
        setProgressShown(isProgress);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetQueryCouponList.class).getCall(params).enqueue(new MyRetrfitCallback<QueryCouponBagEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(QueryCouponBagEntity data) {
                        setProgressShown(false);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        int position = 0;
                        if (data.data != null) {
                            // position is the list size before appending: with 20 coupons loaded
                            // and 5 new ones, position is 20 and the list jumps to the first new
                            // row; on page 1 it is 0 and no jump is made.
                            if (currentPage == 1) {
                                result.clear();
                            }
                            position = result.size();
                            result.addAll(data.data);
                            pullFromEndEnable(false);
                        }
                        // Runs even when data.data is null, so the list is rebuilt from the
                        // coupons already held.
                        refreshListView(result);
                        if (position > 0) {
                            setListSelection(position);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // On failure the empty hint appears only if nothing has been loaded so
                        // far.
                        showNoDataHint();
                        UiUtils.showCrouton(getActivity(), message);
                    }
                }
        );
    }

    private void refreshListView(List<QueryCouponBagEntity.QueryCouponBag> queryCouponBags) {


        if (null != queryCouponBags && queryCouponBags.size() > 0) {
            // With 3 coupons the label reads "不可用（3）"; with none it is just "不可用". The first label
            // is passed as "".
            DtcCouponListActivity.setFirstSecondBtn("", "不可用（" + queryCouponBags.size() + "）");
        } else {
            DtcCouponListActivity.setFirstSecondBtn("", "不可用");

        }

        showNoDataHint();
        // A new adapter is built on each load and is handed the same result list, not a copy.
        DtcCouponIsUsingListAdapter adapter = new DtcCouponIsUsingListAdapter<>(getActivity(), R.layout.list_item_dtc_coupon_is_using_list, queryCouponBags);
        listView.setAdapter(adapter);
    }

    private void showNoDataHint() {
        // The hint is shown only when result holds no coupons.
        if (result != null && result.size() <= 0) {
            showNoDatasHint();
        }
    }

    /**
     * bindView casts each item to QueryCouponBag, so T must be that type for the list to bind.
     */
    public class DtcCouponIsUsingListAdapter<T> extends BaseCommonAdapter<T> {

        /**
         * The same list object the adapter was built with, read by position in bindView.
         */
        private List<T> result;
        private Context mContext;

        private class ViewHolder {
            public TextView tvTitle;
            public TextView tvContent;
            public TextView tvTime;
            public ImageView use_status_img;
            public LinearLayout cartMoneyLayout;
            public TextView djqPrice;
        }


        public DtcCouponIsUsingListAdapter(Context context, int layoutId, List<T> dataList) {
            super(context, layoutId, dataList);
            result = dataList;
            mContext = context;
        }

        /**
         * Looks up the row's views once so bindView can fill them through the holder.
         */
        @Override
        protected Object createViewHolder(View convertView, Object currentItem) {
            ViewHolder holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.list_item_fl_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.list_item_fl_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.list_item_fl_time);
            holder.use_status_img = (ImageView) convertView.findViewById(R.id.use_status_img);
            holder.cartMoneyLayout = (LinearLayout) convertView.findViewById(R.id.cart_money_layout);
            holder.djqPrice = (TextView) convertView.findViewById(R.id.djq_price);
            return holder;
        }

        @Override
        protected void bindView(Object viewContainer, int position, View convertView) {
            ViewHolder holder = (ViewHolder) viewContainer;
            QueryCouponBagEntity.QueryCouponBag queryCouponBag = (QueryCouponBagEntity.QueryCouponBag) result.get(position);

            holder.tvTitle.setText(queryCouponBag.couponName);
            // couponType "2" shows threshold and discount in 箱 (cases), any other type in 元
            // (yuan): threshold 10 and discount 1 give "满10箱减1箱" or "满10元减1元".
            if (TextUtils.equals("2", queryCouponBag.couponType)) {
                holder.tvContent.setText("满" + queryCouponBag.thresholdValue + "箱减" + queryCouponBag.discountValue + "箱");
                holder.djqPrice.setText(queryCouponBag.discountValue + "箱");
            } else {
                holder.tvContent.setText("满" + queryCouponBag.thresholdValue + "元减" + queryCouponBag.discountValue + "元");
                holder.djqPrice.setText(queryCouponBag.discountValue + "元");

            }


            // Status "1" gives a red background with no stamp; "2" and "3" a gray one with
            // expired_img, "4" and "5" with used_img, "6" with freeze. Other values leave the
            // background and stamp as they were.
            switch (queryCouponBag.status) {
                case "1":
                    holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_red);
                    holder.use_status_img.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                    holder.use_status_img.setVisibility(View.VISIBLE);
                    holder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.expired_img));
                    break;
                case "3":
                    holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                    holder.use_status_img.setVisibility(View.VISIBLE);
                    holder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.expired_img));
                    break;
                case "4":
                    holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                    holder.use_status_img.setVisibility(View.VISIBLE);
                    holder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.used_img));
                    break;
                case "5":
                    holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                    holder.use_status_img.setVisibility(View.VISIBLE);
                    holder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.used_img));
                    break;
                case "6":
                    holder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                    holder.use_status_img.setVisibility(View.VISIBLE);
                    holder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.freeze));
                    break;
                default:
                    break;
            }

            // Joins the start and end dates with " ~ ", for example "有效期: A ~ B".
            holder.tvTime.setText("有效期: " + queryCouponBag.effectiveDate + " ~ " + queryCouponBag.expirationDate);
        }
    }


}
