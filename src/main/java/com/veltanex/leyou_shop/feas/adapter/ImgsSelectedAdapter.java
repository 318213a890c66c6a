/*
 * Shows image slots for an upload picker, where each ImageSelectBean either holds a chosen bitmap
 * or stands for an empty slot. A filled slot shows its picture and a delete icon, and tapping it
 * passes the bean, its ImageView and its position to the look-big listener. An empty slot hides
 * the picture, and tapping it asks the choose listener for a new picture. The click handlers call
 * the three listeners directly, so callers set each of them through its setter before rows can be
 * tapped.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.bean.ImageSelectBean;

import java.util.List;

/**
 * 上传图片选择图片适配器
 */
public class ImgsSelectedAdapter extends BaseQuickAdapter<ImageSelectBean, ImgsSelectedAdapter
        .ViewHolder> {

    private onPicChooseListener picChooseListener;
    private onPicDelListener picDelListener;
    private onPicLookListener picLookBigListener;

    public ImgsSelectedAdapter(int layoutResId, List<ImageSelectBean> data) {
        super(layoutResId, data);
    }

    public void setOnPicChooseListener(onPicChooseListener listener) {
        this.picChooseListener = listener;
    }

    public void setOnPicDelListener(onPicDelListener listener) {
        this.picDelListener = listener;
    }

    @Override
    protected void convert(ViewHolder helper, final ImageSelectBean item) {

        //图片不为null时，显示删除按钮
        if (item.bitmap != null) {
            // The bitmap is set straight from the bean on each bind, so a recycled row always
            // shows its current item's picture.
            helper.ivSelected.setVisibility(View.VISIBLE);
            helper.ivSelected.setImageBitmap(item.bitmap);
            helper.ivDel.setVisibility(View.VISIBLE);
            helper.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it reflects rows removed
                    // after this one was bound.
                    picDelListener.onPicDel(helper.getAdapterPosition());
                }
            });
            // Both branches replace itemView's click handler, so a recycled row never keeps the
            // handler meant for its previous item.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picLookBigListener.onPicDel(item, helper.ivSelected, helper
                            .getAdapterPosition());
                }
            });
        } else {
            helper.ivSelected.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the delete icon's space, so empty and filled slots
            // share one layout.
            helper.ivDel.setVisibility(View.INVISIBLE);
            helper.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picDelListener.onPicDel(helper.getAdapterPosition());
                }
            });

            // In an empty slot, a tap on the whole row starts picture choosing instead of opening
            // a preview.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picChooseListener.onPicChoose();
                }
            });
        }

    }

    public void setOnLookBigPicListener(onPicLookListener listener) {
        this.picLookBigListener = listener;
    }

    public interface onPicChooseListener {
        public void onPicChoose();
    }

    public interface onPicDelListener {
        public void onPicDel(int position);
    }


    /**
     * Callback for taps on a filled slot; it receives the ImageView, so the receiver can work with
     * the exact view that shows the picture.
     */
    public interface onPicLookListener {
        public void onPicDel(ImageSelectBean imageBean, ImageView ivPicSelected, int position);
    }

    /**
     * Looks up the slot's views once, when the holder is created, instead of on every bind.
     */
    public class ViewHolder extends BaseViewHolder {
        private final ImageView ivSelected;
        private final ImageView ivDel;
        private final LinearLayout llProgress;

        public ViewHolder(View view) {
            super(view);
            ivSelected = (ImageView) view.findViewById(R.id.iv_pic_selected);
            ivDel = (ImageView) view.findViewById(R.id.iv_delete);
            llProgress = (LinearLayout) view.findViewById(R.id.up_pic_progressbar);
        }
    }


}
