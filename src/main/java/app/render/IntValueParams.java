/*
 * DialogState variant carrying a single int value fixed at construction.
 */
package app.render;

public final class IntValueParams implements DialogState {
    public final int value;

    public IntValueParams(int value) {
        this.value = value;
    }
}
