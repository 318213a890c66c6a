/*
 * Converts between Date, epoch-millisecond longs, Calendar and strings, using fixed or
 * caller-given SimpleDateFormat patterns. It also derives related days: the next day, the first or
 * last day of a month, and the first or last day of a year. Each method builds its own
 * SimpleDateFormat or Calendar per call, so no formatter is shared between calls or threads. Most
 * formatters use the device's default locale and time zone. The parsing helpers handle failure in
 * different ways, returning null, returning the current time or throwing ParseException depending
 * on the method.
 */
package com.veltanex.leyou_shop.feas.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Measured in seconds, the same unit getLong and getLong1 return.
     */
    public static long ONEDAY = 86400;//单位是秒

    public static String getFormatDateStr(Date date, String rule) {
        if (TextUtils.isEmpty(rule))
            rule = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(rule);
        sdf.format(date);
        return sdf.format(date);
    }

    public static String getFormatDateStr(Date date) {
        return getFormatDateStr(date, null);
    }

    public static String format(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String fd = "";
        if (date != null) {
            fd = f.format(date);
        }
        return fd;
    }

    /**
     * mmss is epoch milliseconds, shown as time of day only by default; a null Long throws
     * NullPointerException when unboxed.
     */
    public static String getDateTime1(Long mmss, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "HH:mm:ss";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String timeStr = format.format(new Date(mmss));
        return timeStr;
    }

    public static Date getStringToDate(String Str) {
        Date date = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // Any failure, including a null input, is swallowed and null is returned. parse reads
            // from the start of the text and may ignore trailing characters.
            date = formatter.parse(Str);
        } catch (Exception e) {
        }
        return date;
    }

    public static Date getStringToDate1(String Str) {
        Date date = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date = formatter.parse(Str);
        } catch (Exception e) {
        }
        return date;
    }

    // 用法 :getDateTime(System.currentTimeMillis())
    public static String getDateTime(Long currentTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = format.format(new Date(currentTime));
        return timeStr;
    }

    public static String getDate1(Long currentTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String timeStr = format.format(new Date(currentTime));
        return timeStr;
    }

    public static String getDateMonth(Long currentTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String timeStr = format.format(new Date(currentTime));
        return timeStr;
    }

    public static String getDateYear(Long currentTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        String timeStr = format.format(new Date(currentTime));
        return timeStr;
    }

    public static String getDateTime1(Long currentTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeStr = format.format(new Date(currentTime));
        return timeStr;
    }

    // 当前时间加一天
    public static String getNextDate(Date source) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(source);
        // Adding to DAY_OF_MONTH carries into the next month or year, so the last day of a month
        // gives day 1 of the next.
        c.add(Calendar.DAY_OF_MONTH, 1);
        String nextDate = sdf.format(c.getTime());
        return nextDate;
    }

    // 给定月份最后一天
    public static String getLastDate(Date source) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();
        ca.setTime(source);
        // Moving to day 1 before adding a month keeps the add from clamping. From day 31, adding a
        // month into a shorter month would clamp to its last day, and the step back would then
        // land one day early.
        ca.set(Calendar.DATE, 1);
        Date firstDate = ca.getTime();
        ca.add(Calendar.MONTH, 1);
        // Day 1 of the next month minus one day is the last day of the source month, whatever its
        // length.
        ca.add(Calendar.DATE, -1);
        Date lastDate = ca.getTime();
        String lastdate = sdf.format(lastDate);
        return lastdate;
    }

    // 给定月份第一天
    public static String getfirstDate(Date source) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();
        ca.setTime(source);
        ca.set(Calendar.DATE, 1);
        Date firstDate = ca.getTime();
        ca.add(Calendar.MONTH, 1);
        ca.add(Calendar.DATE, -1);
        Date lastDate = ca.getTime();
        // Only the day-1 value is returned, and the yyyy-MM-dd pattern drops the time of day.
        String firstdate = sdf.format(firstDate);
        return firstdate;
    }

    // 当前年的开始时间
    public static String getCurrentYearStartTime(Date source) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(source);
        Date currYearFirst = null;
        try {
            // 设为当年1月1日
            cal.set(Calendar.MONTH, 0);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            currYearFirst = cal.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String firstDate = sdf.format(currYearFirst);
        return firstDate;
    }

    // 当前年的结束时间
    public static String getCurrentYearEndTime(Date source) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(source);
        Date currYearLast = null;
        try {
            // 设为当年12月31日
            cal.set(Calendar.MONTH, 11);
            cal.set(Calendar.DAY_OF_MONTH, 31);
            currYearLast = cal.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String lasDate = sdf.format(currYearLast);
        return lasDate;
    }

    /**
     * 判断给定日期是否是今日
     *
     * @param selectedDate
     * @return true = today
     */
    public static boolean IsToday(String selectedDate) {
        Calendar current = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        current.setTime(date);
        Calendar selected = Calendar.getInstance();
        Date selectDate = null;
        try {
            selectDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        selected.setTime(selectDate);
        // Only year and day of year are compared, so the time of day on either side does not
        // matter.
        if (selected.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
            if (selected.get(Calendar.DAY_OF_YEAR) - current.get(Calendar.DAY_OF_YEAR) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 得到指定格式的日历控件对象
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static Calendar setCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // month is taken as 1 to 12 and shifted to Calendar's zero-based month. The time fields
        // keep the current time of day, since only the date fields are set.
        calendar.set(year, month - 1, day);
        return calendar;
    }

    /**
     * 获得下一天的Calendar对象
     *
     * @param calendar
     * @return
     */
    private static Calendar getAfterDay(Calendar calendar) {
        // Mutates and returns the same Calendar; a lenient Calendar rolls a day past the month's
        // end into the next month.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        return calendar;
    }

    // java,Date格式化为 例如 2012-02-01
    public static String getDateTime2(Long currentTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String timeStr = format.format(new Date(currentTime));
        return timeStr;
    }
    /**
     * 将Date 类型转换为 time 类型
     *
     * @param date
     * @return
     */
    public static String formatDateToTime(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        String fd = "";
        if (date != null) {
            fd = f.format(date);
        }
        return fd;
    }

    public static String formatDateToDateTime(Date date) {
        //MM-dd HH点场：
        SimpleDateFormat f = new SimpleDateFormat("MM-dd HH点场：");
        String fd = "";
        if (date != null) {
            fd = f.format(date);
        }
        return fd;
    }

    /**
     * 转[yyyy-MM-dd]时间格式
     *
     * @param date
     * @return
     */
    public static String formatDate1(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String fd = "";
        if (date != null) {
            fd = f.format(date);
        }
        return fd;
    }

    public static String getDate(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return sdf.format(new Date(timeStamp));
    }

    public static String getDatePrizeRecord(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        return sdf.format(new Date(timeStamp));
    }

    public static Date getStringToDateTime(String time) {
        // Empty input yields the current time while unparsable input yields null, so callers must
        // handle both.
        if (TextUtils.isEmpty(time)) {
            return new Date(System.currentTimeMillis());
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return date;
    }

    public static String dateToString(Date date, String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(date);
    }

    /**
     * Unlike most helpers here, parse failures propagate as ParseException.
     */
    public static Date stringToDate(String date, String pattern) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.parse(date);
    }

    public static long getLong(String date) throws ParseException {
        // The pattern's literal characters must appear in the input exactly as written, or
        // ParseException propagates. The result is epoch seconds, truncated by the integer
        // division.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy.-MM-dd");
        return sdr.parse(date).getTime() / 1000;
    }

    public static long getLong1(String date) throws ParseException {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        return sdr.parse(date).getTime() / 1000;
    }

    public interface TimerPickerCallBack {
        //pickerView视图消失
        void onPickerDismiss();

        //获取选择时间回调
        void onTimeSelect(String date);
    }
    /**
     * Formatting and then reparsing with the same pattern drops every field the pattern omits, so
     * with yyyy-MM-dd the result is local midnight of that day. A failed reparse yields null.
     */
    public static Date longToDate(long date, String pattern){
        String stringDate = dateToString(new Date(date), pattern);
        Date date1 = null;
        try {
            date1 = stringToDate(stringDate, pattern);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }

}
