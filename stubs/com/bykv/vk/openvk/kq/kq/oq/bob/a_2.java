// Stands for two minified helpers of the Pangle ad SDK (not served) that the screen service's
// notification setup calls around creating its channel; a plain stand-in: nothing of the SDK runs.
package com.bykv.vk.openvk.kq.kq.oq.bob;

import android.app.NotificationChannel;

public final class a_2 {
    private a_2() {}

    public static void z() {}

    public static void n(NotificationChannel channel) {}
}
