/*
 * Checks how the app starts: the manifest's launcher is the splash, which hands off to the start
 * screen after three seconds. Each start-screen button must open home and set the static
 * StatusPaths source and save folders for its app. The privacy icon must show the policy text.
 * Time is advanced with the main looper's idleFor, so the splash timing is checked without real
 * waiting.
 */
package com.wp.newstatussaver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import app.util.StatusPaths;

/** Launch, choosing an app and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsForThreeSecondsThenOpensTheStartScreen() {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher intent comes from the manifest, so this checks that the splash is the entry
        // point.
        assertEquals(StatusSaver_SplashActivity.class.getName(), launcher.getComponent().getClassName());
        final Activity splash = Robolectric.buildActivity(StatusSaver_SplashActivity.class, launcher).setup().get();

        // At 2.9 seconds the splash has started nothing and is still open.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The further 100 ms brings it to 3 seconds, when the splash starts the start screen and
        // finishes itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(StatusSaver_StartActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachButtonAsksForStorageAndOpensHomeWithItsFolders() {
        final String storage = Environment.getExternalStorageDirectory().getPath();
        // Parallel arrays indexed by button: the source folder each button reads and the save
        // folder it writes.
        final int[] buttons = {R.id.status, R.id.gbstatus, R.id.businessstatus};
        final String[] sources = {"WhatsApp", "GWAActivity", "WhatsApp Business"};
        final String[] saves = {"WhatsApp", "GB WhatsApp", "WhatsApp Business"};
        final Activity start = new AppDriver().launch();

        // Launching the start screen asks for both read and write storage permission.
        final ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            assertEquals(StatusSaver_MainActivity.class.getName(),
                    shadowOf(start).getNextStartedActivity().getComponent().getClassName());
            // Each tap overwrites the static paths, so the loop checks them right after its own
            // tap. The save path ends in a slash and the source path does not.
            assertArrayEquals(new String[] {
                    storage + "/" + sources[i] + "/Media/.Statuses", storage + "/StatusSaver/" + saves[i] + "/"},
                    new String[] {StatusPaths.sourcePath, StatusPaths.savePath});
        }
    }

    @Test
    public void privacyIconShowsThePolicy() {
        final AppDriver app = new AppDriver();
        app.launch().findViewById(R.id.privacy_policy).performClick();
        // The activity started by the privacy icon must be the privacy screen, showing the whole
        // policy string.
        final Activity privacy = app.next();

        assertTrue(privacy instanceof StatusSaver_PrivacyActivity);
        assertEquals(privacy.getString(R.string.privacy_policy_text),
                ((TextView) privacy.findViewById(R.id.privacy_text)).getText().toString());
    }
}
