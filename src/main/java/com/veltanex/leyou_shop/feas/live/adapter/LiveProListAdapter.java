/*
 * Binds live-shop product entries to rows of items_live_pro_list_layout. Each row shows the name,
 * current price, remaining stock, a struck-through original price and a set-meal tag shown only
 * for type "1". The picture is loaded through PicassoUtils.
 */
package com.veltanex.leyou_shop.feas.live.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.LiveProEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

/**
 * 直播商品 -- 列表
 */

public class LiveProListAdapter extends BaseQuickAdapter<LiveProEntity.LiveProList,BaseViewHolder> {
    private Context mContext;
    public LiveProListAdapter(Context context){
        super(R.layout.items_live_pro_list_layout);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveProEntity.LiveProList item) {
        TextView price = (TextView) helper.getView(R.id.list_item_live_pro_price);
        ImageView liveImg = (ImageView) helper.getView(R.id.list_item_live_img);

        helper.setText(R.id.list_item_live_name,item.name);
        helper.setText(R.id.list_item_live_pro_promotion_price, "¥"+item.currentPrice);
        helper.setText(R.id.list_item_pro_count, "剩余"+item.stock+"件");
        // setFlags replaces every paint flag with strike-through alone, which also clears
        // anti-aliasing, so the next line turns anti-aliasing back on.
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        price.getPaint().setAntiAlias(true);
        price.setText("¥"+item.originalPrice);
        // TextUtils.equals is false for a null type, so the tag shows only for exactly "1". It is
        // set on every bind so that reused rows drop an old state.
        helper.setVisible(R.id.tv_set_meal, TextUtils.equals(item.type,"1"));
        PicassoUtils.loadImg(item.picture,liveImg);
    }
}
