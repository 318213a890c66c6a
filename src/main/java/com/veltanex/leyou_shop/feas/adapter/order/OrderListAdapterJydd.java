/*
 * Binds each suggested-order entry to one row of a RecyclerView through BaseQuickAdapter's convert
 * callback, which runs each time a row is bound. convert fills the salesman label, price, item
 * count and a product-image grid, then chooses the row's mode: a confirm button for entries
 * awaiting confirmation, or a detail button plus a cancel button. Cancel's visibility comes from a
 * saved price setting, the user role, an app-wide delivery flag and the entry's status fields.
 * Taps on reasons, detail and cancel go by row position to an OnItemActionListener set through
 * setOnItemActionListener, while the confirm button opens JyddBuOrderEditActivity with the whole
 * entry.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.ProductImgKlhAdapter;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.jydd_bu.JyddBuOrderEditActivity;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.network.response.DssDsdOrderListSuggestListRespEntity;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.StringUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class OrderListAdapterJydd extends BaseQuickAdapter<DssDsdOrderListSuggestListRespEntity.DataBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Set by setOnItemActionListener; the click handlers in convert call it with the position
     * captured when the row was bound.
     */
    private OnItemActionListener listener;
    private final boolean isDtc;

    public OrderListAdapterJydd(Context context, boolean isDtc) {
        // The layout id goes to BaseQuickAdapter, which inflates it for each row and passes the
        // row to convert.
        super(R.layout.items_order_list_layout_jydd);
        mContext = context;
        this.isDtc = isDtc;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DssDsdOrderListSuggestListRespEntity.DataBean orderList) {
        // A new holder is built on every bind, so each child view is looked up by id again each
        // time a row is shown.
        final ViewHolder holder = new ViewHolder(helper.itemView);
        // Captured at bind time; the handlers below report this value, not the position at the
        // moment of the tap.
        final int pos = helper.getLayoutPosition();
        // A null salesman name is shown as an empty string; tapping this label passes
        // salesmanPhone to UiUtils.call1.
        holder.orderTime.setText("业代：" + StringUtil.returnBlankIfNull(orderList.salesman));
        // 业代电话
        holder.orderTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.call1(mContext, orderList.salesmanPhone);
            }
        });

        // A null or empty actualPrice clears the text. A value containing either yen sign has only
        // its first character removed before formatting, so "¥12.5" is formatted as "12.5"; the
        // sign is stripped only when it leads the string.
        if (TextUtils.isEmpty(orderList.actualPrice)) {
            holder.orderPrice.setText("");
        } else {
            if (orderList.actualPrice.contains("¥") || orderList.actualPrice.contains("￥")) {
                PriceTool.scaleFormat(orderList.actualPrice.substring(1), holder.orderPrice);
            } else {
                PriceTool.scaleFormat(orderList.actualPrice, holder.orderPrice);
            }
        }
        // Whatever the branch above set, the price view is then hidden but keeps its space in the
        // layout.
        holder.orderPrice.setVisibility(View.INVISIBLE);
        holder.orderTotalCount.setText(orderList.productNumView);
        // The grid is made non-clickable, unpressed and disabled so the thumbnails do not respond
        // to taps themselves.
        holder.productGrid.setClickable(false);
        holder.productGrid.setPressed(false);
        holder.productGrid.setEnabled(false);
        // The more-images indicator shows only for over three images: 4 images show it, while 3, 0
        // or a null list hide it.
        if (orderList.imageList != null) {
            if (orderList.imageList.size() <= 3) {
                holder.moreProImg.setVisibility(View.GONE);
            } else {
                holder.moreProImg.setVisibility(View.VISIBLE);
            }
        } else {
            holder.moreProImg.setVisibility(View.GONE);
        }

        // With a null imageList the grid's adapter is cleared, so no images from the order this
        // row last showed remain.
        if (orderList.imageList != null) {
            holder.productGrid.setAdapter(new ProductImgKlhAdapter(mContext, orderList.imageList));
        } else {
            holder.productGrid.setAdapter(null);
        }

        // Confirm mode needs recommendOrderStatus "1" together with authorizedOrderPlacer "C" or
        // "YC"; only this branch shows the confirm button, and it hides cancel and detail. Any
        // other combination, such as status "1" with another placer, takes the status branch.
        if (TextUtils.equals("1", orderList.recommendOrderStatus) && (TextUtils.equals("C", orderList.authorizedOrderPlacer) || TextUtils.equals("YC", orderList.authorizedOrderPlacer))) {
            holder.tvDesc.setText(StringUtil.returnBlankIfNull(orderList.recommendSubmitSource) + " 请您确认下单");
            holder.tvGoToConfirm.setVisibility(View.VISIBLE);
            holder.tvActionCancel.setVisibility(View.GONE);
            holder.tvDetail.setVisibility(View.GONE);
        } else {
            // Status mode joins the submit source with the status name, hides confirm and shows
            // detail.
            holder.tvDesc.setText(StringUtil.returnBlankIfNull(orderList.recommendSubmitSource) + " 订单状态：" + StringUtil.returnBlankIfNull(orderList.statusName));
            holder.tvGoToConfirm.setVisibility(View.GONE);
            holder.tvDetail.setVisibility(View.VISIBLE);

            // Cancel visibility follows the first rule that applies: the saved IS_PRICE setting
            // equal to "0" (a missing setting reads as "" and skips it), then the app-wide
            // instead-deliver flag, then the orderStatus codes. Under the first rule only DSS
            // users see cancel, and only for status DFK, DJD or DFH.
            if (TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.IS_PRICE, ""), "0")) {
                if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSS.toString())) {
                    if (TextUtils.equals(orderList.status, "DFK") || TextUtils.equals(orderList.status, "DJD") || TextUtils.equals(orderList.status, "DFH")) {
                        holder.tvActionCancel.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvActionCancel.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvActionCancel.setVisibility(View.GONE);
                }
            } else if (AppContext.getInstance().getIsInsteadDeliverDtc()) {
                // With the delivery flag set, the entry's cancelBtn field alone decides.
                if (orderList.cancelBtn) {
                    holder.tvActionCancel.setVisibility(View.VISIBLE);
                } else {
                    holder.tvActionCancel.setVisibility(View.GONE);
                }
            } else {
                // Fallback: cancel shows for orderStatus "1", "11", "12" or "13"; any other code
                // or null hides it.
                if (TextUtils.equals("11", orderList.orderStatus) || TextUtils.equals("12", orderList.orderStatus) || TextUtils.equals("13", orderList.orderStatus) || TextUtils.equals("1", orderList.orderStatus)) {
                    holder.tvActionCancel.setVisibility(View.VISIBLE);
                } else {
                    holder.tvActionCancel.setVisibility(View.GONE);
                }
            }

            // Background, colour and enabled state are set in both branches so a recycled row does
            // not keep the grey, disabled look from an earlier cancelled order. The test compares
            // the display name, not a status code.
            if (TextUtils.equals("已取消", orderList.statusName)) {
                // 不可以点击
                holder.tvActionCancel.setBackgroundResource(R.drawable.common_btn_round_gray_border);
                holder.tvActionCancel.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_gray94));
                holder.tvActionCancel.setEnabled(false);
            } else {
                // 可点击
                holder.tvActionCancel.setBackgroundResource(R.drawable.common_btn_round_red_border);
                holder.tvActionCancel.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
                holder.tvActionCancel.setEnabled(true);
            }
        }
        // 推荐理由
        holder.tvRecmendReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setOnItemActionListener must run before a
                // reasons or detail tap.
                listener.onRecmendReasons(pos);
            }
        });
        // 详情
        holder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDetail(pos);
            }
        });

        // 取消订单
        holder.tvActionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike reasons and detail, a cancel tap is ignored when no listener is set.
                if (null != listener)
                    listener.onCancel(pos);
            }
        });

        // Confirm bypasses the listener and starts the edit screen itself, putting the whole entry
        // under the JyddBuOrderEditActivity_PASS_KEY extra; putExtra with an object needs DataBean
        // to be Serializable or Parcelable.
        holder.tvGoToConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JyddBuOrderEditActivity.class);
                intent.putExtra("JyddBuOrderEditActivity_PASS_KEY", orderList);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Each callback receives the layout position captured when the row was bound.
     */
    public interface OnItemActionListener {
        void onRecmendReasons(int position);

        void onDetail(int position);

        void onCancel(int position);
    }

    /**
     * Wraps an already inflated row only to find its child views by id; convert builds one per
     * bind and never hands it to the RecyclerView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView orderTime;
        public TextView orderPrice;
        public TextView orderTotalCount;
        public LinearLayout orderListLyout;
        public ImageView moreProImg;
        public GridView productGrid;
        public LinearLayout proDetailsLayout;
        public TextView tvPay;
        public TextView tvDesc;
        public TextView orderCancelType;
        public LinearLayout llDfk;
        public TextView tvRecmendReason;
        public TextView tvActionCancel;
        public TextView tvGoToConfirm;
        public TextView tvDetail;


        public ViewHolder(View itemView) {
            super(itemView);
            orderListLyout = (LinearLayout) itemView.findViewById(R.id.order_list_layout);
            moreProImg = (ImageView) itemView.findViewById(R.id.more_pro_img);
            orderPrice = (TextView) itemView.findViewById(R.id.order_price_text);
            orderTotalCount = (TextView) itemView.findViewById(R.id.product_count);
            orderCancelType = (TextView) itemView.findViewById(R.id.order_cancel_type);
            productGrid = (GridView) itemView.findViewById(R.id.product_grid);
            orderTime = (TextView) itemView.findViewById(R.id.order_time);
            proDetailsLayout = (LinearLayout) itemView.findViewById(R.id.pro_detail_layout);
            proDetailsLayout = (LinearLayout) itemView.findViewById(R.id.pro_detail_layout);

            // The status or confirm description is written into the view with id tv_pay_type.
            tvDesc = (TextView) itemView.findViewById(R.id.tv_pay_type);
            llDfk = itemView.findViewById(R.id.ll_dfk_action);
            tvRecmendReason = itemView.findViewById(R.id.tv_recomend_reasons);
            tvActionCancel = itemView.findViewById(R.id.tv_dfk_action_order_cancel);
            tvGoToConfirm = itemView.findViewById(R.id.tv_go_to_confirm);
            tvDetail = itemView.findViewById(R.id.tv_detail);

        }
    }
}
