/*
 * Shows the red-pocket campaigns open to the current account in a pull-to-refresh list, and opens
 * a detail screen for a tapped campaign. onCreate hands actList to the inner adapter by reference
 * and then fires the first request. Each pull-to-refresh calls requestRedpocketActList again. That
 * call's callback clears and refills actList, toggles the empty-state text and notifies the
 * adapter. The activity also listens on the default EventBus for a String equal to FINISH_TAG and
 * closes itself, so the detail screen can close both screens at once.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket.redpocket_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.RedpocketActListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 红包订单
 * com.veltanex.leyou_shop.feas.yeyun_red_pocket.redpocket_order
 */
public class YeyunRedPocketOrderActivity extends BaseHttpActivity {

    /**
     * Posted as a plain String event by the detail screen when its order flow ends; onEvent
     * matches it by content through TextUtils.equals.
     */
    public static String FINISH_TAG = "YeyunRedPocketOrderActivity_FINISH_TAG";
    private SmartRefreshLayout smrtRefresh;
    private ListView lvRedpocketOrderCanPlace;
    private RedpocketOrderCanPlaceListAdapter adapter;
    /**
     * Shared with the adapter as the same instance, and only mutated in place (cleared and
     * refilled), so the adapter always renders the latest response without being rebuilt.
     */
    private List<RedpocketActListRespEntity.DataBean>
    actList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeyun_red_pocket_order);
        setActionBarTitle("红包订单");
        // Paired with the unregister in onDestroy; while registered, every String posted on the
        // default bus reaches onEvent.
        EventBus.getDefault().register(this);
        smrtRefresh = (SmartRefreshLayout)findViewById(R.id.srmt_refresh);
        lvRedpocketOrderCanPlace = (ListView)findViewById(R.id.lv_redpocket_order_can_place);
        // A pull repeats the same request; the spinner is stopped in every callback branch of
        // requestRedpocketActList.
        smrtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestRedpocketActList();
            }
        });
        adapter = new RedpocketOrderCanPlaceListAdapter(this,actList);
        lvRedpocketOrderCanPlace.setAdapter(adapter);
        lvRedpocketOrderCanPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent toDetail = new Intent(getActivity(),YeyunRedPocketOrderDetailActivity.class);
                // The ListView position indexes actList directly because the adapter renders that
                // list in order. The bean travels under the key "entity", which the detail screen
                // reads with getSerializableExtra, so DataBean must be Serializable for this cast.
                toDetail.putExtra("entity", (Serializable) actList.get(position));
                startActivity(toDetail);
            }
        });
        // Initial load, so the list fills without the user having to pull.
        requestRedpocketActList();
    }

    /**
     * Receives any String on the default bus; strings other than FINISH_TAG, such as "shopping",
     * are ignored here.
     */
    @Subscribe
    public void onEvent(String msg){
        if (TextUtils.equals(msg,FINISH_TAG)){
            finish();
        }
    }
    /**
     * 获取红包活动list
     */
    private void requestRedpocketActList() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // The account's colaNum from the AppContext singleton is the only request parameter.
        map.put("colaNum", AppContext.getInstance().getColaNum());
        RetrfitUtil
                .getRetrfitInstance(YeyunRedPocketOrderActivity.this)
                .create(API.ApiRedpocketActivityList.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<RedpocketActListRespEntity>(this) {
                    @Override
                    public void onApiSuccess(RedpocketActListRespEntity entity) {
                        setProgressShown(false);
                        smrtRefresh.finishRefresh();
                        // Clearing first means a null or empty response empties the list. For
                        // example, with 3 old rows and data of size 0, getCount drops to 0 and
                        // tv_no_data becomes visible.
                        actList.clear();
                        if ( entity.data != null && entity.data.size() > 0){
                            actList.addAll(entity.data);
                            findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                        }else{
                            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onApiErrorCode(String msg, int code) {
                        // Unlike a success, an error code leaves actList as loaded before, so the
                        // old rows stay on screen under the message.
                        super.onApiErrorCode(msg, code);
                        smrtRefresh.finishRefresh();
                        setProgressShown(false);
                        UiUtils.showCroutonLong(mContext, msg);
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        smrtRefresh.finishRefresh();
                        setProgressShown(false);
                        UiUtils.showCroutonLong(mContext, msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private class RedpocketOrderCanPlaceListAdapter extends BaseAdapter{

        private final Activity activity;
        private final List<RedpocketActListRespEntity.DataBean> actList;
        private final LayoutInflater mInflater;

        public RedpocketOrderCanPlaceListAdapter(Activity activity, List<RedpocketActListRespEntity.DataBean> actList) {
            this.activity = activity;
            this.actList = actList;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // A null list is treated as zero rows.
            return actList == null ? 0 : actList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when the ListView has none to recycle; the holder is
            // stored as the view's tag so reused rows skip the findViewById lookups.
            if (null == convertView){
                convertView = mInflater.inflate(R.layout.item_redpocket_order_can_place_list, parent, false);
                holder = new ViewHolder();
                holder.tvRedpocketOrderActName = (TextView)convertView.findViewById(R.id.tv_redpocket_order_act_name);
                holder.tvTime = (TextView)convertView.findViewById(R.id.tv_redpocket_order_act_time);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            RedpocketActListRespEntity.DataBean dataBean = actList.get(position);
            holder.tvRedpocketOrderActName.setText(dataBean.campaignName);
            // Prefixes the label text to validityDate as the server returned it.
            holder.tvTime.setText("活动有效期："+dataBean.validityDate);

            return convertView;
        }

        private class ViewHolder{
            TextView
            tvRedpocketOrderActName,
                    tvTime;
        }
    }
}
