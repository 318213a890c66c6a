/*
 * Shows the free extras of an order as a mixed list. Coupon entries (type 1) and gift goods
 * entries (type 0) each get their own layout, and convert fills the fields that match the row's
 * view type. Both kinds of row show the activity name.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.PlatFreePro;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

import java.util.List;

public class PlatFreesGoodsListAdapter extends BaseMultiItemQuickAdapter<PlatFreePro, BaseViewHolder> {
    public PlatFreesGoodsListAdapter(List<PlatFreePro> data) {
        super(data);
        //关联item类型布局
        addItemType(1, R.layout.items_plat_tc_frees_coupon_layout);//优惠劵
        addItemType(0, R.layout.items_plat_tc_frees_goods_layout);//赠品
    }


    @Override
    protected void convert(BaseViewHolder helper, PlatFreePro item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_activity_name, item.activityName);
                helper.setText(R.id.list_item_coupon_name, item.couponsName);
                // The unit is appended only when it is non-empty: num 2 with unit "张" shows "2张",
                // and with an empty unit it shows just "2".
                helper.setText(R.id.list_item_coupon_amount, item.num + (!TextUtils.isEmpty(item.unit) ? item.unit : ""));
                break;
            case 0:
                ImageView freeImg = helper.getView(R.id.list_item_free_icon);
                PicassoUtils.loadImg(item.picture, freeImg);
                helper.setText(R.id.tv_activity_name, item.activityName);
                helper.setText(R.id.list_item_free_name, item.name);
                // Gift rows prefix the count with "数量：" and also load the picture into the icon
                // view.
                helper.setText(R.id.list_item_free_num, "数量：" + item.num + (!TextUtils.isEmpty(item.unit) ? item.unit : ""));
                break;
        }

    }
}
