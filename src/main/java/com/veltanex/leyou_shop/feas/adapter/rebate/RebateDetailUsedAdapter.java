/*
 * Fills the rows of a rebate usage history, showing the record number, the use date and the amount
 * used for each record. The holder built in createViewHolder is cast back in bindView, which reads
 * the record at the row position from the same list the base adapter was given.
 */
package com.veltanex.leyou_shop.feas.adapter.rebate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.RebateDetailUsedEntity;

import java.util.List;

/**
 * 返利使用记录
 *
 */

public class RebateDetailUsedAdapter<T> extends BaseCommonAdapter<T> {
	private Context mContext;
	private List<T> result;
	private String tpType;

	public RebateDetailUsedAdapter(Context context, int layoutResId, List<T> result, String tpType) {
		super(context, layoutResId, result);
		this.result = result;
		this.mContext = context;
		this.tpType = tpType;
	}

	@Override
	protected Object createViewHolder(View view, Object object) {
		final ViewHolder holder = new ViewHolder();
		holder.tvId = view.findViewById(R.id.list_item_rebate_syjl_id);
		holder.tvTime = view.findViewById(R.id.list_item_rebate_syjl_time);
		holder.tvNum = view.findViewById(R.id.list_item_rebate_syjl_num);
		return holder;
	}

	@Override
	protected void bindView(Object object, int position, View view) {
		ViewHolder holder = (ViewHolder) object;
		final RebateDetailUsedEntity.RebateDetailUsed list = (RebateDetailUsedEntity.RebateDetailUsed) result.get(position);
		holder.tvId.setText(list.eccNum);
		holder.tvTime.setText(list.useDate);
		// tpType is appended straight after the amount as a suffix, so an amount of 50 with tpType
		// "X" shows "50X"; a null tpType would show the text "null".
		holder.tvNum.setText(list.useAmt+tpType);
	}

	private class ViewHolder {
		public TextView tvId;
		public TextView tvTime;
		public TextView tvNum;
	}
}
