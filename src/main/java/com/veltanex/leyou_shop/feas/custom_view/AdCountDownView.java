/*
 * Draws a round, half-transparent dark label that counts seconds down and calls its listener when
 * it reaches zero. startCountDown builds a CountDownTimer from countdownTime, and each tick
 * rewrites the label through showSeconds. Leaving the window cancels that timer, so after that
 * neither ticks nor the listener fire.
 */
package com.veltanex.leyou_shop.feas.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The "skip" button of the start-up advert: shows the seconds left and tells its listener when
 * the time is up.
 */
public class AdCountDownView extends TextView {

    /**
     * Seconds to count. The constructor shows this value at once, so the label reads 5s before any
     * start.
     */
    private int countdownTime = 5;
    private CountDownTimer timer;
    private OnCountDownFinishListener listener;

    public AdCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0x80000000);
        setBackground(background);
        showSeconds(countdownTime);
    }

    /** The length of the countdown, in seconds. */
    public void setCountdownTime(int countdownTime) {
        // Only the label changes here. A timer already running keeps the length it was built with,
        // and the new length applies at the next startCountDown.
        this.countdownTime = countdownTime;
        showSeconds(countdownTime);
    }

    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }

    /** Starts the countdown from the full time; one already running is started over. */
    public void startCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        showSeconds(countdownTime);
        timer = new CountDownTimer(countdownTime * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label never shows less time than is left: 4,200 ms gives (4200
                // + 999) / 1000 = 5, and 5,000 ms also gives 5.
                showSeconds((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Zero is shown first, then the listener is told, so the label reads 0s during the
                // callback.
                showSeconds(0);
                if (listener != null) {
                    listener.countDownFinished();
                }
            }
        };
        timer.start();
    }

    private void showSeconds(int seconds) {
        setText("跳过\n" + seconds + "s");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface OnCountDownFinishListener {
        void countDownFinished();
    }
}
