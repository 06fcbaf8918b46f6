/*
 * Four movement directions, each keyed by the edge it moves toward, so LeftRight's key is "right"
 * and BottomTop's key is "top".
 */
package app.render;

import org.jetbrains.annotations.NotNull;
import app.keys.KeyedEnum;

public enum Direction implements KeyedEnum {
    LeftRight("right"),
    TopBottom("bottom"),
    RightLeft("left"),
    BottomTop("top");
    @NotNull
    public static final DirectionCompanion Companion = new DirectionCompanion();

    private final String key;
    
    Direction(String key) {
        this.key = key;
    }

    @Override
    public final String getKey() {
        return key;
    }
}
