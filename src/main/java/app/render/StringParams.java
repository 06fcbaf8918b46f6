/*
 * RenderParams variant carrying a single string value set at construction.
 */
package app.render;

public final class StringParams implements RenderParams {
    public final String value;

    public StringParams(String value) {
        this.value = value;
    }
}
