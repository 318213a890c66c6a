/*
 * An input field that opens the system date picker on click or on gaining focus and shows the
 * picked date as yyyy-MM-dd text. The picked date goes through setDateText, which also parses the
 * text back into year, month and day, so the next dialog opens on the date last shown.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.veltanex.leyou_shop.feas.util.StringUtil;

public class DateEditText extends EditText {

    private static final String TAG = "DateEditText";

    private Context context;

    /**
     * Date last parsed from the text, with the month kept 1-based as written; these start at 0
     * until setDateText parses a date.
     */
    private int year;
    private int month;
    private int day;

    public DateEditText(Context context, AttributeSet attrs) {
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

            // The picker's month is 0-based; adding one and zero-padding turns 2024, 2, 5 into
            // 2024-03-05.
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

    public void setDateText(String s) {
        String[] arr = s.split("-");
        // The fields are updated only when the text splits into exactly three parts; any other
        // text is still shown but keeps the previous date.
        if (arr != null && 3 == arr.length) {
            year = StringUtil.toInt(arr[0]);
            month = StringUtil.toInt(arr[1]);
            day = StringUtil.toInt(arr[2]);
        }
        setText(s);
    }

    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                showDateDialog();
            }
        }
    };

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            showDateDialog();
        }
    };

    private void showDateDialog() {
        // month - 1 turns the stored 1-based month back into the picker's 0-based one.
        DatePickerDialog diaDatePickerDialog = new DatePickerDialog(context, mDateSetListener, year, month - 1, day);
        diaDatePickerDialog.show();
    }

}
