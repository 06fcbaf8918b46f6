package app.errors;

/**
 * Thrown by app.render.Side.opposite() for a side it has no opposite for.
 */
public final class IllegalSideException extends IllegalStateException {
    public IllegalSideException() {
        super("No opposite side");
    }
}
