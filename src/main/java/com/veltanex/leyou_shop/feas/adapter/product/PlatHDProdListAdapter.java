/*
 * Shows the ActivityGoodsBean entries of a PlatHdDetailRespEntity in plat_hd_prod_list_item_layout
 * rows; the list given to the constructor becomes BaseQuickAdapter's data, and convert fills each
 * row with the goods image, title and a spec line.
 */
package com.veltanex.leyou_shop.feas.adapter.product;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.PlatHdDetailRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

import java.util.List;

public class PlatHDProdListAdapter extends
        BaseQuickAdapter<PlatHdDetailRespEntity.DataBean.ActivityGoodsBean, BaseViewHolder> {


    public PlatHDProdListAdapter(Context context,
                                 List<PlatHdDetailRespEntity.DataBean.ActivityGoodsBean> list) {
        // The context argument is not passed on; only the layout and the list reach the base
        // adapter.
        super(R.layout.plat_hd_prod_list_item_layout, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, PlatHdDetailRespEntity.DataBean.ActivityGoodsBean item) {
        ViewHolder viewHolder = new ViewHolder(helper.itemView);
        PicassoUtils.loadImg(item.goodsImg, viewHolder.imageView);
        viewHolder.name.setText(item.goodsTitle);
        // Spec and quantity are joined with an asterisk, so spec "500ml" with goodsNum 6 reads
        // "500ml*6".
        viewHolder.spec.setText(item.spec + "*" + item.goodsNum);
    }

    /**
     * Looks up the row's image and two text views each time a row is bound.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView spec;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.list_item_product_detail_img);
            name = (TextView) itemView.findViewById(R.id.list_item_product_detail_tv);
            spec = (TextView) itemView.findViewById(R.id.list_item_product_detail_spec_tv);
        }
    }

}
