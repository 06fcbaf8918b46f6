/*
 * Two cache strategies, preloading or streaming, carrying no keys or extra data.
 */
package app.render;

public enum CacheStrategy {
    PRELOAD,

    STREAM
}
