/*
 * Three gradient kinds, linear, radial and bilinear, each exposing a lowercase string key through
 * getKey; GradientTypeMappings numbers them 1 to 3.
 */
package app.render;

import org.jetbrains.annotations.NotNull;
import app.keys.KeyedEnum;

public enum GradientType implements KeyedEnum {
    Linear("linear"),
    Radial("radial"),
    Bilinear("bilinear");
    @NotNull
    public static final GradientTypeCompanion Companion = new GradientTypeCompanion();

    private final String key;
    
    GradientType(String key) {
        this.key = key;
    }
    
    @Override
    public final String getKey() {
        return key;
    }
}
