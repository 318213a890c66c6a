/*
 * Renders live-order rows, mapping each status code to a label, to the cancel and pay buttons, and
 * for unpaid orders to a per-row payment countdown. Countdowns are CountDownTimers kept in
 * countDownMap under the hash code of the row's end-time TextView. When a recycled row is bound
 * again, changeTimer therefore cancels whatever timer that view already had before it starts a new
 * one or hides the countdown. The pay button cancels its row's timer before notifying the
 * listener. cancelAllTimers stops every stored timer; until a timer is cancelled or finishes, it
 * keeps writing into its row.
 */
package com.veltanex.leyou_shop.feas.live.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.LiveOrderListEntity;
import com.veltanex.leyou_shop.feas.util.DateUtils;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

public class LiveOrderListAdapter extends BaseQuickAdapter<LiveOrderListEntity.LiveOrderList.LiveOrderListData, BaseViewHolder> {

    private Context mContext;
    /**
     * Scratch slot used only inside changeTimer; it holds the timer just looked up or just
     * created.
     */
    private CountDownTimer countDownTimer;
    /**
     * Keyed by the end-time view's hash code, so there is at most one entry per row view, and a
     * new timer for a view overwrites the old entry.
     */
    private SparseArray<CountDownTimer> countDownMap;
    private String status;


