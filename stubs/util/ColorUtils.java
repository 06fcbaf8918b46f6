// Stands for a merged helper class (obfuscated by the decompiler under this name): enumEntries(values())
// is the Kotlin runtime's kotlin.enums.EnumEntriesKt.enumEntries. Other members may be added by their users.
package util;

import enums.EnumEntries;
import java.util.AbstractList;

public final class ColorUtils {
    private ColorUtils() {}

    public static <E extends Enum<E>> EnumEntries<E> enumEntries(E[] entries) {
        return new Entries<>(entries.clone());
    }

    private static final class Entries<E extends Enum<E>> extends AbstractList<E> implements EnumEntries<E> {
        private final E[] entries;

        Entries(E[] entries) {
            this.entries = entries;
        }

        @Override
        public E get(int index) {
            return entries[index];
        }

        @Override
        public int size() {
            return entries.length;
        }
    }
}
