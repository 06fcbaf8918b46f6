/*
 * Immutable triple of an AnalysisMetric and its low and high float bounds, all set in the
 * constructor.
 */
package app.render;

public final class ImageMetric {
    public final AnalysisMetric metric;
    public final float low;
    public final float high;

    public ImageMetric(AnalysisMetric metric, float low, float high) {
        this.metric = metric;
        this.low = low;
        this.high = high;
    }
}