    public LiveOrderListAdapter(Context context, String status) {
        super(R.layout.items_live_order_list_layout);
        mContext = context;
        countDownMap = new SparseArray<>();
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveOrderListEntity.LiveOrderList.LiveOrderListData data) {
        // Wraps the bound item view on each call. The views found are the same objects each time,
        // so the hash-code key stays stable for a recycled row.
        final ViewHolder viewHolder = new ViewHolder(helper.itemView);
        viewHolder.userOrderName.setText(data.customerName);
        // createTime must be a numeric millisecond string; a null or non-numeric value makes
        // Long.valueOf throw.
        viewHolder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(data.createTime)));
        // An empty price shows nothing instead of a bare "¥".
        viewHolder.orderPrice.setText(TextUtils.isEmpty(data.payPrice) ? "" : "¥" + data.payPrice);
        viewHolder.orderTotalCount.setText(data.amt);
        PicassoUtils.loadImg(data.picture, viewHolder.proImg);
        if (TextUtils.equals(data.status, "DFK")) {
            viewHolder.tvOrderStatus.setText("待付款");
            // countdownTime is read as a deadline in epoch milliseconds and converted to the time
            // remaining. For example, a deadline 90,000 ms ahead gives "90000", and an empty value
            // gives "".
            String remaining = getEndTime(data.countdownTime);
            // Only a non-empty value of zero or less counts as expired. An empty deadline hides
            // the countdown but still leaves the pay button visible.
            boolean expired = !TextUtils.isEmpty(remaining) && Long.parseLong(remaining) <= 0;
            changeTimer(remaining, viewHolder.orderEndTime, viewHolder);
            viewHolder.orderEndTime.setVisibility(expired || TextUtils.isEmpty(remaining) ? View.INVISIBLE : View.VISIBLE);
            viewHolder.pszOrderCancel.setVisibility(View.VISIBLE);
            viewHolder.orderPay.setVisibility(expired ? View.GONE : View.VISIBLE);
        } else if (TextUtils.equals(data.status, "ZBZ")) {
            viewHolder.tvOrderStatus.setText("准备中");
            // Passing "" starts no timer, but it still cancels any timer left on this recycled
            // row. Without it, an earlier unpaid order's onTick would keep rewriting the text and
            // re-showing the pay button here.
            changeTimer(getEndTime(""), viewHolder.orderEndTime, viewHolder);
            viewHolder.orderEndTime.setVisibility(View.INVISIBLE);
            viewHolder.pszOrderCancel.setVisibility(View.VISIBLE);
            viewHolder.orderPay.setVisibility(View.GONE);
        } else if (TextUtils.equals(data.status, "YWC")) {
            viewHolder.tvOrderStatus.setText("已完成");
            viewHolder.orderEndTime.setVisibility(View.INVISIBLE);
            changeTimer(getEndTime(""), viewHolder.orderEndTime, viewHolder);
            viewHolder.pszOrderCancel.setVisibility(View.GONE);
            viewHolder.orderPay.setVisibility(View.GONE);
        } else {
            // Any status other than the three codes above, including null, is displayed as
            // cancelled.
            viewHolder.tvOrderStatus.setText("已取消");
            viewHolder.pszOrderCancel.setVisibility(View.GONE);
            viewHolder.orderPay.setVisibility(View.GONE);
            changeTimer(getEndTime(""), viewHolder.orderEndTime, viewHolder);
            viewHolder.orderEndTime.setVisibility(View.INVISIBLE);
        }


        viewHolder.pszOrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onOrderCancel(data.id);
            }
        });

        viewHolder.orderPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same key as changeTimer, so it stops exactly this row's countdown; its
                // onFinish then never hides the pay button.
                CountDownTimer rowTimer = countDownMap.get(viewHolder.orderEndTime.hashCode());
                if (rowTimer != null) {
                    rowTimer.cancel();
                }
                // Pay checks for a missing listener, but the cancel click above calls it directly.
                if (itemClickListener != null) {
                    itemClickListener.onOrderPayClick(data.id);
                }
            }
        });

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout orderListLyout;
        public ImageView proImg;
        public TextView orderPrice, orderTotalCount, userOrderName, payServicePhone, orderCancelType,
                orderEndTime, tvOrderOnlineOrOffline, orderPay, orderTime, pszOrderCancel, tvOrderStatus;
        public LinearLayout proDetailsLayout;

        public ViewHolder(View view) {
            super(view);
            orderListLyout = view.findViewById(R.id.order_list_layout);
            proImg = view.findViewById(R.id.pro_img);
            orderPrice = view.findViewById(R.id.order_price_text);
            orderTotalCount = view.findViewById(R.id.product_count);
            userOrderName = view.findViewById(R.id.user_order_name);
            orderEndTime = view.findViewById(R.id.order_end_time);
            orderPay = view.findViewById(R.id.order_pay);
            orderTime = view.findViewById(R.id.order_time);
            pszOrderCancel = view.findViewById(R.id.psz_order_cancel);
            tvOrderStatus = view.findViewById(R.id.user_order_status);
            proDetailsLayout = view.findViewById(R.id.pro_detail_layout);
            proDetailsLayout = view.findViewById(R.id.pro_detail_layout);

        }
    }

    /**
     * Both callbacks receive the order's id, not its position.
     */
    public interface ItemClickListener {
        void onOrderCancel(String id);

        void onOrderPayClick(String id);
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Cancels the timer stored for this row's view. If the remaining time is empty or at most zero
     * it hides the countdown; otherwise it starts a one-second timer for the remaining time. A
     * non-numeric value makes Long.parseLong throw.
     */
    private void changeTimer(String endTime, final TextView timeText, final ViewHolder viewHolder) {
        countDownTimer = countDownMap.get(viewHolder.orderEndTime.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (TextUtils.isEmpty(endTime) || Long.parseLong(endTime) <= 0) {
            viewHolder.orderEndTime.setVisibility(View.INVISIBLE);
        } else {
            // The duration is the remaining milliseconds. Each tick re-shows the pay button and
            // the countdown, so a recycled row that had hidden them shows them again.
            countDownTimer = new CountDownTimer(Long.parseLong(endTime), 1000) {
                public void onTick(long millisUntilFinished) {
                    viewHolder.orderPay.setVisibility(View.VISIBLE);
                    viewHolder.orderEndTime.setVisibility(View.VISIBLE);
                    // Whole days are stripped first and never displayed. For example, 90,000,000
                    // ms (25 h) leaves 3,600,000 ms and shows 01:00:00.
                    long mm = millisUntilFinished / (24 * 60 * 60 * 1000);
                    mm = millisUntilFinished - mm * 24 * 60 * 60 * 1000;
                    long hh = mm / (60 * 60 * 1000);
                    // Splits the rest into minutes and seconds. For example, 3,725,000 ms gives
                    // hh=1 and rest=125,000, then mi=2 and ss=5.
                    long rest = mm - hh * (60 * 60 * 1000);
                    long mi = rest / (60 * 1000);
                    long ss = (rest - mi * (60 * 1000)) / 1000;
                    String hhStr = "";
                    if (hh < 10) {
                        hhStr = "0" + hh;
                    } else {
                        hhStr = String.valueOf(hh);
                    }
                    String miStr = "";
                    if (mi < 10) {
                        miStr = "0" + mi;
                    } else {
                        miStr = String.valueOf(mi);
                    }
                    String ssStr = "";
                    if (ss < 10) {
                        ssStr = "0" + ss;
                    } else {
                        ssStr = String.valueOf(ss);
                    }

                    // Hours are shown only when non-zero. For example, 3,725,000 ms reads
                    // "剩余时间01:02:05", while 125,000 ms reads "剩余时间02:05".
                    if (hh > 0) {
                        timeText.setText("剩余时间" + hhStr + ":" + miStr + ":" + ssStr);
                    } else {
                        timeText.setText("剩余时间" + miStr + ":" + ssStr);
                    }

                }

                // At expiry the order can no longer be paid from the row, so the pay button and
                // the countdown are hidden.
                public void onFinish() {
                    viewHolder.orderPay.setVisibility(View.GONE);
                    viewHolder.orderEndTime.setVisibility(View.INVISIBLE);
                }
            }.start();
            // Stored under the view's hash code so the next bind of this view, or its pay click,
            // can find and cancel it.
            countDownMap.put(viewHolder.orderEndTime.hashCode(), countDownTimer);
        }

    }

    /**
     * Cancels every stored timer but keeps the entries. Cancelling a timer that has already
     * finished has no effect, so a repeated call does no harm.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownMap.size());
        int size = countDownMap.size();
        for (int i = 0; i < size; i++) {
            // Looks up the value by the key at index i, which yields the same timer as valueAt(i).
            CountDownTimer timer = countDownMap.get(countDownMap.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Turns a deadline in epoch milliseconds into the milliseconds left, which are negative once
     * it has passed. An empty input stays "" so callers can tell "no deadline" apart from
     * "expired".
     */
    private String getEndTime(String endTime) {
        return TextUtils.isEmpty(endTime) ? "" : String.valueOf(Long.parseLong(endTime) - System.currentTimeMillis());
    }
}
