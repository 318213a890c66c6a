/*
 * Builds one small-advert page as an ImageView whose fixed size is given to the constructor, and
 * loads the advert's imgList value into it as the picture. onBind fills the view made by this
 * holder's createView, so the two must be called in that order.
 */
package com.veltanex.leyou_shop.feas.custom_view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltanex.leyou_shop.feas.network.response.BaPingEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.zhpan.bannerview.holder.ViewHolder;

/**
 * A page of the small-advert carousel: the advert's picture, width × height pixels.
 */
public class NetViewHolderSmallAd implements ViewHolder<BaPingEntity.DataBean.SmallAd> {

    /**
     * These pixel sizes are used as the page's layout width and height instead of matching the
     * parent.
     */
    private final int width;
    private final int height;
    private ImageView imageView;

    public NetViewHolderSmallAd(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public View createView(ViewGroup viewGroup, Context context, int position) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void onBind(Context context, BaPingEntity.DataBean.SmallAd data, int position, int size) {
        PicassoUtils.loadImg(data.imgList, imageView);
    }
}
