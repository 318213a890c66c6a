/*
 * Binds order entries to list rows, showing a status label, status-specific action buttons, order
 * details, a product picture grid and a live countdown. Each button or address click is forwarded
 * to the registered ItemButtonClickListener with the row's current adapter position and the bound
 * order. Countdown timers live in a SparseArray keyed by the hash code of each row's countdown
 * TextView. Because row views are reused, rebinding a row first cancels the timer started for that
 * view and then starts a new one. The host can stop timers through cancelAllTimers or
 * cancelTimersByPosition.
 */
package com.veltanex.leyou_shop.feas.activity.order.consumerOrder;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.CustomerOrderListKlhNewEntity;

public class ConsumerOrderListKlhNewAdapter extends BaseQuickAdapter<CustomerOrderListKlhNewEntity.CustomerOrderListKlh, ConsumerOrderListKlhNewAdapter.ViewHolder> {

    /**
     * Scratch slot for changeTimer: each call overwrites it with the looked-up or newly started
     * timer, so it never tracks more than the last row bound.
     */
    private CountDownTimer countDownTimer;

    /**
     * One entry per countdown view rather than per order. A reused row keeps the same key, so a
     * new timer put for that view replaces the earlier entry.
     */
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();
    private Context mContext;

    /**
     * Register before rows can be clicked: the click handlers set in convert call this listener
     * directly, while the countdown's onFinish calls it only when it is non-null.
     */
    public void setItemBtnClickListener(ItemButtonClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemButtonClickListener itemClickListener;

    /**
     * The context is kept for the price symbol resource and for building each row's picture grid
     * adapter.
     */
    public ConsumerOrderListKlhNewAdapter(Context context) {
        super(R.layout.consumer_order_klh_new_list_items);
        mContext = context;
    }

    /**
     * Runs on every bind, including rebinds of reused rows, so each view it touches is set again
     * here. A status code matched by none of the cases leaves the label and buttons as the row's
     * previous bind left them.
     */
    @Override
    protected void convert(final ViewHolder viewHolder, final CustomerOrderListKlhNewEntity.CustomerOrderListKlh customerOrderList) {
        // A String switch compares with equals and throws NullPointerException when orderStatus is
        // null.
        switch (customerOrderList.orderStatus) {
            //待抢单
            case "DQD":
                viewHolder.orderStatus.setText("待抢单");
                viewHolder.orderStatusButton.setVisibility(View.VISIBLE);
                viewHolder.orderStatusButton.setText("确认抢单");
                viewHolder.btGiveUpOrder.setVisibility(View.VISIBLE);
                viewHolder.btDeliveryRejected.setVisibility(View.GONE);
                // The listeners read getAdapterPosition at click time, so the reported position
                // follows later list changes; they capture the order bound now, and the next bind
                // replaces them.
                viewHolder.orderStatusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onOrderConfirmGrab(viewHolder.getAdapterPosition(), customerOrderList);
                    }
                });
                viewHolder.btGiveUpOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onOrderGiveUpGrab(viewHolder.getAdapterPosition(), customerOrderList);
                    }
                });
                break;
            // Only the main button is shown; it starts delivery.
            case "DPS":
                viewHolder.orderStatus.setText("待配送");
                viewHolder.orderStatusButton.setVisibility(View.VISIBLE);
                viewHolder.orderStatusButton.setText("开始配送");
                viewHolder.btGiveUpOrder.setVisibility(View.GONE);
                viewHolder.btDeliveryRejected.setVisibility(View.GONE);
                viewHolder.orderStatusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onOrderDeliveryStart(viewHolder.getAdapterPosition(), customerOrderList);
                    }
                });
                break;
            // Two actions: the main button confirms delivery and the reject button reports a
            // refused delivery.
            case "PSZ":
                viewHolder.orderStatus.setText("配送中");
                viewHolder.orderStatusButton.setVisibility(View.VISIBLE);
                viewHolder.orderStatusButton.setText("确认送达");
                viewHolder.btGiveUpOrder.setVisibility(View.GONE);
                viewHolder.btDeliveryRejected.setVisibility(View.VISIBLE);
                viewHolder.btDeliveryRejected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onOrderDeliveryReject(viewHolder.getAdapterPosition(), customerOrderList);
                    }
                });
                viewHolder.orderStatusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onOrderDeliveryReceived(viewHolder.getAdapterPosition(), customerOrderList);
                    }
                });
                break;
            // Terminal statuses hide all three buttons; listeners set by an earlier bind stay
            // attached to the hidden buttons.
            case "YWC":
                viewHolder.orderStatus.setText("已完成");
                viewHolder.orderStatusButton.setVisibility(View.GONE);
                viewHolder.btGiveUpOrder.setVisibility(View.GONE);
                viewHolder.btDeliveryRejected.setVisibility(View.GONE);
                break;
            case "YQX":
                viewHolder.orderStatus.setText("已取消");
                viewHolder.orderStatusButton.setVisibility(View.GONE);
                viewHolder.btGiveUpOrder.setVisibility(View.GONE);
                viewHolder.btDeliveryRejected.setVisibility(View.GONE);
                break;
            case "YJS"://已拒收
                viewHolder.orderStatus.setText("已拒收");
                viewHolder.orderStatusButton.setVisibility(View.GONE);
                viewHolder.btGiveUpOrder.setVisibility(View.GONE);
                viewHolder.btDeliveryRejected.setVisibility(View.GONE);
                break;
        }
        viewHolder.orderCreateTime.setText(customerOrderList.orderTime);
        viewHolder.orderAddress.setText(customerOrderList.postAddress);
        // The resource symbol is concatenated with orderEarnings as the string arrives, with no
        // number formatting.
        viewHolder.orderPrice.setText(mContext.getString(R.string.symbols_price) + customerOrderList.orderEarnings);
        // For example, orderNum 3 gives "共3件".
        viewHolder.orderProCount.setText("共" + customerOrderList.orderNum + "件");
        // TextUtils.isEmpty is true for null as well as "", so a missing name hides the line.
        if(TextUtils.isEmpty(customerOrderList.distrPerName)){
            viewHolder.orderDeliveryName.setVisibility(View.GONE);
        }else{
            viewHolder.orderDeliveryName.setVisibility(View.VISIBLE);
            viewHolder.orderDeliveryName.setText("配送员：" + customerOrderList.distrPerName);
        }
        // Disabling the grid stops it from handling clicks or showing a pressed state.
        viewHolder.productGrid.setClickable(false);
        viewHolder.productGrid.setPressed(false);
        viewHolder.productGrid.setEnabled(false);
        // A non-null list replaces the grid adapter; a null list clears it.
        if (customerOrderList.pictureList != null) {
            viewHolder.productGrid.setAdapter(new ProductImgKlhAdapter(mContext, customerOrderList.pictureList));
        } else {
            viewHolder.productGrid.setAdapter(null);
        }
        // The extra-pictures marker shows only above three pictures: a list of 3 hides it, a list
        // of 4 shows it, and a null list hides it.
        if (customerOrderList.pictureList != null) {
            if (customerOrderList.pictureList.size() <= 3) {
                viewHolder.moreProImg.setVisibility(View.GONE);
            } else {
                viewHolder.moreProImg.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.moreProImg.setVisibility(View.GONE);
        }

        viewHolder.orderAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onClickToMap(viewHolder.getAdapterPosition(), customerOrderList);
            }
        });
        // Remaining time is recomputed from the end timestamp on every bind, so a row bound again
        // later restarts with the shorter time that is left.
        changeTimer(viewHolder.getAdapterPosition(), customerOrderList, getEndTime(customerOrderList.countdownTime), viewHolder);
        // The ident text, when present, is shown as given; an empty or null value hides the view.
        if (TextUtils.isEmpty(customerOrderList.ident)) {
            viewHolder.tvDpsYtk.setVisibility(View.GONE);
        } else {
            viewHolder.tvDpsYtk.setVisibility(View.VISIBLE);
            viewHolder.tvDpsYtk.setText(customerOrderList.ident);
        }
    }

    /**
     * Cancels any timer on this row's countdown view, then starts a one-second countdown when
     * remainTime is a positive millisecond count, otherwise hides the countdown. For example,
     * "90000" shows the container and counts down from about 01:30.
     */
    private void changeTimer(final int pos, final CustomerOrderListKlhNewEntity.CustomerOrderListKlh customerOrderList, final String remainTime, final ViewHolder viewHolder) {
        // Without this cancel, the timer of the order previously shown in this reused view would
        // keep writing into the same TextView.
        countDownTimer = countDownMap.get(viewHolder.tvSpareTime.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // getEndTime returns "" when there is no end time and a value of zero or less once the end
        // has passed; both hide the countdown without starting a timer.
        if (!TextUtils.isEmpty(remainTime) && Long.parseLong(remainTime) > 0) {
            viewHolder.llSpareTimeContainer.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(Long.parseLong(remainTime), 1000) {
                @Override
                public void onTick(long l) {
                    viewHolder.tvSpareTime.setVisibility(View.VISIBLE);
                    // The remainder is split into days, hours, minutes and seconds. For example, l
                    // = 90,061,000 gives 1, 1, 1, 1; days are folded into totalHours, so 25 hours
                    // and the text 25:01:01.
                    long days = l / (1000 * 60 * 60 * 24);
                    long hours = (l - (days * (1000 * 60 * 60 * 24))) / (1000 * 60 * 60);
                    long minutes = (l - (days * (1000 * 60 * 60 * 24)) - (hours * (1000 * 60 * 60))) / (1000 * 60);
                    long second = (l - (days * (1000 * 60 * 60 * 24)) - (hours * (1000 * 60 * 60)) - (minutes * (1000 * 60))) / 1000;
                    long totalHours = days * 24 + hours;
                    // Values under 10 get a leading zero; hour counts of 100 or more show three
                    // digits.
                    String hour = totalHours < 10 ? "0" + totalHours : String.valueOf(totalHours);
                    String minute = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
                    String second1 = second < 10 ? "0" + second : String.valueOf(second);
                    String tip;
                    // The prefix is chosen again on each tick: the DQD status gets the grab-time
                    // prefix, and every other status gets the delivery-time prefix.
                    if (TextUtils.equals("DQD", customerOrderList.orderStatus))
                        tip = "剩余抢单时间：";
                    else
                        tip = "剩余配送时间：";
                    // With total hours (days included) above zero the text is HH:MM:SS, e.g. 01:02:05. Otherwise it is
                    // MM:SS, e.g. 125,000 ms shows 02:05.
                    if (totalHours > 0) {
                        viewHolder.tvSpareTime.setText(tip + hour + ":" + minute + ":" + second1);
                    } else {
                        viewHolder.tvSpareTime.setText(tip + minute + ":" + second1);
                    }
                }

                @Override
                public void onFinish() {
                    // The position is read when the countdown ends, so it follows later inserts
                    // and removals. It is -1 if the row has already been removed.
                    viewHolder.llSpareTimeContainer.setVisibility(View.GONE);
                    if (itemClickListener != null) {
                        itemClickListener.onTimeFinish(viewHolder.getAdapterPosition(), customerOrderList);
                    }
                }
            }.start();
            // Stored under the view's key, replacing the entry for whatever this view showed
            // before.
            countDownMap.put(viewHolder.tvSpareTime.hashCode(), countDownTimer);
        } else {
            viewHolder.llSpareTimeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels every stored timer. The entries stay in the map, so a later bind of the same view
     * finds and cancels its stopped timer again.
     */
    public void cancelAllTimers() {
        if (countDownMap == null)
            return;
        Log.e("TAG", "size :  " + countDownMap.size());
        // The size is read once; the loop only cancels and does not change the map.
        for (int i = 0, length = countDownMap.size(); i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    /**
     * position is a row of the list. The map is keyed by the hash code of a row's countdown view,
     * so the timer is looked up through the view of the row shown at position.
     */
    public void cancelTimersByPosition(int position) {
        if (countDownMap == null)
            return;
        // When no view is found for the position, nothing is cancelled.
        View spareTime = getViewByPosition(position, R.id.tv_spare_time);
        if (spareTime == null)
            return;
        CountDownTimer cdt = countDownMap.get(spareTime.hashCode());
        if (cdt != null) {
            cdt.cancel();
        }
    }

    /**
     * Treats endTime as epoch milliseconds and returns the remaining milliseconds as a string. For
     * example, an end 5,000 ms ahead gives "5000"; a past end gives a negative value, and a
     * non-numeric value throws NumberFormatException.
     */
    private String getEndTime(String endTime) {
        if (TextUtils.isEmpty(endTime)) {
            return "";
        }
        return String.valueOf(Long.parseLong(endTime) - System.currentTimeMillis());
    }

    /**
     * Finds each row view by id once when the holder is created, so convert only sets values on
     * rebinds.
     */
    static class ViewHolder extends BaseViewHolder {
        public TextView orderStatus;
        public TextView orderCreateTime;
        public TextView orderAddress;
        public TextView orderPrice;
        public TextView orderProCount;
        public TextView orderDeliveryName;
        public Button orderStatusButton;
        public Button btGiveUpOrder;
        public Button btDeliveryRejected;
        public GridView productGrid;
        public ImageView moreProImg;
        public LinearLayout llSpareTimeContainer;
        public TextView tvSpareTime;
        public TextView tvDpsYtk;

        public ViewHolder(View view) {
            super(view);
            moreProImg = view.findViewById(R.id.more_pro_img);
            orderStatus = view.findViewById(R.id.user_order_status);
            orderCreateTime = view.findViewById(R.id.order_time);
            orderAddress = view.findViewById(R.id.order_address);
            orderPrice = view.findViewById(R.id.order_price_text);
            orderProCount = view.findViewById(R.id.product_count);
            orderDeliveryName = view.findViewById(R.id.tv_delivery_name);
            orderStatusButton = view.findViewById(R.id.order_status_btn);
            productGrid = view.findViewById(R.id.product_grid);
            btGiveUpOrder = view.findViewById(R.id.order_give_up_order);
            btDeliveryRejected = view.findViewById(R.id.order_delivery_rejected);
            llSpareTimeContainer = view.findViewById(R.id.ll_spare_time);
            tvSpareTime = view.findViewById(R.id.tv_spare_time);
            tvDpsYtk = view.findViewById(R.id.tv_dps_ytk);
        }
    }

    /**
     * Each callback receives the adapter position read when the event happens, together with the
     * order captured at bind time.
     */
    public interface ItemButtonClickListener {
        void onOrderConfirmGrab(int pos, CustomerOrderListKlhNewEntity.CustomerOrderListKlh customerOrderList);

        void onOrderGiveUpGrab(int pos, CustomerOrderListKlhNewEntity.CustomerOrderListKlh customerOrderList);

        void onOrderDeliveryStart(int pos, CustomerOrderListKlhNewEntity.CustomerOrderListKlh customerOrderList);

        void onOrderDeliveryReceived(int pos, CustomerOrderListKlhNewEntity.CustomerOrderListKlh customerOrderList);

        void onOrderDeliveryReject(int pos, CustomerOrderListKlhNewEntity.CustomerOrderListKlh customerOrderList);

        /**
         * Called from the countdown's onFinish after the countdown container has been hidden.
         */
        void onTimeFinish(int pos, CustomerOrderListKlhNewEntity.CustomerOrderListKlh customerOrderList);

        void onClickToMap(int pos, CustomerOrderListKlhNewEntity.CustomerOrderListKlh customerOrderList);
    }
}
