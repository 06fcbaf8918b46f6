/*
 * Four image scaling modes, none, fill, aspect fill and aspect fit, each exposing a snake_case key
 * through getKey; ScaleTypeMappings numbers them 1 to 4.
 */
package app.render;

import org.jetbrains.annotations.NotNull;
import app.keys.KeyedEnum;

public enum ScaleType implements KeyedEnum {
    None("none"),
    ToFill("to_fill"),
    AspectFill("aspect_fill"),
    AspectFit("aspect_fit");
    @NotNull
    public static final ScaleTypeCompanion Companion = new ScaleTypeCompanion();

    private final String key;
    
    ScaleType(String key) {
        this.key = key;
    }
    
    @Override
    public final String getKey() {
        return key;
    }
}
