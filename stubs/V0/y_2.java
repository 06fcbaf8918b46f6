// Stands for androidx.core's NotificationCompat.BigPictureStyle as the code fills it (V0.y_2):
// a = show the picture when collapsed, c = big content title, d = summary text, e = the picture.
package V0;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

public class y_2 {
    public boolean a;
    public CharSequence c;
    public CharSequence d;
    public IconCompat e;

    NotificationCompat.Style toStyle() {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle()
                .setBigContentTitle(c).setSummaryText(d).showBigPictureWhenCollapsed(a);
        if (e != null) style.bigPicture(e.getBitmap());
        return style;
    }
}
