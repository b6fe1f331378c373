/*
 * Empties a folder depth first, throwing IOException on the first entry that cannot be listed or
 * deleted.
 */
package app.cache;

import java.io.File;
import java.io.IOException;

/**
 * Deletes what a folder holds, keeping the folder itself.
 */
public final class CacheCleaner {

    public static void clear(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("Cannot read " + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first because File.delete removes only an empty directory, so a
                // subfolder must be emptied before its own delete below.
                clear(file);
            }
            if (!file.delete()) {
                throw new IOException("Cannot delete " + file);
            }
        }
    }
}
