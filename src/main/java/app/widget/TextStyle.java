/*
 * A fixed set of four text looks, each holding a background drawable, a text size and a text color
 * resource, which are read back through getters.
 */
package app.widget;

import com.prisanex.app.R;

public enum TextStyle {
    STYLE1(R.drawable.bg_text_style1, 18.0F, R.color.text_style1_text),
    STYLE2(R.drawable.bg_text_style2, 18.0F, R.color.text_style2_text),
    STYLE3(R.drawable.bg_search_tag, 14.0F, R.color.search_tag_text),
    STYLE4(R.drawable.bg_text_style4, 14.0F, R.color.text_style4_text);

    private final int backgroundRes;
    /**
     * STYLE1 and STYLE2 use 18 and the other two styles use 14; the unit is not fixed here.
     */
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
