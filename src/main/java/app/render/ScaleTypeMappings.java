/*
 * Maps each ScaleType ordinal to a one-based case number for switches, from None 1 through
 * AspectFit 4.
 */
package app.render;

public abstract class ScaleTypeMappings {

	public static final int[] $EnumSwitchMapping$0;

	static {
		// Sized from values(), so every constant has a slot; a slot whose lookup throws
		// NoSuchFieldError stays zero.
		int[] mapping = new int[ScaleType.values().length];
		try {
			mapping[ScaleType.None.ordinal()] = 1;
        }
		catch (NoSuchFieldError ignored) {}
		try {
			mapping[ScaleType.ToFill.ordinal()] = 2;
        }
		catch (NoSuchFieldError ignored) {}
		try {
			mapping[ScaleType.AspectFill.ordinal()] = 3;
        }
		catch (NoSuchFieldError ignored) {}
		try {
			mapping[ScaleType.AspectFit.ordinal()] = 4;
        }
		catch (NoSuchFieldError ignored) {}
		$EnumSwitchMapping$0 = mapping;
	}
}
