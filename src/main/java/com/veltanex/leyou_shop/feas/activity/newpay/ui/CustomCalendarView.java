/*
 * Shows a six-week month grid where the user taps two days to pick a date range, and shows the
 * chosen start and end as yyyy-MM-dd text below the grid. mCurrentCalendar holds the displayed
 * month. Each month change or tap either rebuilds the 42-entry mCalendarDays list or reads from
 * it, then calls updateUI. updateUI pushes the list, the selection and the month into the nested
 * adapter and redraws. The adapter shares the same list object but keeps its own copies of the
 * selection and the month, so the grid reflects a change only after updateUI runs.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 自定义日历范围选择器控件
 */
public class CustomCalendarView extends LinearLayout {
    /**
     * Tracks the displayed month. Its day of month and time of day come from creation, and every
     * generated grid date keeps that time of day, so grid dates differ by whole days.
     */
    private Calendar mCurrentCalendar;
    /**
     * Null until the first tap. After a selection completed by taps, it is never later than
     * mEndDate.
     */
    private Date mStartDate;
    /**
     * Null while only a start is chosen, and stays null until a second tap.
     */
    private Date mEndDate;
    private SimpleDateFormat mMonthYearFormat;
    private SimpleDateFormat mDateValueFormat;
    private TextView mMonthYearText;
    private ImageView mPrevMonthBtn;
    private ImageView mNextMonthBtn;
    private GridView mCalendarGrid;
    private LinearLayout mSelectedDateRange;
    private TextView mStartDateValue;
    private TextView mEndDateValue;
    /**
     * Holds 42 dates (six weeks, Sunday first) covering the displayed month. The adapter shares
     * this same list object, and it is cleared and refilled in place.
     */
    private List<Date> mCalendarDays;
    private CalendarAdapter mCalendarAdapter;
    private OnDateRangeSelectedListener mOnDateRangeSelectedListener;

    public CustomCalendarView(Context context) {
        this(context, null);
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.custom_calendar_layout, this, true);
        mPrevMonthBtn = (ImageView) findViewById(R.id.prev_month_btn);
        mNextMonthBtn = (ImageView) findViewById(R.id.next_month_btn);
        mMonthYearText = (TextView) findViewById(R.id.month_year_text);
        mCalendarGrid = (GridView) findViewById(R.id.calendar_grid);
        mSelectedDateRange = (LinearLayout) findViewById(R.id.selected_date_range);
        mStartDateValue = (TextView) findViewById(R.id.start_date_value);
        mEndDateValue = (TextView) findViewById(R.id.end_date_value);

        mCurrentCalendar = Calendar.getInstance();
        mStartDate = null;
        mEndDate = null;
        mMonthYearFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        mDateValueFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        mCalendarDays = new ArrayList<>();
        // The adapter starts over the still-empty list with null dates. generateCalendarDays and
        // updateUI below fill both before the first draw.
        mCalendarAdapter = new CalendarAdapter(context, mCalendarDays, mStartDate, mEndDate);
        mCalendarGrid.setAdapter(mCalendarAdapter);

