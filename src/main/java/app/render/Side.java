/*
 * Four rectangle sides with lowercase keys; opposite maps each side to the one across from it.
 */
package app.render;

import org.jetbrains.annotations.NotNull;
import app.errors.IllegalSideException;
import app.keys.KeyedEnum;

public enum Side implements KeyedEnum {
    Left("left"),
    Top("top"),
    Right("right"),
    Bottom("bottom");
    @NotNull
    public static final SideCompanion Companion = new SideCompanion();

    private final String key;
    
    Side(String key) {
        this.key = key;
    }
    
	/**
	 * Works on declaration order: Left 0 gives Right, Top 1 gives Bottom, Right 2 gives Left, and
	 * Bottom 3 gives Top.
	 */
	public final Side opposite() {
		int index = ordinal();
		if (index == 0) {
			return Right;
        }
		if (index == 1) {
			return Bottom;
        }
		if (index == 2) {
			return Left;
        }
		if (index == 3) {
			return Top;
        }
		// No current constant reaches this; a new constant without its own branch would throw
		// here.
		throw new IllegalSideException();
	}
    
    @Override
    public final String getKey() {
        return key;
    }
}
