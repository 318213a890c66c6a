/*
 * Binds group-buy entries into rows that show either a start and end date range or a live
 * hours:minutes:seconds countdown, depending on activityStatus. Countdown timers are kept in
 * countDownMap, keyed by the hash code of the row's time TextView. When a recycled row is bound
 * again, its old timer can be found and cancelled before anything else writes to that view. The
 * listener added in onAttachedToRecyclerView cancels every stored timer and empties the map once
 * the list detaches from its window.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.MainPageDataRespEntity;
import com.veltanex.leyou_shop.feas.util.DateUtils;

public class HomePageGroupBuyTimeAdapter extends BaseQuickAdapter<MainPageDataRespEntity.DataBean.GroupBuy,
        BaseViewHolder> {
    /**
     * Holds only the timer looked up or created during the latest countdown bind; each bind
     * overwrites it, so the per-row timers are tracked in countDownMap.
     */
    private CountDownTimer countDownTimer;
    /**
     * Keyed by the time TextView's hash code rather than by position, because a recycled row keeps
     * its TextView while the data position changes.
     */
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    public HomePageGroupBuyTimeAdapter() {
        super(R.layout.items_group_buy_time_layout);
    }

    /** The list leaves the window when its home screen is destroyed: the running timers end there. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancels each timer before clearing, so no timer keeps ticking into views of a
                // list that is gone.
                for (int i = 0; i < countDownMap.size(); i++) {
                    countDownMap.valueAt(i).cancel();
                }
                countDownMap.clear();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MainPageDataRespEntity.DataBean.GroupBuy item) {
        TextView tvDatatime = helper.getView(R.id.time_data);
        if (TextUtils.equals(item.activityStatus, "WKS")) {
            helper.setText(R.id.time_text, "团购时间");
            // Without this, a countdown left on this reused view by an earlier item would
            // overwrite the date range on its next tick.
            CountDownTimer oldTimer = countDownMap.get(tvDatatime.hashCode());
            if (oldTimer != null) {
                oldTimer.cancel();
                countDownMap.remove(tvDatatime.hashCode());
            }
            // Both times are parsed and then reformatted through DateUtils, and shown stacked on
            // two lines.
            String startTime = DateUtils.getFormatDateStr(DateUtils.getStringToDate(item.startTime));
            String endTime = DateUtils.getFormatDateStr(DateUtils.getStringToDate(item.endTime));
            tvDatatime.setText(startTime + "\n" + endTime);
        } else {
            helper.setText(R.id.time_text, "倒计时");
            //解决复用倒计时的bug
            countDownTimer = countDownMap.get(tvDatatime.hashCode());
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // differTime is a count of seconds; when it is empty or not above zero, no timer
            // starts and the TextView keeps the text it already had.
            if (!TextUtils.isEmpty(item.differTime) && Long.parseLong(item.differTime) > 0) {
                countDownTimer = new CountDownTimer(Long.parseLong(item.differTime) * 1000,
                        1000) {
                    @Override
                    public void onTick(long millis) {
                        // Splits the remaining milliseconds; for example, 3,725,000 ms gives 1
                        // hour, 2 minutes and 5 seconds, shown as "01:02:05". Hours are not
                        // wrapped at 24.
                        long hours = millis / (1000 * 60 * 60);
                        long minutes = (millis - hours * (1000 * 60 * 60)) / (1000 * 60);
                        long seconds = (millis - hours * (1000 * 60 * 60) - minutes *
                                (1000 * 60)) / 1000;
                        // Pads each part to two digits; values of 10 or more are shown as they
                        // are.
                        String hoursStr = hours < 10 ? "0" + hours : String.valueOf(hours);
                        String minutesStr = minutes < 10 ? "0" + minutes :
                                String.valueOf(minutes);
                        String secondsStr = seconds < 10 ? "0" + seconds :
                                String.valueOf(seconds);
                        tvDatatime.setText(hoursStr + ":" + minutesStr + ":" + secondsStr);
                    }

                    @Override
                    public void onFinish() {
                        // Only logs the positions; the TextView keeps the text of the last tick.
                        Log.i("position", "----" + helper.getLayoutPosition() + "------" + helper
                                .getAdapterPosition());
                    }
                }.start();
                // Stored under the same view key, so the next bind of this view or the detach
                // listener can cancel it.
                countDownMap.put(tvDatatime.hashCode(), countDownTimer);
            }
        }

    }
}
