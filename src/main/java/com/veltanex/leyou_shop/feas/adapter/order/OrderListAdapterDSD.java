/*
 * Binds order rows for a RecyclerView list through BaseQuickAdapter. For each order, convert fills
 * a freshly built ViewHolder with the customer, time, price, count, image grid, payment method,
 * status label and action buttons, and wires each button to the OnItemActionListener with the
 * row's position. Orders awaiting payment get a live countdown from changeTimer that ticks once a
 * second and, on reaching zero, greys out and disables the pay button. Running timers are shared
 * state in countDownMap, keyed by the hash code of a row's countdown TextView, so binding a
 * recycled row first cancels the timer its view was showing. cancelAllTimers and
 * cancelTimersByPosition stop timers from outside. setOnItemActionListener has to be called before
 * any button is tapped, because every click handler calls the listener directly.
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
 * Rows come from BaseQuickAdapter's data list of DtcOrderListRespEntity.DataBean, and each bind of
 * a row goes through convert.
 */
public class OrderListAdapterDSD extends BaseQuickAdapter<DtcOrderListRespEntity.DataBean, BaseViewHolder>{

    private Context mContext;
    private ItemClickListener itemClickListener;
    /**
     * Holds one CountDownTimer per countdown view, keyed by that TextView's hashCode. A recycled
     * view keeps its key, which is how convert and changeTimer find and cancel the timer left over
     * from the order the view showed before.
     */
    private SparseArray<CountDownTimer> countDownMap;
    /**
     * Scratch slot for the timer changeTimer is building; it holds only the latest timer created,
     * while countDownMap holds each of them.
     */
    private CountDownTimer countDownTimer;
    private OnItemActionListener listener;

    private String status;

    /**
     * Every row is inflated from items_order_list_layout_dtc_zp, and the timer map starts empty.
     */
    public OrderListAdapterDSD(Context context, String status) {
        super(R.layout.items_order_list_layout_dtc_zp);
        this.mContext = context;
        this.countDownMap = new SparseArray<CountDownTimer>();
        this.status = status;
    }

