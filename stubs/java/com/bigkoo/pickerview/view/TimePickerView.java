// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView), which no registry
// here serves: a bottom dialog with a wheel for each date/time field the builder's type shows
// (year, month, day, hours, minutes, seconds), bounded by the range date; submit hands the chosen
// date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final PickerOptions options;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] firstValues = new int[6];
    /** The date shown by the wheels (fields of hidden wheels keep the value they had). */
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options.context);
        this.options = options;
        applyOptions(options);
        for (int i = 0; i < 6; i++) {
            final int field = i;
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(options.cyclic);
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                        context.getResources().getDisplayMetrics()));
                if (options.textColorCenter != null) {
                    wheel.setTextColor(options.textColorCenter);
                }
            }
            wheel.setOnItemSelectedListener(index -> onWheelChanged(field, index));
            boolean shown = options.type == null || (i < options.type.length && options.type[i]);
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            wheels[i] = wheel;
            wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        current.setTimeInMillis(date == null ? System.currentTimeMillis() : date.getTimeInMillis());
        clampToRange();
        refreshWheels();
    }

    private void clampToRange() {
        if (options.startDate != null && current.before(options.startDate)) {
            current.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && current.after(options.endDate)) {
            current.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    private void onWheelChanged(int field, int index) {
        int value = firstValues[field] + index;
        if (field == 1 || field == 0) {
            // keep the day inside the new month
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[field], value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(FIELDS[field], value);
        }
        clampToRange();
        refreshWheels();
    }

    private void refreshWheels() {
        int startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        setRange(0, startYear, endYear);
        setRange(1, 0, 11);
        setRange(2, 1, current.getActualMaximum(Calendar.DAY_OF_MONTH));
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
    }

    private void setRange(int field, int first, int last) {
        firstValues[field] = first;
        List<String> labels = new ArrayList<>();
        for (int value = first; value <= last; value++) {
            int shown = field == 1 ? value + 1 : value;
            labels.add(shown + LABELS[field]);
        }
        wheels[field].setAdapter(new ArrayWheelAdapter<>(labels));
        wheels[field].setCurrentItem(current.get(FIELDS[field]) - first);
    }

    @Override
    protected void returnData(View clickView) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(current.getTime(), clickView);
        }
    }
}
