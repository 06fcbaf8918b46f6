/*
 * Maps each GradientType ordinal to a one-based case number: Linear 1, Radial 2, Bilinear 3. A
 * constant missing at run time raises NoSuchFieldError, which is ignored, so its slot stays zero.
 */
package app.render;

public abstract class GradientTypeMappings {

	public static final int[] $EnumSwitchMapping$0;

	static {
		int[] mapping = new int[GradientType.values().length];
		try {
			mapping[GradientType.Linear.ordinal()] = 1;
        }
		catch (NoSuchFieldError ignored) {}
		try {
			mapping[GradientType.Radial.ordinal()] = 2;
        }
		catch (NoSuchFieldError ignored) {}
		try {
			mapping[GradientType.Bilinear.ordinal()] = 3;
        }
		catch (NoSuchFieldError ignored) {}
		$EnumSwitchMapping$0 = mapping;
	}
}
