/*
 * Shows one reward-points activity: its name, status, validity period, description, rules and the
 * products that earn points. onCreate reads the activity id from the intent, binds the product
 * list to its adapter and calls requestDetailInfo once. That request builds a URL ending in the
 * id, and on success fills the text views and replaces the contents of mList, which the adapter
 * shares. Errors and non-zero result codes are shown as a crouton message.
 */
package com.veltanex.leyou_shop.feas.activity.reward_points;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.reponse.RewardPointActDetailInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖励积分-活动中心-详情
 */

public class RewardPointsActDetailInfoActivity extends BaseHttpActivity {

    private TextView tvActName;
    private TextView tvActStatus;
    private TextView tvActTime;
    private TextView tvActDesc;
    private TextView tvActRules;
    private ListView lvTable;
    private GoodsListAdapter adapter;

    /**
     * Intent extra key under which the caller passes the activity id as a String.
     */
    public static final String ACT_ID = "RewardPointsActDetailInfoActivity_ACT_ID";
    /**
     * Read once in onCreate and appended as the last path segment of the detail URL.
     */
    private String actId;
    /**
     * Product rows, shared by reference with GoodsListAdapter so notifyDataSetChanged picks up
     * in-place changes.
     */
    private List<RewardPointActDetailInfoRespEntity.DataBean.ProductListBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_points_act_detail_info);
        setActionBarTitle("活动详情");

        actId = getIntent().getStringExtra(ACT_ID);

        tvActName = (TextView) findViewById(R.id.tv_act_name);
        tvActStatus = (TextView) findViewById(R.id.tv_act_status);
        tvActTime = (TextView) findViewById(R.id.tv_act_time);
        tvActDesc = (TextView) findViewById(R.id.tv_act_desc);
        tvActRules = (TextView) findViewById(R.id.tv_act_rules);
        lvTable = (ListView) findViewById(R.id.lv_table);
        adapter = new GoodsListAdapter(getActivity(), mList);
        lvTable.setAdapter(adapter);

        requestDetailInfo();
    }

    private void requestDetailInfo() {
        setProgressShown(true);
        // The id is appended after the trailing slash of the generated base path, and the full URL
        // is passed to the call.
        String url = Protocol.generateUrl("/api/cola/app/koplus/integral/activity/") + actId;
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiRewardPointActDetailInfo.class)
                .getCall(url)
                .enqueue(new MyCleanRetrfitCallback<RewardPointActDetailInfoRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(RewardPointActDetailInfoRespEntity entity) {
                        setProgressShown(false);
                        // A code of 0 marks success; otherwise the server message is shown and the
                        // views keep whatever they held.
                        if (entity.code == 0) {
                            if (entity.data != null) {
                                tvActName.setText(entity.data.activityName);
                                // Status "0", "1" and "2" each map to a label and color; any other
                                // value leaves the status view unchanged.
                                if(TextUtils.equals(entity.data.status, "0")){
                                    tvActStatus.setText("未开始");
                                    tvActStatus.setTextColor(getResources().getColor(R.color.text_gray));
                                }else if(TextUtils.equals(entity.data.status, "1")){
                                    tvActStatus.setText("进行中");
                                    tvActStatus.setTextColor(getResources().getColor(R.color.green_099C09));
                                }else if(TextUtils.equals(entity.data.status, "2")){
                                    tvActStatus.setText("已结束");
                                    tvActStatus.setTextColor(getResources().getColor(R.color.text_gray));
                                }
                                // The period is shown as start and end joined by "至", e.g.
                                // effectiveDate and expirationDate side by side.
                                tvActTime.setText(entity.data.effectiveDate+"至"+entity.data.expirationDate);
                                tvActDesc.setText(entity.data.description);
                                tvActRules.setText(entity.data.ruleDesc);
                                // Clearing first makes the product list a full replacement rather
                                // than an append.
                                mList.clear();
                                mList.addAll(entity.data.productList);
                                adapter.notifyDataSetChanged();
                            } else {
                                UiUtils.showCrouton(getActivity(), "数据错误");
                            }
                        } else {
                            UiUtils.showCrouton(mContext, entity.message);
                        }

                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, errMsg);
                    }
                });
    }

    /**
     * List adapter for the activity's product rows, reading straight from the shared list by
     * position.
     */
    private class GoodsListAdapter extends BaseAdapter{
        private final Activity activity;
        private final List<RewardPointActDetailInfoRespEntity.DataBean.ProductListBean> mList;
        private final LayoutInflater mInflater;

        public GoodsListAdapter(Activity activity, List<RewardPointActDetailInfoRespEntity.DataBean.ProductListBean> mList) {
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
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // View-holder reuse: child views are found once per inflated row and cached in the
            // row's tag.
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_reward_points_act_detail_info_goods_list_layout, parent, false);
                holder = new ViewHolder();
                holder.ivGoodPic = (ImageView) convertView.findViewById(R.id.iv_good_pic);
                holder.tvGoodName = (TextView) convertView.findViewById(R.id.tv_good_name);
                holder.tvSkuNo = (TextView) convertView.findViewById(R.id.tv_sku_no);
                holder.tvGoodRule = (TextView) convertView.findViewById(R.id.tv_good_rules);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PicassoUtils.loadImg(mList.get(position).picture, holder.ivGoodPic);
            holder.tvGoodName.setText(mList.get(position).name);
            holder.tvSkuNo.setText(mList.get(position).skuId);
            // Rule text spans two lines, e.g. purchaseNum 10 and integralNum 5 give "进货每满10件" then
            // "获得5积分".
            holder.tvGoodRule.setText("进货每满" + mList.get(position).purchaseNum + "件\n获得"+mList.get(position).integralNum+"积分");

            return convertView;
        }

        /**
         * Holds the four child views of one product row for reuse across getView calls.
         */
        public class ViewHolder {
            ImageView ivGoodPic;
            TextView tvGoodName;
            TextView tvSkuNo;
            TextView tvGoodRule;
        }
    }
}
