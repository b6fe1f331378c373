/*
 * Tests the status tab for the WhatsApp choice: which files it lists, pull to refresh, opening
 * WhatsApp, and saving and deleting a row. Each test writes files with an age, opens home through
 * AppDriver and reads the fragment's statuses list. It drives row buttons through the
 * RecyclerView's view holders. Results of saving and deleting are checked by toast text, by the
 * files on disk and by the list, after waitUntil.
 */
package com.wp.newstatussaver;

import static com.wp.newstatussaver.AppDriver.waitUntil;
import static com.wp.newstatussaver.AppDriver.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.status.dialog.SpotView;
import app.status.dialog.SpotsDialog;
import app.status.fragment.AllStatusFragment;
import app.status.model.StatusModel;

/** The status list, saving and deleting, from the WhatsApp button of the start screen. */
@RunWith(RobolectricTestRunner.class)
public class StatusListTest {

    /**
     * One hour in milliseconds, used as the file age passed to write.
     */
    private static final long HOUR = 3600_000L;

    private final File storage = Environment.getExternalStorageDirectory();
    private final File statuses = new File(storage, "WhatsApp/Media/.Statuses");
    /**
     * Save folder whose file names are left out of the status list.
     */
    private final File saved = new File(storage, "StatusSaver/WhatsApp");

    private AllStatusFragment statusTab(StatusSaver_MainActivity home) {
        return (AllStatusFragment) home.tabsAdapter.instantiateItem(home.pager, 0);
    }

    private static List<String> names(AllStatusFragment tab) {
        final List<String> names = new ArrayList<>();
        for (StatusModel model : tab.statuses) {
            names.add(model.fileName + ":" + model.type);
        }
        return names;
    }

    /**
     * Reaches a row's button through its view holder, so the row must already be laid out.
     */
    private static View button(AllStatusFragment tab, int row, int id) {
        final RecyclerView.ViewHolder holder = tab.recyclerView.findViewHolderForAdapterPosition(row);
        return holder.itemView.findViewById(id);
    }

