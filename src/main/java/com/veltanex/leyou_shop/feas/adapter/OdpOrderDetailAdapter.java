/*
 * Shows the line items of an order detail in list rows through the BaseCommonAdapter hooks
 * createViewHolder and bindView. Each row shows the product image, the name, a quantity and price
 * line whose form depends on tpType, an optional gift tag, and a nested block of free-item lines
 * that is rebuilt on every bind.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.OdpOrderDetailEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class OdpOrderDetailAdapter extends BaseCommonAdapter{
	private Context mContext;
	private DisplayImageOptions optionsThumbNail;
	/**
	 * Held without a type; bindView casts each element to Details.
	 */
	private List list;

	public OdpOrderDetailAdapter(Context context, List list) {
		super(context, R.layout.list_item_odp_order_pro, list);
		mContext=context;
		this.list=list;

		// no_img2 covers loading, an empty URI and failure. RGB_565 and IN_SAMPLE_INT reduce
		// bitmap memory, and images are cached both in memory and on disk.
		optionsThumbNail = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_img2) 			// resource or drawable
				.showImageForEmptyUri(R.drawable.no_img2) 
				.showImageOnFail(R.drawable.no_img2) 								// resource or drawable
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	protected Object createViewHolder(View newView, Object newItem) {
		ViewHolder holder = new ViewHolder();
		holder.view = newView.findViewById(R.id.list_item_odp_order_view);
		holder.picImg = (ImageView) newView.findViewById(R.id.list_item_odp_order_pro_img);
		holder.nameTv = (TextView) newView.findViewById(R.id.list_item_odp_order_pro_name);
		holder.priceTv = (TextView) newView.findViewById(R.id.list_item_odp_order_pro_price);
		holder.zengpinTv = (TextView) newView.findViewById(R.id.list_item_odp_order_pro_price_zengpin);
		holder.layout = (LinearLayout) newView.findViewById(R.id.list_item_odp_order_layout);
		
		
		return holder;
	}

	@Override
	protected void bindView(Object holder, int position, View view) {
		ViewHolder viewHolder = (ViewHolder) holder;
		OdpOrderDetailEntity.OdpOrderDetail.Details entity = (OdpOrderDetailEntity.OdpOrderDetail.Details) list.get(position);
		// The view at list_item_odp_order_view appears only above the first row, and is hidden
		// explicitly because rows are recycled.
		if (position == 0) {
			viewHolder.view.setVisibility(View.VISIBLE);
		} else {
			viewHolder.view.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage(entity.picture, viewHolder.picImg, optionsThumbNail);
		viewHolder.nameTv.setText(entity.name);
		
		// Without tpType, the line reads amount and unit, then "× ¥price = ¥total", with each part
		// dropped when its field is empty. For example, amt "2", vrkme "box", price "3.50" and
		// totalPrice "7.00" give "2box × ¥3.50 = ¥7.00", where both prices are red and the rest is
		// grey.
		if (TextUtils.isEmpty(entity.tpType)) {
			String htmlStr = "<font color=\"#6f6f6f\">" + entity.amt + entity.vrkme + (TextUtils.isEmpty(entity.price) ? "" : " × ") +
					"</font>" +
					"<font color=\"#FF0000\">" + (TextUtils.isEmpty(entity.price) ? "" : " ¥") + (TextUtils.isEmpty(entity.price) ? "" : entity.price) +
					"</font>" +
					"<font color=\"#6f6f6f\">" + (TextUtils.isEmpty(entity.price) ? "" : " = ") +
					"</font>" +
					"<font color=\"#FF0000\">" + (TextUtils.isEmpty(entity.totalPrice) ? "" : " ¥") + (TextUtils.isEmpty(entity.totalPrice) ? "" : entity.totalPrice) +
					"</font>";
			viewHolder.priceTv.setText(Html.fromHtml(htmlStr));
			viewHolder.zengpinTv.setVisibility(View.GONE);
		} else {
			// With a tpType, only the amount and unit are shown, and the gift tag appears only for
			// "jszk".
			String htmlStr = entity.amt + entity.vrkme;
			
			viewHolder.priceTv.setText(Html.fromHtml(htmlStr));
			if (TextUtils.equals("jszk", entity.tpType)) {
				viewHolder.zengpinTv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.zengpinTv.setVisibility(View.GONE);
			}
		}
		
		// Cleared first so that a recycled row does not keep the free-item lines of a previous
		// item.
		viewHolder.layout.removeAllViews();
		if (entity.freeDetail != null && entity.freeDetail.size() > 0) {
			viewHolder.layout.setVisibility(View.VISIBLE);
			for (int i = 0; i < entity.freeDetail.size(); i++) {
				View layoutView = createContactView(entity.freeDetail.get(i), entity.tpType);
				viewHolder.layout.addView(layoutView);
			}
		} else {
			viewHolder.layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Inflates one free-item line with no parent. It is labelled as a gift when tpType is "jszk"
	 * and as a later-supplied reward otherwise, followed by the item's title.
	 */
	private View createContactView(OdpOrderDetailEntity.OdpOrderDetail.Free entity, String tpType) {
		View view = LayoutInflater.from(this.mContext).inflate(R.layout.list_item_odp_order_pro_layout, null);
		TextView statusTv = (TextView) view.findViewById(R.id.list_item_odp_order_pro_layout_status);
		TextView titleTv = (TextView) view.findViewById(R.id.list_item_odp_order_pro_layout_title);
		
		if (TextUtils.equals("jszk", tpType)) {
			statusTv.setText("赠品");
		} else {
			statusTv.setText("后补奖励");
		}
		titleTv.setText(entity.title);
		
		return view;
	}
	
	public static class ViewHolder {
		View view;
		ImageView picImg;
		TextView nameTv;
		TextView priceTv;
		TextView zengpinTv;
		LinearLayout layout;
	}
}