    /**
     * Receives every button tap. The click handlers set in convert call it without a null check,
     * so it has to be set before rows can be clicked.
     */
    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final DtcOrderListRespEntity.DataBean itemBean) {
        // A new ViewHolder is built on each bind and looks up every child view again. Timers and
        // click handlers keep references to this instance's views.
        final ViewHolder holder = new ViewHolder(baseViewHolder.itemView);
        // The layout position is captured once here and handed to every listener callback for this
        // row.
        final int pos = baseViewHolder.getLayoutPosition();
        // The row's view may have been recycled from another order. Cancelling its old timer stops
        // that order's countdown from writing into this row; status 100 starts a fresh one below.
        CountDownTimer oldTimer = countDownMap.get(holder.tvCountDown.hashCode());
        if (oldTimer != null) {
            oldTimer.cancel();
        }

        holder.userOrderName.setText(itemBean.customerName);

        // 不含"-"时视为毫秒时间戳
        if (!TextUtils.isEmpty(itemBean.createTime) && !itemBean.createTime.contains("-")) {
            // A value with no '-' that is not a valid long makes Long.valueOf throw
            // NumberFormatException.
            holder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(itemBean.createTime)));
        } else {
            // Strings containing '-' are shown exactly as sent, and a null or empty value shows
            // nothing.
            holder.orderTime.setText(TextUtils.isEmpty(itemBean.createTime) ? "" : itemBean.createTime);
        }

        if (TextUtils.isEmpty(itemBean.actualPrice)) {
            holder.orderPrice.setText("");
        } else {
            // 带货币符号时去掉首字符
            if (itemBean.actualPrice.contains("¥") || itemBean.actualPrice.contains("¥")) {
                // Only the first character is dropped, so the sign has to lead the string.
                // PriceTool.scaleFormat writes the formatted number into orderPrice.
                PriceTool.scaleFormat(itemBean.actualPrice.substring(1), holder.orderPrice);
            } else {
                PriceTool.scaleFormat(itemBean.actualPrice, holder.orderPrice);
            }
        }

        // HTLD orders show the server's preformatted productNumView after "x " with a space, or
        // nothing if it is missing. Other orders print productNum after "x" with no space.
        if (TextUtils.equals(itemBean.orderType, "HTLD")) {
            holder.orderTotalCount.setText("x " + (!TextUtils.isEmpty(itemBean.productNumView) ? itemBean.productNumView : ""));
        } else {
            holder.orderTotalCount.setText("x" + itemBean.productNum);
        }

        // 让图片显示不可点击
        holder.productGrid.setClickable(false);
        holder.productGrid.setPressed(false);
        holder.productGrid.setEnabled(false);

        // The more-images indicator appears only past three images: four images show it, while
        // three or a null list hide it.
        if (itemBean.imageList != null) {
            if (itemBean.imageList.size() <= 3) {
                holder.moreProImg.setVisibility(View.GONE);
            } else {
                holder.moreProImg.setVisibility(View.VISIBLE);
            }
        } else {
            holder.moreProImg.setVisibility(View.GONE);
        }

        // With a null imageList the grid's adapter is cleared.
        if (itemBean.imageList != null) {
            // A new ProductImgKlhAdapter is created on every bind, so the grid never keeps the
            // previous order's images.
            holder.productGrid.setAdapter(new ProductImgKlhAdapter(mContext,itemBean.imageList));
        } else {
            holder.productGrid.setAdapter(null);
        }

        holder.tvAddr.setText(itemBean.customerAddress);

        // Made visible first because an earlier bind of this view may have hidden it. Unknown
        // payType codes hide it again in the last branch.
        holder.tvPayType.setVisibility(View.VISIBLE);
        // 支付方式
        if (TextUtils.equals(itemBean.payType, "1")) {
            holder.tvPayType.setText("货到付款");
        } else if (TextUtils.equals(itemBean.payType, "2")) {
            holder.tvPayType.setText("信用支付");
        } else if (TextUtils.equals(itemBean.payType, "3")) {
            holder.tvPayType.setText("预付款支付");
        } else if (TextUtils.equals(itemBean.payType, "4")) {
            holder.tvPayType.setText("线上支付");
        } else if (TextUtils.equals(itemBean.payType, "5")) {
            holder.tvPayType.setText("公对公付款");
        } else {
            holder.tvPayType.setVisibility(View.GONE);
        }

        // 订单状态：100:待付款 1:待发货 2:待收货 3:已退款 4:已完成 5:已取消
        if (TextUtils.equals(itemBean.orderStatus, "100")) {
            // 待付款
            holder.tvOrderStatus.setText("待付款");
            // Status 100 is the only status with a countdown and a red, enabled pay button. Every
            // other listed status hides both countdown labels.
            holder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.orange_ff9933));
            holder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_yelow_bg);

            holder.tvActionOrderPay.setBackgroundResource(R.drawable.shape_round_20dp_bg_red_bt);
            holder.tvActionOrderPay.setEnabled(true);

            holder.tvActionOrderPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPayDfk(pos);
                }
            });

            // countdownTime is an absolute deadline in epoch milliseconds, so endTime is the time
            // left. For example, a deadline 90061000 ms after now gives 90061000. A missing
            // countdownTime leaves 0, which counts as expired, and a non-numeric one makes
            // Long.parseLong throw.
            long endTime = 0;
            if (!TextUtils.isEmpty(itemBean.countdownTime)) {
                endTime = Long.parseLong(itemBean.countdownTime) - System.currentTimeMillis();
            }

            if (endTime <= 0) {
                // 进来时时间已经过时
                holder.tvCountDown.setVisibility(View.GONE);
                holder.tvCountDownOver.setVisibility(View.VISIBLE);
                // An expired order gets the same state that onFinish sets when a live countdown
                // ends: the over label and a grey, disabled pay button.
                holder.tvActionOrderPay.setBackgroundResource(R.drawable.shape_round_20dp_bg_gray_bt);
                holder.tvActionOrderPay.setEnabled(false);
            } else {
                holder.tvCountDown.setVisibility(View.VISIBLE);
                holder.tvCountDownOver.setVisibility(View.GONE);
                // Starts the one-second timer for the remaining milliseconds. It updates
                // tvCountDown until it reaches zero.
                changeTimer(itemBean.orderCode, endTime, holder.tvCountDown, holder, baseViewHolder);
            }
        } else if (TextUtils.equals(itemBean.orderStatus, "1")) {
            // 待发货
            holder.tvOrderStatus.setText("待发货");
            holder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.orange_ff9933));
            holder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_yelow_bg);
            holder.tvCountDownOver.setVisibility(View.GONE);
            holder.tvCountDown.setVisibility(View.GONE);
        } else if (TextUtils.equals(itemBean.orderStatus, "2")) {
            // 待收货
            holder.tvOrderStatus.setText("待收货");
            holder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.orange_ff9933));
            holder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_yelow_bg);
            holder.tvCountDownOver.setVisibility(View.GONE);
            holder.tvCountDown.setVisibility(View.GONE);
        } else if (TextUtils.equals(itemBean.orderStatus, "4")) {
            // 已完成
            holder.tvOrderStatus.setText("已完成");
            holder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            holder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_gray_bg);
            holder.tvCountDownOver.setVisibility(View.GONE);
            holder.tvCountDown.setVisibility(View.GONE);
        } else if (TextUtils.equals(itemBean.orderStatus, "5")) {
            // 已取消
            holder.tvOrderStatus.setText("已取消");
            holder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            holder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_gray_bg);
            holder.tvCountDownOver.setVisibility(View.GONE);
            holder.tvCountDown.setVisibility(View.GONE);
        } else if (TextUtils.equals(itemBean.orderStatus, "3")) {
            // 已退款
            holder.tvOrderStatus.setText("已退款");
            holder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            holder.tvOrderStatus.setBackgroundResource(R.drawable.shape_round_10dp_bg_gray_bg);
            holder.tvCountDownOver.setVisibility(View.GONE);
            holder.tvCountDown.setVisibility(View.GONE);
        }

