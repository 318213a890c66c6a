/*
 * Drives a photo grid in which the string path stored at each position decides whether the cell is
 * a taken photo or an empty slot for taking one. A non-empty path is loaded through
 * UiUtils.picPath and gets a delete badge. An empty or null path shows the camera placeholder
 * instead. Taps are forwarded to the ItemClickListener given through setItemClickListener, which
 * must be set before any cell is tapped because the click lambdas call it without a null check.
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

public class TaskXyXGridViewAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    private Context mContext;
    /**
     * Built once in the constructor and shared by every cell, so all photos use the same
     * placeholder, decoding and caching settings.
     */
    private DisplayImageOptions imageOptions;
    //显示大图的接口
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TaskXyXGridViewAdapter(Context context, List<T> data) {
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
        ViewHolder holder = new ViewHolder();
        holder.imgTakePic = (ImageView) view.findViewById(R.id.list_item_clpz_option_gv_take_pic);
        holder.imgShowPic = (ImageView) view.findViewById(R.id.list_item_clpz_option_gv_show_pic);
        holder.imgTakePicDel = (ImageView) view.findViewById(R.id.list_item_clpz_option_gv_take_pic_delete);
        return holder;
    }

    @Override
    protected void bindView(Object object, final int position, View view) {
        ViewHolder holder = (ViewHolder) object;
        // Elements are cast to String, so the list must hold paths whatever T is. An empty string
        // marks the take-photo slot: a list of "a.jpg" and "" shows one photo followed by one
        // camera tile.
        final String path = (String) result.get(position);
        // Each branch sets the visibility of all three views, so the cell shows exactly one state
        // whatever the view displayed before.
        if (!TextUtils.isEmpty(path)) {
            holder.imgShowPic.setVisibility(View.VISIBLE);
            holder.imgTakePic.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(UiUtils.picPath(mContext, path), holder.imgShowPic, imageOptions);
            holder.imgTakePicDel.setVisibility(View.VISIBLE);
            // The listener receives the stored path, not the value returned by UiUtils.picPath.
            holder.imgShowPic.setOnClickListener(view1 -> itemClickListener.showBigPhoto(path));
            // delPhoto and takePic receive the index this cell was bound for. That index matches
            // the list only until the list changes and the cells are bound again.
            holder.imgTakePicDel.setOnClickListener(view12 -> itemClickListener.delPhoto(position));
        } else {
            holder.imgShowPic.setVisibility(View.GONE);
            holder.imgTakePic.setVisibility(View.VISIBLE);
            holder.imgTakePic.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.photo));
            holder.imgTakePicDel.setVisibility(View.GONE);
            holder.imgTakePic.setOnClickListener(view13 -> itemClickListener.takePic(position));
        }
    }

    private class ViewHolder {
        private ImageView imgTakePic;
        private ImageView imgShowPic;
        private ImageView imgTakePicDel;
    }

    /**
     * Callbacks for the grid cells; this adapter calls delPhoto, takePic and showBigPhoto from
     * taps.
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
