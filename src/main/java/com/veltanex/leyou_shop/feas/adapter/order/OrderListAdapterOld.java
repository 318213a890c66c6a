/*
 * Binds each order record to one list row: buyer name, time, price, product thumbnails, activity
 * label and payment type. It then picks the action buttons from the order's status code, and for
 * some states from the user role. Each bind first resets the buttons to default states, and then
 * one status branch overrides them. Clicks go to the ItemClickListener set by the host. Payment
 * countdowns run as CountDownTimer objects kept in a SparseArray keyed by the hash code of each
 * row's countdown TextView. Each bind cancels that row's old timer, and the host can stop timers
 * through cancelAllTimers or cancelTimersByPosition.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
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
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.network.response.OrderListEntity;
import com.veltanex.leyou_shop.feas.util.DateUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器
 */

public class OrderListAdapterOld extends BaseQuickAdapter<OrderListEntity.OrderList, BaseViewHolder> {
    /**
     * Null until setItemClickListener is called; the handlers that check for null then drop the
     * click.
     */
    private ItemClickListener itemClickListener;
    private Context mContext;
    /**
     * Holds only the timer most recently looked up or created in changeTimer; the timers for each
     * row live in countDownMap.
     */
    private CountDownTimer countDownTimer;
    /**
     * Maps the hash code of a row's orderEndTime view to the timer running for that row. A
     * recycled row keeps the same TextView object, so rebinding it finds and cancels the timer
     * started for the order shown there before. put replaces an existing entry, so each row view
     * has at most one entry.
     */
    private SparseArray<CountDownTimer> countDownMap;
    private String status;

    /**
     * The context is used for colours, the thumbnail adapter and the phone call.
     */
    public OrderListAdapterOld(Context context, String status) {
        super(R.layout.items_order_list_layout);
        this.mContext = context;
        this.countDownMap = new SparseArray<>();
        this.status = status;
    }


