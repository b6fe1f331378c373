/*
 * Registers ActivityNavigator once for the whole process, before any activity starts.
 */
package com.wp.newstatussaver;

import android.app.Application;

/**
 * Lets ActivityNavigator follow which screen is in front.
 */
public class StatusSaver_Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // A single instance serves every activity, which fits its static front field.
        registerActivityLifecycleCallbacks(new ActivityNavigator());
    }
}
