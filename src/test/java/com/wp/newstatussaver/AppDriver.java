/*
 * Drives screens in Robolectric by chaining started Intents. One ActivityController is "in front":
 * next reads the Intent that it started and opens that screen, and open pauses the old screen
 * before building and resuming the new one. launch and home build on this to reach the home
 * screen. write creates dated fixture files, and waitUntil polls while the main looper and
 * background work advance.
 */
package com.wp.newstatussaver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a person would: from the manifest's launcher, each screen opened from the intent
 * that the screen before it started.
 */
final class AppDriver {

    /**
     * Null until the first open. After that, always the screen most recently built.
     */
    private ActivityController<? extends Activity> front;

    AppDriver() {
        // FileProvider keeps the roots it read in a static cache, while each test has new storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Launches the app and lets the splash pass; returns the screen that follows it. */
    Activity launch() {
        final Context context = RuntimeEnvironment.getApplication();
        open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Advances the main looper's clock by 3 seconds so delayed posts from the launcher screen
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        return next();
    }

    /** Opens the screen that the one in front started last. */
    Activity next() {
        // Fails the test when the screen in front started nothing.
        final Intent intent = shadowOf(front.get()).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        return open(intent);
    }

    Activity open(Intent intent) {
        // A screen that finished itself is not paused again.
        if (front != null && !front.get().isFinishing()) {
            front.pause();
        }
        try {
            // setup runs the screen through create, start and resume with the given Intent.
            front = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            // What the screen started while opening (a permission request) is no screen to follow.
            shadowOf(front.get()).clearNextStartedActivities();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return front.get();
    }

    /** Opens the home screen through a start button and closes the how-to dialog of a first run. */
    StatusSaver_MainActivity home(int startButton) {
        launch().findViewById(startButton).performClick();
        final StatusSaver_MainActivity home = (StatusSaver_MainActivity) next();
        home.howToDialog.findViewById(R.id.open).performClick();
        // Two pager children mean the pager has built its two tabs.
        waitUntil(() -> home.pager.getChildCount() == 2);
        return home;
    }

    /** Writes a file whose last change lies the given time back. */
    static File write(File dir, String name, long ageMillis) throws IOException {
        dir.mkdirs();
        final File file = new File(dir, name);
        // The content is the file's own name, so every fixture is non-empty and distinct.
        Files.write(file.toPath(), name.getBytes());
        // Dates the file back by ageMillis. HOUR makes it one hour old, which sorts it ahead of
        // older fixtures.
        file.setLastModified(System.currentTimeMillis() - ageMillis);
        return file;
    }

    /** Lets the main looper and the app's background tasks run until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        // Tries up to 250 times, advancing the looper 10 ms and sleeping 20 ms each time: at most
        // about 2.5 s of looper time and 5 s of real time.
        for (int i = 0; i < 250; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }
}
