/*
 * Pairs a name string with a Map, both stored by reference as passed.
 */
package app.render;

import java.util.Map;

public final class TaggedMap {
    public final String name;
    public final Map map;

    public TaggedMap(String name, Map map) {
        this.name = name;
        this.map = map;
    }
}