    /**
     * BaseQuickAdapter calls this for every bind of a row, including when a row is reused for
     * another order. The ViewHolder is built again from helper.itemView each time, so the view
     * lookups repeat on each bind.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final OrderListEntity.OrderList orderList) {
        final ViewHolder viewHolder = new ViewHolder(helper.itemView);
        viewHolder.userOrderName.setText(orderList.cusName);


        // A value without '-' must be a numeric millisecond string and is formatted as a date. A
        // value with '-' is shown as it is, and null or empty shows empty.
        if (!TextUtils.isEmpty(orderList.createTime) && !orderList.createTime.contains("-")) {
            viewHolder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(orderList.createTime))); //订单时间
        } else {
            viewHolder.orderTime.setText(TextUtils.isEmpty(orderList.createTime) ? "" : orderList.createTime); //订单时间
        }
        if (TextUtils.isEmpty(orderList.payPrice)) {      //订单总价
            // A null or empty price clears the text that a previous order may have left on a
            // reused row.
            viewHolder.orderPrice.setText("");
        } else if (orderList.payPrice.contains("¥") || orderList.payPrice.contains("￥")) {
            // When either yuan sign is present, the first character is dropped before formatting,
            // so "¥12.50" becomes "12.50". This assumes the sign is the first character.
            String payCount = orderList.payPrice.substring(1);
            PriceTool.scaleFormat(payCount, viewHolder.orderPrice);
        } else {
            PriceTool.scaleFormat(orderList.payPrice, viewHolder.orderPrice);
        }
        viewHolder.orderTotalCount.setText(orderList.proNum); //产品总数量

        //设置更多商品图片的显示
        if (null != orderList.orderProPicDtos) {
            // More than three pictures shows the more-products image: four pictures show it, three
            // hide it.
            if (orderList.orderProPicDtos.size() <= 3) {
                viewHolder.moreProImg.setVisibility(View.GONE);
            } else {
                viewHolder.moreProImg.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.moreProImg.setVisibility(View.GONE);
        }

        //产品图片设置
        if (null != orderList.orderProPicDtos) {
            // The grid gets a new thumbnail adapter on every bind. A null list gets an empty
            // adapter, so a reused row does not keep the previous order's images.
            List<String> pictures = new ArrayList<>();
            for (OrderListEntity.OrderProPicDtos picDto : orderList.orderProPicDtos) {
                pictures.add(picDto.picture);
            }
            ProductImgKlhAdapter imgAdapter = new ProductImgKlhAdapter(mContext, pictures);
            viewHolder.productGrid.setAdapter(imgAdapter);

        } else {
            viewHolder.productGrid.setAdapter(new ProductImgKlhAdapter(mContext, new ArrayList<String>()));
        }
        /************************秒杀标示***************************************/
        if (TextUtils.isEmpty(orderList.activityLabel)) {
            viewHolder.seckillFlag.setVisibility(View.GONE);
        } else {
            viewHolder.seckillFlag.setVisibility(View.VISIBLE);
            viewHolder.seckillFlag.setText(orderList.activityLabel);
        }
        /**
         * 货到付款状态显示或者线下支付的状态
         */
        viewHolder.ivOrderType.setVisibility(View.GONE);
        // Each payment type is accepted as either its code or its Chinese label. Any other value,
        // null included, falls through to the online-payment icon and label.
        if (TextUtils.equals(orderList.payType, "HDFK") || TextUtils.equals(orderList.payType, "货到付款")) {
            viewHolder.ivOrderType.setVisibility(View.VISIBLE);
            viewHolder.ivOrderType.setImageResource(R.drawable.icon_offline_pay);
            viewHolder.tvOrderOnlineOrOffline.setText("货到付款");
        } else if (TextUtils.equals(orderList.payType, "HDFK_WXQR") || TextUtils.equals(orderList.payType, "HDFK_ALQR") ||TextUtils.equals(orderList.payType, "货到付款扫码")) {
            viewHolder.ivOrderType.setVisibility(View.VISIBLE);
            viewHolder.ivOrderType.setImageResource(R.drawable.icon_offline_pay);
            viewHolder.tvOrderOnlineOrOffline.setText("货到付款扫码");
        } else {
            viewHolder.ivOrderType.setVisibility(View.VISIBLE);
            viewHolder.ivOrderType.setImageResource(R.drawable.icon_online_pay);
            viewHolder.tvOrderOnlineOrOffline.setText("线上支付");
        }


        //产品图片不可点击
        viewHolder.productGrid.setClickable(false);
        viewHolder.productGrid.setPressed(false);
        viewHolder.productGrid.setEnabled(false);


        // These defaults run before the status branches, so a reused row starts from the same
        // button state. The sign buttons stay hidden unless controlSignButton shows them later.
        viewHolder.orderSure.setVisibility(View.VISIBLE);           //是否显示确认订单、己取消或支付按钮
        viewHolder.payServicePhone.setVisibility(View.GONE);        //是否显示客服电话按钮

        viewHolder.orderPay.setVisibility(View.GONE);       //是否显示去付款按钮
        viewHolder.orderEndTime.setVisibility(View.GONE);   //是否显示支付剩余时间

        viewHolder.tvCj.setVisibility(View.VISIBLE);       //是否显示抽奖标识
        viewHolder.orderSureLayout.setVisibility(View.VISIBLE);     //默认显示(在为评论时隐藏)
        viewHolder.tvCheckOrderSign.setVisibility(View.GONE);
        viewHolder.tvOrderSign.setVisibility(View.GONE);

