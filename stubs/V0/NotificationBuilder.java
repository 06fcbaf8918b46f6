// Stands for androidx.core's NotificationCompat.Builder as the push code fills it field by field
// (e title, f text, p colour, v.icon small icon, d() large icon, e() style, a() build); a() hands
// everything on to the real NotificationCompat.Builder.
package V0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.app.NotificationCompat;

public class NotificationBuilder {
    public CharSequence e;
    public CharSequence f;
    public int p;
    public final Notification v = new Notification();
    private final Context context;
    private final String channelId;
    private final PendingIntent contentIntent;
    private final int defaults;
    private Bitmap largeIcon;
    private y_2 style;

    public NotificationBuilder(Context context, String channelId, PendingIntent contentIntent, int defaults) {
        this.context = context;
        this.channelId = channelId;
        this.contentIntent = contentIntent;
        this.defaults = defaults;
    }

    public NotificationBuilder d(Bitmap icon) {
        largeIcon = icon;
        return this;
    }

    public NotificationBuilder e(y_2 style) {
        this.style = style;
        return this;
    }

    public Notification a() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(v.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(defaults)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        if (largeIcon != null) builder.setLargeIcon(largeIcon);
        if (p != 0) builder.setColor(p);
        if (style != null) builder.setStyle(style.toStyle());
        return builder.build();
    }
}
