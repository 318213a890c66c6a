/*
 * Binds one SKU of a live product's detail to a row of items_live_pro_detail_layout, writing the
 * SKU name and the labelled brand, taste, package and spec texts.
 */
package com.veltanex.leyou_shop.feas.live.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.LiveProDetailEntity;

/**
 * 直播商品 -- 详情
 */


public class LiveProDetailAdapter extends BaseQuickAdapter<LiveProDetailEntity.LiveProDetailData.LiveProDetailSku,BaseViewHolder> {
    private Context mContext;
    public LiveProDetailAdapter(Context context){
        // BaseQuickAdapter takes only the layout id here; data is supplied later, and convert runs
        // for each item being bound.
        super(R.layout.items_live_pro_detail_layout);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveProDetailEntity.LiveProDetailData.LiveProDetailSku item) {
        helper.setText(R.id.list_item_pro_name,item.skuName);
        helper.setText(R.id.list_item_pro_brand,"品牌:"+item.brand);
        // An empty or null taste shows only the "口味:" label with nothing after it.
        helper.setText(R.id.list_item_pro_taste,"口味:"+(TextUtils.isEmpty(item.taste) ? "" : item.taste));
        helper.setText(R.id.list_item_pro_package,"包装:"+item.packages);
        helper.setText(R.id.list_item_pro_spec,"规格:"+item.spec);
    }
}
