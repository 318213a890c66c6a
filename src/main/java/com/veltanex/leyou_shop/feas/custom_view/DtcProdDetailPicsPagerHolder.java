/*
 * Builds one page of the picture pager as a full-size ImageView and loads the picture at the given
 * url string into it. onBind uses the view made by this holder's createView, so createView must
 * come first.
 */
package com.veltanex.leyou_shop.feas.custom_view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.zhpan.bannerview.holder.ViewHolder;

/**
 * A page of the product detail picture pager: the picture at the url.
 */
public class DtcProdDetailPicsPagerHolder implements ViewHolder<String> {

    private ImageView imageView;

    @Override
    public View createView(ViewGroup viewGroup, Context context, int position) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the aspect ratio and fits the whole picture inside the page, leaving
        // empty bands where the shapes differ.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void onBind(Context context, String data, int position, int size) {
        PicassoUtils.loadImg(data, imageView);
    }
}
