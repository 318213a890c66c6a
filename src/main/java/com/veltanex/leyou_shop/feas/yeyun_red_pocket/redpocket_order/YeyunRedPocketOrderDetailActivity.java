/*
 * Shows one red-pocket campaign received in the "entity" extra and, on the order button, either
 * sends the user off to shop or adds each required good to the cart in turn. With no goods, it
 * posts "shopping" and FINISH_TAG and closes. Otherwise queueDoShopcartAdd requests the good at
 * mPos, and each success or under-stock reply calls goOnTask. goOnTask advances mPos and requests
 * the next good; after the last one it posts "MainActivity_TAB_SWITCH_2" and FINISH_TAG. Requests
 * run one at a time because each starts from the previous one's callback.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket.redpocket_order;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.AddNumToCodeEntity;
import com.veltanex.leyou_shop.feas.network.response.RedpocketActListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 红包订单详情
 * com.veltanex.leyou_shop.feas.yeyun_red_pocket.redpocket_order
 */
public class YeyunRedPocketOrderDetailActivity extends BaseHttpActivity {

    private TextView tvActName,tvActTime,tvActRule,
            tvGoodStockLackTip,tvActBackMoney;
    private ListView lvGoodsList;
    private RedpocketActListRespEntity.DataBean mEntity;
    private RedpocketOrdersMustContainGoodsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeyun_red_pocket_order_detail);
        setActionBarTitle("活动详情");
        // The screen needs this extra: mEntity is dereferenced right away and in every later step.
        mEntity = (RedpocketActListRespEntity.DataBean) getIntent().getSerializableExtra("entity");
        List<RedpocketActListRespEntity.DataBean.GoodsJsonBean>
                goodsList = mEntity.goodsJson;

        tvActName = (TextView)findViewById(R.id.tv_act_name);
        tvActTime = (TextView)findViewById(R.id.tv_act_time);
        tvActRule = (TextView)findViewById(R.id.tv_act_rules);
        lvGoodsList = (ListView)findViewById(R.id.lv_must_contains_goods_list);
        tvActBackMoney = (TextView)findViewById(R.id.tv_act_back_money);
        tvGoodStockLackTip = (TextView)findViewById(R.id.tv_good_stock_lack_remind);

        // goodsJson may be null here; the adapter's getCount then reports zero rows, and setViews
        // hides the list.
        adapter = new RedpocketOrdersMustContainGoodsListAdapter(this,goodsList);
        lvGoodsList.setAdapter(adapter);

        findViewById(R.id.tv_go_to_place_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same null-or-empty test as in setViews, so the button's behaviour matches
                // the rule text shown.
                if (mEntity.goodsJson == null || mEntity.goodsJson.size() == 0){
                    Log.i("RedPocketOrderr" , "无商品流程开始...");
                    // "shopping" is posted first, then FINISH_TAG closes the campaign list screen
                    // before this screen finishes.
                    EventBus.getDefault().post("shopping");
                    EventBus.getDefault().post(YeyunRedPocketOrderActivity.FINISH_TAG);
                    finish();
                    Log.i("RedPocketOrderr" , "无商品流程结束...");
                }else{
                    // 有商品流程
                    Log.i("RedPocketOrderr" , "有商品流程开始...");
                    queueDoShopcartAdd();
                }
            }
        });
        setViews();
    }
    /**
     * Index into goodsJson of the good being added; starts at 0 and is only moved forward by
     * goOnTask.
     */
    private int mPos = 0;
    /**
     * 依次将商品加入购物车
     */
    private void  queueDoShopcartAdd(){

        // Starts the chain at the current mPos; the next request is issued from the callback, not
        // from here.
        requestAddShopcart(mEntity.goodsJson.get(mPos));
    }

    /**
     * 添加商品至购物车
     * @param good
     */
    private void requestAddShopcart(final RedpocketActListRespEntity.DataBean.GoodsJsonBean good){
        Log.i("RedPocketOrderr" , "requestAddShopcart"+good.name);
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // Amount is the campaign's required quantity amt. isCola and goodsSource are fixed values,
        // and isCater comes from stored settings, defaulting to an empty string.
        map.put("proId", good.id);
        map.put("amount", good.amt);
        map.put("isCola","1");
        map.put("goodsSource","DSS");
        map.put("isCater", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER,""));
        RetrfitUtil
        .getRetrfitInstance(getActivity())
        .create(API.ApiGetCartChange.class)
        .getCall(map)
        .enqueue(new MyRetrfitCallbackToCode<AddNumToCodeEntity>(getActivity()) {
            @Override
            public void onApiSuccess(AddNumToCodeEntity entity) {
                setProgressShown(false);
                Log.i("RedPocketOrderr","onApiSuccess"+good.name);

                // Only after this reply does the next good get requested, keeping cart changes in
                // list order.
                goOnTask();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                // goOnTask is not called on failure, so the chain stops and mPos stays on this
                // good; later goods are not requested.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), msg+"，请稍后重试");
            }

            @Override
            protected void onApiUnderStockCode(AddNumToCodeEntity entity) {
                // Under-stock still advances after showing the good's name, so one short good does
                // not block the others.
                super.onApiUnderStockCode(entity);
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), good.name+"库存不足");
                Log.i("RedPocketOrderr","onApiUnderStockCode"+good.name);
                goOnTask();
            }
        });
    }

    /**
     * 继续至下一个任务
     */
    private void goOnTask() {
        // For example, with 3 goods: after index 0, 0+1<3 moves mPos to 1; after index 2, 3<3
        // fails and the finish branch runs.
        if (mPos + 1 < mEntity.goodsJson.size()){
            mPos++;
            requestAddShopcart(mEntity.goodsJson.get(mPos));
        }else{
            // The tab-switch event is posted before FINISH_TAG closes the list screen; then this
            // screen finishes too.
            EventBus.getDefault().post("MainActivity_TAB_SWITCH_2");
            EventBus.getDefault().post(YeyunRedPocketOrderActivity.FINISH_TAG);
            finish();
            Log.i("RedPocketOrderr" , "有商品流程结束");
        }
    }

    private void setViews() {
        tvActName.setText(mEntity.campaignName);
        tvActTime.setText(mEntity.validityDate);
        // With no required goods, the rule becomes a minimum paid amount built from orderAmount,
        // and the goods list and stock tip are hidden.
        if (mEntity.goodsJson == null || mEntity.goodsJson.size() == 0){
            tvActRule.setText("订单实付金额大于"+mEntity.orderAmount+"元");
            lvGoodsList.setVisibility(View.GONE);
            tvGoodStockLackTip.setVisibility(View.GONE);
        }else{
            tvGoodStockLackTip.setVisibility(View.VISIBLE);
            tvActRule.setText("订单包含以下商品");
        }
        // bonusAmount is concatenated as returned, with the unit and label text appended.
        tvActBackMoney.setText(mEntity.bonusAmount+"元现金红包");
    }

    private class RedpocketOrdersMustContainGoodsListAdapter extends BaseAdapter{

        private final Activity activity;
        private final List<RedpocketActListRespEntity.DataBean.GoodsJsonBean> goodsList;
        private final LayoutInflater mInflater;

        public RedpocketOrdersMustContainGoodsListAdapter(Activity activity, List<RedpocketActListRespEntity.DataBean.GoodsJsonBean> goodsList) {
            this.activity = activity;
            this.goodsList = goodsList;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // A null goods list is treated as zero rows.
            return goodsList == null ? 0 : goodsList.size();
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
            if (null == convertView){
                convertView = mInflater.inflate(R.layout.item_redpocket_order_must_contain_goodlist, parent, false);
                holder = new ViewHolder();
                holder.ivGoodPic = (ImageView)convertView.findViewById(R.id.iv_good_pic);
                holder.tvGoodName = (TextView)convertView.findViewById(R.id.tv_good_name);
                // 数量
                holder.tvGoodCount = (TextView)convertView.findViewById(R.id.tv_good_count);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            RedpocketActListRespEntity.DataBean.GoodsJsonBean goodsJsonBean = goodsList.get(position);
            // The picture URL goes to PicassoUtils with R.drawable.image_default passed along with
            // it.
            PicassoUtils.loadImg(goodsJsonBean.picture, holder.ivGoodPic,R.drawable.image_default);
            holder.tvGoodName.setText(goodsJsonBean.name);
            // Joins amt and unit without a space; for example, amt "2" with unit "箱" shows as
            // 数量：2箱.
            holder.tvGoodCount.setText("数量："+goodsJsonBean.amt+goodsJsonBean.unit);

            return convertView;
        }

        private class ViewHolder{
            ImageView
            // 图片
            ivGoodPic;
            TextView
            // 商品名
            tvGoodName,
                    // 数量
                    tvGoodCount;
        }
    }
}
