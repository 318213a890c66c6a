/*
 * Renders category details as filter chips in the same item_screen_layout that ScreenMenuAdapter
 * uses, labelled with categoryName. Selection comes only from item.isSelect: red text on the
 * selected background when it is true, and normal text on the unselected background when it is
 * false. No click handling is attached here, so the highlighting follows the data after a rebind.
 */
package com.veltanex.leyou_shop.feas.adapter.product;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.LeftCateListRespEntity;

public class ScreenMenuAdapterDSD extends BaseQuickAdapter<LeftCateListRespEntity.DataBean.DetailsBeanX.DetailsBean, BaseViewHolder> {

    private Context mContext;

    public ScreenMenuAdapterDSD(Context context) {
        super(R.layout.item_screen_layout);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LeftCateListRespEntity.DataBean.DetailsBeanX.DetailsBean item) {
        ViewHolder viewHolder = new ViewHolder(helper.itemView);

        // Setting both properties in each branch clears any state a recycled chip may carry from
        // the category bound to it before.
        if (item.isSelect) {
            viewHolder.screenTv.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
            viewHolder.screenTv.setBackgroundResource(R.drawable.item_screen_select_bg);
        } else {
            viewHolder.screenTv.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
            viewHolder.screenTv.setBackgroundResource(R.drawable.item_screen_unselect_bg);
        }
        viewHolder.screenTv.setText(item.categoryName);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView screenTv;

        public ViewHolder(View itemView) {
            super(itemView);
            screenTv = itemView.findViewById(R.id.tv_user_screen_content);
        }
    }
}
