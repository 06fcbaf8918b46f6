/*
 * SourceSpec variant carrying a single string value set at construction.
 */
package app.render;

public final class StringSourceSpec implements SourceSpec {
    public final String value;

    public StringSourceSpec(String value) {
        this.value = value;
    }
}
