/*
 * Names three image analysis metrics, each exposing a snake_case string key through KeyedEnum's
 * getKey; ImageMetric pairs one of them with a low and a high bound.
 */
package app.render;

import org.jetbrains.annotations.NotNull;
import app.keys.KeyedEnum;

public enum AnalysisMetric implements KeyedEnum {
    ColorHistogram("color_histogram"),
    BrightnessVariance("brightness_variance"),
    EdgeDetection("edge_detection");
    @NotNull
    public static final AnalysisMetricCompanion Companion = new AnalysisMetricCompanion();

    private final String key;
    
    AnalysisMetric(String key) {
        this.key = key;
    }
    
    @Override
    public final String getKey() {
        return key;
    }
}
