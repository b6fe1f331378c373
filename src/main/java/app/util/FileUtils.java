/*
 * Static helpers that take paths as plain strings and share StatusPaths.savePath, which must be
 * set before any save, check or share by name. Saving copies a file into that folder under its own
 * name, and checks such as isDownloaded look for that name there. Opening and sharing turn a path
 * into a content URI through the app's FileProvider and start an Intent, answering with a toast
 * when no app takes it. loadStatuses refills a caller's list from StatusFragment's folder.
 * reloadStatuses asks the home screen's current page to refresh itself.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.status.fragment.RecentFileFilter;
import app.status.fragment.StatusFragment;
import app.status.model.StatusItem;

import com.wp.newstatussaver.StatusSaver_MainActivity;

import file.sort.LastModifiedComparator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The file work behind the lists and the details screens: saving into the chosen app's save
 * folder (StatusPaths), deleting, sharing and opening status files.
 */
public final class FileUtils {

    /**
     * Set while a share is pending; ShareResetRunnable clears it.
     */
    public static boolean isSharing = false;

    /**
     * Has no state of its own, and each run only resets the shared flag, so any number of
     * instances may be posted.
     */
    public static class ShareResetRunnable implements Runnable {
        @Override
        public void run() {
            isSharing = false;
        }
    }

