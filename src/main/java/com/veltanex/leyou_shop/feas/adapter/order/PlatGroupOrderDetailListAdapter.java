/*
 * Binds each child order of a group order detail: its title, its child order number, its goods
 * through a fresh PlatGroupGoodsDetailAdapter on the nested ListView, and its free items through a
 * fresh PlatFreesGoodsListAdapter on the nested RecyclerView. Before the free list is built, each
 * free entry's giftType is set from goodsType, so it matches one of the two item type keys that
 * adapter registers.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.GroupOrderDetailEntity;

public class PlatGroupOrderDetailListAdapter extends BaseQuickAdapter<GroupOrderDetailEntity.OrderDetail.GoodsOrderList, BaseViewHolder> {

    public PlatGroupOrderDetailListAdapter() {
        super(R.layout.item_plat_group_goods_detail_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupOrderDetailEntity.OrderDetail.GoodsOrderList item) {
        helper.setText(R.id.title_text, item.title);
        helper.setText(R.id.child_order_no, "子订单编号：" + item.childOrderNum);
        ListView proListView = helper.getView(R.id.order_pro_list);
        RecyclerView freeProListView = helper.getView(R.id.order_free_pro_list);
        //商品
        PlatGroupGoodsDetailAdapter detailAdapter = new PlatGroupGoodsDetailAdapter(mContext, item.detailList);
        proListView.setAdapter(detailAdapter);
        // A new non-scrolling layout manager is set on every bind, so the nested list does not
        // scroll on its own inside the outer row.
        freeProListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // freeProsList and each entry's goodsType must be non-null, or size() or equals throws
        // NullPointerException. An empty list hides both the title and the list.
        if (item.freeProsList.size() > 0) {
            helper.setVisible(R.id.zp_title_tv, true);
            freeProListView.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.freeProsList.size(); i++) {
                if (item.freeProsList.get(i).goodsType.equals("FREE")) {
                    item.freeProsList.get(i).giftType = 0;
                } else {
                    item.freeProsList.get(i).giftType = 1;
                }
            }
            PlatFreesGoodsListAdapter freesGoodsListAdapter = new PlatFreesGoodsListAdapter(item.freeProsList);
            freeProListView.setAdapter(freesGoodsListAdapter);
        } else {
            freeProListView.setVisibility(View.GONE);
            helper.setVisible(R.id.zp_title_tv, false);

        }
    }

}
