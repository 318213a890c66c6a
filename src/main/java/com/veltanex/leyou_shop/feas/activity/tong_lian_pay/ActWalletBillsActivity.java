/*
 * Lists the user's activity-wallet bills and opens the detail screen for a tapped row. requestList
 * sends the stored CXT user id. On success it copies the returned rows into resultList, which is
 * the same list the adapter reads from, then notifies the adapter and shows or hides the
 * empty-data label. Pull-to-refresh and load-more both set page to 1, so every response replaces
 * the rows. Tapping row n passes resultList.get(n) to ActWalletBillDetailActivity under its ENTITY
 * key.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.ActBillsListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActWalletBillsActivity extends BaseHttpActivity {

    /**
     * Shared by reference with the adapter, whose bindView reads this same object. It is therefore
     * changed in place with clear and add, followed by notifyDataSetChanged, and never reassigned.
     */
    private List<ActBillsListRespEntity.DataBean> resultList = new ArrayList<>();
    private TongLianBillsListAdapter adapter;
    private ListView lvBills;
    private SmartRefreshLayout smrtRefresh;
    private Date mData = new Date();
    @SuppressWarnings("unused")
    private int typeSelect = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_wallet_bills_act);
        setActionBarTitle("账单");

        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
        lvBills = (ListView) findViewById(R.id.lv_bills);
        Calendar.getInstance();
        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The whole list comes back on every request, so it replaces the rows.
                page = 1;
                // Ends the footer animation 500 ms later without waiting for the request to
                // finish.
                smrtRefresh.finishLoadMore(500);
                requestList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // As with load-more, the header animation is ended on a 500 ms delay instead of on
                // the response.
                smrtRefresh.finishRefresh(500);
                requestList();
            }
        });

        adapter = new TongLianBillsListAdapter(ActWalletBillsActivity.this, R.layout.item_layout_tonglian_bills_list_new, resultList);
        lvBills.setAdapter(adapter);
        lvBills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActWalletBillDetailActivity.class);
                // The row bean goes into the intent as a Serializable extra, and the detail screen
                // casts it back.
                intent.putExtra(ActWalletBillDetailActivity.ENTITY, resultList.get(position));
                startActivity(intent);
            }
        });
        // First load when the screen opens; page already starts at 1.
        requestList();
    }

    /**
     * Only ever set to 1 in this class. When it is 1, requestList clears the list before adding,
     * so each response replaces the rows instead of appending.
     */
    private int page = 1;
    private String typeStr = "";
    private int bizTypeListPos = 0;
    private String businessType;

    private void requestList(){
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // An empty string is sent when no CXT user id has been stored.
        map.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiActBillsList.class)
                .getCall(map).enqueue(new MyCleanRetrfitCallback<ActBillsListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ActBillsListRespEntity entity) {
                setProgressShown(false);
                // On a nonzero code the callback returns before finishRefresh and before touching
                // the list, so the rows already shown stay.
                if(entity.code != 0){
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                smrtRefresh.finishRefresh();
                // A null data list also leaves the current rows and the empty label as they were.
                if(entity.data == null){
                    return;
                }
                // With page 1, if 8 rows are shown and the response has 5, the list ends with 5
                // rows.
                if(page == 1) {
                    resultList.clear();
                }
                for (int i = 0; i < entity.data.size(); i++) {
                    resultList.add(entity.data.get(i));
                }
                adapter.notifyDataSetChanged();

                // The empty label follows the list after the merge, so a successful response with
                // zero rows shows tv_no_data.
                if(resultList.size() == 0){
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                smrtRefresh.finishRefresh();
                // A failure keeps the current rows and only reports the message.
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * createViewHolder looks up each row's child views once per inflated row; bindView fills them
     * for a given position from the shared list.
     */
    private class TongLianBillsListAdapter  extends BaseCommonAdapter<ActBillsListRespEntity.DataBean>{

        private List<ActBillsListRespEntity.DataBean> list;

        public TongLianBillsListAdapter(Context context, int layoutId, List<ActBillsListRespEntity.DataBean> list){
            super(context, layoutId, list);
            this.list = list;
        }

        @Override
        protected Object createViewHolder(View convertView, Object tag) {
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_transaction_type_icon);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_transaction_type);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_transaction_info);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_transaction_status);
            holder.tvYuE = (TextView) convertView.findViewById(R.id.tv_amount_yu_e);
            return holder;
        }

        class ViewHolder{
            ImageView imageView;
            TextView tvType;
            TextView tvInfo;
            TextView tvAmount;
            TextView tvStatus;
            TextView tvYuE;
        }

        @Override
        protected void bindView(Object holder, int position, View convertView) {
            // Reads from the adapter's own list field, which is the same object as resultList.
            ActBillsListRespEntity.DataBean bean = list.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvType.setText(bean.bak);
            // The amount is prefixed with the yuan sign, so money "30" shows as ¥30.
            viewHolder.tvAmount.setText("¥"+bean.money);
            viewHolder.tvInfo.setText(bean.time);
            // Only type "0" (income, shown with the act-in icon) and "1" (expense, shown with the
            // balance-pay icon) set the status text and icon; any other value sets neither.
            switch (bean.type){
                case "0":
                    viewHolder.tvStatus.setText("收入");
                    viewHolder.imageView.setImageResource(R.drawable.icon_bills_type_act_in);
                    break;
                case "1":
                    viewHolder.tvStatus.setText("支出");
                    viewHolder.imageView.setImageResource(R.drawable.icon_bills_type_balance_pay);
                    break;
            }
        }
    }
}
