/*
 * Binds one agenda detail line per row, showing its time and its text in two separate views; the
 * data comes from each entry's list, filled in by KhhLiuChengAdapter.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.KhhMainPageEntity;

public class KhhLiuChengDetailAdapter extends BaseQuickAdapter<KhhMainPageEntity.KhhMainData.Huiyiricheng.HuiyirichengDetail, BaseViewHolder> {
    public KhhLiuChengDetailAdapter() {
        super(R.layout.items_khh_lc_detail_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, KhhMainPageEntity.KhhMainData.Huiyiricheng.HuiyirichengDetail item) {

        helper.setText(R.id.lc_detail_time, item.detailTime);
        helper.setText(R.id.lc_detail_text, item.detail);
    }
}
