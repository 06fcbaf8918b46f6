package app.widget;

/**
 * Each style bundles a background resource, a text size and a text colour resource.
 */
public enum TextStyle {
    STYLE1(2131230962, 18.0F, 2131100630),
    STYLE2(2131230963, 18.0F, 2131100631),
    STYLE3(2131230964, 14.0F, 2131100632),
    STYLE4(2131230965, 14.0F, 2131100633);

    private final int backgroundRes;
    private final float textSize;
    private final int textColor;

    TextStyle(int backgroundRes, float textSize, int textColor) {
        this.backgroundRes = backgroundRes;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public final int getBackgroundRes() {
        return backgroundRes;
    }

    public final int getTextColor() {
        return textColor;
    }

    public final float getTextSize() {
        return textSize;
    }
}
