/*
 * Shows the shop's clerks in a pull-to-refresh list. Each row has edit and delete buttons, and the
 * action bar opens ClerkAddOrEditActivity to add a clerk. clerkList is the same list instance the
 * adapter reads, so every update changes its contents and then notifies the adapter. The list is
 * requested from onCreate, on each pull-to-refresh and in every onResume, so returning from the
 * add/edit screen shows fresh data. A delete removes the row locally after the server confirms,
 * without reloading.
 */
package com.veltanex.leyou_shop.feas.activity.clerk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.ClerkListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyClerkActivity extends BaseHttpActivity {
    private ListView lvClerks;
    private TextView tvNoData;
    private ClerksListAdapter adapter;
    private SmartRefreshLayout smtRefreshContainer;
    /**
     * Passed to the adapter by reference, so it must only be cleared and refilled, never
     * reassigned.
     */
    private List<ClerkListRespEntity.DataBean> clerkList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_clerk);
        setActionBarTitle("我的员工");
        setActionBarRightText("添加员工");
        lvClerks = (ListView) findViewById(R.id.lv_clerks);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        smtRefreshContainer = (SmartRefreshLayout) findViewById(R.id.smt_refresh_container);

        adapter = new ClerksListAdapter(this, clerkList);
        lvClerks.setAdapter(adapter);
        smtRefreshContainer.setEnableLoadMore(false);//是否启用上拉加载功能
        smtRefreshContainer.setRefreshHeader(new ClassicsHeader(this));
        // Triggers the header's refresh animation; the load itself is also started directly at the
        // end of onCreate.
        smtRefreshContainer.autoRefresh();
        smtRefreshContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Empties the rows before the request, so stale entries disappear while the
                // pull-to-refresh is loading.
                clerkList.clear();
                adapter.notifyDataSetChanged();
                requestClerkList();
            }
        });
        requestClerkList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume after onCreate, and after coming back from the add/edit
        // screen.
        requestClerkList();
    }

    private void requestClerkList() {
        setProgressShown(true);
        HashMap<String, String> params = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClerkList.class)
                .getCall(params).enqueue(new MyRetrfitCallback<ClerkListRespEntity>(this) {
            @Override
            public void onApiSuccess(ClerkListRespEntity entity) {
                setProgressShown(false);
                // Ends the pull-to-refresh animation after a 500 ms delay, both on success and on
                // failure.
                smtRefreshContainer.finishRefresh(500);
                clerkList.clear();
                clerkList.addAll(entity.data);
                refreshData();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
                smtRefreshContainer.finishRefresh(500);
            }
        });
    }

    /**
     * Shows the no-data text instead of the list when clerkList is empty; the adapter is notified
     * only when there are rows to show.
     */
    private void refreshData() {
        if (clerkList.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
            lvClerks.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.GONE);
            lvClerks.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void actionBarGoPressed() {
        super.actionBarGoPressed();
        Intent intent = new Intent(this, ClerkAddOrEditActivity.class);
        // "add" is the value ClerkAddOrEditActivity checks to choose the empty form with a
        // password.
        intent.putExtra("type", "add");
        startActivity(intent);
    }

    /**
     * 删除员工
     */
    private void requestClerkDelete(ClerkListRespEntity.DataBean clerkEntity) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("clerkId", clerkEntity.id);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClerkDel.class)
                .getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(this) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, entity.message);
                // Finds the deleted clerk by id in the current list; key stays -1 if it is no
                // longer there, for example after a reload, and nothing is removed.
                int key = -1;
                for (int i = 0; i < clerkList.size(); i++) {
                    if (TextUtils.equals(clerkList.get(i).id, clerkEntity.id)) {
                        key = i;
                    }
                }
                if (key != -1) {
                    clerkList.remove(key);
                }
                refreshData();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    private class ClerksListAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final List<ClerkListRespEntity.DataBean> list;

        public ClerksListAdapter(Context context, List<ClerkListRespEntity.DataBean> clerkList) {
            inflater = LayoutInflater.from(context);
            list = clerkList;
        }

        @Override
        public int getCount() {
            // Treats a null list as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the clerk; getView reads the clerk straight from
            // list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and caches its views in a ViewHolder only when there is no recycled
            // view; recycled rows reuse the cached holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_clerks_list, parent, false);
                holder = new ViewHolder();
                holder.tvClerkName = (TextView) convertView.findViewById(R.id.tv_reciever_name);
                holder.tvClerkPhone = (TextView) convertView.findViewById(R.id.tv_reciver_phone);
                holder.tvClerkDel = (TextView) convertView.findViewById(R.id.tv_clerk_del);
                holder.tvClerkEdit = (TextView) convertView.findViewById(R.id.tv_clerk_edit);
                holder.tvUseRight = (TextView) convertView.findViewById(R.id.tv_clerk_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ClerkListRespEntity.DataBean entity = list.get(position);
            holder.tvClerkName.setText(entity.name);
            holder.tvClerkPhone.setText(entity.phone);
            if (!TextUtils.isEmpty(entity.permissionName)) {
                // Shows the stored comma-separated names with spaces, e.g. "A,B" becomes "A B".
                holder.tvUseRight.setText(entity.permissionName.replace(",", " "));
            } else {
                holder.tvUseRight.setText("无管理权限");
            }
            // Click listeners are set again on every bind, so a recycled row always acts on the
            // clerk it currently shows.
            holder.tvClerkDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the right-hand confirm button starts the delete; the left button just
                    // closes the dialog.
                    UiUtils.showDialogTwoBtnCallBack(mContext, "", "确认删除员工" + entity.name + "吗？",
                            "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                        @Override
                        public void rightClickListener() {
                            requestClerkDelete(entity);
                        }

                        @Override
                        public void leftClickListener() {
                        }
                    });
                }
            });
            holder.tvClerkEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ClerkAddOrEditActivity.class);
                    intent.putExtra("type", "edit");
                    // Passes the clerk as a Serializable extra; ClerkAddOrEditActivity reads it
                    // with getSerializableExtra and requires it in edit mode.
                    intent.putExtra("entity", entity);
                    mContext.startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Holds the five row views found at inflation, so rebinding a recycled row skips
         * findViewById.
         */
        private class ViewHolder {
            TextView tvClerkName;
            TextView tvClerkPhone;
            TextView tvClerkDel;
            TextView tvClerkEdit;
            TextView tvUseRight;
        }
    }
}