        setListeners();
        generateCalendarDays();
        updateUI();
    }

    private void setListeners() {
        mPrevMonthBtn.setOnClickListener(v -> {
            // Calendar.add pins the day to the new month's length; for example, the 31st of March
            // minus one month becomes the last day of February, so no month is skipped.
            mCurrentCalendar.add(Calendar.MONTH, -1);
            generateCalendarDays();
            updateUI();
        });

        mNextMonthBtn.setOnClickListener(v -> {
            mCurrentCalendar.add(Calendar.MONTH, 1);
            generateCalendarDays();
            updateUI();
        });

        mCalendarGrid.setOnItemClickListener((parent, view, position, id) -> handleDateClick(position));
    }

    /**
     * Fills mCalendarDays by moving mCurrentCalendar back from the first of the month to the
     * preceding Sunday, then forward 42 days. It restores the original date afterwards because the
     * same Calendar also marks the displayed month.
     */
    private void generateCalendarDays() {
        mCalendarDays.clear();
        Date originalDate = mCurrentCalendar.getTime();
        mCurrentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this is the number of leading days
        // from the previous month; a month starting on a Wednesday (4) gets 3 leading cells.
        int firstDayOfWeek = mCurrentCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (firstDayOfWeek == -1) {
            firstDayOfWeek = 6;
        }
        mCurrentCalendar.add(Calendar.DATE, -firstDayOfWeek);
        // Six rows of seven fit any month: at most 6 leading days plus 31 days make 37 cells, and
        // the remaining cells are days of the next month.
        for (int i = 0; i < 42; i++) {
            mCalendarDays.add(mCurrentCalendar.getTime());
            mCurrentCalendar.add(Calendar.DATE, 1);
        }
        // Without this restore, the displayed month would move to the last generated day, which
        // lies in the following month.
        mCurrentCalendar.setTime(originalDate);
    }

    /**
     * Must run after every change to the month or the selection, because the adapter keeps its own
     * copies of both.
     */
    private void updateUI() {
        mMonthYearText.setText(mMonthYearFormat.format(mCurrentCalendar.getTime()));
        mCalendarAdapter.setDates(mCalendarDays, mStartDate, mEndDate);
        // The adapter compares each cell's month and year with its own Calendar to grey out days
        // outside the displayed month.
        mCalendarAdapter.mCurrentCalendar.setTime(mCurrentCalendar.getTime());
        mCalendarAdapter.notifyDataSetChanged();
        updateSelectedDateRange();
    }

    private void updateSelectedDateRange() {
        if (mStartDate != null) {
            mStartDateValue.setText(mDateValueFormat.format(mStartDate));
        } else {
            mStartDateValue.setText("请选择");
        }
        if (mEndDate != null) {
            mEndDateValue.setText(mDateValueFormat.format(mEndDate));
        } else {
            mEndDateValue.setText("请选择");
        }
    }

    /**
     * Runs a three-state cycle. With nothing selected, the tap sets the start. With only a start,
     * it sets the end, swapping the two if the tap is earlier, and notifies the listener. With a
     * full range, it drops the range and starts a new one at the tapped day. Taps on grey days of
     * a neighbouring month count like any other cell.
     */
    private void handleDateClick(int position) {
        Date clickedDate = mCalendarDays.get(position);
        Calendar clickedCal = Calendar.getInstance();
        clickedCal.setTime(clickedDate);
        Calendar currentMonthCal = Calendar.getInstance();
        currentMonthCal.setTime(mCurrentCalendar.getTime());
        if (mStartDate == null) {
            mStartDate = clickedDate;
            mEndDate = null;
        } else if (mEndDate == null) {
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(mStartDate);
            // Tapping the start day again is not before it, so that day also becomes the end and
            // the range covers a single day.
            if (clickedCal.before(startCal)) {
                mEndDate = mStartDate;
                mStartDate = clickedDate;
            } else {
                mEndDate = clickedDate;
            }
            // The listener fires only when a range is completed, never on the first tap or when a
            // range is reset.
            if (mOnDateRangeSelectedListener != null) {
                mOnDateRangeSelectedListener.onDateRangeSelected(mStartDate, mEndDate);
            }
        } else {
            mStartDate = clickedDate;
            mEndDate = null;
        }
        updateUI();
    }

    public void setOnDateRangeSelectedListener(OnDateRangeSelectedListener listener) {
        mOnDateRangeSelectedListener = listener;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }

    /**
     * Replaces the selection without checking the order and without calling the listener. Either
     * argument may be null, which shows the placeholder text.
     */
    public void setDateRange(Date startDate, Date endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
        updateUI();
    }

    /**
     * Binds each grid cell to one date. It greys out days outside the month held in its own
     * mCurrentCalendar and highlights the start day, the end day and the days between.
     */
    private static class CalendarAdapter extends BaseAdapter {
        private Context mContext;
        private List<Date> mDates;
        private Date mStartDate;
        private Date mEndDate;
        private Calendar mCurrentCalendar;
        private SimpleDateFormat mDayFormat;

        public CalendarAdapter(Context context, List<Date> dates, Date startDate, Date endDate) {
            mContext = context;
            mDates = dates;
            mStartDate = startDate;
            mEndDate = endDate;
            mCurrentCalendar = Calendar.getInstance();
            mDayFormat = new SimpleDateFormat("d", Locale.CHINA);
        }

        public void setDates(List<Date> dates, Date startDate, Date endDate) {
            mDates = dates;
            mStartDate = startDate;
            mEndDate = endDate;
        }

        @Override
        public int getCount() {
            return mDates.size();
        }

        @Override
        public Object getItem(int position) {
            return mDates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled cell views through the ViewHolder tag, so updateDayUI must reset every
         * colour it may change.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_calendar_day, parent, false);
                holder = new ViewHolder();
                holder.dayText = (TextView) convertView.findViewById(R.id.day_text);
                holder.dayContainer = convertView.findViewById(R.id.day_container);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Date date = mDates.get(position);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int currentMonth = mCurrentCalendar.get(Calendar.MONTH);
            int currentYear = mCurrentCalendar.get(Calendar.YEAR);
            // Both month and year are compared, so the same month of another year is not treated
            // as current.
            boolean isCurrentMonth = cal.get(Calendar.MONTH) == currentMonth && cal.get(Calendar.YEAR) == currentYear;
            holder.dayText.setText(mDayFormat.format(date));
            updateDayUI(holder, date, isCurrentMonth);
            return convertView;
        }

        private void updateDayUI(ViewHolder holder, Date date, boolean isCurrentMonth) {
            // Resets the background first, because a recycled view may still carry the red
            // highlight of the day it showed before.
            holder.dayContainer.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            holder.dayText.setTextColor(mContext.getResources().getColor(R.color.color_text_secondary));
            if (isCurrentMonth) {
                holder.dayText.setTextColor(mContext.getResources().getColor(R.color.color_text_primary));
            } else {
                holder.dayText.setTextColor(mContext.getResources().getColor(R.color.color_text_hint));
            }
            // Start and end match by calendar day and ignore the time of day. isInRange uses a
            // strict comparison of instants, so the endpoint cells get their colour only from the
            // first two flags.
            boolean isStartDate = mStartDate != null && isSameDay(date, mStartDate);
            boolean isEndDate = mEndDate != null && isSameDay(date, mEndDate);
            boolean isInRange = mStartDate != null && mEndDate != null && date.after(mStartDate) && date.before(mEndDate);
            // Endpoints get white text on red; days strictly between them keep primary text on the
            // same red.
            if (isStartDate || isEndDate) {
                holder.dayContainer.setBackgroundColor(mContext.getResources().getColor(R.color.red_ed2d32));
                holder.dayText.setTextColor(mContext.getResources().getColor(android.R.color.white));
            } else if (isInRange) {
                holder.dayContainer.setBackgroundColor(mContext.getResources().getColor(R.color.red_ed2d32));
                holder.dayText.setTextColor(mContext.getResources().getColor(R.color.color_text_primary));
            }
        }

        /**
         * Compares year, month and day as seen by Calendar.getInstance in the default time zone.
         */
        private boolean isSameDay(Date d1, Date d2) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(d1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(d2);
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        }

        class ViewHolder {
            TextView dayText;
            View dayContainer;
        }
    }

    /**
     * Receives the ordered pair after a second tap; in that call startDate is never after endDate.
     */
    public interface OnDateRangeSelectedListener {
        void onDateRangeSelected(Date startDate, Date endDate);
    }
}
