/*
 * Fills each list row with a caption and a remotely loaded picture, both taken from one element of
 * the data list. The constructor builds one set of Universal Image Loader options that every row
 * reuses. These show the moren drawable while loading, on an empty URI and on failure; they
 * downsample by powers of two, decode to RGB_565 and cache in memory and on disk. createViewHolder
 * finds the row's two views once, and bindView copies the element's cue text and echoUrl image
 * into them.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class TaskResultPicAdapter<T> extends BaseCommonAdapter<T> {
    /**
     * The same list is passed to the superclass and read by position in bindView. Whatever T is,
     * it must hold ZkDisplayServersDtoBean instances, or the cast in bindView throws
     * ClassCastException.
     */
    private List<T> result;
    private Context mContext;
    private DisplayImageOptions optionsThumbNail; // 展示的图片

    public TaskResultPicAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
        result = data;
        mContext = context;

        optionsThumbNail = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.moren)
                .showImageForEmptyUri(R.drawable.moren)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.moren)// 设置图片加载或解码过程中发生错误显示的图片
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 内存卡
                .build();
    }

    @Override
    protected Object createViewHolder(View view, Object object) {
        ViewHolder holder = new ViewHolder();
        holder.pic = (ImageView) view.findViewById(R.id.list_item_taskresult_pic);
        holder.textView = view.findViewById(R.id.list_item_taskresult_pic_tv);
        return holder;
    }

    @Override
    protected void bindView(Object object, int position, View view) {
        // The object is the holder built by createViewHolder, so both methods must agree on this
        // ViewHolder type.
        ViewHolder holder = (ViewHolder) object;
        TaskDetailEntity.ZkDisplayServersDtoBean entity = (TaskDetailEntity.ZkDisplayServersDtoBean) result.get(position);
        holder.textView.setText(entity.cue);
        ImageLoader.getInstance().displayImage(entity.echoUrl, holder.pic, optionsThumbNail);
    }

    private class ViewHolder {
        public ImageView pic;
        //显示备注
        public TextView textView;
    }
}
