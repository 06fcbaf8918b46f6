/*
 * Maps each LoadType constant's ordinal to a fixed case number: FullLoad to 1, Stream to 2 and
 * PartialLoad to 3. Ordinals with no entry stay 0.
 */
package app.vast;

import app.loading.LoadType;

// Ordinal lookup table used by switch statements over LoadType.
public abstract class LoadTypeOrdinals {
    public static final int[] $SwitchMap$app$loading$LoadType = new int[LoadType.values().length];

    static {
        // Each assignment has its own try, so a constant missing at runtime only skips its own
        // entry and the rest are still filled.
        try {
            $SwitchMap$app$loading$LoadType[LoadType.FullLoad.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$loading$LoadType[LoadType.Stream.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$loading$LoadType[LoadType.PartialLoad.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
