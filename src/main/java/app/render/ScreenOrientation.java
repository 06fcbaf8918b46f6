/*
 * Two screen orientations, each with a lowercase string key and an integer code from getCode.
 * Portrait carries 7 and Landscape 6, values unrelated to their ordinals 0 and 1.
 */
package app.render;

import org.jetbrains.annotations.NotNull;
import app.keys.KeyedEnum;

public enum ScreenOrientation implements KeyedEnum {
    Portrait("portrait", 7),
    Landscape("landscape", 6);
    @NotNull
    public static final ScreenOrientationCompanion Companion = new ScreenOrientationCompanion();

    private final String key;
    private final int code;
    
    ScreenOrientation(String key, int code) {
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
