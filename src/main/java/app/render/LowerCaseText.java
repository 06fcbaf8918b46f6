/*
 * Stores in text the String returned by a helper call that receives the input string and
 * Locale.ENGLISH.
 */
package app.render;

import java.util.Locale;

public final class LowerCaseText {
    public final String text;

    public LowerCaseText(String str) {
        Locale locale = Locale.ENGLISH;
        this.text = androidx.exifinterface.media.a_2.q(locale, "ENGLISH", str, locale, "this as java.lang.String).toLowerCase(locale)");
    }
}
