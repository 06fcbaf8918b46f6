// Stands for a merged utility class (obfuscated) the app's code calls: I(s) parses a media type
// (okhttp3.MediaType.get), D(context) gives the device's Android id. Other members may be added by their users.
package com.facebook.appevents;

import android.content.Context;
import android.provider.Settings;
import okhttp3.MediaType;

public final class j {
    private j() {}

    public static MediaType I(String mediaType) {
        return MediaType.get(mediaType);
    }

    public static String D(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
