/*
 * Maps each Side ordinal to a one-based case number, from Left 1 through Bottom 4; a constant
 * missing at run time raises NoSuchFieldError, which is ignored, so its slot stays zero.
 */
package app.render;

public abstract class SideMappings {

	public static final int[] $EnumSwitchMapping$0;

	static {
		int[] mapping = new int[Side.values().length];
		try {
			mapping[Side.Left.ordinal()] = 1;
        }
		catch (NoSuchFieldError ignored) {}
		try {
			mapping[Side.Top.ordinal()] = 2;
        }
		catch (NoSuchFieldError ignored) {}
		try {
			mapping[Side.Right.ordinal()] = 3;
        }
		catch (NoSuchFieldError ignored) {}
		try {
			mapping[Side.Bottom.ordinal()] = 4;
        }
		catch (NoSuchFieldError ignored) {}
		$EnumSwitchMapping$0 = mapping;
	}
}
