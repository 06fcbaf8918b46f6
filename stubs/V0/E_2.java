// Stands for androidx.core's NotificationCompat.Builder under the minified name the code uses
// (fields e title, f text, g content intent, n category, v the notification being filled,
// c(flag, on) setFlag, a() build, static b(text) limitCharSequenceLength). Hands on to the real
// NotificationCompat.Builder. Push: p colour, d(bitmap) large icon, e(style) a y_2 big-picture style.
package V0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

public class E_2 {
    private final Context context;
    private final String channelId;
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public String n;
    public Notification v = new Notification();
    public int p;
    private Bitmap largeIcon;
    private y_2 style;

    public E_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        v.when = System.currentTimeMillis();
    }

    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > 5120) return text.subSequence(0, 5120);
        return text;
    }

    public void c(int flag, boolean on) {
        if (on) v.flags |= flag; else v.flags &= ~flag;
    }

    public E_2 d(Bitmap icon) {
        largeIcon = icon;
        return this;
    }

    public E_2 e(y_2 style) {
        this.style = style;
        return this;
    }

    public Notification a() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(v.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setCategory(n)
                .setWhen(v.when)
                .setOngoing((v.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        if (v.defaults != 0) builder.setDefaults(v.defaults);
        if (largeIcon != null) builder.setLargeIcon(largeIcon);
        if (p != 0) builder.setColor(p);
        if (style != null) builder.setStyle(style.toStyle());
        Notification built = builder.build();
        built.flags |= v.flags;
        return built;
    }
}
