/*
 * Pairs a File with a long timestamp so that collections of files can be ordered by time.
 */
package app.vast;

import java.io.File;

public final class TimestampedFile implements Comparable {
    public long timestamp;
    public File file;

    // Newer timestamps sort first
    @Override
    public final int compareTo(Object obj) {
        TimestampedFile timestampedFile = (TimestampedFile) obj;
        long j = this.timestamp;
        long j2 = timestampedFile.timestamp;
        if (j > j2) {
            return -1;
        }
        // Equal timestamps give 0. Comparing 5 against 9 gives 1, so the older entry sorts after.
        return j == j2 ? 0 : 1;
    }
}
