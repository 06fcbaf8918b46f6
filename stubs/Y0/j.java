// Stands for androidx.core's ResourcesCompat as the code calls it (Y0.j): a(res, id, theme) = getDrawable.
package Y0;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;

public final class j {
    private j() {
    }

    public static Drawable a(Resources res, int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(res, id, theme);
    }
}
