// Stands for kotlin.enums.EnumEntries (the Kotlin runtime's list of an enum's constants) under the
// name the decompiled enums use; a sub-interface of the real one.
package enums;

public interface EnumEntries<E extends Enum<E>> extends kotlin.enums.EnumEntries<E> {
}
