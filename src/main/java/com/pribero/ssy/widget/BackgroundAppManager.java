/*
 * Counts started-but-not-stopped activities to detect when the app moves to the foreground or
 * background, and tells every listener. It also remembers the last resumed activity. All of this
 * depends on the instance receiving the lifecycle callbacks, which happens only once it has been
 * registered.
 */
package com.pribero.ssy.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes to the front (its first screen starts) and goes to the
 * back (its last visible screen stops), and knows the screen resumed last. The application
 * registers it with registerActivityLifecycleCallbacks.
 */
public class BackgroundAppManager implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Listeners are only added, never removed; they are called in the order they were added.
     */
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * The number of activities between onStart and onStop; 0 means nothing of the app is visible.
     */
    private int startedCount = 0;
    private Activity resumedActivity;

    public static BackgroundAppManager init(Application application) {
        return new BackgroundAppManager();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public Activity getResumedActivity() {
        return resumedActivity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: only the step from 0 to 1 fires onBecameForeground. Moving from screen A
        // to screen B starts B before A stops, so the count goes 1, 2, 1 and fires nothing.
        if (startedCount++ == 0) {
            for (Listener listener : listeners) listener.onBecameForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: only the step from 1 to 0 fires onBecameBackground.
        if (--startedCount == 0) {
            for (Listener listener : listeners) listener.onBecameBackground();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only if the destroyed screen is still the stored one, so a screen resumed later
        // is not wiped.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
