// Stands for androidx.core.content.ContextCompat (obfuscated); hands on to the real one.
package W0;

import android.content.Context;
import android.graphics.drawable.Drawable;
import java.io.File;
import androidx.core.content.ContextCompat;

public final class h_2 {
    private h_2() {}

    public static File[] getExternalCacheDirs(Context context) {
        return ContextCompat.getExternalCacheDirs(context);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
