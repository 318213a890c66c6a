/*
 * Renders one prize row with its title, content and a category label picked from the type code.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.reponse.PrizeEntity;

public class PrizeAdapter extends BaseQuickAdapter<PrizeEntity.PrizeData, BaseViewHolder> {

    public PrizeAdapter() {
        super(R.layout.items_khh_jp_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrizeEntity.PrizeData item) {
        helper.setText(R.id.prize_title, item.title);
        String type = "";
        // TextUtils.equals accepts null, so "0" and "1" get their own labels and any other value,
        // null included, falls to the third label.
        if (TextUtils.equals(item.type, "0")) {
            type = "问卷奖品";
        } else if (TextUtils.equals(item.type, "1")) {
            type = "直播奖品";
        } else {
            type = "晚宴抽奖奖品";
        }
        helper.setText(R.id.prize_type, type);
        helper.setText(R.id.lc_prize_content, item.content);
    }
}
