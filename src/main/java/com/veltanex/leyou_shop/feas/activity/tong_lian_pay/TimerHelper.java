/*
 * Runs one-second countdowns, each keyed by a tag, that drive the label and enabled state of a
 * TextView button. Only the tag held in currentTag shows its remaining time and stays disabled. A
 * tick or finish for any other tag resets its view to the plain enabled label. addTimerByTag
 * starts a timer, stores it in timersMap and makes its tag current. changeToTag only moves the
 * current tag, so the visible countdown can switch without restarting any timer.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;

import java.util.HashMap;
import java.util.Map;

public class TimerHelper {
    private String  currentTag;
    /**
     * Holds the live timer for each tag, so that adding a tag again can cancel the timer already
     * stored under it.
     */
    private final Map<String,CountDownTimer> timersMap = new HashMap<>();

    public TimerHelper(){}

    public  void addTimerByTag(long thisCount,final String tag, final TextView tvTarget){
        long count = thisCount;
        currentTag = tag;
        // The count is the total in milliseconds, and the 1000 ms interval refreshes the label
        // once per second.
        CountDownTimer countDownTimer = new CountDownTimer(count,1000){
            @Override
            public void onTick(long millisUntilFinished) {
                onTickSetText(tvTarget,tag,millisUntilFinished);
            }

            @Override
            public void onFinish() {
                onFinishSetText(tvTarget,tag);
                return;
            }
        }.start();

        // put returns the timer this tag replaced; cancelling it stops two timers from writing to
        // the same view.
        CountDownTimer oldTimer = timersMap.put(tag,countDownTimer);
        if(oldTimer != null){
            oldTimer.cancel();
        }
    }

    public void changeToTag(String targetTag){
        currentTag = targetTag;
    }


    public void onTickSetText(TextView tvTarget, String targetTag,long millisUntilFinished){
        // A tick from a timer whose tag is not current does not show a time; it restores the
        // enabled default look instead.
        if(!TextUtils.equals(targetTag,currentTag)){
            tvTarget.setText("确定");
            tvTarget.setEnabled(true);
            tvTarget.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
            return;
        }else {
            tvTarget.setEnabled(false);
            tvTarget.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
        }
        // whole days are dropped; only the remainder within a day is shown
        long day = millisUntilFinished/(24*60*60*1000);
        long dayRemainder = millisUntilFinished - day*24*60*60*1000;
        long hour = dayRemainder/(60*60*1000);
        long minuteSec = dayRemainder-hour*60*60*1000;
        long minute = minuteSec/(60*1000);
        // Example: 3,725,000 ms gives hour 1 (remainder 125,000), minute 2 (remainder 5,000) and
        // second 5, which shows as 01:02:05.
        long second = (minuteSec-minute*60*1000)/1000;
        String strHour = hour<10? "0"+hour:""+hour;
        String strMinutes = minute<10? "0"+minute:""+minute;
        String strSeconds = second<10? "0"+second:""+second;
        // With hour 0 only mm:ss is shown; for example, 65,000 ms shows as 01:05.
        if(hour>0){
            tvTarget.setText("确定（"+strHour+":"+strMinutes+":"+strSeconds+"）");
        }else {
            if(minute>0){
                tvTarget.setText("确定（"+strMinutes+":"+strSeconds+"）");
            }else{
                tvTarget.setText("确定（"+strMinutes+":"+strSeconds+"）");
            }
        }

    }

    public void onFinishSetText(TextView tvTarget, String targetTag){
        if(!TextUtils.equals(targetTag,currentTag)){
            tvTarget.setText("确定");
            tvTarget.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
            tvTarget.setEnabled(true);
            return;
        }
        tvTarget.setText("确定");
        tvTarget.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
        tvTarget.setEnabled(true);
        // The map entry is dropped only when the finishing tag is current; a finished timer for
        // any other tag stays in timersMap.
        timersMap.remove(targetTag);
    }
}
