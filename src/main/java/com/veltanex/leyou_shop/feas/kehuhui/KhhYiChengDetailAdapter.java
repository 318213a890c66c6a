/*
 * Renders one detail line of an agenda entry, its time with a leading middle dot and its text, as
 * the nested adapter that KhhYiChengAdapter creates for each entry.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.KhhMainPageEntity;

public class KhhYiChengDetailAdapter extends BaseQuickAdapter<KhhMainPageEntity.KhhMainData.Huiyiricheng.HuiyirichengDetail, BaseViewHolder> {

    public KhhYiChengDetailAdapter() {
        super(R.layout.items_khh_yc_detail_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, KhhMainPageEntity.KhhMainData.Huiyiricheng.HuiyirichengDetail item) {
        helper.setText(R.id.lc_detail_time, "·" + item.detailTime);
        helper.setText(R.id.lc_detail_text, item.detail);
    }
}
