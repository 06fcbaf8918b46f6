/*
 * RenderParams variant carrying one name string fixed at construction.
 */
package app.render;

public final class NamedRenderParams implements RenderParams {
    public final String name;

    public NamedRenderParams(String name) {
        this.name = name;
    }
}
