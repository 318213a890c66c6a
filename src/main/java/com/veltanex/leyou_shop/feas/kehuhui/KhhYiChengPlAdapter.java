/*
 * Renders one comment row: the title and creation time joined by a space on one line, and the
 * comment text on another.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.reponse.KHHPLEntity;

public class KhhYiChengPlAdapter extends BaseQuickAdapter<KHHPLEntity.KHHPLData, BaseViewHolder> {

    public KhhYiChengPlAdapter() {
        super(R.layout.items_khh_huiyi_yicheng_pl_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, KHHPLEntity.KHHPLData item) {
        helper.setText(R.id.pl_title, item.title + " " + item.createTime);
        helper.setText(R.id.pl_comment, item.comment);
    }
}
