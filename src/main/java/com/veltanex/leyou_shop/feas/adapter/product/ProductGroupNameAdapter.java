/*
 * Shows product group names as toggles. Each row's text is the group name, and its background and
 * text colour switch between a pink selected look and a grey unselected look according to
 * item.isSelect. Tapping the name reports the current adapter position and the group id through
 * CallBack.proSelect, so setCallBack must be called before the first tap.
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
import com.veltanex.leyou_shop.feas.network.response.ProductGroupDetailEntity;

public class ProductGroupNameAdapter extends BaseQuickAdapter<ProductGroupDetailEntity.ProductGroupDetail, BaseViewHolder> {
    public Context mContext;
    private CallBack callBack;

    public ProductGroupNameAdapter(Context context) {
        super(R.layout.list_product_group);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ProductGroupDetailEntity.ProductGroupDetail result) {
        final ViewHolder viewHolder = new ViewHolder(helper.itemView);
        viewHolder.tvGroupName.setText(result.groupName);
        // Both branches reset the background and the colour, because rows are recycled and may
        // still carry the previous group's look.
        if (result.isSelect) {
            viewHolder.tvGroupName.setBackgroundResource(R.drawable.select_shape_pink_10dp);
            viewHolder.tvGroupName.setTextColor(ContextCompat.getColor(mContext, R.color.common_red));
        } else {
            viewHolder.tvGroupName.setBackgroundResource(R.drawable.item_gray_unselect_bg_10dp);
            viewHolder.tvGroupName.setTextColor(ContextCompat.getColor(mContext, R.color.common_black));
        }

        viewHolder.tvGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.proSelect(helper.getAdapterPosition(), result.id);
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * Receives the tapped position and the group's id; the adapter itself never changes isSelect.
     */
    public interface CallBack {
        void proSelect(int position, String id);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvGroupName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.activity_product_detail_gridview_tv);
        }
    }
}
