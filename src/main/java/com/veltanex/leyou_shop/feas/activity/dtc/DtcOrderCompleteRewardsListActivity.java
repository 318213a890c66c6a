/*
 * Shows a read-only list of reward vouchers that the launching Intent passes under the "list"
 * extra. onCreate reads that list, shows the no-data view when it is null or empty, turns off
 * pull-to-refresh and auto load-more, and hands the same list to the inner adapter. The adapter
 * inflates each row once, keeps its text views in a ViewHolder tag, and fills each row's type,
 * name, description and effective time from the voucher at that position.
 */
package com.veltanex.leyou_shop.feas.activity.dtc;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderDetailRespEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class DtcOrderCompleteRewardsListActivity extends BaseHttpActivity {

    private ListView lvRewards;
    private SmartRefreshLayout smrtRef;
    private List<DtcOrderDetailRespEntity.DataBean.DtcVoucherVo> passList;
    private OrderRewardListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc_order_complete_rewards_list);
        setActionBarTitle("奖励记录");

        // If the extra is present but is not a List, this cast throws ClassCastException; if it is
        // absent, passList stays null.
        passList = (List<DtcOrderDetailRespEntity.DataBean.DtcVoucherVo>) getIntent().getSerializableExtra("list");
        // Null and empty lists both reveal the no-data text, but the list is still handed to the
        // adapter, which reports zero rows for null.
        if(passList==null || passList.size()==0){
            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
        }

        lvRewards = (ListView) findViewById(R.id.lv_rewards);
        smrtRef = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
        // Nothing reloads the data after launch, so refresh and load-more gestures would have no
        // work to do.
        smrtRef.setEnableRefresh(false);
        smrtRef.setEnableAutoLoadMore(false);

        adapter = new OrderRewardListAdapter(this,passList);
        lvRewards.setAdapter(adapter);

    }

    private class OrderRewardListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        private final List<DtcOrderDetailRespEntity.DataBean.DtcVoucherVo> list;
        private final Activity activity;

        public OrderRewardListAdapter(Activity activity, List<DtcOrderDetailRespEntity.DataBean.DtcVoucherVo> passList){
            this.activity = activity;
            list = passList;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so getView is never reached with a null list.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position index rather than the voucher, so callers of getItem never
            // receive the data object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled row already carries its ViewHolder, so the findViewById lookups run only
            // for newly inflated rows.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_order_rewards_list_layout, parent, false);
                holder = new ViewHolder();
                holder.tvDesc = (TextView) convertView.findViewById(R.id.list_item_fl_title); // 内容
                holder.tvTime = (TextView) convertView.findViewById(R.id.list_item_fl_time); // 时间
                holder.tvType = (TextView) convertView.findViewById(R.id.tv_type); // 类型 A -- 折扣券 B -- 代金券
                holder.tvName = (TextView) convertView.findViewById(R.id.djq_price); // 礼券名称

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // "A" maps to discount voucher and "B" to cash voucher; any other value, including
            // null, falls through to product voucher.
            if(TextUtils.equals(list.get(position).voucherType,"A")){
                holder.tvType.setText("折扣券");
            }else {
                if(TextUtils.equals(list.get(position).voucherType,"B")){
                    holder.tvType.setText("代金券");
                }else {
                    holder.tvType.setText("产品券");
                }


            }

            holder.tvName.setText(list.get(position).voucherName);
            // An empty name gives an empty description; otherwise it is name + "x" + amount, e.g.
            // "Tea" and "2" give "Teax2", and an empty amount gives "Teax".
            holder.tvDesc.setText(TextUtils.isEmpty(list.get(position).voucherName)?"":list.get(position).voucherName+"x"+(TextUtils.isEmpty(list.get(position).amount)?"":list.get(position).amount));
            holder.tvTime.setText(list.get(position).effectiveTime);

            return convertView;

        }

        public class ViewHolder {
            TextView tvTime;
            TextView tvDesc;
            TextView tvType;
            TextView tvName;
        }

    }
}
