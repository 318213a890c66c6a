/*
 * Shows each photo of a task result as a thumbnail with its description text, loading the image
 * from entity.echoUrl through Universal Image Loader with one set of display options that is built
 * in the constructor and shared by every row.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.IntegralTaskDetailEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class IntegralTaskResultPicAdapter<T> extends BaseCommonAdapter<T> {
	private List<T> result;
	private Context mContext;
	/* 小图配置 */
	private DisplayImageOptions optionsThumbNail;

	public IntegralTaskResultPicAdapter(Context context, int layoutRes, List<T> result) {
		super(context, layoutRes, result);
		this.result = result;
		this.mContext = context;

		// The same placeholder drawable shows while loading, for a null or empty URL and on
		// failure; IN_SAMPLE_INT downsampling and RGB_565 keep thumbnails small, and both memory
		// and disk caching are on.
		optionsThumbNail = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.moren)
				.showImageForEmptyUri(R.drawable.moren)
				.showImageOnFail(R.drawable.moren)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	protected Object createViewHolder(View convertView, Object holder) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.pic = (ImageView) convertView.findViewById(R.id.list_item_taskresult_pic);
		viewHolder.textView = (TextView) convertView.findViewById(R.id.list_item_taskresult_pic_tv);
		return viewHolder;
	}

	@Override
	protected void bindView(Object holder, int position, View convertView) {
		ViewHolder viewHolder = (ViewHolder) holder;
		// Elements of result must be IntegralTaskDetailEntity.PhotoBean, or this cast fails.
		IntegralTaskDetailEntity.PhotoBean entity = (IntegralTaskDetailEntity.PhotoBean) result.get(position);

		viewHolder.textView.setText(entity.detailDescription);

		// Loading runs asynchronously and fills viewHolder.pic when done; until then the
		// placeholder from optionsThumbNail is shown.
		ImageLoader.getInstance().displayImage(entity.echoUrl, viewHolder.pic, optionsThumbNail);
	}

	private class ViewHolder {
		public ImageView pic;
		public TextView textView;
	}
}
