/*
 * Tests the saved tab for the GB WhatsApp choice. savedTab opens home, selects tab 1 and waits for
 * its load to end, keeping home in a field so started intents can be read. names reduces each row
 * to name and type for comparison. click taps a button in the first row.
 */
package com.wp.newstatussaver;

import static android.os.Looper.getMainLooper;
import static com.wp.newstatussaver.AppDriver.waitUntil;
import static com.wp.newstatussaver.AppDriver.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.status.fragment.StatusFragment;
import app.status.model.StatusItem;

/** The saved list, from the GB WhatsApp button of the start screen. */
@RunWith(RobolectricTestRunner.class)
public class SavedListTest {

    /**
     * Save folder for the GB WhatsApp choice; the saved tab lists what is here.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), "StatusSaver/GB WhatsApp");

    /**
     * Set by savedTab, so each test must call savedTab before reading intents from home.
     */
    private StatusSaver_MainActivity home;

    private StatusFragment savedTab() {
        home = new AppDriver().home(R.id.gbstatus);
        home.tabLayout.getTabAt(1).select();
        final StatusFragment tab = (StatusFragment) home.tabsAdapter.instantiateItem(home.pager, 1);
        // The swipe spinner stopping is how the helper knows the load that the tab selection
        // started is done.
        waitUntil(() -> !tab.swipeRefresh.isRefreshing());
        return tab;
    }

    private static List<String> names(StatusFragment tab) {
        final List<String> names = new ArrayList<>();
        for (StatusItem item : tab.statuses) {
            // In the assertions below, type is 1 for pictures and 2 for videos.
            names.add(item.fileName + ":" + item.type);
        }
        return names;
    }

    private void click(StatusFragment tab, int id) {
        // Always row 0, which is the newest file since the list is newest first.
        tab.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(id).performClick();
    }

    @Test
    public void listsAllSavedPicturesAndVideosNewestFirstAndPullToRefreshReloads() throws Exception {
        // The last argument sets the file's age. new.mp4 at 1000 comes before old.jpg at 72 hours,
        // which still shows: the saved list has no age cut-off, and notes.txt is left out.
        write(saved, "old.jpg", 72 * 3600_000L);
        write(saved, "new.mp4", 1000);
        write(saved, "notes.txt", 1000);
        final StatusFragment tab = savedTab();
        assertEquals(List.of("new.mp4:2", "old.jpg:1"), names(tab));

        write(saved, "newest.png", 0);
        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly, as a pull gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(tab.swipeRefresh, "mListener").onRefresh();
        waitUntil(() -> tab.statuses.size() == 3);
        // Age 0 makes newest.png the newest, so it heads the reloaded list.
        assertEquals("newest.png:1", names(tab).get(0));
    }

    @Test
    public void actionButtonOpensTheFileInAViewer() throws Exception {
        write(saved, "a.jpg", 1000);
        click(savedTab(), R.id.imgDownloadShare);

        final Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("image/jpeg", view.getType());
        // The viewer intent carries a content URI with read permission granted, and a MIME type
        // that follows the .jpg extension.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void shareSendsTheFileToWhatsAppOnceASecondOrSaysToInstallIt() throws Exception {
        write(saved, "a.mp4", 1000);
        final StatusFragment tab = savedTab();

        click(tab, R.id.imgShareSavedWhatsApp);
        final Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("video/*", share.getType());
        final Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.wp.newstatussaver.provider", stream.getAuthority());

        click(tab, R.id.imgShareSavedWhatsApp);
        // A second tap straight away starts nothing, because taps within a second of the last
        // share are ignored.
        assertNull(shadowOf(home).getNextStartedActivity());

        // After a second of looper time taps count again. With checkActivities on and no WhatsApp
        // resolvable, the share ends in the install toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        shadowOf(home.getApplication()).checkActivities(true);
        click(tab, R.id.imgShareSavedWhatsApp);
        assertEquals("Install WhatsApp first", ShadowToast.getTextOfLatestToast());
    }
}
