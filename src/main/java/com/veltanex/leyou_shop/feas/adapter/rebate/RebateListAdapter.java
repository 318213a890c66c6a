/*
 * Shows each rebate as a card with its name, total, unused amount and expiry, plus a status badge,
 * and opens the rebate detail screen when the card is tapped. The badge does not come from the
 * row's data but from the static status field of RebateListActivity, so every row shows the same
 * badge, set by whichever list is currently loaded. The tap handler serializes the whole entry to
 * JSON with Gson and passes it to RebateDetailActivity in intent extras, together with two of the
 * entry's fields.
 */
package com.veltanex.leyou_shop.feas.adapter.rebate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.rebate.RebateDetailActivity;
import com.veltanex.leyou_shop.feas.activity.rebate.RebateListActivity;
import com.veltanex.leyou_shop.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_shop.feas.network.response.RebateListEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.List;

/**
 * 返利列表
 *
 */

public class RebateListAdapter<T> extends BaseCommonAdapter<T> {
	private Context mContext;
	private List<T> result;

	public RebateListAdapter(Context context, int layoutResId, List<T> result) {
		super(context, layoutResId, result);
		this.result = result;
		this.mContext = context;
	}

	@Override
	protected Object createViewHolder(View view, Object object) {
		final ViewHolder holder = new ViewHolder();
		holder.itemsLayout =  view.findViewById(R.id.list_item_rebate_layout);
		holder.tvTitle =  view.findViewById(R.id.list_item_rebate_title);
		holder.tvNum =  view.findViewById(R.id.list_item_rebate_num);
		holder.tvWsyNum =  view.findViewById(R.id.list_item_rebate_num_wsy);
		holder.tvTime =  view.findViewById(R.id.list_item_rebate_time);
		holder.imgStatus = view.findViewById(R.id.list_item_rebate_status);
		return holder;
	}

	@Override
	protected void bindView(Object object, int position, View view) {
		ViewHolder holder = (ViewHolder) object;
		final RebateListEntity.RebateList list = (RebateListEntity.RebateList) result.get(position);
		holder.tvTitle.setText("返利名称："+list.tplvd);
		holder.tvNum.setText("返利总额："+list.totalAmt+list.unit);
		holder.tvWsyNum.setText("未使用："+list.unUsedAmt+list.unit);
		holder.tvTime.setText("有效期："+list.expireDate);
		// "YYW" and "YGQ" each select a badge image, and any other value, null included, hides the
		// badge; hiding it here stops a reused row from keeping an earlier badge.
		if (TextUtils.equals("YYW", RebateListActivity.tpStatus)) {
			holder.imgStatus.setVisibility(View.VISIBLE);
			holder.imgStatus.setImageResource(R.mipmap.yiyongwan);
		} else if (TextUtils.equals("YGQ", RebateListActivity.tpStatus)) {
			holder.imgStatus.setVisibility(View.VISIBLE);
			holder.imgStatus.setImageResource(R.mipmap.yiguoqi);
		} else {
			holder.imgStatus.setVisibility(View.GONE);
		}
		// The listener is replaced on each bind so that a reused row opens the entry now at its
		// position; mContext must be an Activity for the cast below to succeed.
		holder.itemsLayout.setOnClickListener(v -> {
			Intent intent = new Intent(mContext, RebateDetailActivity.class);
			intent.putExtra("RebateDetailActivityData", new Gson().toJson(list));
			intent.putExtra("RebateDetailActivityTplvn", list.tplvn);
			intent.putExtra("RebateDetailActivityTptype", list.tpType);
			UiUtils.startActivity((Activity) mContext, intent);
		});
	}

	private class ViewHolder {
		public LinearLayout itemsLayout;
		public TextView tvTitle;
		public TextView tvNum;
		public TextView tvWsyNum;
		public TextView tvTime;
		public ImageView imgStatus;
	}
}
