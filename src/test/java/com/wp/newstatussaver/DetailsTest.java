/*
 * Checks the two details screens end to end through AppDriver. Fixture files are written into
 * WhatsApp Business folders on Robolectric's external storage, and the home screen is reached with
 * the Business start button. The lists sort newest first, so the fixture ages decide which row
 * holds which file. Each test opens a row, waits until its page has a view, and then checks
 * playback, paging by side taps, saving, sharing, the up button and out-of-range positions.
 */
package com.wp.newstatussaver;

import static com.wp.newstatussaver.AppDriver.waitUntil;
import static com.wp.newstatussaver.AppDriver.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;

import app.status.fragment.AllStatusFragment;
import app.status.fragment.StatusDetailsFragment;
import app.status.fragment.StatusFragment;
import app.status.model.StatusItem;

/** The status and saved details screens, opened from a row of each list. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600_000L;

    /**
     * Each test gets fresh external storage, which is why AppDriver clears FileProvider's cache.
     */
    private final File storage = Environment.getExternalStorageDirectory();
    private final File statuses = new File(storage, "WhatsApp Business/Media/.Statuses");
    /**
     * The folder where the download test expects copies to land after the Business start button.
     */
    private final File saved = new File(storage, "StatusSaver/WhatsApp Business");

    private final AppDriver app = new AppDriver();

    private StatusSaver_StatusDetails openStatus(int row) throws Exception {
        // Ages 1, 2 and 3 hours put first.mp4 at row 0, second.jpg at row 1 and third.mp4 at row
        // 2.
        write(statuses, "first.mp4", HOUR);
        write(statuses, "second.jpg", 2 * HOUR);
        write(statuses, "third.mp4", 3 * HOUR);
        final StatusSaver_MainActivity home = app.home(R.id.businessstatus);
        final AllStatusFragment tab = (AllStatusFragment) home.tabsAdapter.instantiateItem(home.pager, 0);
        // The row must already be laid out, or findViewHolderForAdapterPosition returns null.
        tab.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        final StatusSaver_StatusDetails details = (StatusSaver_StatusDetails) app.next();
        // The pager builds pages asynchronously, so the test waits until the opened page has a
        // view.
        waitUntil(() -> page(details.pager, details.position) != null);
        return details;
    }

    private static StatusDetailsFragment page(ViewPager pager, int position) {
        // Returns the adapter's existing fragment for that position. Null means the page's view is
        // not built yet.
        final StatusDetailsFragment page = (StatusDetailsFragment) pager.getAdapter().instantiateItem(pager, position);
        return page.getView() == null ? null : page;
    }

    private static boolean isPlaying(StatusDetailsFragment page) {
        final ShadowVideoView video = shadowOf(page.videoView);
        // Counts as playing only if this page's own file was loaded and started, so a neighbour's
        // video cannot pass.
        return page.model.path.equals(video.getVideoPath()) && video.getCurrentVideoState() == ShadowVideoView.START;
    }

    @Test
    public void statusRowOpensItsVideoPlayingBesideAPictureThatShows() throws Exception {
        final StatusSaver_StatusDetails details = openStatus(0);
        // Row 0 maps to pager position 0, so the row index is carried over as the position.
        assertEquals(0, details.pager.getCurrentItem());
        waitUntil(() -> isPlaying(page(details.pager, 0)));

        // Position 1 is second.jpg, a picture, so its video view is hidden and the picture appears
        // in the image view.
        final StatusDetailsFragment picture = page(details.pager, 1);
        assertEquals("second.jpg", picture.model.fileName);
        assertEquals(View.GONE, picture.videoView.getVisibility());
        waitUntil(() -> picture.imageView.getDrawable() != null);
    }

    @Test
    public void sideTapsPageWithinTheListPlayingTheNewPageAndPausingTheOld() throws Exception {
        final StatusSaver_StatusDetails details = openStatus(1);
        final ViewPager pager = details.pager;
        assertEquals(1, pager.getCurrentItem());

        // From 1, a right tap moves to 2 and plays third.mp4.
        page(pager, 1).rightClickArea.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(isPlaying(page(pager, 2)));
        // Position 2 is the last of three, so a right tap there stays put.
        page(pager, 2).rightClickArea.performClick();
        assertEquals(2, pager.getCurrentItem());

        page(pager, 2).leftClickArea.performClick();
        // Two left taps go from 2 back to 0, and the video at 0 plays again.
        page(pager, 1).leftClickArea.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(isPlaying(page(pager, 0)));
        page(pager, 0).leftClickArea.performClick();
        assertEquals(0, pager.getCurrentItem());

        // Moving away from 0 pauses its video rather than stopping it.
        page(pager, 0).rightClickArea.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(page(pager, 0).videoView).getCurrentVideoState());
    }

    @Test
    public void downloadSavesTheShownStatusOnceAndUpCloses() throws Exception {
        final StatusSaver_StatusDetails details = openStatus(1);

        // Row 1 is second.jpg, so the copy must appear under the same name in the saved folder.
        details.downloadFab.performClick();
        waitUntil(() -> "Status saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(saved, "second.jpg").exists());
        // The file now exists, so a second click is refused with a toast.
        details.downloadFab.performClick();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());

        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void aPositionOutsideTheListClosesEitherScreenWithAToast() throws Exception {
        final StatusSaver_StatusDetails status = openStatus(0);
        // Positions 0 to 2 are valid for three files, so 3 is just past the end.
        final Intent outside = new Intent(status.getIntent()).putExtra("position", 3);
        assertTrue(app.open(outside).isFinishing());
        assertEquals("Something went wrong try again", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        // An empty saved list makes even position 0 out of range.
        final Intent empty = new Intent(status, StatusSaver_SavedDetails.class)
                .putExtra("model_saved", new ArrayList<StatusItem>()).putExtra("position", 0);
        assertTrue(app.open(empty).isFinishing());
        assertEquals("Something went wrong try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedRowOpensItsVideoPlayingAndTheButtonSharesTheShownFile() throws Exception {
        // a.jpg is newer, so row 0 holds a.jpg and row 1 holds b.mp4.
        write(saved, "a.jpg", HOUR);
        write(saved, "b.mp4", 2 * HOUR);
        final StatusSaver_MainActivity home = app.home(R.id.businessstatus);
        // The saved list is the second tab, index 1.
        home.tabLayout.getTabAt(1).select();
        final StatusFragment tab = (StatusFragment) home.tabsAdapter.instantiateItem(home.pager, 1);
        // Waits for both the loaded list and the laid-out row, since loading finishes off the main
        // thread.
        waitUntil(() -> tab.statuses.size() == 2 && tab.recyclerView.findViewHolderForAdapterPosition(1) != null);
        tab.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        final StatusSaver_SavedDetails details = (StatusSaver_SavedDetails) app.next();
        waitUntil(() -> page(details.pager, 1) != null && isPlaying(page(details.pager, 1)));

        // On the saved screen this button shares, so the test checks the started Intent instead of
        // a file.
        details.fabDownload.performClick();
        final Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
        // The content URI's path ends with the shared file's name, which ties the share to page 1.
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("/b.mp4"));

        // Position 1 is the last page here, so one left tap reaches 0 and a second tap stays
        // there.
        page(details.pager, 1).leftClickArea.performClick();
        assertEquals(0, details.pager.getCurrentItem());
        page(details.pager, 0).leftClickArea.performClick();
        assertEquals(0, details.pager.getCurrentItem());

        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }
}
