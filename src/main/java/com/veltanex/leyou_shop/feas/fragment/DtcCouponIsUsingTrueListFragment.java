/*
 * Shows the current customer's usable coupons (request flag isUsing=1) in a pull-to-refresh list
 * that never loads more pages. The four loading hooks and refreshList all call
 * requestNetwork(true). It reads the customer id from preferences, asks for page currentPage of
 * size pageSize, merges the reply into result and rebuilds the adapter. refreshListView also
 * writes the item count into the host activity's first tab label through a static call. The inner
 * adapter turns each coupon into a row: the unit comes from couponType and the background and
 * badge from status.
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

public class DtcCouponIsUsingTrueListFragment extends BaseRefreshListFragment {
    /**
     * Shared by the network callback, refreshListView and showNoDataHint. It is cleared only when
     * currentPage is 1, so with the page fixed below each reply replaces its contents.
     */
    private List<QueryCouponBagEntity.QueryCouponBag> result = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load-more is switched off, and currentPage is never changed in this class, so every
        // request asks for page 1 with 10 items.
        refreshLayout.setEnableLoadMore(false);
        pageSize = 10;
        currentPage = 1;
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

    /**
     * Every caller in this class passes true, so the progress indicator is shown for each request.
     */
    private void requestNetwork(final boolean isShowProgress) {

        HashMap<String, String> params = new HashMap<>();
        // Falls back to an empty customer id when no value is stored under COLA_NUM.
        params.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        params.put("isUsing", "1");
        params.put("page", currentPage + "");
        params.put("size", pageSize + "");
        setProgressShown(isShowProgress);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetQueryCouponList.class).getCall(params).enqueue(new MyRetrfitCallback<QueryCouponBagEntity>(getActivity()) {

            @Override
            public void onApiSuccess(QueryCouponBagEntity respEntity) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Holds the number of rows already present before this reply is appended.
                // setListSelection uses it to scroll to the first new row. For example, 10 old
                // rows plus a second page would select index 10. On page 1 the list was just
                // cleared, so it is 0 and no scrolling happens.
                int headerAndFooterCount = 0;

                if (respEntity.data != null) {

                    if (currentPage == 1) {
                        result.clear();
                    }
                    headerAndFooterCount = result.size();
                    result.addAll(respEntity.data);
                    pullFromEndEnable(false);
                }
                // Runs even when data is null, so the tab label and the empty hint still match
                // whatever result holds.
                refreshListView(result);

                if (headerAndFooterCount > 0)
                    setListSelection(headerAndFooterCount);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // Shows the empty hint only if no rows were loaded before; rows that are already
                // in the list stay visible.
                showNoDataHint();
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    private void refreshListView(List<QueryCouponBagEntity.QueryCouponBag> dataInfo) {
        if (dataInfo != null && dataInfo.size() > 0) {
            // The tab shows the count in full-width brackets, e.g. 3 coupons gives "可用（3）". The
            // second label is always set to empty.
            DtcCouponListActivity.setFirstSecondBtn("可用（" + dataInfo.size() + "）", "");
        } else {
            DtcCouponListActivity.setFirstSecondBtn("可用", "");
        }
        // Can only show the hint, never hide it.
        showNoDataHint();
        // A new adapter is built on each reply, over the same result list instance.
        DtcCouponIsUsingListAdapter adapter = new DtcCouponIsUsingListAdapter(getActivity(), R.layout.list_item_dtc_coupon_is_using_list, dataInfo);
        listView.setAdapter(adapter);
    }

    private void showNoDataHint() {
        if (result != null && result.size() <= 0) {
            showNoDatasHint();
        }
    }

    public void refreshList() {
        requestNetwork(true);
    }

    /**
     * Declared generic, but bindView casts each element to QueryCouponBag, so the list must hold
     * only that type.
     */
    public class DtcCouponIsUsingListAdapter<T> extends BaseCommonAdapter<T> {
        private Context mContext;
        private List<T> result;

        public DtcCouponIsUsingListAdapter(Context context, int resLayout, List<T> datas) {
            super(context, resLayout, datas);
            result = datas;
            mContext = context;
        }

        @Override
        protected Object createViewHolder(View view, Object holder) {
            // Always builds a fresh holder and ignores the one passed in. It caches the six row
            // views that bindView fills.
            holder = new ViewHolder();
            ((ViewHolder) holder).tvTitle = (TextView) view.findViewById(R.id.list_item_fl_title);
            ((ViewHolder) holder).tvContent = (TextView) view.findViewById(R.id.list_item_fl_content);
            ((ViewHolder) holder).tvTime = (TextView) view.findViewById(R.id.list_item_fl_time);
            ((ViewHolder) holder).use_status_img = (ImageView) view.findViewById(R.id.use_status_img);
            ((ViewHolder) holder).cartMoneyLayout = (LinearLayout) view.findViewById(R.id.cart_money_layout);
            ((ViewHolder) holder).djqPrice = (TextView) view.findViewById(R.id.djq_price);
            return holder;
        }

        @Override
        protected void bindView(Object holder, int position, View convertView) {
            ViewHolder myHolder = (ViewHolder) holder;
            QueryCouponBagEntity.QueryCouponBag data = (QueryCouponBagEntity.QueryCouponBag) result.get(position);
            myHolder.tvTitle.setText(data.couponName);
            // couponType "2" means the values are counted in boxes (箱); any other value, including
            // null, is shown in yuan. Example: threshold 10 and discount 2 with type "2" gives
            // "满10箱减2箱" and price "2箱".
            if (TextUtils.equals(
                    "2", data.couponType)) {
                myHolder.tvContent.setText("满" + data.thresholdValue + "箱减" + data.discountValue + "箱");
                myHolder.djqPrice.setText(data.discountValue + "箱");
            } else {
                myHolder.tvContent.setText("满" + data.thresholdValue + "元减" + data.discountValue + "元");
                myHolder.djqPrice.setText(data.discountValue + "元");
            }
            // A switch on a String needs status to be non-null. Values outside "1" to "6" leave
            // the row's background and badge as they already were.
            switch (data.status) {
                // Status "1" is the only state that uses the red background with no badge.
                case "1":
                    myHolder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_red);
                    myHolder.use_status_img.setVisibility(View.GONE);
                    break;
                case "2":
                case "3":
                    //已过期：显示《已过期》
                    myHolder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                    myHolder.use_status_img.setVisibility(View.VISIBLE);
                    myHolder.use_status_img.setImageDrawable(
                            ContextCompat.getDrawable(mContext, R.drawable.expired_img));
                    break;
                case "4":
                case "5":
                    //已使用：显示已使用
                    myHolder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                    myHolder.use_status_img.setVisibility(View.VISIBLE);
                    myHolder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.used_img));
                    break;
                // Status "6" uses the gray background with the freeze badge.
                case "6":
                    myHolder.cartMoneyLayout.setBackgroundResource(R.drawable.quan_gray);
                    myHolder.use_status_img.setVisibility(View.VISIBLE);
                    myHolder.use_status_img.setImageDrawable(ContextCompat.getDrawable(mContext,
                            R.drawable.freeze));
                    break;
            }
            // Both dates are joined as the server sent them, with no formatting.
            myHolder.tvTime.setText("有效期: " + data.effectiveDate + " ~ " + data.expirationDate);
        }

        private class ViewHolder {
            public TextView tvTitle;
            public TextView tvContent;
            public TextView tvTime;
            public ImageView use_status_img;
            public LinearLayout cartMoneyLayout;
            public TextView djqPrice;
        }
    }
}
