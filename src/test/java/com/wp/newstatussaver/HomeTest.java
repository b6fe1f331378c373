/*
 * Drives the home screen under Robolectric, reached through the start screen's WhatsApp button so
 * the WhatsApp source and save folders apply. Each test builds the screen with AppDriver and
 * writes files under external storage. It reads the activity's tabLayout, pager, tabsAdapter and
 * howToDialog fields directly. Before asserting, it waits with waitUntil for the lists that load
 * after the UI step to fill in. The tests cover first-run folders and the how-to dialog, tab
 * choice, the options menu's share, rate and clear items, and back.
 */
package com.wp.newstatussaver;

import static com.wp.newstatussaver.AppDriver.waitUntil;
import static com.wp.newstatussaver.AppDriver.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.status.fragment.AllStatusFragment;
import app.status.fragment.StatusFragment;

/** The home screen, its options menu and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * Source folder the status tab reads for the WhatsApp choice, so files written here appear on
     * page 0.
     */
    private final File statuses = new File(storage, "WhatsApp/Media/.Statuses");
    /**
     * Save folder for that choice: its files fill the saved tab, and their names are also left out
     * of the status tab.
     */
    private final File saved = new File(storage, "StatusSaver/WhatsApp");

    /**
     * A tab counts as chosen only when its custom title view is both bold and white. The null
     * check keeps a tab with no typeface set from throwing.
     */
    private static boolean isChosen(StatusSaver_MainActivity home, int tab) {
        final TextView view = (TextView) home.tabLayout.getTabAt(tab).getCustomView();
        return view.getTypeface() != null && view.getTypeface().getStyle() == Typeface.BOLD
                && view.getCurrentTextColor() == home.getColorCompat(R.color.white);
    }

    @Test
    public void firstRunMakesTheFoldersAndShowsTheHowToOnce() throws Exception {
        final AppDriver app = new AppDriver();
        // The WhatsApp button on the start screen leads to home, and next() hands back the
        // activity that this started.
        app.launch().findViewById(R.id.status).performClick();
        final StatusSaver_MainActivity home = (StatusSaver_MainActivity) app.next();
        // All three save folders exist after the first run, not only the one for the button that
        // was tapped.
        for (String folder : new String[] {"WhatsApp", "GB WhatsApp", "WhatsApp Business"}) {
            assertTrue(folder, new File(storage, "StatusSaver/" + folder).isDirectory());
        }
        assertEquals("Status", home.tabLayout.getTabAt(0).getText());
        assertEquals("Saved", home.tabLayout.getTabAt(1).getText());
        assertTrue(isChosen(home, 0));
        // On the first run the how-to dialog is up and the pager stays hidden behind it.
        assertTrue(home.howToDialog.isShowing());
        assertEquals(View.GONE, home.pager.getVisibility());

        // The status file is written before the dialog's open button, so the list that loads once
        // the dialog closes already includes it.
        write(statuses, "a.jpg", 1000);
        home.howToDialog.findViewById(R.id.open).performClick();
        // Two pager children means both pages exist, so the fragment lookup below finds a loaded
        // status tab.
        waitUntil(() -> home.pager.getChildCount() == 2);
        assertFalse(home.howToDialog.isShowing());
        assertEquals(View.VISIBLE, home.pager.getVisibility());
        assertEquals(1, ((AllStatusFragment) home.tabsAdapter.instantiateItem(home.pager, 0)).statuses.size());

        // A second home opened after the first run has no how-to dialog at all, which is what
        // keeps it to one showing.
        assertNull(((StatusSaver_MainActivity) app.open(new Intent(home, StatusSaver_MainActivity.class))).howToDialog);
    }

    @Test
    public void choosingATabMarksItAndRefreshesItsPage() throws Exception {
        final StatusSaver_MainActivity home = new AppDriver().home(R.id.status);
        final StatusFragment savedTab = (StatusFragment) home.tabsAdapter.instantiateItem(home.pager, 1);
        final AllStatusFragment statusTab = (AllStatusFragment) home.tabsAdapter.instantiateItem(home.pager, 0);
        // Both files are written after home is up, so neither list can hold them until a tab
        // choice reloads it.
        write(saved, "a.jpg", 1000);
        write(statuses, "b.jpg", 1000);
        // The background work runs at once, so a list that it changed before it is done shows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        home.tabLayout.getTabAt(1).select();
        // Straight after the select the list is still empty even with the work run at once. It
        // fills only while waitUntil lets the rest of the load finish.
        assertTrue(savedTab.statuses.isEmpty());
        waitUntil(() -> savedTab.statuses.size() == 1);
        // Selecting also moves the pager and moves the bold white style from tab 0 to tab 1.
        assertEquals(1, home.pager.getCurrentItem());
        assertTrue(isChosen(home, 1));
        assertFalse(isChosen(home, 0));

        home.tabLayout.getTabAt(0).select();
        // Going back to tab 0 reloads the status list the same way, which picks up b.jpg.
        assertTrue(statusTab.statuses.isEmpty());
        waitUntil(() -> statusTab.statuses.size() == 1);
    }

    @Test
    public void menuSharesAndRatesTheAppOrSaysThereIsNoStore() {
        final StatusSaver_MainActivity home = new AppDriver().home(R.id.status);

        shadowOf(home).clickMenuItem(R.id.menu_share_app);
        // Share goes through a chooser that wraps a send intent, and the intent's text names the
        // app.
        final Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("StatusSaver"));

        shadowOf(home).clickMenuItem(R.id.menu_rate_app);
        // Rate opens this package's store page by market URI.
        assertEquals("market://details?id=com.wp.newstatussaver",
                shadowOf(home).getNextStartedActivity().getData().toString());

        // With checkActivities on, starting an intent that nothing resolves throws. The next rate
        // tap therefore takes the no-store branch and shows a toast.
        shadowOf(home.getApplication()).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.menu_rate_app);
        assertEquals("No app store is installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearEmptiesTheSaveFolderOnYesOnlyAndRefreshesTheShownTab() throws Exception {
        // a.jpg is in both folders, so the status tab leaves it out until the save folder is
        // emptied.
        write(statuses, "a.jpg", 1000);
        write(saved, "a.jpg", 1000);
        write(saved, "b.mp4", 1000);
        final StatusSaver_MainActivity home = new AppDriver().home(R.id.status);
        final AllStatusFragment statusTab = (AllStatusFragment) home.tabsAdapter.instantiateItem(home.pager, 0);
        assertTrue(statusTab.statuses.isEmpty());

        shadowOf(home).clickMenuItem(R.id.menu_clear_downloads);
        final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // No only closes the dialog, and both saved files stay.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> !confirm.isShowing());
        assertEquals(2, saved.list().length);

        shadowOf(home).clickMenuItem(R.id.menu_clear_downloads);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes empties the save folder and reloads the status tab. The tab now lists a.jpg, since
        // the file is no longer saved.
        waitUntil(() -> statusTab.statuses.size() == 1);
        assertEquals(0, saved.list().length);
        assertEquals("Successfully cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearThatFailsSaysSo() {
        final StatusSaver_MainActivity home = new AppDriver().home(R.id.status);
        // With the save folder gone, clearing fails and the failure toast shows instead of the
        // success one.
        saved.delete();

        shadowOf(home).clickMenuItem(R.id.menu_clear_downloads);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast only appears once the clear work has ended, so the test waits for any toast
        // before checking its text.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Failed to cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheHomeScreen() {
        final StatusSaver_MainActivity home = new AppDriver().home(R.id.status);
        // Back on home finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
