/*
 * Binds a list of DoTaskXyEntity.PicDtos photo slots to grid cells, each with a picture view and a
 * delete badge. BaseCommonAdapter inflates list_item_do_task_xy_gv, calls createViewHolder to find
 * the two image views, then calls bindView for each position. bindView puts each slot into one of
 * three states: a local photo file, a server picture path, or empty. It routes taps to
 * ItemClickListener, which must be set before any cell is tapped because every handler calls it
 * directly.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.DoTaskXyEntity;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.SafeImageViewAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DoTaskXyGridViewAdapter<T> extends BaseCommonAdapter<T> {

	private ItemClickListener itemClickListener;
	private DisplayImageOptions mImageOptions;
	/**
	 * This is the same list handed to the base class. bindView casts each element to
	 * DoTaskXyEntity.PicDtos, so the list must hold only that type, whatever T is.
	 */
	private List<T> mResult;
	private Context mContext;
	private String mLoadUrl;

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public DoTaskXyGridViewAdapter(Context context, List<T> list) {
		super(context, R.layout.list_item_do_task_xy_gv, list);
		this.mResult = list;
		this.mContext = context;
		// Every cell shares one options object. The moren drawable shows while loading, for an
		// empty URI and on failure, and RGB_565 uses two bytes per pixel instead of the four used
		// by ARGB_8888.
		mImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.moren)
				.showImageForEmptyUri(R.drawable.moren)
				.showImageOnFail(R.drawable.moren)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
				.cacheInMemory(true).build();
		this.mLoadUrl = PreferenceSettings.getSettingString(mContext,
				PreferenceSettings.SettingsField.FILE_URL, "");
	}

	@Override
	protected Object createViewHolder(View view, Object holder) {
		ViewHolder mViewHolder = new ViewHolder();
		mViewHolder.imgTakePic = (ImageView) view
				.findViewById(R.id.list_item_clpz_option_gv_take_pic);
		mViewHolder.imgTakePicDel = (ImageView) view
				.findViewById(R.id.list_item_clpz_option_gv_take_pic_delete);
		return mViewHolder;
	}

	@Override
	protected void bindView(Object holder, final int position, View view) {
		ViewHolder mViewHolder = (ViewHolder) holder;
		final DoTaskXyEntity.PicDtos chenLiePicDtos = (DoTaskXyEntity.PicDtos) mResult.get(position);
		// A local file path takes precedence over a server path, so a slot with both shows the
		// file and its tap opens showBigPhotoPath.
		if (!TextUtils.isEmpty(chenLiePicDtos.picFileSavePath)) {
			// Cancelling first stops a pending network load from an earlier, recycled use of this
			// view from later overwriting the bitmap set synchronously below.
			ImageLoader.getInstance().cancelDisplayTask(new SafeImageViewAware(mViewHolder.imgTakePic));
			mViewHolder.imgTakePic.setImageBitmap(UiUtils
					.getBitmapFromCamer(chenLiePicDtos.picFileSavePath));
			mViewHolder.imgTakePicDel.setVisibility(View.VISIBLE);
			mViewHolder.imgTakePic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					itemClickListener
							.showBigPhotoPath(chenLiePicDtos.picFileSavePath);
				}
			});
		} else if (!TextUtils.isEmpty(chenLiePicDtos.picPath)) {
			// Only this branch loads through ImageLoader, and the stored path is first resolved
			// through UiUtils.picPath.
			ImageLoader.getInstance().displayImage(
					UiUtils.picPath(mContext, chenLiePicDtos.picPath),
					new SafeImageViewAware(mViewHolder.imgTakePic), mImageOptions);
			mViewHolder.imgTakePicDel.setVisibility(View.VISIBLE);
			mViewHolder.imgTakePic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					itemClickListener.showBigPhoto(chenLiePicDtos.picPath);
				}
			});
		} else {
			// For an empty slot the photo placeholder is shown, the delete badge is hidden, and a
			// tap asks the listener to take a picture for this position.
			ImageLoader.getInstance().cancelDisplayTask(new SafeImageViewAware(mViewHolder.imgTakePic));
			mViewHolder.imgTakePic.setImageResource(R.drawable.photo);
			mViewHolder.imgTakePicDel.setVisibility(View.GONE);
			mViewHolder.imgTakePic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					itemClickListener.takePic(position);
				}
			});
		}
		// The delete handler is reattached in every state, even when the badge is GONE, so a
		// recycled view never keeps another row's position.
		mViewHolder.imgTakePicDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				itemClickListener.delPhoto(position);
			}
		});
	}

	private class ViewHolder {
		private ImageView imgTakePic;
		private ImageView imgTakePicDel;
	}

	public interface ItemClickListener {
		void showBigPhoto(String picPath);

		void showBigPhotoPath(String picFileSavePath);

		void delPhoto(int position);

		void takePic(int position);
	}
}
