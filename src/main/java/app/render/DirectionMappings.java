/*
 * Maps each Direction ordinal to a one-based case number for switching on Direction values, from
 * LeftRight 1 through BottomTop 4.
 */
package app.render;

public abstract class DirectionMappings {

	public static final int[] $EnumSwitchMapping$0;

	static {
		int[] mapping = new int[Direction.values().length];
		// If a constant is absent at run time, NoSuchFieldError is thrown here and ignored, so
		// that slot stays zero.
		try {
			mapping[Direction.LeftRight.ordinal()] = 1;
        }
		catch (NoSuchFieldError ignored) {}
		try {
			mapping[Direction.TopBottom.ordinal()] = 2;
        }
		catch (NoSuchFieldError ignored) {}
		try {
			mapping[Direction.RightLeft.ordinal()] = 3;
        }
		catch (NoSuchFieldError ignored) {}
		try {
			mapping[Direction.BottomTop.ordinal()] = 4;
        }
		catch (NoSuchFieldError ignored) {}
		$EnumSwitchMapping$0 = mapping;
	}
}
