// Stands for a minified string helper the code inlined (Kotlin string templates / concat).
package androidx.exifinterface.media;

public final class a_2 {
    private a_2() {}

    /** prefix + value + suffix. */
    public static String j(long value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