    /**
     * Copies the file into the save folder under its own name.
     */
    public static boolean saveStatus(String path) {
        // An existing file of the same name in the save folder is overwritten, because
        // FileOutputStream truncates it. A missing source or a missing save folder throws, and
        // that is reported as false.
        final File source = new File(path);
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(StatusPaths.savePath, source.getName()))) {
            // Copies in 8 KiB chunks and writes only the count each read returns. A last chunk of
            // 100 bytes therefore writes 100 bytes, not 8192.
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Both streams are closed after the return value is chosen. A failure while closing
            // still reaches the catch and turns the result into false.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteStatus(String path) {
        // Reports false, not an exception, for a missing file or a non-empty directory.
        return new File(path).delete();
    }

    /**
     * A file of that name is already in the save folder.
     */
    public static boolean isDownloaded(String fileName) {
        // new File(parent, child) joins the two parts whether or not savePath ends with a
        // separator.
        return new File(StatusPaths.savePath, fileName).exists();
    }

    public static boolean isDownloadable(String fileName) {
        return !isDownloaded(fileName);
    }

    public static boolean isAlreadySaved(String path) {
        // Only the last name segment counts. Once "x.jpg" is in the save folder, both "/a/x.jpg"
        // and "/b/x.jpg" count as saved.
        return isDownloaded(new File(path).getName());
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static boolean isVideo(String path) {
        // The type comes from the extension alone. "clip.mp4" gives a video type, and an unknown
        // extension gives null and so false.
        final String type = URLConnection.guessContentTypeFromName(path);
        return type != null && type.startsWith("video");
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private static Uri getUri(Context context, String path) {
        // The authority must match a FileProvider declared in the manifest whose roots cover the
        // path, otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
    }

    /**
     * Opens the file in a viewer.
     */
    public static void openStatusFile(Context context, String path) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is null for an unknown extension, so the viewer is then chosen from the
        // URI alone.
        intent.setDataAndType(getUri(context, path), URLConnection.guessContentTypeFromName(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, "No app can open this file");
        }
    }

    public static void openWhatsApp(Activity activity) {
        // Is null when the package is not installed or has no launcher activity.
        final Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
        if (intent == null) {
            showToast(activity, "WhatsApp is not installed");
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Sends the file to WhatsApp through the FileProvider.
     */
    public static void shareStatus(Context context, String path) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Only WhatsApp may take the intent; without it, startActivity throws and a toast is
        // shown.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, path));
        intent.setType(isVideo(path) ? "video/*" : "image/*");
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showToast(context, "Install WhatsApp first");
        }
    }

    /**
     * Shares a file of the save folder, given its name.
     */
    public static void shareFile(Context context, String fileName) {
        // The name is resolved against savePath, so this shares only files of the save folder.
        shareStatus(context, new File(StatusPaths.savePath, fileName).getPath());
    }

    /**
     * The folder that "Clear" empties: the saved statuses.
     */
    public static File getCacheDirectory() {
        // Builds a fresh File from the current savePath on each call, so it follows a change of
        // the chosen app.
        return new File(StatusPaths.savePath);
    }

    public static int getItemBackground(Context context) {
        // Resolved from the theme, so the ripple follows the activity's theme.
        return getThemeDrawable(context, android.R.attr.selectableItemBackground);
    }

    public static int getButtonBackground(Context context) {
        return getThemeDrawable(context, android.R.attr.selectableItemBackgroundBorderless);
    }

    public static int getIconBackground(Context context) {
        return getButtonBackground(context);
    }

    /**
     * If the theme lacks the attribute, resolveAttribute fills nothing and resourceId stays 0.
     */
    private static int getThemeDrawable(Context context, int attr) {
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    /**
     * Refreshes the page shown on the home screen. A page the pager has not shown yet has no view:
     * it loads its list when its view is made.
     */
    public static void reloadStatuses(StatusSaver_MainActivity activity) {
        final ViewPager pager = activity.pager;
        // instantiateItem returns the fragment the adapter already holds for the current index, or
        // makes one. Every page must implement RefreshableFragment for the cast below.
        final Fragment fragment = (Fragment) activity.tabsAdapter.instantiateItem(pager, pager.getCurrentItem());
        if (fragment.getView() != null) {
            ((RefreshableFragment) fragment).onRefresh();
        }
    }

    /**
     * Clears the list in place and refills it from the save folder, as the Saved tab shows it:
     * pictures and videos only, newest first.
     */
    public static void loadStatuses(int type, ArrayList<StatusItem> list) {
        // The clear comes first, so a missing or unreadable folder leaves the list empty rather
        // than stale.
        list.clear();
        // getStatusDir returns null only when the directory cannot be created.
        final File statusDir = StatusFragment.getStatusDir();

        if (statusDir != null && statusDir.exists() && statusDir.isDirectory()) {
            final File[] files;
            final ArrayList<File> filesList = new ArrayList<>();

            // Keep files up to 24 hours old, minus those whose names are also in the saved directory
            if (type == 5) {
                // The time is read once, so every file is judged against the same moment.
                final long now = System.currentTimeMillis();
                // A folder that cannot be listed gives null, and is taken as empty.
                File[] recentFiles = statusDir.listFiles(new RecentFileFilter(now));
                List<File> loadedList = recentFiles == null ? new ArrayList<File>() : Arrays.asList(recentFiles);
                ArrayList<File> oneDayList = new ArrayList<File>(loadedList);
                File[] savedFiles = StatusFragment.getStatusDir().listFiles();
                if (savedFiles == null) savedFiles = new File[0];

                ArrayList<File> alreadySaved = new ArrayList<>();
                // Each recent file is compared by name with every listed entry. A file matched
                // twice is collected twice, and removeAll handles that.
                for (File recentFile :
                        oneDayList) {
                    for (File savedFile :
                            savedFiles) {
                        // Files are matched by name only, not by full path.
                        if (recentFile.getName().equals(savedFile.getName())) {
                            alreadySaved.add(recentFile);
                        }
                    }
                }
                // removeAll compares File objects by path. The collected entries come from
                // oneDayList itself, so they match.
                oneDayList.removeAll(alreadySaved);
                files = oneDayList.toArray(new File[oneDayList.size()]);

            } else {
                // Every entry is taken, including subfolders, which the type filter below removes
                // only by their names.
                files = statusDir.listFiles();
            }

            // A folder that cannot be listed gives null, and an empty list.
            if (files != null) filesList.addAll(Arrays.asList(files));

            // The sort runs before the type filter, so the order is kept. Files 1, 2 and 3 hours
            // old end up at indexes 0, 1 and 2.
            Collections.sort(filesList, LastModifiedComparator.REVERSE_LAST_MODIFIED);

            for (File fileEntry : filesList) {

                String path = fileEntry.getAbsolutePath();
                // The type is guessed from the file name's extension alone. Files with no known
                // type give null and are skipped.
                String type1 = URLConnection.guessContentTypeFromName(path);
                // Image files
                if (type1 != null && type1.startsWith("image")) {

                    String absolutePath = fileEntry.getAbsolutePath();
                    String name = fileEntry.getName();
                    list.add(new StatusItem(1, absolutePath, name));

                } else {
                    // Anything that is neither an image nor a video, such as a text file, adds
                    // nothing.
                    if (type1 != null && type1.startsWith("video")) {
                        String absolutePath = fileEntry.getAbsolutePath();
                        String name = fileEntry.getName();
                        list.add(new StatusItem(2, absolutePath, name));
                    }
                }

            }
        }
    }
}
