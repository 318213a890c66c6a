/*
 * A clickable text label that opens the system date picker and shows the picked date as
 * yyyy-MM-dd. setDateText strips spaces, displays the text and parses it into year, month and day,
 * which showDateDialog uses as the picker's starting date. showDate instead loads today's date
 * into those fields without changing the text.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTextView extends TextView {

    private static final String TAG = "DateEditText";

    private Context context;

    /**
     * Month is kept 1-based, as written in the text.
     */
    private int year;
    private int month;
    private int day;

    public DateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnFocusChangeListener(focusListener);
        setOnClickListener(clickListener);

    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            StringBuilder sb = new StringBuilder();
            sb.append(year);
            sb.append("-");

            // Adds one to the picker's 0-based month and zero-pads, so 1999, 11, 9 becomes
            // 1999-12-09.
            int com = monthOfYear + 1;
            if (com < 10) {
                sb.append("0");
            }
            sb.append(com);
            sb.append("-");
            if (dayOfMonth < 10) {
                sb.append("0");
            }
            sb.append(dayOfMonth);
            setDateText(sb.toString());
        }
    };

    // 去掉空格
    public void setDateText(String s) {
        // Spaces are removed before splitting so "2024 - 03 - 05" still yields three numeric
        // parts; each part must be digits, as Integer.valueOf throws NumberFormatException
        // otherwise.
        s = s.replace(" ", "");
        String[] arr = s.split("-");
        if (arr != null && 3 == arr.length) {
            year = Integer.valueOf(arr[0]);
            month = Integer.valueOf(arr[1]);
            day = Integer.valueOf(arr[2]);
        }
        setText(s);
    }

    public void showDate(){
        TimeZone tz = TimeZone.getDefault();
        // Formats the current time in the default time zone, so MM gives today's local month
        // 1-based, matching what setDateText stores.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(tz);
        String today=sdf.format(new Date());
        String[] dd=today.split("-");
        if (dd != null && 3 == dd.length) {
            year = Integer.valueOf(dd[0]);
            month = Integer.valueOf(dd[1]);
            day = Integer.valueOf(dd[2]);
        }
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                showDateDialog();
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showDateDialog();
        }
    };

    private void showDateDialog() {
        // month - 1 converts back to the picker's 0-based month.
        DatePickerDialog diaDatePickerDialog = new DatePickerDialog(context, mDateSetListener, year, month - 1, day);
        diaDatePickerDialog.show();
    }

}
