/*
 * Builds one page of the top carousel as a full-size ImageView and loads the item's picture into
 * it. onBind draws into the view made by this holder's createView, so createView has to run first
 * on the same holder.
 */
package com.veltanex.leyou_shop.feas.custom_view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltanex.leyou_shop.feas.network.response.MainPageDataRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.zhpan.bannerview.holder.ViewHolder;

/**
 * A page of the banner (首页顶部轮播图): the picture of the item.
 */
public class NetViewHolder implements ViewHolder<MainPageDataRespEntity.DataBean.CarouselListBean> {

    private ImageView imageView;

    @Override
    public View createView(ViewGroup viewGroup, Context context, int position) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the picture to fill the page and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void onBind(Context context, MainPageDataRespEntity.DataBean.CarouselListBean data, int position, int size) {
        PicassoUtils.loadImg(data.picture, imageView);
    }
}
