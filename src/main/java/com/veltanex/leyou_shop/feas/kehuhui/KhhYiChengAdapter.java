/*
 * Binds each agenda entry to a row showing its time, a title prefixed with a middle dot and an
 * amount text, and fills a nested list with the entry's detail rows through
 * KhhYiChengDetailAdapter. The nested list gets a new layout manager and a new adapter on every
 * bind, so a recycled row keeps nothing from the entry it showed before.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.KhhMainPageEntity;

import java.util.ArrayList;

public class KhhYiChengAdapter extends BaseQuickAdapter<KhhMainPageEntity.KhhMainData.Huiyiricheng, BaseViewHolder> {


    public KhhYiChengAdapter() {
        super(R.layout.items_khh_huiyi_yicheng_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, KhhMainPageEntity.KhhMainData.Huiyiricheng item) {
        helper.setText(R.id.lc_date, item.titleTime);
        helper.setText(R.id.lc_title, "·" + item.title);
        helper.setText(R.id.lc_comm_amt_text, item.commAmt);
        RecyclerView recyclerView = helper.getView(R.id.lc_detail_rv);
        // Vertical scrolling is switched off, so the nested list never scrolls by itself and
        // vertical drags go to the outer list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        KhhYiChengDetailAdapter khhYiChengDetailAdapter = new KhhYiChengDetailAdapter();
        recyclerView.setAdapter(khhYiChengDetailAdapter);
        // A null list and an empty list both end in an empty detail list, and the divider's flag
        // passed to setGone is true only when details exist.
        if (item.list != null && item.list.size() > 0) {
            khhYiChengDetailAdapter.replaceData(item.list);
            helper.setGone(R.id.line_view, true);
        }
        else {
            khhYiChengDetailAdapter.replaceData(new ArrayList<>());
            helper.setGone(R.id.line_view, false);
        }
    }
}
