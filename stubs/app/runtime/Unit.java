package app.runtime;

/**
 * Hands on to kotlin.Unit: INSTANCE is kotlin.Unit.INSTANCE itself. Works where the code only passes or
 * returns the value; a file that declares a variable of this type must import kotlin.Unit instead.
 */
public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Unit() {
    }
}
