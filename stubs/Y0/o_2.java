// Stands for androidx.core's ResourcesCompat.getFont as the code calls it (Y0.o_2.b(context, id)).
package Y0;

import android.content.Context;
import android.graphics.Typeface;
import androidx.core.content.res.ResourcesCompat;

public final class o_2 {
    private o_2() {
    }

    public static Typeface b(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }
}
