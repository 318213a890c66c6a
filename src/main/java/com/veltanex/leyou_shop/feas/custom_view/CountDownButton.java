package com.veltanex.leyou_shop.feas.custom_view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get code" button: start() counts down 60 seconds, showing the seconds left and refusing
 * clicks, then gives back its own text and accepts clicks again.
 */
public class CountDownButton extends Button {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000;
    private static final long INTERVAL_MILLIS = 1000;

    private CountDownTimer timer;
    private CharSequence normalText;
    private boolean finish = true;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the countdown; a countdown already running is started over. */
    public void start() {
        if (!finish) {
            timer.cancel();
        } else {
            normalText = getText();
        }
        finish = false;
        setClickable(false);
        setText(countDownText(COUNT_DOWN_MILLIS / 1000));
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 59,999 ms shows as 59.
                setText(countDownText(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        timer.start();
    }

    /** Stops a running countdown and gives back the button's own text. */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        if (!finish) {
            reset();
        }
    }

    /** True while no countdown runs. */
    public boolean isFinish() {
        return finish;
    }

    private void reset() {
        finish = true;
        setClickable(true);
        setText(normalText);
    }

    private static String countDownText(long seconds) {
        return seconds + "s后重新获取";
    }
}
