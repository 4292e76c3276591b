/*
 * Enum singleton that tracks live activities in creation order. The first register call hooks the
 * application's lifecycle callbacks. After that, created activities move to the end of the list
 * and destroyed ones leave it. getLastActivity walks back from the end to the newest activity that
 * is not finishing. All list access is synchronized on the enum.
 */
package com.norvobex.rcdhid;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Keeps the activities of the game and the SDK that are alive, the newest last. */
public enum ActivityMgr implements Application.ActivityLifecycleCallbacks {
    INST;

    private final List<Activity> activities = new ArrayList<>();
    /**
     * Callbacks are registered once per process, through the first activity passed in.
     */
    private boolean registered;

    public synchronized void register(Activity activity) {
        if (!registered) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
            registered = true;
        }
        // The registering activity was created before the callbacks existed, so it is added here;
        // contains keeps it from appearing twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized Activity getLastActivity() {
        // Scans from newest to oldest and skips finishing activities; returns null when none
        // remain.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing first keeps each activity in the list once and moves it to the end.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
