/*
 * Binds one agenda entry per row: a date and time split from one string, a title, and a nested
 * list of detail lines. The nested list gets a fresh KhhLiuChengDetailAdapter on every bind. Its
 * layout manager refuses vertical scrolling, so the inner list grows to full height inside the
 * outer list instead of scrolling on its own.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.KhhMainPageEntity;

import java.util.ArrayList;

public class KhhLiuChengAdapter extends BaseQuickAdapter<KhhMainPageEntity.KhhMainData.Huiyiricheng, BaseViewHolder> {

    public KhhLiuChengAdapter() {
        super(R.layout.items_khh_huiyiliucheng_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, KhhMainPageEntity.KhhMainData.Huiyiricheng item) {

        // When titleTime is present it must contain a space, because split[1] is read unguarded;
        // "A B" puts "A" in the date view and "B" in the time view.
        if (!TextUtils.isEmpty(item.titleTime)){
            String[] split = item.titleTime.split(" ");
            helper.setText(R.id.lc_date, split[0]);
            helper.setText(R.id.lc_time, split[1]);
        }

        helper.setText(R.id.lc_title, item.title);



        RecyclerView huiyiliuchengdetailrv = (RecyclerView) helper.getView(R.id.lc_detail_rv);
        huiyiliuchengdetailrv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // A new detail adapter per bind keeps detail lines from a reused row out of the new row.
        KhhLiuChengDetailAdapter khhLiuChengDetailAdapter = new KhhLiuChengDetailAdapter();

        huiyiliuchengdetailrv.setAdapter(khhLiuChengDetailAdapter);
        // A null or empty detail list is shown as an empty list rather than passed to the adapter.
        if (item.list == null || item.list.size() <= 0) {
            khhLiuChengDetailAdapter.replaceData(new ArrayList<>());
        } else {
            khhLiuChengDetailAdapter.replaceData(item.list);

        }




    }
}
