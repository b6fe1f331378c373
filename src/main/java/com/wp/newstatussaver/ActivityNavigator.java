/*
 * Tracks the resumed activity in a static field through lifecycle callbacks and finishes it on
 * request. Only resume and pause matter: resume records the activity, and pause clears it if it is
 * still the one recorded. Registration happens once, in the application's onCreate.
 */
package com.wp.newstatussaver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Closes the screen in front. The app registers it for the activities' life cycle, so it knows
 * which screen that is.
 */
public class ActivityNavigator implements Application.ActivityLifecycleCallbacks {

    private static Activity front;

    public static void goBack() {
        // Does nothing when no screen is resumed, for example between a pause and the next resume.
        if (front != null) {
            front.finish();
        }
    }

    public static void navigateUp() {
        // Does exactly what goBack does.
        goBack();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        front = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the recorded screen is cleared, so a late pause of an older screen cannot wipe a
        // newer one that has already resumed.
        if (front == activity) {
            front = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
