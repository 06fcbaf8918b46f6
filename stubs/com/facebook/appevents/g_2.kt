// Stands for a minified date helper the app's start-up code calls under this name (com.facebook.appevents.g_2):
// L(millis) = the start (local midnight) of the day that holds the given time. Add other g_2 members here.
package com.facebook.appevents

import java.util.Calendar

object g_2 {
    @JvmStatic
    fun L(millis: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
