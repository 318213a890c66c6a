/*
 * Builds an event-tracking parameter map from an immutable EventReport put together with the
 * Builder, through a lazily created singleton that holds the application context. report logs the
 * event, then fills the map only when an activity is given and the customer code from AppContext
 * is nonempty. The map gets fixed terminal fields, the stored device id, the location saved in
 * preferences and the report's own fields, with price, coordinates and standing time converted to
 * numbers.
 */
package com.veltanex.leyou_shop.feas.buried_point_tracking;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import java.util.HashMap;
import java.util.Map;

public class EventTrackingReporter {
    private final Context context;
    // 使用volatile确保可见性和有序性，实现延迟初始化的单例模式
    private static volatile EventTrackingReporter instance;

    /**
     * Event type codes meant for Builder.setType; report copies the chosen one into the "type"
     * entry.
     */
    public static final String EVENT_TYPE_LOGIN = "1";
    public static final String EVENT_TYPE_BROWSE = "2";
    public static final String EVENT_TYPE_SEARCH = "3";

    private EventTrackingReporter(Context context) {
        // 防止内存泄漏
        this.context = context.getApplicationContext();
    }

    // 双重检查锁定实现单例模式
    public static EventTrackingReporter getInstance(Context context) {
        // Only the first caller's context is used; contexts passed on later calls are ignored once
        // the instance exists.
        if (instance == null) {
            synchronized (EventTrackingReporter.class) {
                if (instance == null) {
                    instance = new EventTrackingReporter(context);
                }
            }
        }
        return instance;
    }

    public void report(Activity activity, EventReport report) {
        Log.i("Reporting_event", report.toString());
        // Both conditions must hold or nothing after the log line runs.
        if (activity != null && !TextUtils.isEmpty(AppContext.getInstance().getColaNum())) {
            Map<String, Object> map = new HashMap<>();
            // 安卓传“1”
            map.put("appMainType", "1");
            // 终端类型
            map.put("appType", "1");
            // 经销商code
            map.put("customerCode", AppContext.getInstance().getColaNum());
            // 设备ID
            map.put("imei", PreferenceSettings.getSettingStringIMEI(context, ""));
            map.put("type", report.getType());
            // instance.context is the same object as context here, since only one instance exists.
            // The stored strings default to "0", so a missing location becomes 0.0; a stored value
            // that is not a number makes Double.parseDouble throw NumberFormatException.
            map.put("latitude", Double.parseDouble(PreferenceSettings.getSettingString(instance.context, PreferenceSettings.SettingsField.LAT, "0")));
            map.put("longitude", Double.parseDouble(PreferenceSettings.getSettingString(instance.context, PreferenceSettings.SettingsField.LON, "0")));
            map.put("openType", report.getOpenType());
            map.put("dataType", report.getDataType());
            map.put("goodsCode", report.getGoodsCode());
            map.put("goodsName", report.getGoodsName());
            // Characters other than digits and dots are stripped before parsing, so "¥12.50"
            // becomes "12.50" and then 12.5; an empty or null price becomes 0.0. A nonempty price
            // with no digits left, such as "free", becomes "" and makes parseDouble throw.
            map.put("goodsPrice", Double.parseDouble(TextUtils.isEmpty(report.getGoodsPrice()) ? "0" : FilterDigits.filterDigits(report.getGoodsPrice())));

            map.put("isAdd", report.getIsAdd());
            map.put("keyWord", report.getKeyWord());
            // Standing time is sent as a long, so "3200" becomes 3200 and an empty or null value
            // becomes 0.
            map.put("standingTime", Long.parseLong(!TextUtils.isEmpty(report.getStandingTime()) ? report.getStandingTime() : "0"));
        }
    }

    /**
     * Immutable snapshot of one event; its constructor is private, so instances come only from
     * Builder.build. Its latitude and longitude are carried and logged, while report takes
     * coordinates from preferences instead.
     */
    public static class EventReport {
        private final String type;
        private final String latitude;
        private final String longitude;
        private final String openType;
        private final String goodsCode;
        private final String goodsName;
        private final String goodsPrice;
        private final String isAdd;
        private final String keyWord;
        private final String standingTime;
        private final String dataType;

        private EventReport(Builder builder) {
            this.type = builder.type;
            this.latitude = builder.latitude;
            this.longitude = builder.longitude;
            this.openType = builder.openType;
            this.goodsCode = builder.goodsCode;
            this.goodsName = builder.goodsName;
            this.goodsPrice = builder.goodsPrice;
            this.isAdd = builder.isAdd;
            this.keyWord = builder.keyWord;
            this.standingTime = builder.standingTime;
            this.dataType = builder.dataType;
        }

        public String getType() {
            return type;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getOpenType() {
            return openType;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getIsAdd() {
            return isAdd;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public String getStandingTime() {
            return standingTime;
        }

        public String getDataType() {
            return dataType;
        }

        /**
         * Produces the text written by the log line at the start of report.
         */
        @Override
        public String toString() {
            return "EventReport{" +
                    "type='" + type + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", openType='" + openType + '\'' +
                    ", dataType='" + dataType + '\'' +
                    ", goodsCode='" + goodsCode + '\'' +
                    ", goodsName='" + goodsName + '\'' +
                    ", goodsPrice='" + goodsPrice + '\'' +
                    ", isAdd='" + isAdd + '\'' +
                    ", keyWord='" + keyWord + '\'' +
                    ", standingTime='" + standingTime + '\'' +
                    '}';
        }
    }

    /**
     * Setters return the builder so calls can be chained; any field left unset stays null in the
     * built report.
     */
    public static class Builder {
        private String type;
        private String latitude;
        private String longitude;
        private String openType;
        private String goodsCode;
        private String goodsName;
        private String goodsPrice;
        private String isAdd;
        private String keyWord;
        private String standingTime;
        private String dataType;

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setOpenType(String openType) {
            this.openType = openType;
            return this;
        }

        public Builder setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
            return this;
        }

        public Builder setGoodsName(String goodsName) {
            this.goodsName = goodsName;
            return this;
        }

        public Builder setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
            return this;
        }

        public Builder setIsAdd(String isAdd) {
            this.isAdd = isAdd;
            return this;
        }

        public Builder setKeyWord(String keyWord) {
            this.keyWord = keyWord;
            return this;
        }

        public Builder setStandingTime(String standingTime) {
            this.standingTime = standingTime;
            return this;
        }

        public Builder setDataType(String dataType) {
            this.dataType = dataType;
            return this;
        }

        /**
         * Copies the current values into a new report, so setters called afterwards do not change
         * reports already built.
         */
        public EventReport build() {
            return new EventReport(this);
        }
    }
}
