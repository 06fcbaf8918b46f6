/*
 * Two transition styles, fade and slide, each exposing a lowercase string key through KeyedEnum's
 * getKey, with an empty companion instance.
 */
package app.render;

import org.jetbrains.annotations.NotNull;
import app.keys.KeyedEnum;

public enum TransitionType implements KeyedEnum {
    Fade("fade"),
    Slide("slide");
    @NotNull
    public static final TransitionTypeCompanion Companion = new TransitionTypeCompanion();

    private final String key;
    
    TransitionType(String key) {
        this.key = key;
    }

    @Override
    public final String getKey() {
        return key;
    }
}
