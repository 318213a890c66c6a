/*
 * Binds each order returned by the order list response into one row of a RecyclerView list,
 * showing the customer, time, price, item count, address, product images and a status-specific set
 * of action buttons. convert first hides every action block and cancels any countdown running on
 * the row's view, then picks a layout by order source and status. For unpaid orders it starts a
 * per-second CountDownTimer through changeTimer. Timers are stored in countDownMap, keyed by the
 * hash code of the countdown TextView, so a reused row view cancels the previous timer before a
 * new one starts. Button taps are forwarded to the OnItemActionListener with the row position
 * captured at bind time. cancelAllTimers and cancelTimersByPosition let the host stop timers from
 * outside.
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

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.ProductImgKlhAdapter;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderListRespEntity;
import com.veltanex.leyou_shop.feas.util.DateUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;

/**
 * 商城订单列表适配器
 */
public class OrderListAdapterDTC extends BaseQuickAdapter<DtcOrderListRespEntity.DataBean, BaseViewHolder> {

    private ItemClickListener itemClickListener;

    /**
     * Holds only the timer most recently created by changeTimer. Per-row timers are tracked in
     * countDownMap.
     */
    private CountDownTimer countDownTimer;

    /**
     * Maps the hash code of a row's countdown TextView to the timer that writes into it.
     * RecyclerView reuses row views, so a key follows a view rather than an order. Rebinding the
     * same view therefore finds and cancels the timer left there by the order shown before.
     */
    private SparseArray<CountDownTimer> countDownMap;

    /**
     * Used to read colours from resources and to build the product image grid adapter.
     */
    private Context mContext;

    public OrderListAdapterDTC(Context context, String deptUserType) {
        super(R.layout.items_order_list_layout_dtc);
        this.mContext = context;
        // Created here, so the null checks in the cancel methods only guard against a cleared
        // field.
        countDownMap = new SparseArray<>();
    }

    /**
     * Receives every button tap from convert, always with the layout position captured when the
     * row was bound.
     */
    private OnItemActionListener listener;

