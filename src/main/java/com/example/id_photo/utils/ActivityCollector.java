/*
 * Keeps a process-wide list of activities added and removed by callers, so that finishAll can
 * finish every one still open and empty the list.
 */
package com.example.id_photo.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every open BaseActivity, so that finishAll can close them all at once.
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared after the loop rather than emptied inside it, because removing from
        // an ArrayList during a for-each loop throws ConcurrentModificationException.
        activities.clear();
    }
}
