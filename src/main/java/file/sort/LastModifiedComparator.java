package file.sort;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Compare the lastModified status of two files for order (see {@link File#lastModified()}).
 */
public class LastModifiedComparator extends FileComparator implements Serializable {
    /** Last modified comparator instance (order). */
    public static final Comparator<File> LAST_MODIFIED = new LastModifiedComparator();

    /** Reverse last modified comparator instance. */
    public static final Comparator<File> REVERSE_LAST_MODIFIED = new ReverseComparator(LAST_MODIFIED);

    /** {@inheritDoc} */
    @Override
    public int compare(Object obj1, Object obj2) {
        final File file1 = (File) obj1;
        final File file2 = (File) obj2;
        // Only the sign of the long difference is kept, so the result fits an int. Equal
        // timestamps compare as 0, including two missing files that both report 0L.
        final long result = file1.lastModified() - file2.lastModified();
        if (result < 0) {
            return -1;
        } else if (result > 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
