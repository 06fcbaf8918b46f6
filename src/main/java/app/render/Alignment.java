/*
 * Lists three text alignments, each pairing a lowercase string key from getKey with an integer
 * code from getSlot.
 */
package app.render;

import org.jetbrains.annotations.NotNull;
import app.keys.KeyedEnum;

public enum Alignment implements KeyedEnum {
    /**
     * Codes do not follow the ordinals: Left is ordinal 0 but has slot 3, and Center is ordinal 1
     * with slot 1.
     */
    Left("left", 3),
    Center("center", 1),
    Right("right", 5);
    @NotNull
    public static final AlignmentCompanion Companion = new AlignmentCompanion();

    private final String key;
    private final int code;
    
    Alignment(String key, int code) {
        this.key = key;
        this.code = code;
    }
    
    public final int getSlot() {
        return code;
    }
    
    @Override
    public final String getKey() {
        return key;
    }
}