    @Test
    public void listsRecentUnsavedPicturesAndVideosNewestFirst() throws Exception {
        // Trace: old.jpg at 25 hours is past the age limit while 3 hours is within it. notes.txt
        // is not a picture or video, and kept.png is already saved. That leaves clip.mp4 at 1 hour
        // ahead of picture.jpg at 3 hours.
        write(statuses, "old.jpg", 25 * HOUR);
        write(statuses, "picture.jpg", 3 * HOUR);
        write(statuses, "clip.mp4", 1 * HOUR);
        write(statuses, "notes.txt", 1 * HOUR);
        write(statuses, "kept.png", 2 * HOUR);
        write(saved, "kept.png", 2 * HOUR);

        final AllStatusFragment tab = statusTab(new AppDriver().home(R.id.status));

        assertEquals(List.of("clip.mp4:2", "picture.jpg:1"), names(tab));
        assertEquals(2, tab.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aSaveFolderThatCannotBeMadeExcludesNothing() throws Exception {
        write(statuses, "a.jpg", HOUR);
        // A plain file named StatusSaver sits where the save folder's parent would go. The save
        // folder cannot be made, so no name is left out.
        write(storage, "StatusSaver", 0);

        final AllStatusFragment tab = statusTab(new AppDriver().home(R.id.status));

        assertEquals(List.of("a.jpg:1"), names(tab));
    }

    @Test
    public void aThumbnailDrawsADrawableWithoutSize() throws Exception {
        write(statuses, "a.jpg", HOUR);
        final AllStatusFragment tab = statusTab(new AppDriver().home(R.id.status));
        final ImageView thumbnail = (ImageView) button(tab, 0, R.id.imgStatus);

        // A ColorDrawable has no size of its own, so this draw checks that the thumbnail copes
        // with that case without throwing.
        thumbnail.setImageDrawable(new ColorDrawable(Color.RED));
        thumbnail.draw(new Canvas(Bitmap.createBitmap(thumbnail.getWidth(), thumbnail.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void missingFolderGivesEmptyListAndPullToRefreshReloads() throws Exception {
        // No status folder has been written, so the list starts empty without an error.
        final AllStatusFragment tab = statusTab(new AppDriver().home(R.id.status));
        assertTrue(tab.statuses.isEmpty());

        write(statuses, "new.jpg", HOUR);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(tab.swipeRefresh, "mListener").onRefresh();
        // Both the spinner stopping and the new row are awaited, so the names are read after the
        // reload is complete.
        waitUntil(() -> !tab.swipeRefresh.isRefreshing() && tab.statuses.size() == 1);
        assertEquals(List.of("new.jpg:1"), names(tab));
    }

    @Test
    public void openWhatsAppStartsItOrSaysItIsNotInstalled() {
        final StatusSaver_MainActivity home = new AppDriver().home(R.id.status);
        final View open = statusTab(home).getView().findViewById(R.id.txtBtnOpenWhatsApp);
        open.performClick();
        // No app resolves for WhatsApp yet, so the tap ends in the not-installed toast.
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());

        // Registering a launcher activity for the WhatsApp package lets the same tap start it.
        final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp");
        final ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.whatsapp";
        info.activityInfo.name = "com.whatsapp.Main";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(launcher, info);
        open.performClick();
        assertEquals("com.whatsapp", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void saveCopiesTheFileBehindMovingSpotsAndTheRowLeaves() throws Exception {
        write(statuses, "a.jpg", HOUR);
        write(statuses, "b.mp4", 2 * HOUR);
        final AllStatusFragment tab = statusTab(new AppDriver().home(R.id.status));

        // Row 0 is a.jpg, which at 1 hour is newer than b.mp4.
        button(tab, 0, R.id.imgDownloadShare).performClick();
        // Saving shows a spots dialog, and its first spot is tracked to check that it moves.
        final SpotView spot = ((SpotsDialog) ShadowDialog.getLatestDialog()).spots[0];
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // After 300 ms the spot's x is greater than minus its width, so it is no longer wholly off
        // the left edge.
        assertTrue(spot.getX() > -spot.spotWidth);
        waitUntil(() -> tab.statuses.size() == 1);

        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        // The copy holds the bytes write gave the source, which are its own name.
        assertEquals("a.jpg", new String(Files.readAllBytes(new File(saved, "a.jpg").toPath())));
        assertEquals(List.of("b.mp4:2"), names(tab));
    }

    @Test
    public void aNameAlreadySavedIsNotSavedAgain() throws Exception {
        write(statuses, "a.jpg", HOUR);
        final AllStatusFragment tab = statusTab(new AppDriver().home(R.id.status));
        // The copy is made after the list loaded, so the row still shows. Its content is changed
        // so that any overwrite would show.
        final File copy = write(saved, "a.jpg", 0);
        Files.write(copy.toPath(), "mine".getBytes());

        button(tab, 0, R.id.imgDownloadShare).performClick();
        // No spots dialog appears, so saving never started for a name already in the save folder.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SpotsDialog);

        assertEquals("mine", new String(Files.readAllBytes(copy.toPath())));
        assertEquals(1, tab.statuses.size());
    }

    @Test
    public void deleteRemovesTheSourceFileAndTheRow() throws Exception {
        // Deleting removes the source status file itself, not a saved copy.
        final File status = write(statuses, "a.jpg", HOUR);
        final AllStatusFragment tab = statusTab(new AppDriver().home(R.id.status));

        button(tab, 0, R.id.imgDeleteSavedStatus).performClick();
        waitUntil(() -> tab.statuses.isEmpty());

        assertEquals("Status deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(status.exists());
    }

    @Test
    public void aSaveOrDeleteThatFailsSaysSoAndKeepsTheRow() throws Exception {
        final File status = write(statuses, "a.jpg", HOUR);
        final AllStatusFragment tab = statusTab(new AppDriver().home(R.id.status));
        // Removing the source after the list loaded makes both the save and the delete of that row
        // fail.
        status.delete();

        button(tab, 0, R.id.imgDownloadShare).performClick();
        waitUntil(() -> "Failed to save".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(saved, "a.jpg").exists());

        button(tab, 0, R.id.imgDeleteSavedStatus).performClick();
        waitUntil(() -> "Failed to delete".equals(ShadowToast.getTextOfLatestToast()));
        // After both failures the row is still listed.
        assertEquals(1, tab.statuses.size());
    }
}
