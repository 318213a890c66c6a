/*
 * Binds each product entry of a rebate to a row that shows its SKU name and SKU id.
 * createViewHolder looks up the two text views once per row view, and bindView gets that holder
 * back, casts it, and fills it from the list entry at the given position.
 */
package com.veltanex.leyou_shop.feas.adapter.rebate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.RebateListEntity;

import java.util.List;

/**
 * 产品名称与SKU显示
 *
 */

public class RebateCpzAdapter<T> extends BaseCommonAdapter<T> {
	private Context mContext;
	private List<T> result;

	public RebateCpzAdapter(Context context, int layoutResId, List<T> result) {
		super(context, layoutResId, result);
		this.result = result;
		this.mContext = context;
	}

	@Override
	protected Object createViewHolder(View view, Object object) {
		final ViewHolder holder = new ViewHolder();
		holder.tvName = view.findViewById(R.id.list_item_rebate_cpz_name);
		holder.tvSku = view.findViewById(R.id.list_item_rebate_cpz_sku);
		return holder;
	}

	@Override
	protected void bindView(Object object, int position, View view) {
		ViewHolder holder = (ViewHolder) object;
		// The class is generic, but the list's elements must be RebateListEntity.Pros, because any
		// other type fails this cast.
		final RebateListEntity.Pros pros = (RebateListEntity.Pros) result.get(position);
		holder.tvName.setText(pros.skuName);
		holder.tvSku.setText(pros.skuId);
	}

	private class ViewHolder {
		public TextView tvName;
		public TextView tvSku;
	}
}
