/*
 * Immutable holder pairing an enabled flag with an ImageMetric and a timeout in milliseconds, all
 * set once in the constructor.
 */
package app.render;

public final class AnalysisResult {
    public final boolean enabled;
    public final ImageMetric metric;
    public final long timeoutMillis;

    public AnalysisResult(boolean enabled, ImageMetric metric, long timeoutMillis) {
        this.enabled = enabled;
        this.metric = metric;
        this.timeoutMillis = timeoutMillis;
    }
}
