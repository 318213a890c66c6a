/*
 * Lists suggested bundle offers on an order message screen. Each row shows a selection mark, the
 * bundle title, nested lists of the bundle's goods and gift goods, the actual order money and the
 * buy count. The isShow flag, fixed at construction, switches every row between an editable mode
 * with the selection mark and plus/minus controls, and a read-only mode. Taps are forwarded by
 * position to the OrderMessageActivityGoodsAdapterListener set through its setter.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.OrderMessageEntity;

import java.util.List;

public class OrderMessageActivityGoodsAdapter<T>extends BaseCommonAdapter<T> {
	private Activity mContext;
	private List<T> result;
	/**
	 * True when the screen was opened to modify or edit, which turns on the selection mark and the
	 * quantity controls.
	 */
	private boolean isShow;

	private OrderMessageActivityGoodsAdapterListener listener;

	public void setOrderMessageActivityGoodsAdapterListener(OrderMessageActivityGoodsAdapterListener listener) {
		this.listener = listener;
	}

	public OrderMessageActivityGoodsAdapter(Activity context, int layoutId, List<T> datas, boolean isShow) {
		super(context, layoutId, datas);
		this.result = datas;
		this.mContext = context;
		this.isShow = isShow;
	}

	@Override
	protected Object createViewHolder(View newView, Object newItem) {
		ViewHolder holder = new ViewHolder();
		holder.layout = (LinearLayout) newView.findViewById(R.id.list_item_order_message_activity_goods_layout);
		holder.ivSelected = (ImageView) newView.findViewById(R.id.list_item_order_message_activity_goods_selected);
		holder.tvPlatTitle = (TextView) newView.findViewById(R.id.plat_title);
		holder.lvProList = (ListView) newView.findViewById(R.id.order_prolist);
		holder.tvGift = (TextView) newView.findViewById(R.id.order_gift);
		holder.lvGiftProList = (ListView) newView.findViewById(R.id.order_gift_prolist);

		holder.tvPrice = (TextView) newView.findViewById(R.id.list_item_order_message_activity_goods_price);
		holder.tvNum = (TextView) newView.findViewById(R.id.list_item_order_message_activity_goods_num);
		holder.ivPlus = (ImageView) newView.findViewById(R.id.list_item_order_message_activity_goods_plus);
		holder.ivMinus = (ImageView) newView.findViewById(R.id.list_item_order_message_activity_goods_minus);
		return holder;
	}

	@Override
	protected void bindView(Object holder, final int position, View view) {
		ViewHolder viewHolder = (ViewHolder) holder;
		// deleteFlag "0" shows the select_true icon; any other value, including null, shows
		// select_un.
		OrderMessageEntity.ActivityGoodsBean entity = (OrderMessageEntity.ActivityGoodsBean) result.get(position);
		
		// 0：表示选中 1：表示删除
		if (TextUtils.equals("0", entity.deleteFlag)) {
			viewHolder.ivSelected.setImageResource(R.mipmap.select_true);
		} else {
			viewHolder.ivSelected.setImageResource(R.mipmap.select_un);
		}
		
		viewHolder.tvPlatTitle.setText("建议套餐：" + entity.activityTitle);
		
		// New nested adapters are built on every bind, so a recycled row always shows the goods of
		// the entity it is bound to.
		OrderMessagePlatGoodsAdapter adapter= new OrderMessagePlatGoodsAdapter<>(mContext, R.layout.list_item_order_message_goods, entity.activityGoodsList);
		viewHolder.lvProList.setAdapter(adapter);
		
		OrderMessagePlatGiftAdapter adapter1 = new OrderMessagePlatGiftAdapter<>(mContext, R.layout.list_item_order_message_goods, entity.activityGiftGoodsList);
		viewHolder.lvGiftProList.setAdapter(adapter1);
		
		// The gift heading and list are shown only when the gift list is non-empty; for null or
		// empty, both are hidden.
		if (entity.activityGiftGoodsList != null && entity.activityGiftGoodsList.size() > 0) {
			viewHolder.tvGift.setVisibility(View.VISIBLE);
			viewHolder.lvGiftProList.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvGift.setVisibility(View.GONE);
			viewHolder.lvGiftProList.setVisibility(View.GONE);
		}
		// Prefixed with a full-width yuan sign and shown exactly as received, with no number
		// formatting.
		viewHolder.tvPrice.setText("￥" + entity.orderActualMoney);
		// Editable mode shows the bare count, while read-only mode prefixes "x", so buyCount "3"
		// shows as "x3". In read-only mode the selection mark is INVISIBLE and keeps its space,
		// while plus and minus are GONE.
		if (isShow) { //点击修改或者编辑进来
			viewHolder.ivSelected.setVisibility(View.VISIBLE);
			viewHolder.tvNum.setText(entity.buyCount);
			viewHolder.ivPlus.setVisibility(View.VISIBLE);
			viewHolder.ivMinus.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivSelected.setVisibility(View.INVISIBLE);
			viewHolder.tvNum.setText("x" + entity.buyCount);
			viewHolder.ivPlus.setVisibility(View.GONE);
			viewHolder.ivMinus.setVisibility(View.GONE);
		}
		
		// Listeners are attached in both modes. In read-only mode the row and the count still
		// forward taps, while plus and minus are hidden.
		viewHolder.layout.setOnClickListener(v -> {
			listener.selectedOnClick(position);
		});
		viewHolder.ivPlus.setOnClickListener(v -> {
			listener.plusOnClick(position);
		});
		viewHolder.ivMinus.setOnClickListener(v -> {
			listener.minusOnClick(position);
		});
		viewHolder.tvNum.setOnClickListener(v -> {
			listener.numOnClick(position);
		});
	}

	private class ViewHolder {
		public LinearLayout layout;
		public ImageView ivSelected;
		public TextView tvPlatTitle;
		public ListView lvProList;
		public TextView tvGift;
		public ListView lvGiftProList;
		public TextView tvPrice;
		public TextView tvNum;
		public ImageView ivPlus;
		public ImageView ivMinus;
	}

	public interface OrderMessageActivityGoodsAdapterListener {
		void selectedOnClick(int position);

		void plusOnClick(int position);

		void minusOnClick(int position);

		void numOnClick(int position);
	}
}
