/*
 * Shows the current customer's account-binding requests and lets the user confirm a pending one.
 * Opening the screen triggers a pull-to-refresh, whose listener calls requestList. The response
 * replaces the shared mList, which the inner adapter reads directly, so notifyDataSetChanged
 * redraws the rows. Tapping a row whose status is "0" opens a two-button dialog, and its right
 * button calls requestConfirmAction with that row's operateId. On success the activity posts two
 * string events and refreshes again, so the confirmed row comes back with its new status.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay.parent_child_acc;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianChildAccBindConfirmListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
  * description:账户绑定消息通知
  */
public class AccountBindMsgActivity extends BaseHttpActivity {
    private SmartRefreshLayout smrtRefresh;
    private ListView lvMsg;
    /**
     * Owned by the activity and passed by reference to the adapter, so it must be changed in place
     * with clear and addAll and never reassigned, or the adapter would keep drawing the old list.
     */
    private List<TongLianChildAccBindConfirmListRespEntity.DataBean> mList = new ArrayList<>();
    private TlBindConfirmAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind_msg);
        setActionBarTitle("消息通知");
        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
        lvMsg = (ListView) findViewById(R.id.lv_msg);
        // Only pull-down refresh is used, since the list request sends no page number and the
        // whole list arrives in one call.
        smrtRefresh.setEnableLoadMore(false);
        smrtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestList();
            }
        });

        adapter = new TlBindConfirmAdapter(getActivity(), mList);
        lvMsg.setAdapter(adapter);

        // autoRefresh fires the OnRefreshListener set above, so the first load goes through the
        // same requestList path as a manual pull.
        smrtRefresh.autoRefresh();
    }

    /**
     * Fetches the full list for the customer number held by AppContext. Both outcomes hide the
     * progress and end the refresh animation, so the header never stays spinning.
     */
    private void requestList() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianChildAccBindConfirmList.class).getCall(params).enqueue(new MyRetrfitCallback<TongLianChildAccBindConfirmListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianChildAccBindConfirmListRespEntity data) {
                setProgressShown(false);
                smrtRefresh.finishRefresh();
                // Cleared before adding, so a refresh replaces rows instead of appending them. A
                // null or empty data field leaves the list empty, and zero rows shows the no-data
                // view.
                mList.clear();
                if (data.data != null && data.data.size() > 0) {
                    mList.addAll(data.data);
                }
                if (mList.size() > 0) {
                    findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                smrtRefresh.finishRefresh();
                // On failure mList is left untouched, so the rows from the last successful load
                // stay visible under the message.
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Sends the confirm call for one request, identified by its operateId together with the
     * customer number. Only the success path reloads the list.
     */
    private void requestConfirmAction(String operateId) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("operateId", operateId);
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianChildAccBindConfirmAction.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "操作成功");
                // Plain string events on the default bus, so any subscriber must compare against
                // exactly these strings.
                EventBus.getDefault().post("MyWalletActivity_REFRESH_TONGLIAN_AMOUNT");
                EventBus.getDefault().post("TabMineFragment_WALLET_REDDOT_REFRESH");
                // Reloading through autoRefresh re-runs requestList, and that is how the row's
                // status changes from pending to confirmed on screen.
                smrtRefresh.autoRefresh();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Draws each binding request with its time, merchant info, description and a status button. It
     * reads the activity's list instance, so every change made by requestList shows after a
     * notify.
     */
    private class TlBindConfirmAdapter extends BaseAdapter {
        private final List<TongLianChildAccBindConfirmListRespEntity.DataBean> mList;
        private final LayoutInflater mInflater;
        private Activity activity;

        public TlBindConfirmAdapter(Activity activity,List<TongLianChildAccBindConfirmListRespEntity.DataBean> mList) {
            this.activity = activity;
            this.mList = mList;
            this.mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: a new row inflates the layout and caches its four TextViews in the
            // tag, while a recycled row reuses them. Every field below must therefore be set on
            // each call.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_tl_child_acc_bind_confirm_list, parent, false);
                holder = new ViewHolder();
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tvCusInfo = (TextView) convertView.findViewById(R.id.tv_cus_info);
                holder.tvMsgInfo = (TextView) convertView.findViewById(R.id.tv_info);
                holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final TongLianChildAccBindConfirmListRespEntity.DataBean entity = mList.get(position);
            // Date and time are joined with a space. String concatenation turns a null field into
            // the text "null".
            holder.tvTime.setText(entity.applyDate + " " + entity.applyTime);
            holder.tvCusInfo.setText("商户信息："+entity.applyCustomerId+" "+entity.applyCustomerName);
            holder.tvMsgInfo.setText(entity.desc);

            // operateStatus picks the button: "0" is pending and opens the confirm dialog, while
            // "1" and "2" are finished states. Each finished branch installs an empty listener, so
            // a recycled view does not keep a pending row's click handler.
            if (TextUtils.equals(entity.operateStatus, "0")) {
                holder.tvStatus.setText("确认绑定");
                holder.tvStatus.setBackgroundResource(R.drawable.shape_solid_round_corner_2dp_red);
                holder.tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // entity is final, so the dialog captures this row's item rather than a
                        // position that could change. The right button confirms, and the left
                        // button does nothing, which leaves the row pending.
                        UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "确认绑定至" + entity.applyCustomerName + "吗？", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                            @Override
                            public void rightClickListener() {
                                requestConfirmAction(entity.operateId);
                            }

                            @Override
                            public void leftClickListener() {
                            }
                        });
                    }
                });
            } else if (TextUtils.equals(entity.operateStatus, "1")) {
                holder.tvStatus.setText(" 已确认 ");
                holder.tvStatus.setBackgroundResource(R.drawable.shape_solid_round_corner_2dp_green);
                holder.tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            } else if (TextUtils.equals(entity.operateStatus, "2")) {
                holder.tvStatus.setText("已失效");
                holder.tvStatus.setBackgroundResource(R.drawable.shape_solid_round_corner_2dp_gray);
                holder.tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            return convertView;
        }

        public class ViewHolder {
            TextView tvTime;
            TextView tvCusInfo;
            TextView tvMsgInfo;
            TextView tvStatus;
        }
    }
}
