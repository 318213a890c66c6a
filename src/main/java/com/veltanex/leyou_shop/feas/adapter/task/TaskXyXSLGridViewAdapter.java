/*
 * Shows a read-only grid with one photo per string path in the data list and reports taps to an
 * ItemClickListener. Unlike the take-photo grid, each cell uses a single image view. A non-empty
 * path is loaded through UiUtils.picPath with the shared options, and an empty or null path gets
 * the moren drawable directly. The delete badge is hidden in both branches. setItemClickListener
 * must be called before any tap, since the click lambdas call the listener without a null check.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class TaskXyXSLGridViewAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    private Context mContext;
    private DisplayImageOptions imageOptions;
    //显示大图的接口
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TaskXyXSLGridViewAdapter(Context context, List<T> data) {
        super(context, R.layout.list_item_do_task_xy_gv, data);
        result = data;
        mContext = context;

        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.moren)
                .showImageForEmptyUri(R.drawable.moren)// 设置图片Uri为空或是错误的时候显示的图片,
                .showImageOnFail(R.drawable.moren)// 设置图片加载或解码过程中发生错误显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
                .cacheOnDisk(true) // 内存卡
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .build(); // 创建配置过得DisplayImageOption对象
    }

    @Override
    protected Object createViewHolder(View view, Object object) {
        // No show-picture view is looked up here; the take-picture view itself displays both the
        // photo and the placeholder.
        ViewHolder holder = new ViewHolder();
        holder.imgTakePic = (ImageView) view.findViewById(R.id.list_item_clpz_option_gv_take_pic);
        holder.imgTakePicDel = (ImageView) view.findViewById(R.id.list_item_clpz_option_gv_take_pic_delete);
        return holder;
    }

    @Override
    protected void bindView(Object object, final int position, View view) {
        ViewHolder holder = (ViewHolder) object;
        // Elements are cast to String, so the list must contain paths whatever T is.
        final String path = (String) result.get(position);
        if (TextUtils.isEmpty(path)) {
            // Cancels any load still pending for this image view. This stops a download for a
            // previously bound path from finishing later and replacing the placeholder set on the
            // next line.
            ImageLoader.getInstance().cancelDisplayTask(holder.imgTakePic);
            holder.imgTakePic.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.moren));
            holder.imgTakePicDel.setVisibility(View.GONE);
            // An empty slot still calls showBigPhoto when tapped, passing the empty or null path
            // unchanged.
            holder.imgTakePic.setOnClickListener(view1 -> itemClickListener.showBigPhoto(path));
        } else {
            // Here the placeholder, failure and empty-URI images come from imageOptions rather
            // than being set by hand.
            ImageLoader.getInstance().displayImage(UiUtils.picPath(mContext, path), holder.imgTakePic, imageOptions);
            holder.imgTakePicDel.setVisibility(View.GONE);
            holder.imgTakePic.setOnClickListener(view12 -> itemClickListener.showBigPhoto(path));
        }
    }

    private class ViewHolder {
        private ImageView imgTakePic;
        private ImageView imgTakePicDel;
    }

    /**
     * Same callback shape as in the take-photo grid; this adapter invokes only showBigPhoto.
     */
    public interface ItemClickListener {
        void delPhoto(int position);

        void takePic(int position);

        //显示照片
        void showBigPhoto(String path);

        //显示照片的接口
        void showBigPhotoPath(String path);
    }
}
