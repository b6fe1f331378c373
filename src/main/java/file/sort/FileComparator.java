package file.sort;

import java.util.Comparator;

/**
 * Base of the file comparators: each compares two {@link java.io.File} objects handed over as
 * plain objects.
 */
public abstract class FileComparator implements Comparator {
}
