/*
 * Runs a photo grid for setting up a store code. Position 0 shows the sample image from sampleUrl.
 * The last position acts as the take-photo button while its PicBean has no bitmap, and every other
 * cell shows a captured bitmap with a delete badge. Taps are forwarded to ItemClickListener as
 * lookBig, takePic or delPhoto, with the adapter position.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.one_store_one_code.SetUpOneStoreOneCodeActivity;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class OneStoreOneCodeSetUpPagePicsGvAdapter<T> extends BaseCommonAdapter<T> {
	private ItemClickListener itemClickListener;
	private List<T> result;
	private Context mContext;
	private DisplayImageOptions imageOptions;
	/**
	 * Resolved through UiUtils.picPath for display, but passed unchanged to lookBig.
	 */
	private String sampleUrl;

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;

	}

	public OneStoreOneCodeSetUpPagePicsGvAdapter(Context context, List<T> datas, String sampleUrl) {
		super(context, R.layout.list_item_one_store_one_code_set_up_gv, datas);

		this.result = datas;
		this.mContext = context;

		this.sampleUrl = sampleUrl;
		// moren is shown while loading, for an empty URI and on failure.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.moren)
														.showImageForEmptyUri(R.drawable.moren)
														.showImageOnFail(R.drawable.moren)
														.bitmapConfig(Bitmap.Config.RGB_565)
														.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
														.cacheOnDisk(true).cacheInMemory(true)
														.build();
	}



	@Override
	protected Object createViewHolder(View newView, Object newItem) {
		ViewHolder holder = new ViewHolder();
		holder.imgTakePic = (ImageView) newView.findViewById(R.id.list_item_clpz_option_gv_take_pic);
		holder.imgTakePicDel = (ImageView) newView.findViewById(R.id.list_item_clpz_option_gv_take_pic_delete);
		holder.tvBottomTag = (TextView) newView.findViewById(R.id.tv_bottom_tag);
		return holder;
	}

	@Override
	protected void bindView(Object holder, final int position, View view) {
		ViewHolder viewHolder = (ViewHolder) holder;
		final SetUpOneStoreOneCodeActivity.PicBean entity = (SetUpOneStoreOneCodeActivity.PicBean) result.get(position);
		// All three views are reset to visible first, because a recycled cell may still carry GONE
		// or INVISIBLE from another branch.
		viewHolder.imgTakePicDel.setVisibility(View.VISIBLE);
		viewHolder.imgTakePic.setVisibility(View.VISIBLE);
		viewHolder.tvBottomTag.setVisibility(View.VISIBLE);
		// Position 0 is checked before the bitmap, so the first cell is the sample even if it is
		// also the last. For example, with three items whose last bm is null, the cells are the
		// sample, a photo and the camera button.
		if (position == 0) {
			ImageLoader.getInstance().displayImage(UiUtils.picPath(mContext, sampleUrl), viewHolder.imgTakePic, imageOptions);
			viewHolder.imgTakePicDel.setVisibility(View.GONE);
			viewHolder.tvBottomTag.setText("示例");
			viewHolder.imgTakePic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.lookBig(sampleUrl);
				}
			});
		} else if (result.size() - 1 == position && null == entity.bm) { //最后一张,且没有照片
			// The last cell with no bitmap shows the camera icon and has no delete badge or tag
			// text.
			viewHolder.imgTakePic.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.photo));
			viewHolder.imgTakePicDel.setVisibility(View.GONE);
			viewHolder.imgTakePic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.takePic(position);

				}
			});
			viewHolder.tvBottomTag.setVisibility(View.INVISIBLE);
		} else { // 其他照片
			viewHolder.imgTakePic.setImageBitmap(entity.bm);
			// The click listener is cleared so that a recycled cell does not keep a takePic or
			// lookBig listener from an earlier bind.
			viewHolder.imgTakePic.setOnClickListener(null);
			viewHolder.imgTakePicDel.setVisibility(View.VISIBLE);
			viewHolder.imgTakePicDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.delPhoto(position);
				}
			});
			viewHolder.tvBottomTag.setVisibility(View.INVISIBLE);
		}
	}

	private class ViewHolder {
		private ImageView imgTakePic,imgTakePicDel;
		private TextView tvBottomTag;
	}

	/**
	 * Positions count the sample cell at 0, so the first real photo is at position 1.
	 */
	public interface ItemClickListener {
		void takePic(int position);

		void delPhoto(int position);

		void lookBig(String url);
	}
}
