/*
 * Three loading modes, full, partial and streaming, each exposing a snake_case string key through
 * getKey.
 */
package app.render;

import org.jetbrains.annotations.NotNull;
import app.keys.KeyedEnum;

public enum LoadMode implements KeyedEnum {
    FullLoad("full_load"),
    PartialLoad("partial_load"),
    StreamLoad("stream_load");
    @NotNull
    public static final LoadModeCompanion Companion = new LoadModeCompanion();

    private final String key;
    
    LoadMode(String key) {
        this.key = key;
    }
    
    @Override
    public final String getKey() {
        return key;
    }
}