//        cancelBtn    true: 显示取消按钮   false:不显示取消按钮
//        payBtn    true:显示支付按钮  false:不显示支付按钮
//        deliveryBtn   true:显示配送详情按钮    false:不显示配送详情按钮
//        confirmBtn    1:确认签收按钮  2:确认拒收按钮   3:支付货款按钮  空:隐藏按钮

        if (itemBean.cancelBtn) {
            holder.tvDfhCancel.setVisibility(View.VISIBLE);
        } else {
            holder.tvDfhCancel.setVisibility(View.GONE);
        }

        // Handlers are attached whether or not the button is visible; a hidden button simply can't
        // be tapped.
        holder.tvDfhCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(pos);
            }
        });

        // payBtn controls visibility apart from orderStatus, so a status-100 row can still hide
        // its pay button.
        if (itemBean.payBtn) {
            holder.tvActionOrderPay.setVisibility(View.VISIBLE);
        } else {
            holder.tvActionOrderPay.setVisibility(View.GONE);
        }

        holder.tvActionOrderPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPayDfk(pos);
            }
        });

        if (itemBean.deliveryBtn) {
            holder.tvActionDeliDetail.setVisibility(View.VISIBLE);
        } else {
            holder.tvActionDeliDetail.setVisibility(View.GONE);
        }

        holder.tvActionDeliDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeliveryDetail(pos);
            }
        });

        if (TextUtils.isEmpty(itemBean.confirmBtn)) {
            holder.tvActionConfirm.setVisibility(View.GONE);
        } else {
            holder.tvActionConfirm.setVisibility(View.VISIBLE);
            // Only codes 1, 2 and 3 set a label.
            if (TextUtils.equals("1", itemBean.confirmBtn)) {
                holder.tvActionConfirm.setText("确认签收");
            } else if (TextUtils.equals("2", itemBean.confirmBtn)) {
                holder.tvActionConfirm.setText("确认拒收");
            } else if (TextUtils.equals("3", itemBean.confirmBtn)) {
                holder.tvActionConfirm.setText("支付货款");
            }
        }

        holder.tvActionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the button's current label, not the confirmBtn code, so the
                // action is told apart by the text set above.
                listener.onOrderConfirm(pos, holder.tvActionConfirm.getText().toString());
            }
        });

        // The hint row is shown only when hintMessage is non-empty, and its text is replaced on
        // every visible bind.
        if (TextUtils.isEmpty(itemBean.hintMessage)) {
            holder.tvHintMessage.setVisibility(View.GONE);
        } else {
            holder.tvHintMessage.setVisibility(View.VISIBLE);
            holder.tvHintMessage.setText(itemBean.hintMessage);
        }

        // Only cancelType "5" shows cancelInfo as the cancel reason; every other type hides the
        // row.
        if (TextUtils.equals(itemBean.cancelType, "5")) {
            holder.tvCancelReason.setVisibility(View.VISIBLE);
            holder.tvCancelReason.setText(itemBean.cancelInfo);
        } else {
            holder.tvCancelReason.setVisibility(View.GONE);
        }
    }

    /**
     * Plain holder of one row's child views. It is not the holder RecyclerView recycles: convert
     * wraps baseViewHolder.itemView in a new one on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout orderListLyout;
        public ImageView moreProImg;
        public TextView orderPrice;
        public TextView orderTotalCount;
        public TextView userOrderName;
        public TextView orderCancelType;
        public GridView productGrid;
        public TextView orderTime;
        public LinearLayout proDetailsLayout;

        public TextView tvOrderStatus;
        public TextView tvDfhCancel;

        public TextView tvPayType;
        public TextView tvAddr;
        public TextView tvCountDown;
        public TextView tvCountDownOver;
        public TextView tvActionOrderPay;
        public TextView tvActionDeliDetail;
        public TextView tvActionConfirm;
        public TextView tvHintMessage;
        public TextView tvCancelReason;


        /**
         * Looks up every child by id in the row layout. The casts assume each id belongs to the
         * stated widget type.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            orderListLyout = (LinearLayout) itemView.findViewById(R.id.order_list_layout);
            moreProImg = (ImageView) itemView.findViewById(R.id.more_pro_img);
            orderPrice = (TextView) itemView.findViewById(R.id.order_price_text);
            orderTotalCount = (TextView) itemView.findViewById(R.id.product_count);
            userOrderName = (TextView) itemView.findViewById(R.id.user_order_name);
            orderCancelType = (TextView) itemView.findViewById(R.id.order_cancel_type);
            productGrid = (GridView) itemView.findViewById(R.id.product_grid);
            orderTime = (TextView) itemView.findViewById(R.id.order_time);
            proDetailsLayout = (LinearLayout) itemView.findViewById(R.id.pro_detail_layout);
            proDetailsLayout = (LinearLayout) itemView.findViewById(R.id.pro_detail_layout);

            tvOrderStatus = (TextView) itemView.findViewById(R.id.tv_order_status_text);
            tvDfhCancel = (TextView) itemView.findViewById(R.id.tv_dfh_action_order_cancel);
            tvPayType = (TextView) itemView.findViewById(R.id.tv_pay_type);
            tvAddr = (TextView) itemView.findViewById(R.id.tv_addr_order_item);
            tvCountDown = (TextView) itemView.findViewById(R.id.tv_time_count_down);
            tvCountDownOver = (TextView) itemView.findViewById(R.id.tv_time_count_down_over);
            tvActionOrderPay = (TextView) itemView.findViewById(R.id.tv_action_order_pay);
            tvActionDeliDetail = (TextView) itemView.findViewById(R.id.tv_action_order_delivery_detail);
            tvActionConfirm = (TextView) itemView.findViewById(R.id.tv_action_order_confirm);
            tvHintMessage = (TextView) itemView.findViewById(R.id.tv_xin_yong_tip);
            tvCancelReason = (TextView) itemView.findViewById(R.id.tv_cancel_reason);
        }
    }

    /**
     * Cancels any timer already running on timeView, then starts a new one that counts endTime
     * milliseconds down in one-second ticks. It stores the new timer under timeView's hash code,
     * so the next bind or cancel call can find it.
     */
    private void changeTimer(final String orderId, final long endTime, final TextView timeView, final ViewHolder holder, final BaseViewHolder itemHolder) {
        countDownTimer = countDownMap.get(timeView.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // With a 1000 ms interval, onTick fires about once a second and receives the milliseconds
        // left.
        countDownTimer = new CountDownTimer(Long.parseLong(String.valueOf(endTime)), 1000) {
            @Override
            public void onTick(long l) {
                // Each unit is what remains after the larger units are subtracted: 90061000 ms
                // gives day 1, hour 1, minute 1, second 1.
                long zSecond = l ;
                //天
                long day = zSecond / (1000 * 24 * 60 * 60);
                //小时
                long hour = ((zSecond - (day * 1000 * 24 * 60 * 60)) / (1000 * 60 * 60));
                //分钟
                long minute = (zSecond - (day * 1000 * 24 * 60 * 60) - (hour * 1000 * 60 * 60)) / (1000 * 60);
                //秒
                long second = (zSecond - (day * 1000 * 24 * 60 * 60) - (hour * 1000 * 60 * 60) - (minute * 60 * 1000)) / 1000;

                String strHour = "";
                String strMinute = "";
                String strSecond = "";
                // Hours, minutes and seconds are zero-padded to two digits; days are not padded.
                if (hour < 10) {
                    strHour = "0" + hour;
                } else {
                    strHour = String.valueOf(hour);
                }
                if (minute < 10) {
                    strMinute = "0" + minute;
                } else {
                    strMinute = String.valueOf(minute);
                }
                if (second < 10) {
                    strSecond = "0" + second;
                } else {
                    strSecond = String.valueOf(second);
                }


                // Days are shown before the hours. When day and hour are 0 the label drops to mm:ss,
                // so 125000 ms shows "剩余时间02:05".
                if (day > 0) {
                    // With 90061000 ms left this shows "剩余时间1天01:01:01". The hours stay visible
                    // while days are above zero, even when they read 00.
                    timeView.setText("剩余时间" + day + "天" + strHour + ":" + strMinute + ":" + strSecond);
                } else if (hour > 0) {
                    timeView.setText("剩余时间" + strHour + ":" + strMinute + ":" + strSecond);
                } else {
                    timeView.setText("剩余时间" + strMinute + ":" + strSecond);
                }
            }

            @Override
            public void onFinish() {
                // This swaps the two labels and greys and disables the pay button.
                timeView.setVisibility(View.GONE);
                holder.tvCountDownOver.setVisibility(View.VISIBLE);
                holder.tvActionOrderPay.setBackgroundResource(R.drawable.shape_round_20dp_bg_gray_bt);
                holder.tvActionOrderPay.setEnabled(false);
            }
        };
        countDownTimer.start();
        // Stored after start, replacing the entry for this view that was cancelled above.
        countDownMap.put(timeView.hashCode(), countDownTimer);
    }

    /**
     * Cancels every timer in the map but leaves the entries in place. Cancelling an
     * already-cancelled CountDownTimer has no effect, so a later bind that finds a stale entry is
     * harmless.
     */
    public  void cancelAllTimers() {
        if(countDownMap ==null) {
            return;
        }
        Log.e("TAG","size :  " +countDownMap.size());
        // The size is read once; the loop only reads entries, so the map does not change during
        // the iteration.
        int size = countDownMap.size();
        for (int i = 0; i < size ; i++) {

            CountDownTimer timer = countDownMap.get(countDownMap.keyAt(i));
            if(timer !=null) {
                timer.cancel();
            }
        }
    }

    /**
     * i is a row of the list. The map is keyed by the hash code of a row's countdown view, so the
     * timer is looked up through the view of the row shown at i.
     */
    public void cancelTimersByPosition(int i) {
        if(countDownMap ==null) {
            return;
        }
            View countDown = getViewByPosition(i, R.id.tv_time_count_down);
            // When no view is found for row i, nothing is cancelled.
            if(countDown ==null) {
                return;
            }
            CountDownTimer timer = countDownMap.get(countDown.hashCode());
            if(timer !=null) {
                timer.cancel();
            }

    }

    private String getEndTime(String orderTime) {
        if (TextUtils.isEmpty(orderTime)){
            return "";
        }
        return String.valueOf(Long.parseLong(orderTime) - System.currentTimeMillis());
    }

    /**
     * 监听器.
     */
    public static interface ItemClickListener {
        void onOrderPayClick(String orderId, int position, String status, String payType, String proName, String exitMs);
        void onOrderCjClick(String orderId, int position);
        void onOrderCancel(String orderId, String type, int position, String reason);
        void onOrderSureClick(String orderId, String type, int position, String reason);
        void onOrderTimeFinish(String orderId, int position);
    }

    /**
     * Reports row actions to the host with the row's layout position as captured at bind time.
     * onOrderConfirm also carries the confirm button's label.
     */
    public static interface OnItemActionListener {
        void onCancel(int position);
        void onPayDfk(int position);
        void onOrderConfirm(int position, String actionMsg);
        void onDeliveryDetail(int position);
        void onOrderConfirmPlatL3(int position, String actionMsg);
    }
}
