/*
 * A dialog around a range calendar view where the user picks a start date and an end date and
 * confirms. Confirm hands both dates to the registered listener and closes the dialog only when
 * both are set and at most 90 days apart; otherwise a toast explains why and the dialog stays
 * open. The views are bound in the constructor, so setDateRange and the listener setter can be
 * chained on a newly built dialog before show. getDaysBetween is static and counts calendar days
 * between the two dates.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.Toast;

import com.veltanex.leyou_shop.feas.R;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 日期范围选择对话框
 */
public class DateRangePickerDialog extends Dialog {
    
    public interface OnDateRangeSelectedListener {
        void onDateRangeSelected(Date startDate, Date endDate);
    }
    
    private CustomCalendarView mCustomCalendarView;
    private Button mCancelBtn;
    private Button mConfirmBtn;
    private OnDateRangeSelectedListener mOnDateRangeSelectedListener;
    
    public DateRangePickerDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
        // The layout must be set before initViews, since findViewById looks inside it.
        setContentView(R.layout.date_picker_dialog_layout);
        
        initViews();
        setListeners();
        
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
    
    private void initViews() {
        mCustomCalendarView = findViewById(R.id.custom_calendar_view);
        mCancelBtn = findViewById(R.id.cancel_btn);
        mConfirmBtn = findViewById(R.id.confirm_btn);
    }
    
    private void setListeners() {
        mCancelBtn.setOnClickListener(v -> dismiss());
        
        mConfirmBtn.setOnClickListener(v -> {
            Date startDate = mCustomCalendarView.getStartDate();
            Date endDate = mCustomCalendarView.getEndDate();
            
            if (startDate != null && endDate != null) {
                // 验证日期范围不超过90天
                long days = getDaysBetween(startDate, endDate);
                // The limit is inclusive: Jan 1 to Apr 1 of a non-leap year is 90 days and passes,
                // while Jan 1 to Apr 2 is 91 and is refused.
                if (days > 90) {
                    Toast.makeText(getContext(), "日期范围超出了90天，请重新选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                // With no listener set, confirm just closes the dialog.
                if (mOnDateRangeSelectedListener != null) {
                    mOnDateRangeSelectedListener.onDateRangeSelected(startDate, endDate);
                }
                dismiss();
            } else {
                Toast.makeText(getContext(), "请选择完整的日期范围", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * 设置日期范围选择监听器
     */
    public DateRangePickerDialog setOnDateRangeSelectedListener(OnDateRangeSelectedListener listener) {
        mOnDateRangeSelectedListener = listener;
        return this;
    }
    
    /**
     * 设置初始日期范围
     */
    public DateRangePickerDialog setDateRange(Date startDate, Date endDate) {
        mCustomCalendarView.setDateRange(startDate, endDate);
        return this;
    }
    
    @Override
    public void show() {
        super.show();
    }
    
    /**
     * 将Calendar时间设置为0点0分0秒0毫秒
     * @param calendar 要设置的Calendar对象
     */
    private static void setToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
    
    /**
     * 计算两个日期之间的天数
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @return 相差的天数
     */
    public static long getDaysBetween(Date startDate, Date endDate) {
        // Both dates are moved to midnight of their own day, so only the calendar day counts: Mar
        // 1 10:00 to Mar 3 08:00 gives 2.
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        
        startCalendar.setTime(startDate);
        endCalendar.setTime(endDate);
        
        // 将时间设置为0点0分0秒0毫秒
        setToMidnight(startCalendar);
        setToMidnight(endCalendar);
        
        // 计算日期差
        long diffMillis = (endCalendar.getTimeInMillis() + endCalendar.get(Calendar.ZONE_OFFSET) + endCalendar.get(Calendar.DST_OFFSET))
                - (startCalendar.getTimeInMillis() + startCalendar.get(Calendar.ZONE_OFFSET) + startCalendar.get(Calendar.DST_OFFSET));
        
        // Adding each zone and daylight offset compares wall-clock midnights, so a day shortened
        // to 23 hours by a clock change still counts as a whole day instead of truncating to one
        // less.
        return TimeUnit.MILLISECONDS.toDays(diffMillis);
    }
}
