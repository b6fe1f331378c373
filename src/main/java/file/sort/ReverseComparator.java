package file.sort;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Reverses the result of comparing two {@link File} instances.
 */
public class ReverseComparator extends FileComparator implements Serializable {
    /** The comparator being decorated. */
    public final Comparator<File> delegate;

    /**
     * Constructs a reverse comparator.
     *
     * @param delegate
     *            comparator to call backwards.
     */
    public ReverseComparator(final Comparator<File> delegate) {
        // Fails at construction rather than on the first compare, so a built instance always has a
        // delegate to call.
        if (delegate == null) {
            throw new IllegalArgumentException("Delegate comparator is missing");
        }
        this.delegate = delegate;
    }

    @Override
    public int compare(final Object obj1, final Object obj2) {
        final File file1 = (File) obj1;
        final File file2 = (File) obj2;
        // Swapping the arguments reverses the order without negating the delegate's result.
        return delegate.compare(file2, file1);
    }

    @Override
    public String toString() {
        return ReverseComparator.class.getSimpleName() + "[" + delegate.toString() + "]";
    }
}