    public void setOnItemCancelListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DtcOrderListRespEntity.DataBean temp) {

        // A new holder is built on every bind, so each bind runs all of its findViewById lookups
        // again.
        ViewHolder viewHolder = new ViewHolder(helper.itemView);

        // Captured once per bind. The click handlers below report this value, not a position read
        // at tap time.
        int pos = helper.getLayoutPosition();

        viewHolder.userOrderName.setText(temp.customerName);
        // A createTime with no '-' is treated as epoch milliseconds and formatted by DateUtils. A
        // value that is not a number would make Long.valueOf throw. A value containing '-' is
        // shown as it is, and a null or empty value shows an empty string.
        if (!TextUtils.isEmpty(temp.createTime) && !temp.createTime.contains("-")) {
            viewHolder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(temp.createTime)));
        } else {
            String time = TextUtils.isEmpty(temp.createTime) ? "" : temp.createTime;
            viewHolder.orderTime.setText(time);
        }
        // A price containing the currency sign has its first character dropped before formatting,
        // on the assumption that the sign comes first. For example, "¥12.50" is passed to
        // PriceTool as "12.50". A price without the sign is formatted unchanged.
        if (TextUtils.isEmpty(temp.actualPrice)) {
            viewHolder.orderPrice.setText("");
        } else if (temp.actualPrice.contains("¥") || temp.actualPrice.contains("¥")) {
            PriceTool.scaleFormat(temp.actualPrice.substring(1), viewHolder.orderPrice);
        } else {
            PriceTool.scaleFormat(temp.actualPrice, viewHolder.orderPrice);
        }

        // Shows the count with an "x" prefix, so a productNum of 3 displays "x3".
        viewHolder.orderTotalCount.setText("x" + temp.productNum);
        // The image grid is made not clickable, not pressed and not enabled, so it stays
        // display-only inside the row.
        viewHolder.productGrid.setClickable(false);
        viewHolder.productGrid.setPressed(false);
        viewHolder.productGrid.setEnabled(false);
        // 设置更多按钮显示
        //如果产品数量4个及以上，就显示更多图片
        if (temp.imageList != null) {
            if (temp.imageList.size() <= 3) {
                viewHolder.moreProImg.setVisibility(View.GONE);
            } else {
                viewHolder.moreProImg.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.moreProImg.setVisibility(View.GONE);
        }
        // Replaced on every bind. The null case clears images that a reused view still shows from
        // an earlier order.
        if (temp.imageList != null) {
            viewHolder.productGrid.setAdapter(new ProductImgKlhAdapter(mContext, temp.imageList));
        } else {
            viewHolder.productGrid.setAdapter(null);
        }

        viewHolder.tvAddr.setText(temp.customerAddress);

        //所有模块全部隐藏
        viewHolder.llDjd.setVisibility(View.GONE);
        // Every action block is reset to GONE, because a reused view may still show the blocks of
        // the order bound to it before. Each status branch then re-shows only its own block.
        viewHolder.llDfh.setVisibility(View.GONE);
        viewHolder.llDsh.setVisibility(View.GONE);
        viewHolder.llYwc.setVisibility(View.GONE);
        viewHolder.llYqx.setVisibility(View.GONE);
        viewHolder.llDfk.setVisibility(View.GONE);
        viewHolder.llPlatL3.setVisibility(View.GONE);
        viewHolder.tvCountDown.setVisibility(View.GONE);
        // Stops a timer still ticking on this reused countdown view. Without this, an old order's
        // countdown could keep writing into this row and its onFinish could disable this row's pay
        // button.
        CountDownTimer oldTimer = countDownMap.get(viewHolder.tvCountDown.hashCode());
        if (oldTimer != null) {
            oldTimer.cancel();
        }


        //无来源或 KLGO 来源的订单
        if (TextUtils.isEmpty(temp.orderSource) || TextUtils.equals(temp.orderSource, "KLGO")) {

            // For these orders, payType "1" shows cash on delivery. Any other value, including
            // null, shows online payment. Platform orders below use the opposite mapping.
            if (TextUtils.equals(temp.payType, "1")) {
                viewHolder.tvPayType.setText("货到付款");
            } else {
                viewHolder.tvPayType.setText("线上支付");
            }
            //订单状态 10-已取消 11-待支付 12-待接单 13-待发货 14-配送中 15-已完成
            if (TextUtils.equals(temp.orderStatus, "11")) {// 待支付
                viewHolder.tvOrderStatus.setText("待支付");
                viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.orange_ff9933));
                viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_yelow_bg);
                viewHolder.llDfk.setVisibility(View.VISIBLE);
                // The pay button is set back to red and enabled because a reused view may have
                // been greyed by an expired branch or by onFinish.
                viewHolder.tvPay.setBackgroundResource(R.drawable.shape_round_20dp_bg_red_bt);
                viewHolder.tvPay.setEnabled(true);

                viewHolder.tvPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPayDfk(pos);
                    }
                });

                viewHolder.tvDfkCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCancel(pos);
                    }
                });
                // countdownTime is read as an absolute deadline in epoch milliseconds. The
                // remaining time is that deadline minus the current time. For example, a deadline
                // 90,000 ms from now gives 90000. An empty value leaves 0, so the order counts as
                // expired. A non-numeric value would make parseLong throw.
                long endTime = 0L;
                if (!TextUtils.isEmpty(temp.countdownTime)) {
                    endTime = Long.parseLong(temp.countdownTime) - System.currentTimeMillis();
                }

                // Zero or negative remaining time skips the timer entirely: the expired label is
                // shown and the pay button is greyed and disabled straight away.
                if (endTime <= 0) {
                    //支付过期
                    viewHolder.tvCountDown.setVisibility(View.GONE);
                    viewHolder.tvCountDownOver.setVisibility(View.VISIBLE);
                    viewHolder.tvPay.setBackgroundResource(R.drawable.shape_round_20dp_bg_gray_bt);
                    viewHolder.tvPay.setEnabled(false);
                } else {//启动计时器
                    viewHolder.tvCountDown.setVisibility(View.VISIBLE);
                    viewHolder.tvCountDownOver.setVisibility(View.GONE);
                    // Remaining time is handed to changeTimer. With 90000 ms the first tick shows
                    // "剩余时间01:30".
                    changeTimer(temp.orderCode, endTime, viewHolder.tvCountDown, viewHolder, helper);
                }

            } else if (TextUtils.equals(temp.orderStatus, "12")) {// 待接单
                viewHolder.tvOrderStatus.setText("待接单");
                viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.orange_ff9933));
                viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_yelow_bg);
                viewHolder.llDjd.setVisibility(View.VISIBLE);

                viewHolder.tvDjdCancel.setOnClickListener(new View.OnClickListener() {// 待接单，只有取消
                    @Override
                    public void onClick(View v) {
                        listener.onCancel(pos);
                    }
                });

                // Both countdown labels are hidden here and in the other non-payment branches,
                // because a reused view may still show them from an unpaid order.
                viewHolder.tvCountDownOver.setVisibility(View.GONE);
                viewHolder.tvCountDown.setVisibility(View.GONE);


            } else if (TextUtils.equals(temp.orderStatus, "13")) {// 待发货
                viewHolder.tvOrderStatus.setText("待发货");
                viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.red_ed2d32));
                viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_red_bg);
                viewHolder.llDfh.setVisibility(View.VISIBLE);

                viewHolder.tvDfhCancel.setOnClickListener(new View.OnClickListener() {// 待发货，取消
                    @Override
                    public void onClick(View v) {
                        listener.onCancel(pos);
                    }
                });
                /**
                 * 配送信息查查看详情
                 */
                viewHolder.tvDfhDeivieryInfoDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDeliveryInfoDetail(pos);
                    }
                });
                viewHolder.tvCountDownOver.setVisibility(View.GONE);
                viewHolder.tvCountDown.setVisibility(View.GONE);


            } else if (TextUtils.equals(temp.orderStatus, "14")) {// 配送中
                viewHolder.tvOrderStatus.setText("配送中");
                viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.orange_ff9933));
                viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_yelow_bg);
                viewHolder.llDsh.setVisibility(View.VISIBLE);
                /**
                 * 确认收货
                 */
                viewHolder.tvDshOrderConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onConfirmGoodReceive(pos);
                    }
                });
                /**
                 * 配送信息查查看详情
                 */
                viewHolder.tvDshDeivieryInfoDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDeliveryInfoDetail(pos);
                    }
                });

                viewHolder.tvCountDownOver.setVisibility(View.GONE);
                viewHolder.tvCountDown.setVisibility(View.GONE);

            } else if (TextUtils.equals(temp.orderStatus, "15")) {// 已完成
                viewHolder.tvOrderStatus.setText("已完成");
                viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_gray_bg);
                viewHolder.llYwc.setVisibility(View.VISIBLE);
                /*返利*/
                if (TextUtils.equals(temp.backFavorableFlag, "1")) {
                    // The rebate button gets its listener only when the flag is "1". When hidden
                    // it keeps whatever listener it had, but a GONE view receives no taps.
                    viewHolder.tvYwcDiscountBack.setVisibility(View.VISIBLE);
                    viewHolder.tvYwcDiscountBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDiscountBack(pos);
                        }
                    });
                } else {
                    viewHolder.tvYwcDiscountBack.setVisibility(View.GONE);
                }

                /*礼品*/
                if (TextUtils.equals(temp.rewardsFlag, "1")) {
                    // Same pattern as the rebate button: visible and wired only when rewardsFlag
                    // is "1".
                    viewHolder.tvYwcGift.setVisibility(View.VISIBLE);
                    viewHolder.tvYwcGift.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onGift(pos);

                        }
                    });
                } else {
                    viewHolder.tvYwcGift.setVisibility(View.GONE);
                }

                viewHolder.tvCountDownOver.setVisibility(View.GONE);
                viewHolder.tvCountDown.setVisibility(View.GONE);


            } else if (TextUtils.equals(temp.orderStatus, "10")) {
                /*已取消状态*/
                viewHolder.tvOrderStatus.setText("已取消");
                // A status code outside 10 to 15 matches no branch, so the row keeps the status
                // text and colours left by its previous binding.
                viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_gray_bg);
                viewHolder.llYqx.setVisibility(View.VISIBLE);
                /*再次购买*/
                if (TextUtils.equals(temp.canMoreSubmit, "1")) {
                    // Shown only when canMoreSubmit is "1". The buy-again tap is reported through
                    // onBugAgain.
                    viewHolder.tvYqxBugAgain.setVisibility(View.VISIBLE);
                    viewHolder.tvYqxBugAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onBugAgain(pos);

                        }
                    });
                } else {
                    viewHolder.tvYqxBugAgain.setVisibility(View.GONE);
                }
                /*返利*/
                if (TextUtils.equals(temp.backFavorableFlag, "1")) {
                    viewHolder.tvYqxDiscountBack.setVisibility(View.VISIBLE);
                    viewHolder.tvYqxDiscountBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDiscountBack(pos);

                        }
                    });
                } else {
                    viewHolder.tvYqxDiscountBack.setVisibility(View.GONE);
                }

                viewHolder.tvCountDownOver.setVisibility(View.GONE);
                viewHolder.tvCountDown.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(temp.orderSource, "PLAT")) {
            /*平台订单*/

            if (TextUtils.equals(temp.payType, "1")) {
                // For platform orders, payType "1" shows online payment and anything else shows
                // cash on delivery.
                viewHolder.tvPayType.setText("线上支付");
            } else {
                viewHolder.tvPayType.setText("货到付款");
            }


            // Platform orders use one combined action block, and its buttons are driven by server
            // flags rather than status codes.
            viewHolder.llPlatL3.setVisibility(View.VISIBLE);
            // The status text comes straight from the server description, so new statuses need no
            // code change to be displayed.
            viewHolder.tvOrderStatus.setText(temp.orderStatusDesc);
            // All three cases set the same grey text colour and grey background.
            if (TextUtils.equals(temp.orderStatusDesc, "已完成")) {
                viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_gray_bg);

            } else if (TextUtils.equals(temp.orderStatusDesc, "已取消")) {
                viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_gray_bg);
            } else {
                viewHolder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                viewHolder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_gray_bg);
            }

            viewHolder.tvCountDownOver.setVisibility(View.GONE);
            viewHolder.tvCountDown.setVisibility(View.GONE);

            // cancelBtn and payBtn are booleans from the response, so each one alone decides
            // whether its button shows.
            if (temp.cancelBtn) {
                viewHolder.tvPlatOrderCancel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvPlatOrderCancel.setVisibility(View.GONE);
            }
            // The listener is attached whether or not the button is visible. A GONE button cannot
            // be tapped, so the listener only matters when cancelBtn is true.
            viewHolder.tvPlatOrderCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancel(pos);
                }
            });

            if (temp.payBtn) {
                viewHolder.tvPlatGoToPay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvPlatGoToPay.setVisibility(View.GONE);
            }
            viewHolder.tvPlatGoToPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPayDfk(pos);
                }
            });

            // A null or empty confirmBtn hides the button. "1" labels it as confirm-signing and
            // "2" as confirm-receipt-and-pay. Any other non-empty value shows it without setting
            // its text or listener in this pass.
            if (TextUtils.isEmpty(temp.confirmBtn)) {
                viewHolder.tvPlatConfirm.setVisibility(View.GONE);
            } else {
                viewHolder.tvPlatConfirm.setVisibility(View.VISIBLE);
                if (TextUtils.equals("1", temp.confirmBtn)) {
                    viewHolder.tvPlatConfirm.setText("确认签收");

                    viewHolder.tvPlatConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button's current text is passed along so the receiver can tell
                            // which of the two confirm actions was tapped.
                            listener.onConfirmGoodReceivePlatP3(pos, viewHolder.tvPlatConfirm.getText().toString());
                        }
                    });
                } else if (TextUtils.equals("2", temp.confirmBtn)) {
                    viewHolder.tvPlatConfirm.setText("确认收货并付款");

                    viewHolder.tvPlatConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onConfirmGoodReceivePlatP3(pos, viewHolder.tvPlatConfirm.getText().toString());
                        }
                    });

                }
            }
        }

    }

    /**
     * Starts a one-second countdown that writes the remaining time into the given view and, when
     * it ends, switches the row to its expired state. Any timer already registered for this view
     * is cancelled first, and the new one is stored under the same key.
     */
    private void changeTimer(String orderCode, long endTime, TextView tv_time_count_down, ViewHolder viewHolder, BaseViewHolder helper) {
        countDownTimer = countDownMap.get(tv_time_count_down.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for endTime milliseconds and ticks every 1000 ms. start() fires the first tick
        // right away, so the label is filled without waiting a second.
        countDownTimer = new CountDownTimer(Long.parseLong(String.valueOf(endTime)), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Worked split: 90061000 ms gives day 1, hour 1, minute 1, second 1, shown as
                // "剩余时间1天01:01:01".
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                long minute = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
                long second = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;
                String sHour = hour < 10 ? "0" + hour : "" + hour;//小时
                String sMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
                String sSecond = second < 10 ? "0" + second : "" + second;//秒
                // The format shrinks as time runs down. Days appear only while day > 0, and hours
                // only while hour > 0. For example, 3,725,000 ms splits into hour 1, minute 2,
                // second 5 and shows "剩余时间01:02:05", while 90,000 ms shows "剩余时间01:30".
                if (day > 0) {
                    tv_time_count_down.setText("剩余时间" + day + "天" + sHour + ":" + sMinute + ":" + sSecond);
                } else if (hour > 0) {
                    tv_time_count_down.setText("剩余时间" + sHour + ":" + sMinute + ":" + sSecond);
                } else {
                    tv_time_count_down.setText("剩余时间" + sMinute + ":" + sSecond);
                }
            }

            @Override
            public void onFinish() {
                // When the timer runs out, the two labels are swapped and the pay button is
                // greyed and disabled.
                tv_time_count_down.setVisibility(View.GONE);
                viewHolder.tvCountDownOver.setVisibility(View.VISIBLE);
                viewHolder.tvPay.setBackgroundResource(R.drawable.shape_round_20dp_bg_gray_bt);
                viewHolder.tvPay.setEnabled(false);
            }
        }.start();
        // Replaces any earlier entry for this view, so the map holds at most one timer per
        // countdown view.
        countDownMap.put(tv_time_count_down.hashCode(), countDownTimer);
    }

    /**
     * Stores a callback for the ItemClickListener interface below. Row buttons report through
     * OnItemActionListener instead.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Callback type whose methods carry order ids, order codes, statuses and row positions.
     * Register it with setItemClickListener.
     */
    public interface ItemClickListener {
        void onGotoSign(String code, String orderStatus);

        void onOrderCancel(String id, String orderCode, int pos, String deptUserType);

        void onOrderTimeFinish(String id, int pos);

        void onCheckSign(String code);

        void onOrderPayClick(String orderId, int pos, String orderCode, String sceneType, String orderStatusV2, String orderStatusSentV2);

        void onOrderSureClick(String id, String orderCode, int pos, String deptUserType);

        void onOrderCjClick(String orderId, int pos);
    }

    /**
     * Holds direct references to every view of one order row. convert creates one per bind from
     * the row's itemView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout orderListLyout;
        //显示更多图片
        public ImageView moreProImg;
        //订单价格
        public TextView orderPrice;
        //订单产品数量
        public TextView orderTotalCount;
        //订单名字（用户）
        public TextView userOrderName;
        public TextView orderCancelType;
        //产品图片
        public GridView productGrid;
        //订单时间
        public TextView orderTime;
        //产品详情
        public LinearLayout proDetailsLayout;
        //订单状态
        public TextView tvOrderStatus;


        /**
         * 待支付状态
         */
        public LinearLayout llDfk;
        /**
         * Written by the countdown timer. Its hash code is the key under which that timer is
         * stored in countDownMap.
         */
        public TextView tvCountDown;
        /**
         * Shown in place of the countdown once the payment window has passed, either at bind time
         * or from onFinish.
         */
        public TextView tvCountDownOver;
        /**
         * Disabled and greyed when the payment window ends. convert re-enables it at each unpaid
         * bind.
         */
        public TextView tvPay;
        public TextView tvDfkCancel;

        /**
         * 待接单状态
         */
        //待接单：取消
        public LinearLayout llDjd;
        public TextView tvDjdCancel;

        /**
         * 待发货状态
         */
        public LinearLayout llDfh;
        //取消，配送信息详情
        public TextView tvDfhCancel;
        public TextView tvDfhDeivieryInfoDetail;

        /**
         * 配送中状态
         */
        public LinearLayout llDsh;
        //确认收货、配送详情
        public TextView tvDshOrderConfirm;
        public TextView tvDshDeivieryInfoDetail;

        /**
         * 已完成状态
         */
        public LinearLayout llYwc;
        //返利
        public TextView tvYwcDiscountBack;
        //礼品
        public TextView tvYwcGift;

        /**
         * 已取消状态
         */
        public LinearLayout llYqx;
        //再次下单
        public TextView tvYqxBugAgain;
        public TextView tvYqxDiscountBack;

        /**
         * Payment method label. Its text depends on both order source and payType.
         */
        public TextView tvPayType;
        public TextView tvAddr;

        /**
         * 平台订单状态
         */
        public LinearLayout llPlatL3;
        //去支付
        public TextView tvPlatGoToPay;
        //取消、确认收货
        public TextView tvPlatOrderCancel;
        /**
         * Its label and click action both depend on confirmBtn, and the chosen label is passed
         * back to the listener.
         */
        public TextView tvPlatConfirm;

        public ViewHolder(View itemView) {

            super(itemView);
            // Only views inside the order item layout are found here. An id missing from that
            // layout would leave its field null.
            orderListLyout = (LinearLayout) itemView.findViewById(R.id.order_list_layout);
            //显示更多图片
            moreProImg = (ImageView) itemView.findViewById(R.id.more_pro_img);
            //订单价格
            orderPrice = (TextView) itemView.findViewById(R.id.order_price_text);
            //订单产品数量
            orderTotalCount = (TextView) itemView.findViewById(R.id.product_count);
            //订单名字（用户）
            userOrderName = (TextView) itemView.findViewById(R.id.user_order_name);
            orderCancelType = (TextView) itemView.findViewById(R.id.order_cancel_type);
            //产品图片
            productGrid = (GridView) itemView.findViewById(R.id.product_grid);
            //订单时间
            orderTime = (TextView) itemView.findViewById(R.id.order_time);
            //产品详情
            proDetailsLayout = (LinearLayout) itemView.findViewById(R.id.pro_detail_layout);
            proDetailsLayout = (LinearLayout) itemView.findViewById(R.id.pro_detail_layout);

            tvOrderStatus = (TextView) itemView.findViewById(R.id.tv_order_status_text);
            llDfk = (LinearLayout) itemView.findViewById(R.id.ll_dfk_action);
            // findViewById is generic on current Android, so the casts used above are not needed
            // from here on.
            tvCountDown = itemView.findViewById(R.id.tv_time_count_down);
            tvCountDownOver = itemView.findViewById(R.id.tv_time_count_down_over);
            tvPay = itemView.findViewById(R.id.tv_dfk_action_order_pay);
            tvDfkCancel = itemView.findViewById(R.id.tv_dfk_action_order_cancel);
            llDjd = itemView.findViewById(R.id.ll_djd_action);
            tvDjdCancel = itemView.findViewById(R.id.tv_djd_action_order_cancel);

            llDfh = itemView.findViewById(R.id.ll_dfh_action);
            tvDfhCancel = itemView.findViewById(R.id.tv_dfh_action_order_cancel);
            tvDfhDeivieryInfoDetail = itemView.findViewById(R.id.tv_dfh_action_order_delivery_detail);

            llDsh = itemView.findViewById(R.id.ll_dsh_action);
            tvDshOrderConfirm = itemView.findViewById(R.id.tv_dsh_action_order_confirm);
            tvDshDeivieryInfoDetail = itemView.findViewById(R.id.tv_dsh_action_order_delivery_detail);

            llYwc = itemView.findViewById(R.id.ll_ywc_action);
            tvYwcDiscountBack = itemView.findViewById(R.id.tv_ywc_action_order_discount_back);
            tvYwcGift = itemView.findViewById(R.id.tv_ywc_action_order_reward);

            llYqx = itemView.findViewById(R.id.ll_yqx_action);
            tvYqxBugAgain = itemView.findViewById(R.id.tv_yqx_action_order_buy_again);
            tvYqxDiscountBack = itemView.findViewById(R.id.tv_yqx_action_order_discount_back);


            tvPayType = itemView.findViewById(R.id.tv_pay_type);
            tvAddr = itemView.findViewById(R.id.tv_addr_order_item);


            // Views of the combined action block used only by platform orders.
            llPlatL3 = itemView.findViewById(R.id.ll_plat_action_all);
            tvPlatGoToPay = itemView.findViewById(R.id.tv_plat_action_all_go_to_pay);
            tvPlatOrderCancel = itemView.findViewById(R.id.tv_plat_action_all_order_cancel);
            tvPlatConfirm = itemView.findViewById(R.id.tv_plat_action_all_order_confirm);

        }
    }

    /**
     * Cancels every timer registered in countDownMap, for example when the list leaves the screen.
     * Entries stay in the map, so a later bind of the same view finds the cancelled timer and
     * cancels it again before starting a new one.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        // Logs the number of registered timers at error level under the tag "TAG".
        Log.e("TAG", "size :  " + countDownMap.size());
        int size = countDownMap.size();
        // Walks the SparseArray by index and looks each timer up by its key.
        for (int i = 0; i < size; i++) {
            int key = countDownMap.keyAt(i);
            // get the object by the key.
            CountDownTimer obj = countDownMap.get(key);
            if (obj != null) {
                obj.cancel();
            }
        }
    }

    /**
     * Cancels the timer of one row, found through that row's countdown view.
     */
    public void cancelTimersByPosition(int position) {
        if (countDownMap == null) {
            return;
        }
        // position is a row of the list. The map is keyed by the hash code of a row's countdown
        // view, so the key is that view of the row shown at position.
        View countDown = getViewByPosition(position, R.id.tv_time_count_down);
        // BaseQuickAdapter returns no view when the row at this position is not currently
        // attached, and in that case nothing is cancelled.
        if (countDown == null) {
            return;
        }
        int key = countDown.hashCode();
        CountDownTimer obj = countDownMap.get(key);
        if (obj != null) {
            obj.cancel();
        }
    }

    /**
     * Converts an absolute deadline string in epoch milliseconds into the remaining milliseconds
     * as a string. For example, a deadline 5,000 ms ahead gives "5000", and a past deadline gives
     * a negative number. Empty input returns "", and non-numeric input makes parseLong throw.
     */
    private String getEndTime(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        } else {
            long endTime = Long.parseLong(date) - System.currentTimeMillis();
            return String.valueOf(endTime);
        }
    }


    /**
     * Row action callback set through setOnItemCancelListener. Each method receives the layout
     * position captured when the row was bound, and the confirm method also receives the button's
     * label.
     */
    public interface OnItemActionListener {

        //取消
        void onCancel(int pos);

        //付款
        void onPayDfk(int pos);

        //配送信息详情
        void onDeliveryInfoDetail(int pos);

        //确认收货
        void onConfirmGoodReceive(int pos);

        //再次下单
        void onBugAgain(int pos);

        //返利
        void onDiscountBack(int pos);

        //礼品
        void onGift(int pos);


        /**
         * 平台订单确认签收 / 确认收货并付款
         */
        void onConfirmGoodReceivePlatP3(int pos, String text);

        /**
         * 付款
         */
        void onPay(int pos);

    }
}
