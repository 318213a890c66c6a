/*
 * Shows the list of supported bank names, loading 50 names per request. Pull-to-refresh resets
 * currentPage to 1 and load-more raises it. Both then call requestNameList, whose callback clears
 * the list for page 1 and otherwise appends. On failure it lowers the page again. The adapter
 * holds the same list instance as the activity and shows each entry's name.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.SupportBankNameListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupportBnakNameListActivity extends BaseHttpActivity {

    private ListView lvBankNames;
    private SmartRefreshLayout smrtRef;
    /**
     * One-based page number; requestNameList sends it and also reads it when the reply arrives.
     */
    private int currentPage = 1;

    private BankNameListAdapter adapter;
    /**
     * Filled in place and passed to the adapter, so it must never be reassigned.
     */
    private List<SupportBankNameListRespEntity.DataBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_bnak_name_list);
        setActionBarTitle("支持银行");

        lvBankNames = findViewById(R.id.lv_bank_names);
        smrtRef = findViewById(R.id.smt_refresh);
        smrtRef.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Closes the footer spinner after 500 ms whatever the request's outcome; the page
                // is raised before the request.
                smrtRef.finishLoadMore(500);
                currentPage++;
                requestNameList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                smrtRef.finishRefresh(500);
                currentPage = 1;
                requestNameList();

            }
        });

        adapter = new BankNameListAdapter(getActivity(), mList);
        lvBankNames.setAdapter(adapter);

        requestNameList();
    }

    /**
     * Fetches the current page and updates mList in the callback.
     */
    private void requestNameList() {
        setProgressShown(true);
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", String.valueOf(currentPage));
        param.put("pageSize", "50");

        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiSupportBankNames.class).getCall(param)
                .enqueue(new MyRetrfitCallback<SupportBankNameListRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(SupportBankNameListRespEntity entity) {
                        setProgressShown(false);

                        // Reads currentPage when the reply arrives, not when the request was sent,
                        // so a refresh made during a load-more request can make that reply clear
                        // the list.
                        if (currentPage == 1) {
                            mList.clear();
                        }

                        // A null data field adds nothing but still redraws the list.
                        if (entity.data != null) {
                            mList.addAll(entity.data);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorInfo) {
                        setProgressShown(false);
                        // Lowers the page again after a failed load-more request, so the next
                        // load-more retries the same page; page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        UiUtils.showCrouton(getActivity(), errorInfo);
                    }
                });
    }

    /**
     * Minimal adapter over the activity's list, with one TextView per row cached in a ViewHolder
     * stored as the view's tag.
     */
    private class BankNameListAdapter extends BaseAdapter {
        private Activity activity;
        private final LayoutInflater mInflater;
        private List<SupportBankNameListRespEntity.DataBean> mList;

        public BankNameListAdapter(Activity activity, List<SupportBankNameListRespEntity.DataBean> mList) {
            this.activity = activity;
            this.mList = mList;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates and caches the row only when no recycled view is given; recycled rows reuse
            // the holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_support_bank_name_list, viewGroup, false);
                holder.tvBankName = convertView.findViewById(R.id.tv_bank_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvBankName.setText(mList.get(i).name);
            return convertView;
        }

        private class ViewHolder {
            TextView tvBankName;
        }
    }


}
