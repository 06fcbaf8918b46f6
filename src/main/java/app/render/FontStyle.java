/*
 * Four font styles, each with a string key and an integer code from getCode. The codes 0 to 3
 * match the ordinals, and BoldItalic's 3 equals Bold's 1 combined bitwise with Italic's 2.
 */
package app.render;

import org.jetbrains.annotations.NotNull;
import app.keys.KeyedEnum;

public enum FontStyle implements KeyedEnum {
    Normal("normal", 0),
    Bold("bold", 1),
    Italic("italic", 2),
    BoldItalic("bold_italic", 3);
    @NotNull
    public static final FontStyleCompanion Companion = new FontStyleCompanion();

    private final String key;
    private final int code;
    
    FontStyle(String key, int code) {
        this.key = key;
        this.code = code;
    }
    
    public final int getCode() {
        return code;
    }
    
    @Override
    public final String getKey() {
        return key;
    }
}
