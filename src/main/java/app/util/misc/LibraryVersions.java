/*
 * Builds a text description of library versions. The constructor formats a fixed set once into
 * versionsString and keeps a holder of extra versions. describe returns the fixed text alone when
 * the holder is empty, and otherwise appends the formatted extras after a space.
 */
package app.util.misc;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersions {
    public LibraryVersions(Set<LibraryVersion> versions, TypedHolder<LibraryVersion> versionSet) {
        this.versionsString = formatVersions(versions);
        this.versionSet = versionSet;
    }

    /**
     * Joins each entry as name/version with single spaces, in the set's iteration order. For
     * example, two entries a/1 and b/2 give "a/1 b/2", and an empty set gives an empty string.
     */
    public static String formatVersions(Set<LibraryVersion> versions) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = versions.iterator();

        while(iterator.hasNext()) {
            LibraryVersion version = (LibraryVersion)iterator.next();
            builder.append(version.libraryName);
            builder.append('/');
            builder.append(version.version);
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        String formatted = builder.toString();
        return formatted;
    }

    public final String describe() {
        TypedHolder<LibraryVersion> holder = versionSet;
        Set<LibraryVersion> snapshot;
        // The lock is the holder's set itself, so this check is serialized with other code that
        // locks the same object.
        synchronized (holder.value) {
            snapshot = Collections.unmodifiableSet(holder.value);
        }

        TypedHolder<LibraryVersion> additional = versionSet;
        boolean empty = snapshot.isEmpty();
        // The extras are read again through getSynchronizedSet, so they may differ from the
        // snapshot that was checked for emptiness.
        return empty ? versionsString : this.versionsString + " " + formatVersions(additional.getSynchronizedSet());
    }

    public final String versionsString;
    public final TypedHolder<LibraryVersion> versionSet;
}
