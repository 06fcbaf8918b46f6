/*
 * Two visibility transitions, appear and disappear, each with a lowercase key; RenderContext uses
 * this enum as the key type of its byMode map.
 */
package app.render;

import org.jetbrains.annotations.NotNull;
import app.keys.KeyedEnum;

public enum VisibilityMode implements KeyedEnum {
    Appear("appear"),
    Disappear("disappear");
    @NotNull
    public static final VisibilityModeCompanion Companion = new VisibilityModeCompanion();

    private final String key;
    
    VisibilityMode(String key) {
        this.key = key;
    }
    
    @Override
    public final String getKey() {
        return key;
    }
}
