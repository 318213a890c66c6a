/*
 * Lists protocol pictures in a grid; each cell shows a photo loaded from its photoPath and a label
 * from its photoName. The constructor fixes one option set with image_default as the loading,
 * empty-URI and failure image. It also sets RGB_565 decoding, power-of-two downsampling and memory
 * and disk caching. bindView casts each element to ProtocolDetailEntity.Pictures, so T must be
 * that type. A tap hands the same photoPath to the listener set through setItemClickListener.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.ProtocolDetailEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class XySignXGridViewAdapter<T> extends BaseCommonAdapter<T> {

    /**
     * The list passed to the superclass; bindView reads it by position.
     */
    private List<T> result;
    private Context mContext;
    private DisplayImageOptions imageOptions;
    //显示大图的接口
    private ItemClickListener itemClickListener;


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public XySignXGridViewAdapter(Context context, List<T> data) {
        super(context, R.layout.item_xy_photo_gv, data);
        this.result = data;
        this.mContext = context;
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_default)
                .showImageForEmptyUri(R.drawable.image_default)// 设置图片Uri为空或是错误的时候显示的图片,
                .showImageOnFail(R.drawable.image_default)// 设置图片加载或解码过程中发生错误显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
                .cacheOnDisk(true) // 内存卡
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .build();// 创建配置过得DisplayImageOption对象
    }

    @Override
    protected Object createViewHolder(View view, Object object) {
        ViewHolder holder = new ViewHolder();
        // bindView casts the object it receives back to this ViewHolder, so the two methods must
        // agree on the type.
        holder.xyPicture = view.findViewById(R.id.xy_picture);
        holder.pictureType = view.findViewById(R.id.picture_type);
        return holder;
    }

    @Override
    protected void bindView(Object object, int position, View view) {
        ViewHolder holder = (ViewHolder) object;
        ProtocolDetailEntity.Pictures pictures = (ProtocolDetailEntity.Pictures) result.get(position);
        ImageLoader.getInstance().displayImage(pictures.photoPath, holder.xyPicture, imageOptions);
        // The lambda captures the element bound last to this cell, so a tap reports that element's
        // path. The listener must be set before the first tap, as it is called without a null
        // check.
        holder.xyPicture.setOnClickListener(v -> itemClickListener.showBigPhoto(pictures.photoPath));
        holder.pictureType.setText(pictures.photoName);
    }

    private class ViewHolder {
        private ImageView xyPicture;
        private TextView pictureType;
    }

    /**
     * The grid's only callback, invoked with the photo's photoPath when its cell is tapped.
     */
    public interface ItemClickListener {

        //显示照片
        void showBigPhoto(String path);
    }
}
