/*
 * Value holder for a sheet's title, subtitle and actions list; equality, hashing and toString all
 * use these three fields, so equal instances hash alike.
 */
package app.render;

import java.util.ArrayList;
import app.util.HashUtil;

public final class PrivacySheetParams {
    public final String title;
    public final String subtitle;
    public final ArrayList actions;

    public PrivacySheetParams(String title, String subtitle, ArrayList actions) {
        this.title = title;
        this.subtitle = subtitle;
        this.actions = actions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PrivacySheetParams)) {
            return false;
        }
        PrivacySheetParams privacySheetParams = (PrivacySheetParams) obj;
        // Calls equals on this instance's fields, so a null title, subtitle or actions here throws
        // NullPointerException.
        return this.title.equals(privacySheetParams.title) && this.subtitle.equals(privacySheetParams.subtitle) && this.actions.equals(privacySheetParams.actions);
    }

    @Override
    public final int hashCode() {
        // Passes the title's hash times 31, the multiplier 31 and the subtitle to
        // HashUtil.combineHash, then adds the actions list's hash.
        return this.actions.hashCode() + HashUtil.combineHash(this.title.hashCode() * 31, 31, this.subtitle);
    }

    @Override
    public final String toString() {
        return "PrivacySheetParams(title=" + this.title + ", subtitle=" + this.subtitle + ", actions=" + this.actions + ")";
    }
}
