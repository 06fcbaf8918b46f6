/*
 * Names six anchor positions, the four edges plus the horizontal and vertical centers, each with a
 * string key; CenterX and CenterY keep camelCase keys while the rest are lowercase.
 */
package app.render;

import org.jetbrains.annotations.NotNull;
import app.keys.KeyedEnum;

public enum AnchorPoint implements KeyedEnum {
    Left("left"),
    Top("top"),
    Right("right"),
    Bottom("bottom"),
    CenterX("centerX"),
    CenterY("centerY");
    @NotNull
    public static final AnchorPointCompanion Companion = new AnchorPointCompanion();

    private final String key;
    
    AnchorPoint(String key) {
        this.key = key;
    }
    
    @Override
    public final String getKey() {
        return key;
    }
}