        /**
         * 签收入口
         */
        viewHolder.tvOrderSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign listeners are attached on every bind, even while the buttons are
                // hidden. They capture this bind's orderList, so a reused row reports its current
                // order.
                if (itemClickListener != null) {
                    itemClickListener.onGotoSign(orderList.id, orderList.clerkIsSign);
                }
            }
        });
        viewHolder.tvCheckOrderSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onCheckSign(orderList.signature);
                }
            }
        });

        //判断订单状态
        if (TextUtils.equals("DQR", orderList.status) || TextUtils.equals("待确认", orderList.status)) {
            // 代确认
            //判断用户角色
            if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.toString())) {
                // For the DSD role, a pending order shows a grey "待确认" label and no cancel button.
                // Other roles get a cancel button and a "确认订单" button. The role is compared
                // against UserRole.DSD.toString().
                viewHolder.pszOrderCancel.setVisibility(View.GONE);               //取消按钮
                // getEndTime("") returns an empty string. changeTimer then only cancels any timer
                // left on this row and hides the countdown. Every branch except DFK passes this
                // empty value.
                changeTimer(orderList.id, getEndTime(""), viewHolder.orderEndTime, viewHolder, helper);
                viewHolder.orderSure.setEnabled(true);
                viewHolder.orderCancelType.setVisibility(View.GONE);                //是否显示取消订单的原因
                viewHolder.orderEndTime.setVisibility(View.GONE);                   //是否显示支付剩余时间
                viewHolder.orderPay.setVisibility(View.GONE);       //是否显示去付款按钮
                viewHolder.payServicePhone.setVisibility(View.GONE);        //是否显示客服电话按钮
                viewHolder.orderSure.setText("待确认");
                viewHolder.tvCj.setVisibility(View.GONE);

                viewHolder.orderSure.setBackgroundResource(R.drawable.common_btn_round_gray_border);
                viewHolder.orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
            } else {
                viewHolder.pszOrderCancel.setVisibility(View.VISIBLE);
                // The second argument is the order's sendName. The position is read when the
                // button is tapped, not when the row is bound.
                viewHolder.pszOrderCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //调用接口取消订单
                        itemClickListener.onOrderCancel(orderList.id, orderList.sendName, helper.getLayoutPosition(), orderList.status);
                    }
                });
                changeTimer(orderList.id, getEndTime(""), viewHolder.orderEndTime, viewHolder, helper);
                viewHolder.orderSure.setEnabled(true);
                viewHolder.orderCancelType.setVisibility(View.GONE);                //是否显示取消订单的原因
                viewHolder.orderEndTime.setVisibility(View.GONE);                   //是否显示支付剩余时间
                viewHolder.orderPay.setVisibility(View.GONE);//是否显示去付款按钮
                viewHolder.payServicePhone.setVisibility(View.GONE);//是否显示客服电话按钮
                viewHolder.orderSure.setText("确认订单");
                viewHolder.tvCj.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals("DJD", orderList.status) || TextUtils.equals("YFK", orderList.status)) {   //待接单 或者，已付款

            viewHolder.pszOrderCancel.setVisibility(View.GONE);
            viewHolder.orderCancelType.setVisibility(View.GONE);//是否显示取消订单的原因
            changeTimer(orderList.id, getEndTime(""), viewHolder.orderEndTime, viewHolder, helper);
            viewHolder.orderSure.setEnabled(true);
            viewHolder.orderEndTime.setVisibility(View.GONE);

            // Platform orders (orderSource "PLAT") show the cancel button only when canCancelOrder
            // is "1". Orders from any other source always show it.
            if (TextUtils.equals(orderList.orderSource, "PLAT")) {
                //平台单
                if (TextUtils.equals(orderList.canCancelOrder, "1")) {
                    viewHolder.orderSure.setVisibility(View.VISIBLE);
                    viewHolder.orderSure.setText("取消订单");
                } else {
                    viewHolder.orderSure.setVisibility(View.GONE);
                }

            } else {
                viewHolder.orderSure.setVisibility(View.VISIBLE);
                viewHolder.orderSure.setText("取消订单");
            }


            viewHolder.tvCj.setVisibility(View.GONE);
            viewHolder.orderPay.setVisibility(View.GONE);
            viewHolder.payServicePhone.setVisibility(View.GONE);
            viewHolder.orderSure.setBackgroundResource(R.drawable.common_btn_round_gray_border);
            viewHolder.orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
        } else if (TextUtils.equals("DFH", orderList.status)) {   //代发货
            viewHolder.pszOrderCancel.setVisibility(View.GONE);
            viewHolder.orderCancelType.setVisibility(View.GONE);//是否显示取消订单的原因
            changeTimer(orderList.id, getEndTime(""), viewHolder.orderEndTime, viewHolder, helper);
            viewHolder.orderEndTime.setVisibility(View.GONE);//是否显示去付款的倒计时
            //判断是否是平台单
            if (TextUtils.equals(orderList.orderSource, "PLAT")) {
                // The same platform rule applies as for DJD and YFK orders.
                if (TextUtils.equals(orderList.canCancelOrder, "1")) {
                    viewHolder.orderSure.setVisibility(View.VISIBLE);
                    viewHolder.orderSure.setText("取消订单");
                } else {
                    viewHolder.orderSure.setVisibility(View.GONE);
                }

            } else {
                viewHolder.orderSure.setVisibility(View.VISIBLE);
                viewHolder.orderSure.setText("取消订单");
            }
            viewHolder.tvCj.setVisibility(View.GONE);
            viewHolder.orderSure.setEnabled(true);
            viewHolder.orderSure.setBackgroundResource(R.drawable.common_btn_round_gray_border);
            viewHolder.orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
            viewHolder.orderPay.setVisibility(View.GONE);
            viewHolder.payServicePhone.setVisibility(View.GONE);
        } else if (TextUtils.equals("PSZ", orderList.status)) {    //配送中
            viewHolder.pszOrderCancel.setVisibility(View.GONE);
            viewHolder.orderCancelType.setVisibility(View.GONE);//是否显示取消订单的原因
            changeTimer(orderList.id, getEndTime(""), viewHolder.orderEndTime, viewHolder, helper);
            viewHolder.orderEndTime.setVisibility(View.GONE);//是否显示去付款的倒计时
            viewHolder.orderSure.setEnabled(true);


            // During delivery, orderPay shows "付款" for a CARDPAYLATER order whose payStatus is
            // still DFK. Otherwise it shows the combined receive/pay action only when the
            // finish-role string is "ZDDH". The button's text is later passed to onOrderPayClick,
            // so the listener can tell which action was tapped.
            if (TextUtils.equals(orderList.payStatus, "DFK") && TextUtils.equals("CARDPAYLATER", orderList.payType)) {
                viewHolder.orderPay.setVisibility(View.VISIBLE);
                viewHolder.orderPay.setText("付款");
            } else {
                if (TextUtils.equals(AppContext.getInstance().getOrderFinishRoleString(), "ZDDH")) {
                    viewHolder.orderPay.setVisibility(View.VISIBLE);
                    viewHolder.orderPay.setText("确认收货/付款");
                } else {
                    viewHolder.orderPay.setVisibility(View.GONE);
                }
            }
            viewHolder.orderSure.setVisibility(View.VISIBLE);
            viewHolder.tvCj.setVisibility(View.GONE);
            viewHolder.orderSure.setText("物流详情");
            viewHolder.orderSure.setBackgroundResource(R.drawable.common_btn_round_gray_border);
            viewHolder.orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));


            // A delivering order can be cancelled here only when isYdOrder is "1" and the order is
            // not a platform order.
            if (TextUtils.equals(orderList.isYdOrder, "1") && !TextUtils.equals(orderList.orderSource, "PLAT")) {
                viewHolder.pszOrderCancel.setVisibility(View.VISIBLE);

                viewHolder.pszOrderCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //调用接口取消订单
                        itemClickListener.onOrderCancel(orderList.id, orderList.sendName, helper.getLayoutPosition(), orderList.status);

                    }
                });
            } else {
                viewHolder.pszOrderCancel.setVisibility(View.GONE);
            }
            // Only the PSZ and YWC branches call this, so the sign buttons can appear only for
            // delivering and completed orders.
            controlSignButton(viewHolder, orderList);
        } else if (TextUtils.equals("YWC", orderList.status)) {    //已完成
            viewHolder.pszOrderCancel.setVisibility(View.GONE);
            viewHolder.orderCancelType.setVisibility(View.GONE);
            changeTimer(orderList.id, getEndTime(""), viewHolder.orderEndTime, viewHolder, helper);
            viewHolder.orderEndTime.setVisibility(View.GONE);
            viewHolder.orderSure.setEnabled(true);


            // An unrated completed order gets a red "评价" button, plus the lottery tag when
            // receiveRed is "0". A rated order hides the rating button, and hides the whole button
            // layout unless the lottery tag is shown.
            if (TextUtils.isEmpty(orderList.score)) {
                viewHolder.orderSureLayout.setVisibility(View.VISIBLE);
                viewHolder.orderSure.setVisibility(View.VISIBLE);
                viewHolder.orderSure.setText("评价");
                viewHolder.orderSure.setBackgroundResource(R.drawable.common_btn_round_red_border);
                viewHolder.orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
                //判断是否可抽奖
                if (TextUtils.equals("0", orderList.receiveRed)) {
                    viewHolder.orderSureLayout.setVisibility(View.VISIBLE);
                    viewHolder.tvCj.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvCj.setVisibility(View.GONE);
                }
            } else {
                viewHolder.orderSure.setVisibility(View.GONE);
                if (TextUtils.equals("0", orderList.receiveRed)) {
                    viewHolder.orderSureLayout.setVisibility(View.VISIBLE);
                    viewHolder.tvCj.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.orderSureLayout.setVisibility(View.GONE);
                    viewHolder.tvCj.setVisibility(View.GONE);
                }
            }
            viewHolder.orderPay.setVisibility(View.GONE);
            viewHolder.payServicePhone.setVisibility(View.GONE);
            controlSignButton(viewHolder, orderList);
        } else if (TextUtils.equals("YQX", orderList.status)) {    //已取消
            viewHolder.pszOrderCancel.setVisibility(View.GONE);
            changeTimer(orderList.id, getEndTime(""), viewHolder.orderEndTime, viewHolder, helper);
            viewHolder.orderEndTime.setVisibility(View.GONE);
            viewHolder.orderSure.setVisibility(View.VISIBLE);
            // Only the cancelled state shows cancelMsg as the cancel reason.
            viewHolder.orderCancelType.setVisibility(View.VISIBLE);//是否显示取消订单的原因
            viewHolder.orderSure.setText("已取消");
            viewHolder.orderCancelType.setText(orderList.cancelMsg);
            viewHolder.tvCj.setVisibility(View.GONE);
            viewHolder.orderSure.setBackgroundResource(R.drawable.common_btn_round_gray_border);
            viewHolder.orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
            viewHolder.orderPay.setVisibility(View.GONE);
            viewHolder.payServicePhone.setVisibility(View.GONE);

        } else if (TextUtils.equals("DFK", orderList.status)) {    //待付款
            viewHolder.pszOrderCancel.setVisibility(View.GONE);
            viewHolder.orderCancelType.setVisibility(View.GONE);
            viewHolder.orderPay.setVisibility(View.VISIBLE);
            viewHolder.payServicePhone.setVisibility(View.VISIBLE);
            viewHolder.payServicePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.call1(mContext, "4000000000");
                }
            });

            viewHolder.orderSure.setVisibility(View.VISIBLE);
            viewHolder.orderSure.setText("取消订单");
            viewHolder.orderSure.setEnabled(true);
            // The countdown is made visible before changeTimer runs. changeTimer hides it again
            // when countdownTime is missing or already past: a deadline 5,000 ms in the past gives
            // "-5000", and no timer starts.
            viewHolder.orderEndTime.setVisibility(View.VISIBLE);
            changeTimer(orderList.id, getEndTime(orderList.countdownTime), viewHolder.orderEndTime, viewHolder, helper);
            viewHolder.tvCj.setVisibility(View.GONE);
            viewHolder.orderSure.setBackgroundResource(R.drawable.common_btn_round_gray_border);
            viewHolder.orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
        } else {
            // For an unknown status, the raw status code becomes the button label, and the button
            // is disabled so it cannot be tapped.
            viewHolder.pszOrderCancel.setVisibility(View.GONE);
            viewHolder.orderCancelType.setVisibility(View.GONE);
            changeTimer(orderList.id, getEndTime(""), viewHolder.orderEndTime, viewHolder, helper);
            viewHolder.orderEndTime.setVisibility(View.GONE);
            viewHolder.orderPay.setVisibility(View.GONE);
            viewHolder.payServicePhone.setVisibility(View.GONE);
            viewHolder.orderSure.setText(orderList.status);
            viewHolder.tvCj.setVisibility(View.GONE);

            viewHolder.orderSure.setEnabled(false);
            viewHolder.orderSure.setBackgroundResource(R.drawable.common_btn_round_gray_border);
            viewHolder.orderSure.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
        }


        // One listener serves every label of orderSure (confirm, cancel, logistics, rating). It
        // passes the status so the listener can choose the action. No click arrives while the
        // button is disabled, as in the unknown-status branch or after a countdown finishes.
        viewHolder.orderSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onOrderSureClick(orderList.id, orderList.sendName, helper.getLayoutPosition(), orderList.status);
                }
            }
        });

        viewHolder.tvCj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The lottery tag reports only the order id and the position at tap time.
                    itemClickListener.onOrderCjClick(orderList.id, helper.getLayoutPosition());
                }
            }
        });

        viewHolder.orderPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the timer currently held for this row's countdown view.
                CountDownTimer rowTimer = countDownMap.get(viewHolder.orderEndTime.hashCode());
                if (rowTimer != null) {
                    rowTimer.cancel();
                }
                // The remaining time is recomputed from countdownTime at the moment of the tap. It
                // is empty when the order has no countdownTime. The button's current text is
                // passed as the operation.
                if (itemClickListener != null) {
                    itemClickListener.onOrderPayClick(orderList.id, helper.getLayoutPosition(), getEndTime(orderList.countdownTime),
                            orderList.payPrice, orderList.payType, viewHolder.orderPay.getText().toString());
                }
            }
        });
    }

    /**
     * 控制签收按钮的状态
     */
    private void controlSignButton(ViewHolder viewHolder, OrderListEntity.OrderList orderList) {
        // This compares against the literal "DSD", while convert compares against
        // UserRole.DSD.toString(). For other roles, both sign buttons keep the hidden state set in
        // convert.
        if (TextUtils.equals("DSD", AppContext.getInstance().getUserRole())) {
            // isSign "1" shows the view-signature button; any other value, null included, shows
            // the sign entry.
            if (TextUtils.equals("1", orderList.isSign)) {
                viewHolder.tvOrderSign.setVisibility(View.GONE);
                viewHolder.tvCheckOrderSign.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvOrderSign.setVisibility(View.VISIBLE);
                viewHolder.tvCheckOrderSign.setVisibility(View.GONE);
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Implemented by the host. Where a position is given, it is the row's layout position read
     * when the tap happens.
     */
    public interface ItemClickListener {
        void onOrderSureClick(String orderId, String orderStatus, int position, String status);

        void onOrderCjClick(String orderId, int position);

        /**
         * Called from pszOrderCancel with the same arguments as onOrderSureClick.
         */
        void onOrderCancel(String orderId, String orderStatus, int position, String status);

        /**
         * operation is the current text of orderPay, either "付款" or "确认收货/付款" when the branches
         * above set it.
         */
        void onOrderPayClick(String orderId, int position, String endTime, String payPrice, String payType, String operation);

        void onOrderTimeFinish(String orderId, int position);

        void onGotoSign(String orderId, String clerkIsSign);

        void onCheckSign(String signature);
    }

    /**
     * Holds the row's views, looked up by id from items_order_list_layout. A new holder is created
     * on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout orderListLyout;
        public ImageView moreProImg;
        public TextView orderPrice;
        public TextView orderTotalCount;
        public TextView userOrderName;
        public TextView orderSure;
        public TextView tvCj;
        public TextView orderEndTime;
        public TextView orderCancelType;
        public TextView orderPay;
        public LinearLayout orderSureLayout;
        public GridView productGrid;
        public TextView seckillFlag;
        public TextView orderTime;
        public TextView pszOrderCancel;
        public TextView payServicePhone;
        public LinearLayout proDetailsLayout;
        public ImageView ivOrderType;//订单为线上支付还是货到付款类型
        public TextView tvOrderOnlineOrOffline;
        public TextView tvOrderSign;//签收按钮
        public TextView tvCheckOrderSign;//查看签收



        public ViewHolder(View itemView) {
            super(itemView);
            orderListLyout = (LinearLayout) itemView.findViewById(R.id.order_list_layout);
            moreProImg = (ImageView) itemView.findViewById(R.id.more_pro_img);
            orderPrice = (TextView) itemView.findViewById(R.id.order_price_text);
            orderTotalCount = (TextView) itemView.findViewById(R.id.product_count);
            userOrderName = (TextView) itemView.findViewById(R.id.user_order_name);
            orderSure = (TextView) itemView.findViewById(R.id.order_sure);
            tvCj = (TextView) itemView.findViewById(R.id.order_cj);
            orderEndTime = (TextView) itemView.findViewById(R.id.order_end_time);
            orderCancelType = (TextView) itemView.findViewById(R.id.order_cancel_type);
            orderPay = (TextView) itemView.findViewById(R.id.order_pay);
            orderSureLayout = (LinearLayout) itemView.findViewById(R.id.order_sure_layout);
            productGrid = (GridView) itemView.findViewById(R.id.product_grid);
            seckillFlag = (TextView) itemView.findViewById(R.id.user_order_seckill_flag);
            orderTime = (TextView) itemView.findViewById(R.id.order_time);
            pszOrderCancel = (TextView) itemView.findViewById(R.id.psz_order_cancel);
            payServicePhone = (TextView) itemView.findViewById(R.id.pay_service_phone);
            proDetailsLayout = (LinearLayout) itemView.findViewById(R.id.pro_detail_layout);
            proDetailsLayout = (LinearLayout) itemView.findViewById(R.id.pro_detail_layout);
            tvCheckOrderSign = (TextView) itemView.findViewById(R.id.tv_check_order_sign);
            tvOrderSign = (TextView) itemView.findViewById(R.id.tv_order_sign);
            ivOrderType = (ImageView) itemView.findViewById(R.id.iv_type_icon);
            tvOrderOnlineOrOffline = (TextView) itemView.findViewById(R.id.tv_order_online_or_offline);
        }
    }

    /**
     * 剩余支付倒计时
     */
    private void changeTimer(final String orderId, final String endTime, final TextView timeText, final ViewHolder viewHolder, final BaseViewHolder helper) {
        // The old timer for this row view is cancelled before anything else. Even an empty end
        // time stops a countdown left from the order previously shown in the row.
        countDownTimer = countDownMap.get(viewHolder.orderEndTime.hashCode());
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // A non-empty endTime must be a numeric string, or parseLong throws NumberFormatException.
        // Only a positive remaining time starts a timer.
        if (!TextUtils.isEmpty(endTime) && Long.parseLong(endTime) > 0) {
            // Runs for the remaining milliseconds and calls onTick about once per second.
            countDownTimer = new CountDownTimer(Long.parseLong(endTime), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Timers start only from the DFK branch, because the other branches pass an
                    // empty end time. These writes keep the pay button and the countdown shown
                    // while time remains.
                    viewHolder.orderPay.setVisibility(View.VISIBLE);
                    viewHolder.orderEndTime.setVisibility(View.VISIBLE);
                    viewHolder.orderSure.setEnabled(true);
                    // The day part is split off before hours, minutes and seconds.
                    // For example, 3,725,000 ms shows "剩余时间01:02:05", 125,000 ms shows
                    // "剩余时间02:05", and 90,000,000 ms (25 h) shows as 1天01:00:00.
                    long days = millisUntilFinished / (24 * 60 * 60 * 1000);
                    long temp = millisUntilFinished % (24 * 60 * 60 * 1000);
                    long hours = temp / (60 * 60 * 1000);
                    temp %= 60 * 60 * 1000;
                    long minutes = temp / (60 * 1000);
                    temp %= 60 * 1000;
                    long seconds = temp / 1000;
                    String hourString, minuteString, secondString;

                    // Pads each part to two digits: 7 becomes "07" and 12 stays "12". The day
                    // count is not padded.
                    hourString = hours < 10 ? "0" + hours : hours + "";
                    minuteString = minutes < 10 ? "0" + minutes : minutes + "";
                    secondString = seconds < 10 ? "0" + seconds : seconds + "";

                    if (days > 0) {
                        timeText.setText("剩余时间" + days + "天" + hourString + ":" + minuteString + ":" + secondString);
                    } else if (hours > 0) {
                        timeText.setText("剩余时间" + hourString + ":" + minuteString + ":" + secondString);
                    } else {
                        timeText.setText("剩余时间" + minuteString + ":" + secondString);
                    }

                }

                @Override
                public void onFinish() {
                    // At zero, the pay button and the countdown are hidden and orderSure is
                    // disabled with the label "已取消". Only the views change, not the order data. A
                    // later bind of the same order runs the DFK branch again, which restores
                    // "取消订单" and shows orderPay, but no timer starts because the deadline has
                    // passed.
                    viewHolder.orderPay.setVisibility(View.GONE);
                    viewHolder.orderEndTime.setVisibility(View.GONE);

                    viewHolder.orderSure.setText("已取消");
                    viewHolder.orderSure.setEnabled(false);
                    Log.i("position","----"+helper.getLayoutPosition()+"------"+helper.getAdapterPosition());
                }
            };
            countDownTimer.start();
            // Stored after start under this row view's hash code, replacing the entry for the
            // timer cancelled above.
            countDownMap.put(viewHolder.orderEndTime.hashCode(), countDownTimer);
        } else {
            // Without a timer, the countdown is hidden, and the pay button keeps the state the
            // status branch gave it.
            viewHolder.orderEndTime.setVisibility(View.GONE);

        }


    }

    /**
     * CountDownTimer keeps firing until it finishes or is cancelled, so this stops every timer in
     * the map. The entries stay in the map; a later changeTimer on the same view cancels the
     * already-cancelled timer again and replaces the entry.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownMap.size());
        int size = countDownMap.size();
        // The size is read once; the loop does not change the map, so keyAt stays valid for each
        // index.
        for (int i = 0; i < size; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    public void cancelTimersByPosition(int position) {
        if (countDownMap == null) {
            return;
        }
        // position is a row of the list. The map is keyed by the hash code of a row's countdown
        // view, so the timer is looked up through the view of the row shown at position.
        View endTime = getViewByPosition(position, R.id.order_end_time);
        // getViewByPosition returns null when no view is found for that position, for example when
        // the row is not laid out. Then nothing is cancelled.
        if (endTime == null) {
            return;
        }
        CountDownTimer cdt = countDownMap.get(endTime.hashCode());
        if (cdt != null) {
            cdt.cancel();
        }
    }

    /**
     * Turns the absolute deadline in countdownTime (epoch milliseconds) into remaining
     * milliseconds. A deadline 30,000 ms after now gives "30000", which the timer shows as
     * "剩余时间00:30". Empty input returns "", which changeTimer treats as no countdown. Non-numeric
     * input throws NumberFormatException.
     */
    private String getEndTime(String countdownTime) {
        if (TextUtils.isEmpty(countdownTime)) {
            return "";
        } else {
            return String.valueOf(Long.parseLong(countdownTime) - System.currentTimeMillis());
        }
    }
}
