/*
 * Runs a URL through a static list that the static block fills with one ErrorCodeProcessor. On
 * each pass it replaces the error-code macro with the integer stored under "params_error_code" in
 * the bundle, logging the URL before and after.
 */
package app.vast;

import android.os.Bundle;
import android.text.TextUtils;

import app.runner.ItemList;
import app.urlprocessing.ErrorCodeProcessor;

import java.util.Iterator;

public abstract class VastUrlProcessor {

    public static final ItemList processors;

    static {
        ItemList list = new ItemList();
        processors = list;
        list.add(new ErrorCodeProcessor());
    }

    // Replaces the ERRORCODE macro, plain or url-encoded, with the error code from the bundle
    public static String applyErrorCode(Bundle bundle, String str) {
        // A null URL returns null without reading the bundle.
        if (str == null) {
            return null;
        }
        Iterator it = processors.iterator();
        while (it.hasNext()) {
            ((ErrorCodeProcessor) it.next()).getClass();
            // Nothing changes for an empty URL, a bundle without the key, or a stored value below
            // 0. For example, code 303 turns "e=[ERRORCODE]" into "e=303".
            if (!TextUtils.isEmpty(str) && bundle.containsKey("params_error_code")) {
                int i = bundle.getInt("params_error_code", -1);
                if (i > -1) {
                    VastLogger.debug("VastAdUrlProcessor", "Before prepare url: %s", str);
                    if (str.contains("[ERRORCODE]")) {
                        str = str.replace("[ERRORCODE]", String.valueOf(i));
                    }
                    if (str.contains("%5BERRORCODE%5D")) {
                        str = str.replace("%5BERRORCODE%5D", String.valueOf(i));
                    }
                    VastLogger.debug("VastAdUrlProcessor", "After prepare url: %s", str);
                }
            }
        }
        return str;
    }
}
