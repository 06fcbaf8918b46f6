/*
 * RenderParams variant holding a raw List of items, stored by reference as passed.
 */
package app.render;

import java.util.List;

public final class ListParams implements RenderParams {
    public final List items;

    public ListParams(List interactionEvents) {
        this.items = interactionEvents;
    }
}
