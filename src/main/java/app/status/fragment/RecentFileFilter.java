package app.status.fragment;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files modified no more than 24 hours before the given time.
 */
public final class RecentFileFilter implements FileFilter {

    /**
     * Holds the reference time given to the constructor, not a computed cutoff.
     */
    public final long cutoffTime;

    public RecentFileFilter(long now) {
        this.cutoffTime = now;
    }

    @Override
    public boolean accept(File file) {
        // 86400000 ms is 24 hours. A file dated after the reference time gives a negative
        // difference and is accepted.
        return (this.cutoffTime - file.lastModified()) <= 86400000;
    }

}
