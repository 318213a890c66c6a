/*
 * Shows a two-level list. Each row is a promotion group with its name above a nested
 * ListViewNoScroll of that group's goods. convert builds a new
 * DtcPlatL3OrderDetailGoodsListAdapterChild over item.detailList for every bind. That way a
 * recycled row always shows the goods of the group it is bound to now.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.custom_view.ListViewNoScroll;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderDetailL3PlatRespEntity;

public class DtcPlatL3OrderDetailGoodsListAdapter extends BaseQuickAdapter<DtcOrderDetailL3PlatRespEntity.DataDTO.DetailListDTO, BaseViewHolder> {
    private Context mContext;

    public DtcPlatL3OrderDetailGoodsListAdapter(Context context) {
        super(R.layout.item_dtc_order_detail_goods_list_layout_plat_l3_parent);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DtcOrderDetailL3PlatRespEntity.DataDTO.DetailListDTO item) {
        TextView tvParentName = helper.getView(R.id.tv_parent_name);
        ListViewNoScroll list = helper.getView(R.id.list_goods_list_child);

        tvParentName.setText(item.promotionName);
        // The nested list's adapter is replaced on each bind. It gets this adapter's stored
        // context and this group's own detailList.
        DtcPlatL3OrderDetailGoodsListAdapterChild adapterChild = new DtcPlatL3OrderDetailGoodsListAdapterChild(mContext, item.detailList);
        list.setAdapter(adapterChild);
    }
}
