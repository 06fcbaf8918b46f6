/*
 * Static lookup table from ImageAnalysisType ordinals to case numbers 1 to 3, built once at class
 * load so code can switch on that enum.
 */
package app.analysis;

import imaging.ImageAnalysisType;

public abstract class HistogramSwitchMap {

    public static final int[] $SwitchMap$imaging$ImageAnalysisType;

    static {
        // Sized to the enum present at run time; a constant missing there throws NoSuchFieldError,
        // which is caught so its slot stays 0 and the others still map.
        int[] modes = new int[ImageAnalysisType.values().length];
        try {
            modes[ImageAnalysisType.ColorHistogram.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            modes[ImageAnalysisType.BrightnessVariance.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            modes[ImageAnalysisType.EdgeDetection.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$imaging$ImageAnalysisType = modes;
    }
}
