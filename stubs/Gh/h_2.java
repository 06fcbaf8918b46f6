// Stands for okhttp3.Cache (obfuscated): a disk cache in a directory with a size cap; hands on to okhttp 4.12.0.
package Gh;

import java.io.File;
import okhttp3.Cache;

public final class h_2 {
    public final Cache cache;

    public h_2(File directory, long maxSize) {
        cache = new Cache(directory, maxSize);
    }
}
