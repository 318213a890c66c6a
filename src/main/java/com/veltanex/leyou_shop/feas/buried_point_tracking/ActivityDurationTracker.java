/*
 * Measures how long each activity instance stays visible and hands the result to one registered
 * callback. onActivityResumed records a start time, onActivityStopped turns it into elapsed
 * milliseconds, logs it, passes it on and clears the entry, and onActivityDestroyed drops any
 * entry left behind. All three work on one map shared through the singleton.
 */
package com.veltanex.leyou_shop.feas.buried_point_tracking;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点:页面停留时间上报
 */
public class ActivityDurationTracker {
    private static final ActivityDurationTracker INSTANCE = new ActivityDurationTracker();
    /**
     * Keyed by the Activity object itself, so entries must be removed on stop or destroy to let
     * the activity be collected.
     */
    private Map<Activity, Long> activityStartTimeMap = new HashMap<>();
    /**
     * Only one listener is held; a later set replaces it, and null turns reporting off.
     */
    private DurationTimeCallback callback;

    private ActivityDurationTracker() {

    }

    public static ActivityDurationTracker getInstance() {
        return INSTANCE;
    }

    /**
     * 接口回调
     */
    public void setOnDurationCallback(DurationTimeCallback callback) {
        this.callback = callback;
    }

    public void onActivityStopped(Activity activity) {
        if (activityStartTimeMap.containsKey(activity)) {
            long startTime = activityStartTimeMap.get(activity);
            // elapsedRealtime is unaffected by wall-clock changes; resumed at 5000 and stopped at
            // 8200 reports 3200 ms.
            long lastedTime = SystemClock.elapsedRealtime() - startTime;

            Log.i("ActivityDurationTracker", activity.getClass().getSimpleName() + " stayed for " + lastedTime + " ms");
            if (this.callback != null) {
                callback.onDurationTimeCallback(lastedTime);
            }
            activityStartTimeMap.remove(activity);
        }
    }

    public void onActivityResumed(Activity activity) {
        // A repeated resume without a stop keeps the earlier start time.
        if (!activityStartTimeMap.containsKey(activity)) {
            activityStartTimeMap.put(activity, SystemClock.elapsedRealtime());
        }
    }

    public void onActivityDestroyed(Activity activity) {
        activityStartTimeMap.remove(activity);
    }

    public interface DurationTimeCallback {
        void onDurationTimeCallback(long DurationTime);
    }
}
