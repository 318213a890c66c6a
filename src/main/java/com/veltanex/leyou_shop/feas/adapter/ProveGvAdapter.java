/*
 * Fills a grid of proof images, one MultiCusWhiteListApplyActivity.PicBean per cell. A bean that
 * holds a bitmap shows the image and a delete button, and the delete button reports the cell's
 * current adapter position to picDelListener. A bean without a bitmap acts as an add slot, and
 * tapping it asks picChooseListener to pick an image. The caller changes the list and refreshes
 * the adapter after either callback.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5.MultiCusWhiteListApplyActivity;

import java.util.List;

/**
 * 证明图片的适配器
 */

public class ProveGvAdapter extends BaseQuickAdapter<MultiCusWhiteListApplyActivity.PicBean, ProveGvAdapter.ViewHolder> {

    /**
     * Called directly when an add slot is tapped, so it must be set first.
     */
    private onPicChooseListener picChooseListener;
    /**
     * Called directly when a delete button is tapped, so it must be set first.
     */
    private onPicDelListener picDelListener;

    public ProveGvAdapter(List<MultiCusWhiteListApplyActivity.PicBean> list) {
        super(R.layout.list_item_prove_gv, list);
    }

    public void setOnPicChooseListener(onPicChooseListener picChooseListener) {
        this.picChooseListener = picChooseListener;
    }

    public void setOnPicDelListener(onPicDelListener picDelListener) {
        this.picDelListener = picDelListener;
    }

    @Override
    protected void convert(final ViewHolder helper, final MultiCusWhiteListApplyActivity.PicBean item) {
        // Whether the bitmap is null decides the cell's role, image or add slot.
        if (item.bm != null) {
            helper.ivSelected.setVisibility(View.VISIBLE);
            helper.ivSelected.setImageBitmap(item.bm);
            helper.ivDel.setVisibility(View.VISIBLE);
            // 删除
            helper.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at tap time, not at bind time, so it stays right after
                    // earlier items are removed; RecyclerView gives NO_POSITION (-1) if the holder
                    // is no longer in the adapter.
                    picDelListener.onPicDel(helper.getAdapterPosition());
                }
            });
            // The empty handler replaces any choose handler left on a reused view that last showed
            // an add slot, so tapping a filled image does nothing.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            helper.ivSelected.setVisibility(View.GONE);
            // INVISIBLE keeps the delete button's space, so add slots keep the same size as filled
            // cells.
            helper.ivDel.setVisibility(View.INVISIBLE);

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picChooseListener.onPicChoose();
                }
            });
        }

    }

    public interface onPicChooseListener {
        void onPicChoose();
    }

    public interface onPicDelListener {
        void onPicDel(int position);
    }

    public interface onPicLookListener {
        void onPicDel(MultiCusWhiteListApplyActivity.PicBean item, ImageView imageView, int adapterPosition);
    }

    /**
     * Given as the adapter's holder type, so convert receives it with both image views already
     * looked up.
     */
    public class ViewHolder extends BaseViewHolder {

        private final ImageView ivSelected;
        private final ImageView ivDel;

        public ViewHolder(View view) {
            super(view);
            ivSelected = view.findViewById(R.id.prove_img);
            ivDel = view.findViewById(R.id.prove_img_del);
        }
    }

}
