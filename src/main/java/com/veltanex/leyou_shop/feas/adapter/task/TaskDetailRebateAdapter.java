/*
 * Binds each required display photo of a task to two image areas: an example image (eg) with its
 * cue text, and a slot for the user's own photo that can be added, viewed or deleted. Taps are not
 * handled here but are forwarded with the row position through the CallBack set by setCallBack.
 * Two constructor flags set the mode for the whole adapter: isClickable decides whether the photo
 * slot is offered, and isOutTime switches the example image to its out-of-time display. The slot
 * shows, in order of preference, an in-memory bitmap, the file at bitmapPath, or the server
 * echoUrl.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class TaskDetailRebateAdapter<T> extends BaseCommonAdapter<T> {
	/**
	 * Must be set through setCallBack before any tap, because every click listener calls it
	 * without a null check.
	 */
	private CallBack mCallBack;
	private List<T> result;
	private boolean isClickable = true;
	private boolean isOutTime;
	private Context mContext;

	/* 小图配置 */
	private DisplayImageOptions optionsThumbNail;

	public TaskDetailRebateAdapter(Context context, int layoutRes, List<T> result, boolean isClickable, boolean isOutTime) {
		super(context, layoutRes, result);
		this.result = result;
		this.isClickable = isClickable;
		this.isOutTime = isOutTime;
		this.mContext = context;

		optionsThumbNail = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.moren)
				.showImageForEmptyUri(R.drawable.moren)
				.showImageOnFail(R.drawable.moren)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	public void setCallBack(CallBack callback) {
		mCallBack = callback;
	}

	@Override
	protected Object createViewHolder(View convertView, Object holder) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.picNameTv = (TextView) convertView.findViewById(R.id.tv_taskdetail_pic_name);
		viewHolder.egNameTv = (TextView) convertView.findViewById(R.id.list_item_taskdetail_eg_name_tv);
		viewHolder.etPhotoImg = (ImageView) convertView.findViewById(R.id.list_item_taskdetail_eg_photo);
		viewHolder.itemsLayout = (RelativeLayout) convertView.findViewById(R.id.list_item_taskdetail_addphoto_layout);
		viewHolder.addPhoto = (ImageView) convertView.findViewById(R.id.list_item_taskdetail_addphoto);
		viewHolder.deletePhoto = (ImageView) convertView.findViewById(R.id.list_item_taskdetail_addphoto_del);

		return viewHolder;
	}

	@Override
	protected void bindView(Object holder, final int position, View convertView) {
		ViewHolder viewHolder = (ViewHolder) holder;
		// Elements of result must be TaskDetailEntity.ZkDisplayServersDtoBean.
		final TaskDetailEntity.ZkDisplayServersDtoBean entity = (TaskDetailEntity.ZkDisplayServersDtoBean) result.get(position);
		viewHolder.egNameTv.setText(entity.cue);

		// Tapping the example image always asks for the eg URL to be shown large, never a bitmap.
		viewHolder.etPhotoImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				TaskDetailRebateAdapter.this.mCallBack.bigPhotoOnClick(position, entity.eg, null);
			}
		});
		viewHolder.itemsLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Tap priority: the server echoUrl first, then the in-memory bitmap, then the file at
				// bitmapPath. Only a slot with none of them asks to add a photo.
				if (!TextUtils.isEmpty(entity.echoUrl)) {
					TaskDetailRebateAdapter.this.mCallBack.bigPhotoOnClick(position, entity.echoUrl, null);
				} else {
					if (entity.bitmap != null) {
						TaskDetailRebateAdapter.this.mCallBack.bigPhotoOnClick(position, "", entity.bitmap);
					} else if (entity.bitmapPath != null) {
						TaskDetailRebateAdapter.this.mCallBack.bigPhotoOnClick(position, "", BitmapFactory.decodeFile(entity.bitmapPath));
					} else {
						TaskDetailRebateAdapter.this.mCallBack.addPhotoOnClick(position);
					}

				}
			}
		});

		viewHolder.deletePhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mCallBack.deletePhoto(position);
			}
		});

		// When not clickable, the photo slot is hidden and the example image stops responding;
		// setClickable(false) must come after the setOnClickListener call above, because setting a
		// listener makes the view clickable again. Outside out-of-time mode it then shows the
		// submitted echoUrl instead of eg.
		if (!isClickable){
			viewHolder.itemsLayout.setVisibility(View.GONE);
			viewHolder.etPhotoImg.setClickable(false);

			if (!isOutTime) {
				PicassoUtils.loadImg(entity.echoUrl, viewHolder.etPhotoImg);
			}
		} else if (!isOutTime) {
			PicassoUtils.loadImg(entity.eg, viewHolder.etPhotoImg);
		}

		// Out-of-time mode overrides both cases above: the slot is hidden, the example image
		// responds to taps again, and eg is loaded through ImageLoader instead of PicassoUtils.
		if (isOutTime){
			viewHolder.etPhotoImg.setClickable(true);
			viewHolder.itemsLayout.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(entity.eg, viewHolder.etPhotoImg, optionsThumbNail);
		}

		// The slot display checks bitmap, then bitmapPath, then echoUrl, while the tap handler
		// checks echoUrl first; a slot with any of them gets a white background and a visible
		// delete button.
		if (entity.bitmap != null) {
			viewHolder.addPhoto.setImageBitmap(entity.bitmap);
			viewHolder.deletePhoto.setVisibility(View.VISIBLE);
			viewHolder.itemsLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
		} else {
			if (entity.bitmapPath != null) {
				// Only the path is kept, so the file is decoded again at full size on every bind.
				viewHolder.addPhoto.setImageBitmap(BitmapFactory.decodeFile(entity.bitmapPath));
				viewHolder.deletePhoto.setVisibility(View.VISIBLE);
				viewHolder.itemsLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
			} else {
				if (!TextUtils.isEmpty(entity.echoUrl)) {
					viewHolder.itemsLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
					ImageLoader.getInstance().displayImage(entity.echoUrl, viewHolder.addPhoto, optionsThumbNail);
					viewHolder.deletePhoto.setVisibility(View.VISIBLE);
				} else {
					// For an empty slot, the image is cleared so a recycled row keeps no other
					// row's photo, the add_photo background shows, and the delete button is
					// hidden.
					viewHolder.addPhoto.setImageBitmap(null);

					viewHolder.itemsLayout.setBackgroundResource(R.drawable.add_photo);
					viewHolder.deletePhoto.setVisibility(View.GONE);
					if (entity.bitmap != null) {
						viewHolder.addPhoto.setImageBitmap(entity.bitmap);
						viewHolder.deletePhoto.setVisibility(View.VISIBLE);
					} else {
						viewHolder.addPhoto.setImageBitmap(null);
						viewHolder.deletePhoto.setVisibility(View.GONE);
					}

				}

			}
		}
	}

	/**
	 * Implemented by the screen that owns the adapter, and every method receives the row position.
	 * From the slot, bigPhotoOnClick gets either a non-empty URL with a null bitmap or an empty
	 * URL with a bitmap, and that bitmap is null if the file at bitmapPath cannot be decoded.
	 */
	public interface CallBack {
		void addPhotoOnClick(int i);

		void bigPhotoOnClick(int i, String str, Bitmap bitmap);

		void deletePhoto(int i);
	}

	private class ViewHolder {
		public ImageView addPhoto;
		public ImageView deletePhoto;
		public TextView egNameTv;
		public ImageView etPhotoImg;
		public RelativeLayout itemsLayout;
		public TextView picNameTv;
	}
}
