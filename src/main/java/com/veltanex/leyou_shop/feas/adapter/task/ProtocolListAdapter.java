/*
 * Renders protocol rows in a RecyclerView through BaseQuickAdapter, which inflates
 * item_protocol_layout for each row and calls convert with the row's helper and data. convert
 * shows the protocol name and the approval status text, and picks the status text color from a
 * color word sent with each protocol.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.ProtocolListEntity;

public class ProtocolListAdapter extends BaseQuickAdapter<ProtocolListEntity.ProtocolList, BaseViewHolder> {
	private Context mContext;
	private CountDownTimer countDownTimer;
	private SparseArray<CountDownTimer> countDownMap;

	private String status;
	public ProtocolListAdapter(Context context, String status) {
		super(R.layout.item_protocol_layout);
		this.mContext = context;
		countDownMap = new SparseArray<>();
		this.status = status;
	}

	@Override
	protected void convert(BaseViewHolder helper, ProtocolListEntity.ProtocolList protocol) {
		// A fresh ViewHolder wraps the existing item view on every convert, so both TextViews are
		// looked up again on each bind; it is not the holder that BaseQuickAdapter recycles.
		ProtocolListAdapter.ViewHolder holder = new ProtocolListAdapter.ViewHolder(helper.itemView);
		holder.tvProtocolName.setText(protocol.conName);
		holder.tvProtocolStatus.setText(protocol.approvalStatus);

		// Color words match exactly and case-sensitively: "red", "orange" and "green" get their
		// colors, and anything else, including null, falls back to grey. Every branch sets a
		// color, so a recycled row never keeps the previous row's color.
		if (TextUtils.equals(protocol.approvalStatusColor, "red")){
			holder.tvProtocolStatus.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
		} else if (TextUtils.equals(protocol.approvalStatusColor, "orange")){
			holder.tvProtocolStatus.setTextColor(ContextCompat.getColor(mContext, R.color.xy_orange));
		} else if (TextUtils.equals(protocol.approvalStatusColor, "green")){
			holder.tvProtocolStatus.setTextColor(ContextCompat.getColor(mContext, R.color.xy_green));
		} else {
			holder.tvProtocolStatus.setTextColor(ContextCompat.getColor(mContext, R.color.btn_grey_tv_color));
		}

	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tvProtocolName;
		public TextView tvProtocolStatus;

		public ViewHolder(View itemView) {
			super(itemView);
			tvProtocolName = itemView.findViewById(R.id.tv_protocol_name);
			tvProtocolStatus = itemView.findViewById(R.id.tv_protocol_status);
		}
	}
}
