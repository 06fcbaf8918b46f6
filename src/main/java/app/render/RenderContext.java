/*
 * Mutable per-render state: a fixed size and default color, a replaceable ImageSpec, and lists and
 * maps that the constructor creates empty for callers to fill.
 */
package app.render;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;

public final class RenderContext {
    public final int size;
    public final int defaultColor;
    /**
     * The constructor does not set this field, so it stays null until something assigns it.
     */
    public ImageSpec spec;
    public final ArrayList children;
    public final ArrayList listeners;
    public final ArrayList pending;
    public final HashMap byKey;
    public final HashMap byName;
    public final EnumMap byMode;
    public final ArrayList log;

    public RenderContext(int size) {
        this.size = size;
        this.children = new ArrayList();
        this.listeners = new ArrayList();
        this.pending = new ArrayList();
        this.byKey = new HashMap();
        this.byName = new HashMap();
        // Keys are limited to VisibilityMode constants and iterate in their declared order.
        this.byMode = new EnumMap(VisibilityMode.class);
        this.log = new ArrayList();
        // opaque black (0xFF000000)
        this.defaultColor = -16777216;
    }
}
