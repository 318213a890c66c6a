/*
 * Binds IntegralTaskDetailEntity.PhotoBean items to rows that pair an example photo and its
 * description with a slot for the user's own photo. Two flags fixed at construction choose the
 * mode for every row. With isClickable false, the example view shows echoUrl and the slot is
 * hidden; with isOutTime true, the example view shows imgUrl again and the slot is also hidden.
 * Inside the slot, a local bitmap takes precedence, then echoUrl, and otherwise the add_photo
 * background appears. All taps go to CallBack, which must be set before the first tap.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.IntegralTaskDetailEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 任务详情拍照
 */
public class IntegralTaskDetailRebateAdapter<T> extends BaseCommonAdapter<T> {
    /**
     * This is the same list given to the base class; bindView casts every element to PhotoBean.
     */
    private List<T> result;
    private boolean isClickable;
    private boolean isOutTime;
    private CallBack mCallBack;
    private DisplayImageOptions optionsThumbNail;
    private Context mContext;
    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public IntegralTaskDetailRebateAdapter(Context context,
                                           int layoutId,
                                           List<T> list,
                                           boolean isClickable,
                                           boolean isOutTime) {
        super(context, layoutId, list);
        this.result = list;
        this.isClickable = true;
        this.isClickable = isClickable;
        this.isOutTime = isOutTime;
        this.mContext = context;
        // One options object serves every row; moren is shown while loading, for an empty URI and
        // on failure.
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren) // resource or
                // drawable
                .showImageForEmptyUri(R.drawable.moren) // resource or
                // drawable
                .showImageOnFail(R.drawable.moren)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    protected Object createViewHolder(View view, Object holder) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.picNameTv= (TextView) view.findViewById(R.id.tv_taskdetail_pic_name);
        viewHolder.egNameTv= (TextView) view.findViewById(R.id.list_item_taskdetail_eg_name_tv);
        viewHolder.etPhotoImg= (ImageView) view.findViewById(R.id.list_item_taskdetail_eg_photo);
        viewHolder.itemsLayout = (RelativeLayout) view.findViewById(R.id.list_item_taskdetail_addphoto_layout);
        viewHolder.addPhoto= (ImageView) view.findViewById(R.id.list_item_taskdetail_addphoto);
        viewHolder.deletePhoto= (ImageView) view.findViewById(R.id.list_item_taskdetail_addphoto_del);
        return viewHolder;
    }

    @Override
    protected void bindView(Object holder, final int position, View view) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final IntegralTaskDetailEntity.PhotoBean entity = (IntegralTaskDetailEntity.PhotoBean) result.get(position);

        viewHolder.egNameTv.setText(entity.detailDescription);
        // Tapping the example image opens imgUrl with a null bitmap, which tells the callback that
        // the preview comes from a URL.
        viewHolder.etPhotoImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mCallBack.bigPhotoOnClick(position,entity.imgUrl,null);
            }
        });
        viewHolder.itemsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click follows a fixed priority: echoUrl first, then the in-memory bitmap
                // passed with an empty URL, and only an empty slot asks to add a photo. For
                // example, a row with echoUrl set and bitmap null opens echoUrl.
                if (!TextUtils.isEmpty(entity.echoUrl)) {
                    mCallBack.bigPhotoOnClick(position,entity.echoUrl,null);
                } else if (entity.bitmap != null) {
                    mCallBack.bigPhotoOnClick(position,"",entity.bitmap);
                } else {
                    mCallBack.addPhotoOnClick(position);
                }
            }
        });
        viewHolder.deletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallBack.deletePhoto(position);
            }
        });

        // In this mode the slot is hidden and the example view becomes unclickable.
        // setClickable(false) runs after the listener above was attached, so it takes effect and
        // taps on the example do nothing.
        if (!isClickable) {
            viewHolder.itemsLayout.setVisibility(View.GONE);
            viewHolder.etPhotoImg.setClickable(false);
            ImageLoader.getInstance().displayImage(entity.echoUrl,viewHolder.etPhotoImg,optionsThumbNail);
        } else {
            ImageLoader.getInstance().displayImage(entity.imgUrl,viewHolder.etPhotoImg,optionsThumbNail);
        }

        // This check runs after the isClickable block so that it overrides it. With isClickable
        // false and isOutTime true, the example view becomes clickable again and the imgUrl load
        // replaces the echoUrl load started just above.
        if (isOutTime) {
            viewHolder.etPhotoImg.setClickable(true);
            viewHolder.itemsLayout.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(entity.imgUrl,viewHolder.etPhotoImg,optionsThumbNail);
        }

        // Here a local bitmap is checked before echoUrl, and the white background replaces the
        // add_photo drawable that an empty slot sets.
        if (entity.bitmap!=null) {
            viewHolder.addPhoto.setImageBitmap(entity.bitmap);
            viewHolder.deletePhoto.setVisibility(View.VISIBLE);
            viewHolder.itemsLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.common_white));
        }else {
            if (!TextUtils.isEmpty(entity.echoUrl)) {
                viewHolder.itemsLayout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.common_white));
                ImageLoader.getInstance().displayImage(entity.echoUrl,viewHolder.addPhoto,optionsThumbNail);
                viewHolder.deletePhoto.setVisibility(View.VISIBLE);
            }else {
                // Clearing the image matters when a recycled row previously showed another item's
                // photo.
                viewHolder.addPhoto.setImageBitmap(null);
                viewHolder.itemsLayout
                        .setBackgroundResource(R.drawable.add_photo);
                viewHolder.deletePhoto.setVisibility(View.GONE);
                if (entity.bitmap!=null) {
                    viewHolder.addPhoto.setImageBitmap(entity.bitmap);
                    viewHolder.deletePhoto.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.addPhoto.setImageBitmap(null);
                    viewHolder.deletePhoto.setVisibility(View.GONE);
                }
            }
        }
    }
    private class ViewHolder {
        public ImageView addPhoto;
        public TextView egNameTv;
        public ImageView etPhotoImg;
        public TextView picNameTv;
        public ImageView deletePhoto;
        public RelativeLayout itemsLayout;
    }
    /**
     * Positions passed to these callbacks index the list given to the constructor, so the caller
     * updates that same list's bitmap or echoUrl and then refreshes the adapter.
     */
    public interface CallBack{
        void bigPhotoOnClick(int position,String imgUrl,Bitmap bitmap);
        void addPhotoOnClick(int position );
        void deletePhoto(int position );
    }
}
